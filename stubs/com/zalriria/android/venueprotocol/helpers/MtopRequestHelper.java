/*
 * Stand-in for the host library's mtop helper. The project only tests listeners against its
 * marker type: such listeners want the reply as a JSONObject instead of text.
 */
package com.zalriria.android.venueprotocol.helpers;

public class MtopRequestHelper {

    /** Marks a request listener that takes the reply data as a JSONObject. */
    public interface JSONMtopRequestListener {
    }
}
