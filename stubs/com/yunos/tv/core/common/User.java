/*
 * Stand-in for the host app's current-user accessor: answers from the shared session.
 */
package com.yunos.tv.core.common;

import backend.Session;

public class User {
    /** The signed-in user's nick, or null when nobody is signed in. */
    public static String getNick() {
        return Session.getNick();
    }
}
