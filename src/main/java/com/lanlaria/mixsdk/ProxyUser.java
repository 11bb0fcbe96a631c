/*
 * Lazily created singleton wrapping the IUser component that ComponentFactory makes from the
 * user_class setting. init makes it and calls initSDK; each action first asks isSupport, which
 * passes the matching Method constant to the component's isSupportMethord, and the action is
 * skipped silently when that says no or no component exists.
 */
package com.lanlaria.mixsdk;

import com.lanlaria.mixsdk.bean.User;
import com.lanlaria.mixsdk.bean.UserExtraData;
import com.lanlaria.mixsdk.listener.IUser;
import com.lanlaria.mixsdk.tool.ComponentFactory;

/**
 * The game's account calls; an action the channel does not support is skipped.
 */
public class ProxyUser {

    /** One constant per IUser action, named as the action. */
    public enum Method {
        login, switchLogin, logout, submitExtraData, exit, realNameRegister
    }

    private static ProxyUser instance;
    private IUser userComponent;

    public static ProxyUser getInstance() {
        if (instance == null) {
            instance = new ProxyUser();
        }
        return instance;
    }

    public void init() {
        // A null component leaves every action skipped, isLogined and isInited false, and getUser
        // null.
        userComponent = (IUser) ComponentFactory.getInstance().initComponent("user_class");
        if (userComponent != null) {
            userComponent.initSDK();
        }
    }

    public boolean isSupport(Method method) {
        return userComponent != null && userComponent.isSupportMethord(method);
    }

    public void login() {
        if (isSupport(Method.login)) userComponent.login();
    }

    public void switchLogin() {
        if (isSupport(Method.switchLogin)) userComponent.switchLogin();
    }

    public void logout() {
        if (isSupport(Method.logout)) userComponent.logout();
    }

    public void submitExtraData(UserExtraData extraData) {
        if (isSupport(Method.submitExtraData)) userComponent.submitExtraData(extraData);
    }

    public void exit() {
        if (isSupport(Method.exit)) userComponent.exit();
    }

    public void realNameRegister() {
        if (isSupport(Method.realNameRegister)) userComponent.realNameRegister();
    }

    public boolean isLogined() {
        return userComponent != null && userComponent.isLogined();
    }

    public boolean isInited() {
        return userComponent != null && userComponent.isInited();
    }

    public User getUser() {
        return userComponent == null ? null : userComponent.getUser();
    }
}
