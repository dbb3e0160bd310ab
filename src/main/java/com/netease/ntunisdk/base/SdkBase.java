/*
 * Forms the shared base for channel SDK adapters. Subclasses implement init, login, logout, order
 * checks, the manager view and user-info upload, and the nt-prefixed entry points post those calls
 * onto the Activity's UI thread. Results come back through the *Done methods. Each one reads a
 * per-listener *_CALLER_THREAD value from the string property table to choose between calling the
 * game listener inline and handing it to the GL thread through runOnGLThread. Work sent before a
 * GL surface exists waits in a queue until the surface is usable. Config read from a channel
 * asset, the device id and the login state all share that property table, and resetFields empties
 * it.
 */
package com.netease.ntunisdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.opengl.GLSurfaceView;
import android.provider.Settings;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Implements SurfaceHolder.Callback so that setGlView can register this object on the GL view's
 * holder and track when queued GL work may be delivered.
 */
public abstract class SdkBase implements SurfaceHolder.Callback, GamerInterface {

    protected static String IMEI = null;

    protected Context myCtx = null;
    private OnLoginDoneListener loginListener = null;
    private OnOrderCheckListener orderListener = null;
    private OnLogoutDoneListener logoutListener = null;
    private OnLeaveSdkListener leaveListener = null;
    private OnContinueListener continueListener = null;
    private OnExitListener exitViewListener = null;

    /**
     * Set by the Runnable the constructor posts to the UI thread, so it stays 0 until that
     * Runnable runs. The *Done assertions compare against it.
     */
    protected long uiThreadId = 0;
    private GLSurfaceView glView = null;
    /**
     * Holds GL-bound runnables while no valid surface exists; surfaceChanged drains it.
     */
    private BlockingQueue<Runnable> runnableQueue = new LinkedBlockingQueue<>();
    private boolean isSurfaceViewValid = false;

    /**
     * Maps each order id to the yyyyMMddHHmmss time it was first checked, so ntCheckOrder can
     * refuse an order id it has already seen.
     */
    private Map<String, String> payHisMap = new HashMap<String, String>();
    /**
     * Central string property table. Integers are stored as decimal strings by setPropInt, and a
     * null value removes the key instead of being stored, because Hashtable cannot hold null.
     */
    private Hashtable<String, String> propDict = new Hashtable<String, String>();
    /**
     * Lets ntInit run readConfig and init only once, until resetFields clears it.
     */
    private boolean hasInit = false;
    private Hashtable<String, String> userInfoDict = new Hashtable<String, String>();

