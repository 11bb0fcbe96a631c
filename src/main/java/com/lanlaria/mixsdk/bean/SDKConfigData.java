/*
 * Read-only view over the config map it is given, keeping that map itself rather than a copy.
 */
package com.lanlaria.mixsdk.bean;

import java.util.Map;

/**
 * The settings of assets/config.properties.
 */
public class SDKConfigData {

    private final Map<String, Object> configs;

    public SDKConfigData(Map<String, Object> configs) {
        this.configs = configs;
    }

    public String getString(String key) {
        Object value = configs.get(key);
        // Values of any type come back as their toString, e.g. Integer 5 as "5"; a missing key
        // gives null.
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String key) {
        // Only text equal to true, ignoring case, reads as true; a missing key reads false.
        return Boolean.parseBoolean(getString(key));
    }
}
