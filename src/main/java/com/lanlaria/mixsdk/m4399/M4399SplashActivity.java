/*
 * Splash screen that shows the app label in the ac_load layout, then after a delay starts the
 * activity registered for the papaid.MAIN action and closes itself.
 */
package com.lanlaria.mixsdk.m4399;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.lanlaria.mixsdk.util.NameConfig;

public class M4399SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(NameConfig.getLayoutResources(this,"ac_load"));
		TextView tvName = findViewById(NameConfig.getIdResources(this, "tvName"));
		tvName.setText("游戏名称：:" + M4399SDK.getAppName(this));
		
		// Runs 3000 ms later on the main-thread handler; finish removes the splash so Back does
		// not return to it.
		new Handler().postDelayed(new Runnable(){

			@Override
			public void run() {
				Intent intent = new Intent();
				intent.setAction("papaid.MAIN");
				startActivity(intent);
				finish();
			}
			
		}, 3000);
	}

	
}