    /**
     * The context must be an Activity because it is cast for runOnUiThread. setCtx runs first so
     * that myCtx is set before ANDROID_ID is read and stored as DEVICE_ID.
     */
    public SdkBase(final Context ctx) {
        setCtx(ctx);

        Activity ap = (Activity) ctx;
        String deviceId = Settings.Secure.getString(myCtx.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        setPropStr("DEVICE_ID", deviceId);

        // 在UI线程中记录UI线程ID, 供回调时校验线程
        ap.runOnUiThread(new Runnable() {
            public void run() {
                uiThreadId = Thread.currentThread().getId();
            }
        });
    }

    /**
     * Sends the runnable straight to the GL thread when the surface is valid and queues it
     * otherwise. Queued items are sent only when a later surfaceChanged sees a valid surface.
     */
    protected void runOnGLThread(Runnable runner) {
        if (isSurfaceViewValid) {
            glView.queueEvent(runner);
        } else {
            runnableQueue.add(runner);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
        // Flushes only after surfaceCreated has set the flag. Queued runnables are handed to the
        // view in FIFO order, then the queue is emptied.
        if (isSurfaceViewValid) {
            Iterator<Runnable> iter = runnableQueue.iterator();
            while (iter.hasNext()) {
                Runnable nextRunnable = iter.next();
                glView.queueEvent(nextRunnable);
            }
            runnableQueue.clear();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        isSurfaceViewValid = true;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // From here on, new GL runnables are queued instead of sent to the view.
        isSurfaceViewValid = false;
    }

    public void setCtx(Context ctx) {
        myCtx = ctx;
    }

    /**
     * Copies one JSON field into the property table only when that key has no value yet, so a
     * value set earlier in code wins over the asset file. If the key is absent or getString
     * throws, nothing is stored.
     */
    protected void doConfigVal(JSONObject json, String tag) {
        String val = null;
        if (json.has(tag)) {
            try {
                val = json.getString(tag);
            } catch (JSONException e) {
                Log.d("NtUniSdk", "no tag:" + tag);
            }
            if (val != null && getPropStr(tag) == null) {
                Log.d("NtUniSdk", "doConfigVal:" + tag + "->" + val);
                setPropStr(tag, val);
            }
        }
    }

    /**
     * Loads the asset named <channel>_data; for example, channel "huawei" reads "huawei_data". A
     * missing asset is only logged. The listed keys are then copied one by one through
     * doConfigVal.
     */
    protected void readConfig() {
        String jsonStr = null;
        try {
            String fileName = getChannel() + "_data";
            @SuppressWarnings("deprecation")
            InputStream is =
                    myCtx.getAssets().open(fileName,
                            AssetManager.ACCESS_BUFFER); 
            // Uses available() as the size of the whole asset and fills the buffer with a single
            // read.
            int size = is.available();
            byte[] data = new byte[size];
            is.read(data);
            is.close();
            // A file shorter than two bytes, or one not starting with {", leaves jsonStr null, so
            // no config is applied.
            if (data.length > 1 && data[0] == '{' && data[1] == '"') {
                jsonStr = new String(data, "UTF-8");
            }
        } catch (IOException e) {
            Log.i("NtUniSdk", getChannel() + "_data config not found");
        }
        if (jsonStr != null) {
            JSONTokener tokener = new JSONTokener(jsonStr);
            try {
                // A syntax error from nextValue is logged and no keys are applied.
                JSONObject conf = (JSONObject) tokener.nextValue();
                doConfigVal(conf, "APP_KEY");
                doConfigVal(conf, "APP_SECRET");
                doConfigVal(conf, "APPID");
                doConfigVal(conf, "APP_NAME");
                doConfigVal(conf, "SCR_ORIENTATION");
                doConfigVal(conf, "CPID");
                doConfigVal(conf, "SERVER_ID");
                doConfigVal(conf, "PAY_CB_URL");
                doConfigVal(conf, "RSA_PRIVATE");
                doConfigVal(conf, "RSA_PUBLIC");
                doConfigVal(conf, "SDK_UPDATE_CHECK_STRICT");
                doConfigVal(conf, "BUOY_PRIVATEKEY");
                doConfigVal(conf, "USER_ID");
                doConfigVal(conf, "PACKET_ID");
            } catch (JSONException e) {
                Log.i("NtUniSdk", getChannel() + "_data config parse to json error");
            }
        }
    }

    /**
     * Each listener setter stores the listener and its thread selector. LISTENER_CB_GL later
     * routes the callback through runOnGLThread; any other value calls it inline.
     */
    @Override
    public void setLoginListener(OnLoginDoneListener loginL, int thread) {
        loginListener = loginL;
        setPropInt("LOGIN_CALLER_THREAD", thread);
    }

    @Override
    public void setLogoutListener(OnLogoutDoneListener logoutL, int thread) {
        logoutListener = logoutL;
        setPropInt("LOGOUT_CALLER_THREAD", thread);
    }

    public void setLeaveSdkListener(OnLeaveSdkListener leaveL, int thread) {
        leaveListener = leaveL;
        setPropInt("LEAVE_SDK_CALLER_THREAD", thread);
    }

    @Override
    public void setOrderListener(OnOrderCheckListener orderL, int thread) {
        orderListener = orderL;
        setPropInt("ORDER_CALLER_THREAD", thread);
    }

    @Override
    public void setContinueListener(OnContinueListener continueL, int thread) {
        continueListener = continueL;
        setPropInt("CONTINUE_CALLER_THREAD", thread);
    }

    @Override
    public void setExitListener(OnExitListener exitL, int thread) {
        exitViewListener = exitL;
        setPropInt("EXIT_CALLER_THREAD", thread);
    }

    /**
     * The nt-prefixed wrappers such as this one post the abstract operation to the UI thread, so
     * calls made through them reach the subclass on that thread.
     */
    public void ntLogin() {
        Activity act = ((Activity) myCtx);
        act.runOnUiThread(new Runnable() {
            public void run() {
                login();
            }
        });
    }

    /**
     * Subclasses call this on the UI thread when login finishes. If LOGIN_CALLER_THREAD is unset,
     * the selector defaults to LISTENER_CB_UI and the listener runs inline. The assertions are
     * checked only when Java assertions are enabled.
     */
    public void loginDone(final int code) {
        assert (loginListener != null) : "OnLoginDoneListener not set";
        assert (uiThreadId == Thread.currentThread().getId()) : "loginDone function can only by execute in UI thread";
        if (getPropInt("LOGIN_CALLER_THREAD", ConstProp.LISTENER_CB_UI) == ConstProp.LISTENER_CB_GL) {
            runOnGLThread(new Runnable() {
                public void run() {
                    Log.i("sdk test","loginDone : current thread:"+Thread.currentThread().getId());

                    loginListener.loginDone(code);
                }
            });
        } else {
            Log.i("sdk test","loginDone : current thread:"+Thread.currentThread().getId());

		// On the inline path, a missing listener is only logged.
		if(loginListener == null){
                    Log.i("sdk test", "this loginListener null");
                }else{
			loginListener.loginDone(code);
		}
        }
    }

    /**
     * An unknown product id gets status 7 and a reason text, and is reported at once through
     * checkOrderDone. Otherwise the order id is recorded with its timestamp and the order goes to
     * the subclass. A repeated order id is only logged and gets no callback.
     */
    public void ntCheckOrder(final OrderInfo order) {
        Activity act = ((Activity) myCtx);
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!OrderInfo.hasProduct(order.getProductId())) {
                    order.setOrderStatus(7);
                    order.setOrderErrReason("道具编号 " + order.getProductId() + " 不存在");
                    checkOrderDone(order);
                } else {
                    if (payHisMap.containsKey(order.getOrderId())) {
                        Log.e("SdkBase", "repeated orderId");
                    } else {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
                        payHisMap.put(order.getOrderId(), sdf.format(new Date()));
                        checkOrder(order);
                    }
                }
            }
        });
    }

    /**
     * Overridable hook that does nothing by default; it is reached through ntSetFloatBtnVisible.
     */
    public void setFloatBtnVisible(boolean v) {

    }

    public void ntSetFloatBtnVisible(final boolean v){
        Activity act = ((Activity) myCtx);
        act.runOnUiThread(new Runnable() {
            public void run() {
                setFloatBtnVisible(v);
            }
        });
    }

    /**
     * Routes the order result like loginDone, using ORDER_CALLER_THREAD as the selector.
     */
    public void checkOrderDone(final OrderInfo oi) {
        assert (orderListener != null) : "OnOrderCheckListener not set";
        assert (uiThreadId == Thread.currentThread().getId()) : "checkOrderDone function can only by execute in UI thread";
        if (getPropInt("ORDER_CALLER_THREAD", ConstProp.LISTENER_CB_UI) == ConstProp.LISTENER_CB_GL) {
            runOnGLThread(new Runnable() {
                public void run() {
                    orderListener.orderCheckDone(oi);
                }
            });
        } else {
            orderListener.orderCheckDone(oi);
        }
    }

    @Override
    public void setDebugMode(boolean v) {
    }

    public void ntLogout() {
        Activity act = ((Activity) myCtx);
        act.runOnUiThread(new Runnable() {
            public void run() {
                logout();
            }
        });
    }

    /**
     * Routes the logout result like loginDone, using LOGOUT_CALLER_THREAD as the selector.
     */
    public void logoutDone(final int code) {
        assert (logoutListener != null) : "OnLogoutDoneListener not set";
        assert (uiThreadId == Thread.currentThread().getId()) : "logoutDone function can only by execute in UI thread";
        if (getPropInt("LOGOUT_CALLER_THREAD", ConstProp.LISTENER_CB_UI) == ConstProp.LISTENER_CB_GL) {
            runOnGLThread(new Runnable() {
                public void run() {
                    logoutListener.logoutDone(code);
                }
            });
        } else {
            logoutListener.logoutDone(code);
        }
    }

    /**
     * Unlike loginDone, this does nothing when no listener is set, and the thread assertion is
     * checked only when one is.
     */
    public void continueDone() {
        if (continueListener != null) {
            assert (uiThreadId == Thread.currentThread().getId()) : "continueDone function can only by execute in UI thread";
            if (getPropInt("CONTINUE_CALLER_THREAD", ConstProp.LISTENER_CB_UI) == ConstProp.LISTENER_CB_GL) {
                runOnGLThread(new Runnable() {
                    public void run() {
                        continueListener.continueGame();
                    }
                });
            } else {
                continueListener.continueGame();
            }
        }
    }

    /**
     * Mirrors continueDone, using EXIT_CALLER_THREAD as the selector.
     */
    public void exitDone() {
        if (exitViewListener != null) {
            assert (uiThreadId == Thread.currentThread().getId()) : "exitDone function can only by execute in UI thread";
            if (getPropInt("EXIT_CALLER_THREAD", ConstProp.LISTENER_CB_UI) == ConstProp.LISTENER_CB_GL) {
                runOnGLThread(new Runnable() {
                    public void run() {
                        exitViewListener.exitApp();
                    }
                });
            } else {
                exitViewListener.exitApp();
            }
        }
    }

    /**
     * Uses the LEAVE_SDK_CALLER_THREAD selector. Without a listener this does nothing.
     */
    public void leaveSdk(final int code) {
        if (leaveListener != null) {
            assert (uiThreadId == Thread.currentThread().getId()) : "leaveSdk function can only by execute in UI thread";
            if (getPropInt("LEAVE_SDK_CALLER_THREAD", ConstProp.LISTENER_CB_UI) == ConstProp.LISTENER_CB_GL) {
                runOnGLThread(new Runnable() {
                    public void run() {
                        Log.i("sdk test","leave sdk : current thread:"+Thread.currentThread().getId());

                        leaveListener.leaveSdk(code);
                    }
                });
            } else {
                Log.i("sdk test","leave sdk : current thread:"+Thread.currentThread().getId());

                leaveListener.leaveSdk(code);
            }
        }
    }

    /**
     * The base exit only clears state. Afterwards myCtx is null, so the nt wrappers need setCtx to
     * be called again before use.
     */
    public void exit() {
        resetFields();
    }

    /**
     * Returns the object to its state before init: with hasInit false, ntInit runs readConfig and
     * init again. Clearing propDict also drops DEVICE_ID and every *_CALLER_THREAD selector.
     */
    protected void resetFields() {
        hasInit = false;
        isSurfaceViewValid = false;
        uiThreadId = 0;
        myCtx = null;
        loginListener = null;
        orderListener = null;
        logoutListener = null;
        leaveListener = null;
        continueListener = null;
        exitViewListener = null;
        glView = null;

        if (runnableQueue != null) {
            runnableQueue.clear();
        }
        if (propDict != null) {
            propDict.clear();
        }
        if (userInfoDict != null) {
            userInfoDict.clear();
        }
        if (payHisMap != null) {
            payHisMap.clear();
        }
    }

    public void ntOpenManager() {
        Activity act = ((Activity) myCtx);
        act.runOnUiThread(new Runnable() {
            public void run() {
                openManager();
            }
        });
    }

    /**
     * 默认openPauseView为空，有需要的SDK进行重写 如有SDK本身的暂停界面，直接调用SDK本身
     **/
    public void openPauseView() {
    }

    public void ntOpenPauseView() {
        Activity act = ((Activity) myCtx);
        act.runOnUiThread(new Runnable() {
            public void run() {
                openPauseView();
            }
        });
    }

    /**
     * Falls back to "unknown_device" when DEVICE_ID was never set or was removed by
     * resetCommonProp.
     */
    public String getDeviceId() {
        String deviceId = getPropStr("DEVICE_ID");
        if (deviceId == null) {
            deviceId = "unknown_device";
        }
        return deviceId;
    }

    public String getPropStr(String prop) {
        if (prop.equals("FULL_UIN") && propDict.containsKey("UIN")) {
            return propDict.get("UIN") + "@" + getPlatform() + "." + getChannel() + ".accounts.example";
        } else if (propDict.containsKey(prop)) {
            return propDict.get(prop);
        } else {
            return null;
        }
    }

    public void setPropStr(String prop, String val) {
        if (val == null) {
            propDict.remove(prop);
        } else {
            propDict.put(prop, val);
        }
    }

    /**
     * Returns defaultVal when the property is absent or not a decimal integer; for example, "12"
     * gives 12 and "abc" gives defaultVal.
     */
    public int getPropInt(String prop, int defaultVal) {
        String val = getPropStr(prop);
        if (val != null) {
            try {
                defaultVal = Integer.parseInt(val);
            } catch (Exception e) {
            }
        }
        return defaultVal;
    }

    public void setPropInt(String prop, int val) {
        propDict.put(prop, Integer.toString(val));
    }

    /**
     * A feature is on when its property parses to a non-zero int; an absent or unparsable value
     * counts as off.
     */
    public boolean hasFeature(String feature) {
        return (getPropInt(feature, 0) != 0);
    }

    /**
     * Marks the user as not logged in and removes UIN, SESSION and DEVICE_ID, after which
     * getDeviceId returns "unknown_device".
     */
    public void resetCommonProp() {
        setPropInt("LOGIN_STAT", ConstProp.E_LS_NOT_LOGIN);
        setPropStr("UIN", null);
        setPropStr("SESSION", null);
        setPropStr("DEVICE_ID", null);
    }

    public boolean hasLogin() {
        return (getPropInt("LOGIN_STAT", ConstProp.E_LS_NOT_LOGIN) == ConstProp.E_LS_LOGIN_OK);
    }

    public void setLoginStat(int stat) {
        setPropInt("LOGIN_STAT", stat);
    }

    protected GLSurfaceView getGlView() {
        return glView;
    }

    /**
     * Registering on the holder is what drives the surfaceCreated, surfaceChanged and
     * surfaceDestroyed calls. glView must not be null.
     */
    public void setGlView(GLSurfaceView glView) {
        this.glView = glView;
        this.glView.getHolder().addCallback(this);
    }

    public String getPlatform() {
        return "ad";
    }

    public boolean openExitView() {
        return false;
    }
    /**
     * Opens the exit view only when FEATURE_EXIT_VIEW is non-zero; otherwise the call does
     * nothing.
     */
    public void ntOpenExitView() {
        if (hasFeature("FEATURE_EXIT_VIEW")) {
            Activity act = ((Activity) myCtx);
            act.runOnUiThread(new Runnable() {
                public void run() {
                    openExitView();
                }
            });
        }
    }

    public void handleOnPause() {}
    public void handleOnStop() {}
    public void handleOnResume() {}

    public void handleOnActivityResult(int requestCode, int resultCode, Intent data){}

    /**
     * The first call reads the channel config and returns false. Later calls return true until
     * resetFields clears hasInit. The flag is set before init runs, so ntInit does not retry a
     * failed init.
     */
    protected boolean hasInitAlready() {
        if (!hasInit) {
            readConfig();  

            hasInit = true;
            return false;
        } else {
            return true;
        }
    }

    public void ntInit(OnFinishInitListener f) {
        if (hasInitAlready()) {
            Log.i("NtUniSdk", "ntInit already");
        } else {
            init(f);
        }
    }

    /**
     * Kept in a table separate from the properties; a null value removes the key.
     */
    public void setUserInfo(String prop, String val) {
        if (val == null) {
            userInfoDict.remove(prop);
        } else {
            userInfoDict.put(prop, val);
        }
    }

    public String getUserInfo(String prop) {
        if (userInfoDict.containsKey(prop)) {
            return userInfoDict.get(prop);
        } else {
            return null;
        }
    }

    public void ntUpLoadUserInfo() {
        Activity act = ((Activity) myCtx);
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                upLoadUserInfo();
            }
        });
    }

    /**
     * Subclass hooks; the nt wrappers call these on the UI thread.
     */
    public abstract void init(OnFinishInitListener f);

    public abstract void login();

    public abstract void logout();

    public abstract void checkOrder(OrderInfo order);

    public abstract void openManager();

    public abstract void upLoadUserInfo();

    public void antiAddiction(String accessToken) {
    }

    public void ntAntiAddiction(final String accessToken) {
        Activity act = ((Activity) myCtx);
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                antiAddiction(accessToken);
            }
        });
    }

    public void doSdkRealNameRegister() {
    }

    public void ntDoSdkRealNameRegister() {
        Activity act = ((Activity) myCtx);
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                doSdkRealNameRegister();
            }
        });
    }

    @Override
    public abstract String getChannel();

    public abstract String getLoginUid();

    public abstract String getLoginSession();
}
