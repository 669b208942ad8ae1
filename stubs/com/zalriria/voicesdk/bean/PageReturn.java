// Stand-in for the voice service's page answer (voicesdk): whether the page handled the intent and
// what to say back.
package com.zalriria.voicesdk.bean;

public class PageReturn {
    public boolean isHandler;
    public String feedback;
}
