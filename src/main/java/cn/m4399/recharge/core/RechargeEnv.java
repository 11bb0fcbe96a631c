/*
 * Process-wide holder read by RechargeSettings, ResourceUtils and InquiryRequest; init must run
 * before them, since getContext is null until then.
 */
package cn.m4399.recharge.core;

import android.content.Context;

/**
 * The application context and the device info sent with every recharge server request.
 */
public class RechargeEnv {

    private static final RechargeEnv instance = new RechargeEnv();
    private Context context;
    private String deviceInfo;

    public static RechargeEnv getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context rather than the one given, so an Activity passed in is not
        // held.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
