// Stand-in for the voice service's notifier (voicesdk). The service is a device; its one way into
// the page, a recognised intent, is deliver().
package com.zalriria.voicesdk;

import com.zalriria.voicesdk.bean.DomainResultVo;
import com.zalriria.voicesdk.bean.PageReturn;
import com.zalriria.voicesdk.listener.ASRHandler;

public class ASRNotify {
    private static final ASRNotify INSTANCE = new ASRNotify();

    private ASRHandler handler;

    public static ASRNotify getInstance() {
        return INSTANCE;
    }

    public void setHandler(ASRHandler handler) {
        this.handler = handler;
    }

    /** Hands a recognised intent to the handler the page set; null when none is set. */
    public static PageReturn deliver(DomainResultVo result) {
        ASRHandler h = INSTANCE.handler;
        return h != null ? h.onASRNotify(result) : null;
    }
}
