package com.zalriria.tvbuildorder.util;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * Formatting helpers of the order screen.
 */
public class Utils {

    /**
     * Tracking name of a control: "page_name", or "page_name_ext" when ext is given.
     */
    public static String getControlName(String page, String name, String ext) {
        String controlName = page + "_" + name;
        return TextUtils.isEmpty(ext) ? controlName : controlName + "_" + ext;
    }

    /**
     * The unit, a space and the price with two decimals, e.g. ("¥", "12.5") gives "¥ 12.50", the form
     * the price colouring of OrderSubInfoViewBuilder matches. A price that is not a number is shown
     * as it is.
     */
    public static String getPriceString(String unit, String price) {
        try {
            return getPriceString(unit, new BigDecimal(price.trim()));
        } catch (RuntimeException e) {
            return unit + " " + price;
        }
    }

    public static String getPriceString(String unit, double price) {
        return getPriceString(unit, BigDecimal.valueOf(price));
    }

    private static String getPriceString(String unit, BigDecimal price) {
        return unit + " " + price.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * A rebate coupon in cents as yuan, e.g. "150" gives "1.50". Null when there is no rebate: the
     * amount is empty, not a whole number, or not above zero.
     */
    public static String getRebateCoupon(String cents) {
        if (TextUtils.isEmpty(cents)) {
            return null;
        }
        try {
            long value = Long.parseLong(cents.trim());
            return value > 0 ? BigDecimal.valueOf(value, 2).toPlainString() : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
