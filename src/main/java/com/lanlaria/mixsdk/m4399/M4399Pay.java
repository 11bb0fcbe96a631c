/*
 * Forwards pay requests to the M4399SDK singleton, using the activity given at construction.
 */
package com.lanlaria.mixsdk.m4399;

import android.app.Activity;

import com.lanlaria.mixsdk.bean.PayParams;
import com.lanlaria.mixsdk.listener.IPay;

public class M4399Pay implements IPay{

	private Activity context;
	
	public M4399Pay(Activity context) {
		this.context = context;
	}
	
	@Override
	public void pay(PayParams payParams) {
		M4399SDK.getInstance().pay(context,payParams);
	}

}
