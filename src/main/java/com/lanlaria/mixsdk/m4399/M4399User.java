/*
 * IUser implementation that forwards each account call to the M4399SDK singleton, using the
 * activity passed at construction; switchLogin, submitExtraData and realNameRegister do nothing.
 */
package com.lanlaria.mixsdk.m4399;

import android.app.Activity;

import com.lanlaria.mixsdk.ProxyUser;
import com.lanlaria.mixsdk.bean.User;
import com.lanlaria.mixsdk.bean.UserExtraData;
import com.lanlaria.mixsdk.listener.IUser;
import com.lanlaria.mixsdk.util.ArraysUtil;

public class M4399User implements IUser{

	private Activity context;
	/**
	 * isSupportMethord compares each Method's toString against these names, so a method counts as
	 * supported only when its name matches one of them exactly.
	 */
	private String[] supportedMethods = {"login", "exit", "logout"};
	
	public M4399User(Activity context) {
		this.context = context;
	}
	
	@Override
	public void initSDK() {
		M4399SDK.getInstance().initSDK(context);
	}

	@Override
	public void login() {
		M4399SDK.getInstance().login(context);
	}

	@Override
	public boolean isSupportMethord(ProxyUser.Method method) {
		return ArraysUtil.contain(supportedMethods, method.toString());
	}

	@Override
	public void switchLogin() {
		
	}

	@Override
	public void logout() {
		M4399SDK.getInstance().logout();
	}

	@Override
	public void submitExtraData(UserExtraData extraData) {
		
	}

	@Override
	public void exit() {
		M4399SDK.getInstance().exit(context);
	}

	@Override
	public void realNameRegister() {
		
	}

	@Override
	public boolean isLogined() {
		return M4399SDK.getInstance().isLogined();
	}

	@Override
	public boolean isInited() {
		return M4399SDK.getInstance().isInited();
	}

	@Override
	public User getUser() {
		return M4399SDK.getInstance().getUser();
	}
	
	
}
