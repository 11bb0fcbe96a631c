/*
 * Lazily created singleton holding the pay component that ComponentFactory makes from the
 * pay_class setting; ProxySDK.init calls init.
 */
package com.lanlaria.mixsdk;

import com.lanlaria.mixsdk.bean.PayParams;
import com.lanlaria.mixsdk.listener.IPay;
import com.lanlaria.mixsdk.tool.ComponentFactory;

/**
 * The game's pay call, handed to the channel's IPay.
 */
public class ProxyPay {

    private static ProxyPay instance;
    private IPay payComponent;

    public static ProxyPay getInstance() {
        if (instance == null) {
            instance = new ProxyPay();
        }
        return instance;
    }

    public void init() {
        payComponent = (IPay) ComponentFactory.getInstance().initComponent("pay_class");
    }

    public void pay(PayParams payParams) {
        // A pay made before init, or when no component was made, is dropped without any callback.
        if (payComponent != null) {
            payComponent.pay(payParams);
        }
    }
}
