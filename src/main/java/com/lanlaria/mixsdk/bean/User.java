/*
 * An immutable id and token pair for one logged-in account, built by SDKTools.parseUser; toString
 * prints both, token included, and equals stays Object's identity.
 */
package com.lanlaria.mixsdk.bean;

/**
 * The account the SDK platform server gives for a channel login.
 */
public class User {

    private final String userId;
    private final String token;

    public User(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "User{userId=" + userId + ", token=" + token + "}";
    }
}
