/*
 * Stand-in for the sign-in service's credential store: the credential is the shared session.
 */
package com.ali.auth.third.core.service.impl;

import backend.Session;

public enum CredentialManager {
    INSTANCE;

    /** A snapshot of the current credential; openSid is null when nobody is signed in. */
    public Credential getSession() {
        return new Credential(Session.getSid());
    }

    /** Drops the local credential, which signs the user out. */
    public void logout() {
        Session.logout();
    }

    public static final class Credential {
        public final String openSid;

        Credential(String openSid) {
            this.openSid = openSid;
        }
    }
}
