/*
 * Starts a payment from PayParams; pay returns nothing, so results come back elsewhere.
 */
package com.lanlaria.mixsdk.listener;

import com.lanlaria.mixsdk.bean.PayParams;

public interface IPay {
    void pay(PayParams payParams);
}
