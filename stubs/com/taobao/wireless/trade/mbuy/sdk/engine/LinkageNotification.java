/*
 * Stand-in for the buy engine's linkage notice: the changed component and what to do about it.
 */
package com.taobao.wireless.trade.mbuy.sdk.engine;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;

public class LinkageNotification {
    private final Component trigger;
    private final LinkageAction linkageAction;

    public LinkageNotification(Component trigger, LinkageAction linkageAction) {
        this.trigger = trigger;
        this.linkageAction = linkageAction;
    }

    public Component getTrigger() {
        return trigger;
    }

    public LinkageAction getLinkageAction() {
        return linkageAction;
    }
}
