/*
 * Application subclass that exposes itself as a singleton, supplies the SDK config and forwards
 * lifecycle events to an optional listener class named in manifest meta-data. Android calls
 * attachBaseContext before onCreate, so the listener is created there and is already set when
 * onCreate and onConfigurationChanged forward to it.
 */
package com.lanlaria.mixsdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.lanlaria.mixsdk.bean.SDKConfigData;
import com.lanlaria.mixsdk.listener.IApplicationListener;
import com.lanlaria.mixsdk.tool.ComponentFactory;
import com.lanlaria.mixsdk.tool.SDKTools;

import java.util.Map;

public class ProxyApplication extends Application {

	private static final String PROXY_NAME = "WINDPLAY_APPLICATION_PROXY_NAME";
	private static ProxyApplication sInstance;
	private IApplicationListener listener;
	private static Object lock = new Object();

	/**
	 * Returns the instance stored by onCreate; only when none is stored yet does it build one,
	 * under the lock.
	 */
	public static ProxyApplication getInstance() {
		if (sInstance == null) {
			synchronized (lock) {
				if (sInstance == null) {
					sInstance = new ProxyApplication();
				}
			}
		}
		return sInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
		ComponentFactory.getInstance().init(this);
		if (listener != null)
			listener.onProxyCreate(this);
	}

	/**
	 * Reads the config again on every call and returns null when SDKTools finds none, so callers
	 * must check for null.
	 */
	public SDKConfigData getSDKConfigData(){
		Map<String, Object> maps = SDKTools.getSDKConfigData(this);
		SDKConfigData  data = null;
		if(maps != null){
			data = new SDKConfigData(maps);	
		}else{
			Log.e("tag","config.properties文件缺失");
		}
		return data;
	}
	
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		listener = initProxyApplication();
		if (listener != null)
			listener.onProxyAttachBaseContext(base);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (listener != null)
			listener.onProxyConfigurationChanged(newConfig);
		
	}

	/**
	 * Loads the class named under the meta-data key by reflection and its no-arg constructor; any
	 * of the caught errors is printed and yields null, so every forward is skipped.
	 */
	private IApplicationListener initProxyApplication() {

		IApplicationListener mListener = null;
		String proxyAppName = SDKTools.getMetaData(this, PROXY_NAME);
		if (proxyAppName != null && !SDKTools.isNullOrEmpty(proxyAppName)) {
			Class<?> clazz;
			try {
				clazz = Class.forName(proxyAppName);
				mListener = (IApplicationListener) clazz.newInstance();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

		}
		return mListener;
	}
}
