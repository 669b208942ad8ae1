/*
 * Stand-in for the buy engine's linkage actions: REQUEST when the trade service must re-price
 * after the change (adjust request), REFRESH when the screen only redraws.
 */
package com.taobao.wireless.trade.mbuy.sdk.engine;

public enum LinkageAction {
    REQUEST,
    REFRESH
}
