// Stand-in for the host app's list of pages kept out of its page stack and voice control.
package com.yunos.tvtaobao.biz.common;

import java.util.HashMap;
import java.util.Map;

public class NoPutToStack {
    private static final Map<String, String> VOICE_MAP = new HashMap<>();

    /** Class names of pages that must not register for voice control; empty unless the host adds some. */
    public static Map<String, String> getVoiceMap() {
        return VOICE_MAP;
    }
}
