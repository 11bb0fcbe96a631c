/*
 * Linear search by equals; a null array or null element throws, and a null value otherwise gives
 * false.
 */
package com.lanlaria.mixsdk.util;

public class ArraysUtil {

    public static boolean contain(String[] array, String value) {
        for (String item : array) {
            if (item.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
