/*
 * Shared base for the channel SDK adapters. initBaseSDK loads the config, sets the debug flag and
 * builds the loading dialog, and it must run before any other method because getHost, getSign and
 * the request builders all read configData. Every server request follows one pattern: the business
 * fields go into a key-sorted map, which is sent as a Base64 JSON string plus an MD5 signature
 * keyed by axe_appkey, posted beside the appid. getGameUser sets gameUser and isLogined from the
 * Login reply, and getOrderId needs both before it will ask for an order.
 */
package com.lanlaria.mixsdk;

import android.app.Activity;
import android.util.Base64;
import android.util.Log;

import com.lanlaria.mixsdk.bean.PayParams;
import com.lanlaria.mixsdk.bean.SDKConfigData;
import com.lanlaria.mixsdk.bean.User;
import com.lanlaria.mixsdk.comparator.MapKeyComparator;
import com.lanlaria.mixsdk.http.AEXGameHttpCallback;
import com.lanlaria.mixsdk.http.HttpManager;
import com.lanlaria.mixsdk.tool.MD5;
import com.lanlaria.mixsdk.tool.SDKTools;
import com.lanlaria.mixsdk.view.AEXLoadingDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class BaseProxySDK {

    protected static Object lock = new Object();
    public SDKConfigData     configData;
    public boolean           isLogined  = false;
    public boolean           isInited   = false;
    public User              gameUser   = null;
    /**
     * Starts true and is replaced only by the config's isDebug value, so it stays true when no
     * config can be loaded; it gates logging and picks the default host.
     */
    public boolean           isDebug    = true;
    private static final String HOST       = "https://203.0.113.10/v1/Juhe/";
    private static final String RELEASE_HOST = "https://sdk.platform.example/v1/Juhe/";
    /**
     * Stays null when initBaseSDK finds no config, which turns showLoading and hideLoading into
     * no-ops.
     */
    private AEXLoadingDialog    loadingDialog;

    public interface OnOrderCallBack {
        public void onOrderCallBack(String orderId, String content);
    }

    public interface OnAccountCallBack {
        public void onSuccess();

        public void onFailure();
    }


    protected void initBaseSDK(Activity context) {
        ProxyApplication application = ProxyApplication.getInstance();
        configData = application.getSDKConfigData();
        if (configData == null) {
            Log("获取config配置文件失败");
        } else {
            isDebug = configData.getBoolean("isDebug");
            Log("===是否测试平台===" + isDebug);

            loadingDialog = new AEXLoadingDialog(context);
        }
    }

    /**
     * Replaces the text even when the dialog is already up, so repeated calls update the message
     * without showing the dialog twice.
     */
    protected void showLoading(String msg) {
        if (loadingDialog != null) {
            loadingDialog.setMessage(msg);
            if (!loadingDialog.isShowing()) {
                loadingDialog.showDialog();
            }
        }
    }

    protected void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public boolean isLogined() {
        return isLogined;
    }

    public boolean isInited() {
        return isInited;
    }

    public User getUser() {
        return gameUser;
    }

    /**
     * Posts the channel id and extension to the Login endpoint; a 0 code with a parsable user sets
     * gameUser and isLogined, while any other code reports failure and leaves isLogined as it was.
     */
    protected void getGameUser(String extension, final OnAccountCallBack callBack) {
        showLoading("同步中...");
        String appid = configData.getString("axe_appid");
        // MapKeyComparator keeps the fields in key order, so getStr and getSign walk the same
        // sequence on every call.
        Map<String, String> params = new TreeMap<String, String>(new MapKeyComparator());
        params.put("channelId", configData.getString("channelid"));
        params.put("ext", extension);

        Map<String, String> par = new HashMap<String, String>();
        par.put("appid", appid);
        par.put("str", getStr(params));
        par.put("sign", getSign(params));
        Log("获取账号信息参数： " + par.toString());
        HttpManager.post(ProxySDK.getInstance().getContext(), getHost() + "Login", par, new AEXGameHttpCallback() {
            @Override
            public void callBack(int code, String content) throws Exception {
                hideLoading();
                if (code == 0) {
                    gameUser = SDKTools.parseUser(content);
                    if (gameUser == null) {
                        isLogined = false;
                        if (callBack != null) {
                            callBack.onFailure();
                        }
                    } else {
                        isLogined = true;
                        Log("用户信息 = " + gameUser.toString());
                        if (callBack != null) {
                            callBack.onSuccess();
                        }
                    }
                } else {
                    if (callBack != null) {
                        callBack.onFailure();
                    }
                }
            }
        });
    }

    /**
     * Serialises the map to JSON and Base64-encodes it; the DEFAULT flag wraps lines at 76
     * characters and appends a newline.
     */
    protected String getStr(Map<String, String> params) {
        String str = SDKTools.map2Json(params);
        return Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
    }

    /**
     * If buildSignParam returns S and axe_appkey is K, the hashed text is K followed by S followed
     * by K, MD5-encoded from its default-charset bytes.
     */
    protected String getSign(Map<String, String> params) {
        String signParams = SDKTools.buildSignParam(params);
        String appkey = configData.getString("axe_appkey");
        String conString = appkey + signParams + appkey;
        return MD5.encode(conString.getBytes());
    }

    /**
     * Refuses with code 121 when not logged in or offline, returning without calling callBack;
     * otherwise it posts the order fields to OrderThird and hands the returned data.orderSn to
     * callBack.
     */
    protected void getOrderId(final Activity context, PayParams payParams, final OnOrderCallBack callBack) {
        if (!isLogined) {
            ProxySDK.getInstance().onCallBack(121, "====未登录账号===!");
            return;
        }
        if (!SDKTools.isNetworkAvailable(context)) {
            ProxySDK.getInstance().onCallBack(121, "====网络异常===!");
            return;
        }
        showLoading("获取订单中...");
        Map<String, String> params = new TreeMap<String, String>(new MapKeyComparator());
        params.put("sid", payParams.getServerId());
        params.put("uid", payParams.getUid());
        params.put("productId", payParams.getProductId());
        params.put("productName", payParams.getProductName());
        params.put("productDesc", payParams.getProductDesc());
        params.put("channelId", configData.getString("channelid"));
        params.put("level", String.valueOf(payParams.getRoleLevel()));
        params.put("roleId", payParams.getRoleId());
        params.put("roleName", payParams.getRoleName());
        params.put("money", String.valueOf(payParams.getPrice()));
        params.put("ext", payParams.getExtension());
        // Reads gameUser set by getGameUser; the isLogined check at the top is what guards this.
        params.put("third_uid", gameUser.getUserId());
        Log("===param = " + params.toString());
        String appid = configData.getString("axe_appid");

        Map<String, String> par = new HashMap<String, String>();
        par.put("appid", appid);
        par.put("str", getStr(params));
        par.put("sign", getSign(params));
        Log("获取订单参数： " + par.toString());
        HttpManager.post(ProxySDK.getInstance().getContext(), getHost() + "OrderThird", par, new AEXGameHttpCallback() {
            @Override
            public void callBack(int code, String content) throws Exception {
                Log("===content = " + content);
                hideLoading();
                if (code == 0) {
                    try {
                        // A reply without a data object makes optJSONObject return null, so
                        // getString throws and the catch below reports 121 with no message.
                        String orderId = new JSONObject(content).optJSONObject("data").getString("orderSn");
                        if (callBack != null) {
                            callBack.onOrderCallBack(orderId, content);
                        }
                    } catch (Exception e) {
                        ProxySDK.getInstance().onCallBack(121, null);
                    }
                } else {
                    ProxySDK.getInstance().onCallBack(121, content);
                }
            }
        });
    }

    protected void Log(String text) {
        if (isDebug) {
            Log.e("sdk", text);
        }
    }

    /**
     * A non-empty host in the config wins; otherwise isDebug picks between the two constants, and
     * endpoint names are appended directly to the result.
     */
    protected String getHost() {
        String host = configData.getString("host");
        if (!SDKTools.isNullOrEmpty(host)) {
            return host;
        }
        if (isDebug) {
            return HOST;
        } else {
            return RELEASE_HOST;
        }
    }
}
