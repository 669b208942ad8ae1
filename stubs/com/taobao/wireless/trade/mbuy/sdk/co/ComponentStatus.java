/*
 * Stand-in for the buy engine's component states; desc is the "status" text of a node.
 */
package com.taobao.wireless.trade.mbuy.sdk.co;

public enum ComponentStatus {
    NORMAL("normal"),
    DISABLE("disable"),
    HIDDEN("hidden");

    public final String desc;

    ComponentStatus(String desc) {
        this.desc = desc;
    }
}
