/*
 * Plain String.compareTo order by UTF-16 code unit, so "B" sorts before "a"; a null key throws.
 */
package com.lanlaria.mixsdk.comparator;

import java.util.Comparator;

/**
 * Orders the sign params by key.
 */
public class MapKeyComparator implements Comparator<String> {
    @Override
    public int compare(String key1, String key2) {
        return key1.compareTo(key2);
    }
}
