/*
 * One process-wide set of recharge params; before setParams the map is empty and every getter
 * returns null.
 */
package cn.m4399.recharge.model;

import java.util.HashMap;

/**
 * The recharge's params: uid, token, je (the amount) and device_info.
 */
public class UserInfo {

    private static final UserInfo instance = new UserInfo();
    private HashMap<String, String> params = new HashMap<>();

    public static UserInfo getInstance() {
        return instance;
    }

    public UserInfo setParams(HashMap<String, String> params) {
        // Keeps the caller's map itself, so later puts into that map show in the getters;
        // returning this lets check follow in one chain.
        this.params = params;
        return this;
    }

    public UserCheck check() {
        return new UserCheck(this);
    }

    public String getUid() {
        return params.get("uid");
    }

    public String getToken() {
        return params.get("token");
    }

    public String getPayAmount() {
        return params.get("je");
    }
}
