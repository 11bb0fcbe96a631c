/*
 * Adapter that drives the OperateCenter library through the BaseProxySDK flow and reports each
 * result through ProxySDK.onCallBack codes. initSDK registers activityCallback with ProxySDK,
 * whose onCreate runs init; init configures and starts OperateCenter, and only its finish callback
 * sets isInited. login gets a channel user and trades its uid for a game user via getGameUser,
 * while pay first fetches a server order id before opening the recharge screen. mOpeCenter is
 * assigned only in init.
 */
package com.lanlaria.mixsdk.m4399;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.User;

import com.lanlaria.mixsdk.BaseProxySDK;
import com.lanlaria.mixsdk.ProxySDK;
import com.lanlaria.mixsdk.bean.PayParams;
import com.lanlaria.mixsdk.bean.ScreenOrientation;
import com.lanlaria.mixsdk.listener.IActivityListener;
import com.lanlaria.mixsdk.tool.SDKTools;

public class M4399SDK extends BaseProxySDK{

    private OperateCenter mOpeCenter;
    /**
     * Built lazily under the shared base-class lock with a double null check.
     */
    private static M4399SDK instance = null;
    
    private M4399SDK(){
    	
    }

    public static M4399SDK getInstance(){
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new M4399SDK();
                }
            }
        }
        return instance;
    }
    
    /**
     * Loads the config first and then registers the activity hooks, so init can read configData
     * when onCreate arrives.
     */
    public void initSDK(Activity context){
    	this.initBaseSDK(context);
    	ProxySDK.getInstance().setActivityCallback(activityCallback);
    }
    
    public void login(final Activity context){
    	// Rejected with code 105 before init has finished or while offline.
    	if(!isInited || !SDKTools.isNetworkAvailable(context)){
    		ProxySDK.getInstance().onCallBack(105, null);
    		return;
    	}
    	mOpeCenter.login(context, new OperateCenter.OnLoginFinishedListener() {
            @Override
            public void onLoginFinished(boolean isSuccessed, int resultCode,
                    User userInfo) {
                if (isSuccessed == true) {
                    // The channel uid is sent to the server as the ext field; code 102 then
                    // carries the resulting gameUser, and 105 covers any failure.
                    getGameUser(userInfo.getUid(), new OnAccountCallBack() {
                    	public void onSuccess() {
                    		Log("登录成功，用户信息="+M4399SDK.this.gameUser.toString());
                            ProxySDK.getInstance().onCallBack(102, gameUser);
						}
                    	
    					public void onFailure() {
    						Log("登录失败");
    						ProxySDK.getInstance().onCallBack(105, null);
    					}
    				});
                } else {
                    Log("登录失败");
                    ProxySDK.getInstance().onCallBack(105, null);
                }
            }
        });
    }
    
    public void exit(Activity context){
    	
    	// Clears isLogined and reports 111 only when OperateCenter says the game should quit;
    	// otherwise nothing is reported.
    	mOpeCenter.shouldQuitGame(context, new OperateCenter.OnQuitGameListener() {
            @Override
            public void onQuitGame(boolean should) {
                // 在这里确定是否登出账号，退出游戏
                if (should == true) {
                    isLogined = false;
                    ProxySDK.getInstance().onCallBack(111, null);
                }
            }
        });
    }
    
    public void pay(final Activity context,final PayParams payParams){
    	getOrderId(context,payParams, new OnOrderCallBack() {
			public void onOrderCallBack(String orderId, String content) {
				// The price is divided by 100 before it goes to recharge, so a price of 600 is
				// passed as 6.
				mOpeCenter.recharge( context, payParams.getPrice()/100,
						orderId, payParams.getProductName(),
						new OperateCenter.OnRechargeFinishedListener() {
				            @Override
				            public void onRechargeFinished(boolean isSuccessed,
				                    int resultCode, String resultMessage) {
				                // Success and failure become 120 and 121; resultCode and
				                // resultMessage are not passed on.
				                if (isSuccessed) {
				                    ProxySDK.getInstance().onCallBack(120, null);
				                } else {
				                    ProxySDK.getInstance().onCallBack(121, null);
				                }
				            }
				        });
			}
		});
    	
    }
    
    public void logout(){
    	mOpeCenter.logout();
    }

    private IActivityListener activityCallback = new IActivityListener(){

		@Override
		public void onCreate(Activity context) {
			init(context);
		}

		@Override
		public void onStart(Activity content) {
			
		}

		@Override
		public void onPause(Activity context) {
			
		}

		@Override
		public void onResume(Activity context) {
			
		}

		@Override
		public void onRestart(Activity context) {
			
		}

		@Override
		public void onBackPressed(Activity context) {
			
		}

		@Override
		public void onNewIntent(Intent newIntent) {
			
		}

		@Override
		public void onStop(Activity context) {
			
		}

		@Override
		public void onDestroy(Activity context) {
			// Covers onDestroy arriving before init has created mOpeCenter.
			if(mOpeCenter != null){
				mOpeCenter.destroy();	
			}
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
		}
    	
    };
    
    
    /**
     * Landscape maps to orientation 0 and every other value, including null, maps to 1; the game
     * key comes from the gamekey config entry, and the library's debug mode follows isDebug.
     */
    private void init(Activity activity) {                                                                   
    	ScreenOrientation orient = ProxySDK.getInstance().getOrientation();
    	int orientation;
    	if(orient == ScreenOrientation.LANDSCAPE){  //横屏
    		orientation = 0;
    	}else{  //竖屏
    		orientation = 1;
    	}
    	Log.e("tag", "==>gamekey = " + configData.getString("gamekey"));
        mOpeCenter = OperateCenter.getInstance();
        OperateCenterConfig mOpeConfig = new OperateCenterConfig.Builder(activity)
                .setGameKey(configData.getString("gamekey"))
                .setDebugEnabled(isDebug)
                .setOrientation(orientation)
                .setSupportExcess(true)
                // 设置Logo类型
                .setPopLogoStyle(OperateCenterConfig.PopLogoStyle.POPLOGOSTYLE_ONE)
                // 设置Logo位置
                .setPopWinPosition(OperateCenterConfig.PopWinPosition.POS_LEFT)
                .build();
        mOpeCenter.setConfig(mOpeConfig);
        mOpeCenter.init(activity, new OperateCenter.OnInitGloabListener() {
            @Override
            public void onInitFinished(boolean isLogined, final User user) {
                assert isLogined == mOpeCenter.isLogin();
                // Set only here, after the library reports that init is done, which unlocks login;
                // code 100 follows.
                isInited = true;
                ProxySDK.getInstance().onCallBack(100, null);
            }

            @Override
            public void onUserAccountLogout(boolean isFromUserCenter,
                    int resultCode) {
            	// A logout and an account switch from the user center are both reported as the
            	// same code 106.
            	ProxySDK.getInstance().onCallBack(106, "登出成功");
            }

            @Override
            public void onSwitchUserAccountFinished(boolean isFromUserCenter,
                    User user) {
            	ProxySDK.getInstance().onCallBack(106, "登出成功");
            }
        });
    }
	
	/** 
     * 方法描述：获取应用名称，失败时返回空字符串
     *  
     * @param context
     * @return String 
     *  
     */  
    public static String getAppName(Context context) {     
        String appName = "";  

        PackageManager pm = context.getPackageManager(); 
	    try 
	    { 
		    ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 
		    								   PackageManager.GET_META_DATA); 
		    appName = pm.getApplicationLabel(info).toString();
	        
	    } catch (PackageManager.NameNotFoundException e) { 
	        
	    } 
        return appName; 
    }  

}
