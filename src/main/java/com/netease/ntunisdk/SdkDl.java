/*
 * Adapts the Dorrevik SDK to the SdkBase channel interface. init reads the ids from props, creates
 * the Dorrevik instance and reports the result through OnFinishInitListener. login, logout,
 * checkOrder and openManager then delegate to that instance through CallbackListener objects, and
 * their results become loginDone, logoutDone and checkOrderDone calls with numeric codes.
 * Lifecycle hooks pass pause and resume on to the instance, and exit destroys it once the Activity
 * is finishing. myCtx is cast to Activity throughout, so the context given to the constructor must
 * be an Activity.
 */
package com.netease.ntunisdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.dorrevik.CallbackListener;
import com.dorrevik.Dorrevik;
import com.dorrevik.DorrevikError;
import com.netease.ntunisdk.base.ConstProp;
import com.netease.ntunisdk.base.OnFinishInitListener;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.StartupActivity;

/**
 * Bridges the Dorrevik SDK to the SdkBase interface. Login state lives in the UIN and SESSION
 * props, and SESSION holds "not_login" whenever no user is logged in.
 */
public class SdkDl
        extends SdkBase implements StartupActivity.StartupFinishListener {
    private static final String LOG_TAG = "SdkDl";
    /**
     * Created in init. It stays null if init fails and is set back to null by exit; login, logout,
     * exit and the pause and resume hooks check it before use.
     */
    private Dorrevik dorrevik = null;
    /**
     * Set by setDebugMode and read only by init, so it must be set before init for the DLSdkConfig
     * fallback to apply.
     */
    private boolean debugMode = false;
    /**
     * Kept from init; finishListener checks it before posting to the UI thread.
     */
    private OnFinishInitListener initListener = null;

    public SdkDl(Context context) {
        super(context);
    }

    /**
     * Implements StartupActivity.StartupFinishListener; init passes this object to
     * StartupActivity.popStartup.
     */
    @Override
    public void finishListener() {
        if (initListener != null) {
            Activity activity = (Activity) myCtx;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

    }

    // maps the unisdk float button position (1-8) to the Dorrevik one (0-7)
    int getDangleFloatBtnPos(int pos) {
        // Any position not matched below keeps this default 5, the same value as the right-bottom
        // case.
        int ret = 5;
        switch (pos) {
            case ConstProp.FLOAT_BTN_POS_LEFT_TOP:
                ret = 0;
                break;
            case ConstProp.FLOAT_BTN_POS_LEFT_CENTER:
                ret = 1;
                break;
            case ConstProp.FLOAT_BTN_POS_LEFT_BOTTOM:
                ret = 2;
                break;
            case ConstProp.FLOAT_BTN_POS_RIGHT_TOP:
                ret = 3;
                break;
            case ConstProp.FLOAT_BTN_POS_RIGHT_CENTER:
                ret = 4;
                break;
            case ConstProp.FLOAT_BTN_POS_RIGHT_BOTTOM:
                ret = 5;
                break;
            case ConstProp.FLOAT_BTN_POS_CENTER_TOP:
                ret = 6;
                break;
            case ConstProp.FLOAT_BTN_POS_CENTER_BOTTOM:
                ret = 7;
                break;
            default:
                break;
        }
        return ret;
    }

    @Override
    public void setFloatBtnVisible(boolean visible) {
        // Uses Dorrevik.getInstance() rather than the dorrevik field that other methods check.
        Dorrevik.getInstance().showDorrevikIconAfterLogined(visible);
    }

    @Override
    public void init(OnFinishInitListener listener) {

        this.initListener = listener;

        // These feature props advertise logout and member-center support and turn off united
        // login; they are set before any input is checked.
        setPropInt("FEATURE_HAS_LOGOUT", 1);
        setPropInt("FEATURE_HAS_MANAGER", 1);
        setPropInt("FEATURE_NEED_UNITED_LOGIN", 0);

        // get input params
        String iCpid = getPropStr("CPID");
        String iAppid = getPropStr("APPID");
        String iServerId = getPropStr("SERVER_ID");
        String iAppKey = getPropStr("APP_KEY");

        // SERVER_ID is not required and may reach Dorrevik.getInstance as null.
        if (iCpid == null || iAppid == null || iAppKey == null) {
            if (debugMode) {
                // for testing only
                iCpid = DLSdkConfig.merchantId;
                iAppid = DLSdkConfig.gameId;
                iServerId = DLSdkConfig.serverId;
                iAppKey = DLSdkConfig.appKey;
                Log.e(LOG_TAG, "Big Warning, input id inforamtion is invalid, in debugMode just use demo Id information, plz check it");
            } else {
                Log.e(LOG_TAG, "SdkDl init failed because the input is invalid! Pls check!");
                // dorrevik stays null after this return, so login reports 6 and logout reports 2.
                listener.finishInit(1);
                return;
            }

        }

        // A null result here counts as a failed init and is reported as finishInit(1).
        dorrevik = Dorrevik.getInstance((Activity) myCtx, iCpid, iAppid, iServerId, iAppKey);
        Log.w(LOG_TAG, "SdkDl getInstance, result is " + dorrevik);
        if (dorrevik != null) {
            // The float icon is enabled and its start position set before finishInit(0) reports
            // success.
            dorrevik.showDorrevikIconAfterLogined(true);
            // With no FLOAT_BTN_POS prop the default 5 maps to Dorrevik position 4.
            dorrevik.setInitLocation(getDangleFloatBtnPos(getPropInt("FLOAT_BTN_POS", ConstProp.FLOAT_BTN_POS_RIGHT_CENTER)));
            listener.finishInit(0);

            // Registers this object with StartupActivity only after a successful init.
            StartupActivity.popStartup(myCtx, this);
        } else {
            listener.finishInit(1);
        }
    }

    @Override
    public void exit() {
        Activity activity = (Activity) myCtx;

        // Cleanup runs only once the Activity is finishing. Otherwise exit does nothing, not even
        // super.exit().
        if (activity.isFinishing()) {
            if (dorrevik != null) {
                dorrevik.destroy();
                dorrevik = null;
            }
            super.exit();
        }
    }

    @Override
    public void login() {
        // Without a Dorrevik instance the logged-out state is stored and loginDone(6) is reported.
        if (dorrevik == null) {
            this.setLoginStat(ConstProp.E_LS_NOT_LOGIN);
            this.setPropStr("UIN", "");
            this.setPropStr("SESSION", "not_login");
            this.loginDone(6);
            return;
        }
        // Login results arrive through this listener. Each branch writes UIN, SESSION and the
        // login state before it calls loginDone.
        dorrevik.openLoginDialog((Activity) myCtx,
                new CallbackListener() {

                    @Override
                    public void onLoginSuccess(Bundle result) {
                        // The mid, username, nickname and token are read from the result Bundle
                        // under dj_ keys. Only mid and token are stored; the names are only
                        // logged.
                        String mid = result.getString("dj_mid");
                        String uname = result
                                .getString("dj_username");
                        String nickname = result.getString("dj_nickname");
                        String token = result.getString("dj_token");
                        Log.w(LOG_TAG, "dorrevik login success, mid:" + mid
                                + "\nusername:" + uname + "\nnickname:"
                                + nickname);

                        setPropStr("UIN", mid);
                        setPropStr("SESSION", token);
                        setLoginStat(ConstProp.E_LS_LOGIN_OK);
                        loginDone(0);
                    }

                    @Override
                    public void onLoginError(DorrevikError error) {
                        int errCode = error.getMErrorCode();
                        String errStr = error.getMErrorMessage();
                        Log.e(LOG_TAG, "dorrevik login error:" + errCode + "|"
                                + errStr);

                        setLoginStat(ConstProp.E_LS_NOT_LOGIN);
                        setPropStr("UIN", "");
                        setPropStr("SESSION", "not_login");
                        // Dorrevik error code 100 is reported as loginDone(1). Every other code is
                        // reported as loginDone(10), the same code onError reports.
                        switch (errCode) {
                            case 100:
                                loginDone(1);
                                break;
                            default:
                                loginDone(10);
                                break;
                        }
                    }

                    @Override
                    public void onError(Error e) {
                        String errStr = e.getMessage();
                        Log.e(LOG_TAG, "dorrevik error:" + errStr);

                        setLoginStat(ConstProp.E_LS_NOT_LOGIN);
                        setPropStr("UIN", "");
                        setPropStr("SESSION", "not_login");
                        loginDone(10);
                    }

                });
    }

    @Override
    public String getLoginSession() {
        // While hasLogin() is false this returns "not_login" whatever the SESSION prop holds, and
        // getLoginUid likewise returns an empty string.
        return hasLogin() ? getPropStr("SESSION")
                : "not_login";
    }

    @Override
    public String getLoginUid() {
        return hasLogin() ? getPropStr("UIN") : "";
    }

    @Override
    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    @Override
    public void logout() {
        // Without an instance, logout reports 2 and leaves UIN and SESSION as they are.
        if (dorrevik == null) {
            this.logoutDone(2);
        } else {
            dorrevik.logout((Activity) myCtx,
                    new CallbackListener() {

                        @Override
                        public void onLogoutSuccess() {
                            Log.w(LOG_TAG, "dorrevik onLogoutSuccess");
                            setPropInt("LOGIN_STAT", ConstProp.E_LS_NOT_LOGIN);
                            setPropStr("UIN", "");
                            setPropStr("SESSION", "not_login");

                            logoutDone(0);
                        }

                        // Both error paths report logoutDone(1) and keep the stored UIN, SESSION
                        // and login state.
                        @Override
                        public void onLogoutError(DorrevikError error) {
                            int errCode = error.getMErrorCode();
                            String errStr = error.getMErrorMessage();
                            Log.e(LOG_TAG, "onLogoutError:" + errCode + "|"
                                    + errStr);

                            logoutDone(1);
                        }

                        @Override
                        public void onError(Error error) {
                            Log.e(LOG_TAG, "onError:" + error.getMessage());

                            logoutDone(1);
                        }

                    });
        }
    }

    @Override
    public void checkOrder(final OrderInfo order) {
        // Without a login the order fails at once with status 3, and no payment dialog opens.
        if (!hasLogin()) {
            Log.e(LOG_TAG, "checkOrder error, not login yet");

            order.setOrderStatus(3);
            order.setOrderErrReason("UnkownError");
            checkOrderDone(order);
            return;
        }

        // The amount charged is unit price times count, e.g. a price of 6.0 with a count of 3
        // gives 18.0.
        float price = order.getProductCurrentPrice() * order.getCount();
        dorrevik.openPaymentDialog((Activity) myCtx, price,
                order.getProductName(),
                order.getOrderId(), new CallbackListener() {

                    @Override
                    public void onPaymentSuccess(String sdkOrderId) {
                        Log.w(LOG_TAG, "checkOrder success, orderNo = " + sdkOrderId);

                        // Payment success sets status 2 and stores the SDK order id. Both error
                        // paths set status 3 with the error message as the reason, and each
                        // callback ends in checkOrderDone.
                        order.setOrderStatus(2);
                        order.setSdkOrderId(sdkOrderId);
                        checkOrderDone(order);
                    }

                    @Override
                    public void onPaymentError(DorrevikError error,
                                               String sdkOrderId) {
                        int errCode = error.getMErrorCode();
                        String errStr = error.getMErrorMessage();
                        Log.e(LOG_TAG, "onPaymentError:" + errCode + "|"
                                + errStr + "\n orderNo:" + sdkOrderId);

                        order.setOrderStatus(3);
                        order.setOrderErrReason(errStr);
                        checkOrderDone(order);
                    }

                    @Override
                    public void onError(Error error) {
                        String errStr = error.getMessage();
                        Log.e(LOG_TAG, "checkOrder onError:" + errStr);

                        order.setOrderStatus(3);
                        order.setOrderErrReason(errStr);
                        checkOrderDone(order);
                    }

                });

    }

    @Override
    public void openManager() {

        // A logged-in user gets the member center. Otherwise login() starts, and the member center
        // is not opened afterwards.
        if (hasLogin()) {
            dorrevik.openMemberCenterDialog((Activity) myCtx, new CallbackListener() {
                                               // Member-center callbacks only log; nothing is
                                               // reported back through SdkBase.
                                               @Override
                                               public void onError(Error e) {
                                                   final String errMsg = e.getMessage();
                                                   Log.e(LOG_TAG, "checkOrder onError:" + errMsg);
                                               }

                                               @Override
                                               public void onMemberCenterBack() {
                                                   Log.w(LOG_TAG, "onMemberCenterBack");
                                               }

                                               @Override
                                               public void onMemberCenterError(DorrevikError error) {
                                                   Log.e(LOG_TAG, "onMemberCenterError, errorCode = " + error.getMErrorCode() +
                                                           ";errorMsg = " + error.getMErrorMessage());
                                               }
                                           }
            );
        } else {
            login();
        }
    }

    @Override
    public String getChannel() {
        return "dangle";
    }

    @Override
    public void handleOnPause() {
        // The null check covers a failed init, which leaves dorrevik null.
        if (dorrevik != null) {
            dorrevik.pause();
        }
    }

    @Override
    public void handleOnResume() {
        if (dorrevik != null) {
            dorrevik.resume((Activity) myCtx);
        }
    }

    @Override
    public void upLoadUserInfo() {

    }

}
