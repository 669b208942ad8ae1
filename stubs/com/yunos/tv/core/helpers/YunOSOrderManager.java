/*
 * Stand-in for the host app's server-side order helper. It keeps the order string it is given and
 * signs it with a SHA-256 digest (hex); it sends nothing.
 */
package com.yunos.tv.core.helpers;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class YunOSOrderManager {
    private String order;

    /** Takes the order as a query string, for example "orderNo=1&subject=T&price=100.0". */
    public void GenerateOrder(String order) {
        this.order = order;
    }

    /** The order string given to GenerateOrder, or null before it. */
    public String getOrder() {
        return order;
    }

    /** The hex SHA-256 of the order string, or null before GenerateOrder. */
    public String getSign() {
        if (order == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(order.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
