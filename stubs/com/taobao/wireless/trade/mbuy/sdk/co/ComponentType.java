/*
 * Stand-in for the buy engine's component types. desc is the "type" text of a node in the trade
 * service's reply; SYNTHETIC marks components the app builds itself.
 */
package com.taobao.wireless.trade.mbuy.sdk.co;

public enum ComponentType {
    BIZ("biz"),
    TOGGLE("toggle"),
    SELECT("select"),
    RICHSELECT("richSelect"),
    MULTISELECT("multiSelect"),
    LABEL("label"),
    TABLE("table"),
    INPUT("input"),
    ROW("row"),
    SYNTHETIC("synthetic"),
    UNKNOWN("unknown");

    public final String desc;

    ComponentType(String desc) {
        this.desc = desc;
    }

    public static ComponentType getComponentTypeByDesc(String desc) {
        for (ComponentType type : values()) {
            if (type.desc.equals(desc)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
