/*
 * Parses whole numbers leniently for the recharge code, never throwing.
 */
package cn.m4399.recharge.utils.common;

public class NumberUtils {

    /** The whole number s holds, else the default. */
    public static int parseInt(String s, int defaultValue) {
        try {
            // Surrounding spaces are trimmed, so " 42 " gives 42, while null, "", "4.5" or a value
            // past the int range gives the default.
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return defaultValue;
        }
    }
}
