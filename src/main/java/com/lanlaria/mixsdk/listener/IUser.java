/*
 * A channel's user operations; isSupportMethord tells which ProxyUser.Method values it implements,
 * and getUser gives the current User.
 */
package com.lanlaria.mixsdk.listener;

import com.lanlaria.mixsdk.ProxyUser;
import com.lanlaria.mixsdk.bean.User;
import com.lanlaria.mixsdk.bean.UserExtraData;

public interface IUser {
    void initSDK();

    void login();

    boolean isSupportMethord(ProxyUser.Method method);

    void switchLogin();

    void logout();

    void submitExtraData(UserExtraData extraData);

    void exit();

    void realNameRegister();

    boolean isLogined();

    boolean isInited();

    User getUser();
}
