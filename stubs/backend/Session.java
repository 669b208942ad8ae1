/*
 * Stand-in: the signed-in user of the host app's account service, shared by the sign-in stand-ins
 * (which log in and out) and the trade service stand-in (which serves this user's address book and orders).
 */
package backend;

public final class Session {
    public static final String DEFAULT_NICK = "tvbuyer";

    private static String nick = DEFAULT_NICK;
    private static boolean loggedIn = true;

    private Session() {
    }

    public static synchronized String getNick() {
        return loggedIn ? nick : null;
    }

    public static synchronized boolean isLoggedIn() {
        return loggedIn;
    }

    public static synchronized void login(String userNick) {
        nick = userNick;
        loggedIn = true;
    }

    public static synchronized void logout() {
        loggedIn = false;
    }

    /** The session id the trade service checks; null when signed out. */
    public static synchronized String getSid() {
        return loggedIn ? "sid-" + nick : null;
    }
}
