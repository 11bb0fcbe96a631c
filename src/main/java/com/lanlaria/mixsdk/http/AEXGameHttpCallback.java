/*
 * HttpManager calls it on the main thread and only logs what it throws.
 */
package com.lanlaria.mixsdk.http;

/**
 * code is 0 with the body on HTTP 200, else the HTTP status or -1 with the error.
 */
public interface AEXGameHttpCallback {
    void callBack(int code, String content) throws Exception;
}
