/*
 * The type of data follows the code, e.g. a User with 102 and a String with 121.
 */
package com.lanlaria.mixsdk.listener;

/**
 * The game's listener: 100 init, 102 login (User), 105 login failed, 106 logged out, 111 exit,
 * 120 paid, 121 pay failed.
 */
public interface ISDKListener {
    void onCallBack(int code, Object data);
}
