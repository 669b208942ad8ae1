/*
 * Stand-in for the buy engine's linkage callback: told of every change the screen makes to a
 * component.
 */
package com.taobao.wireless.trade.mbuy.sdk.engine;

public interface LinkageDelegate {
    void respondToLinkage(LinkageNotification linkageNotification);
}
