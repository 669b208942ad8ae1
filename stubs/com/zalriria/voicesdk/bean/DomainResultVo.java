// Stand-in for the voice service's recognition result (voicesdk): the recognised intent.
package com.zalriria.voicesdk.bean;

public class DomainResultVo {
    private final String intent;

    public DomainResultVo(String intent) {
        this.intent = intent;
    }

    public String getIntent() {
        return intent;
    }
}
