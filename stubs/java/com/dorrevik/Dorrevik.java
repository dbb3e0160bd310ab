/*
 * Stand-in for the Dorrevik SDK's facade, its sign-in and billing service. No server is asked:
 * the login dialog signs in whatever account name is typed, payments answer unpaid (only a test's
 * own call to setPaysForTest changes that), and the float button, location and lifecycle calls
 * keep their state and log it. Every callback comes on the UI thread.
 */
package com.dorrevik;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import java.util.UUID;

public class Dorrevik {
    private static final String TAG = "Dorrevik";
    private static final int ERROR_CANCELED = 100;
    private static final int ERROR_EMPTY_ACCOUNT = 101;
    private static final int ERROR_UNPAID = 200;

    private static Dorrevik instance = null;
    private static boolean pays = false;

    private String username = null;
    private boolean iconShown = false;
    private int iconLocation = 0;
    private boolean paused = false;
    private int paidOrders = 0;

    private Dorrevik() {
    }

    /**
     * Null when cpid, appid or appKey is empty.
     */
    public static Dorrevik getInstance(Activity activity, String cpid, String appid, String serverId, String appKey) {
        if (TextUtils.isEmpty(cpid) || TextUtils.isEmpty(appid) || TextUtils.isEmpty(appKey)) {
            Log.w(TAG, "getInstance refused: cpid, appid and appKey are required");
            return null;
        }
        instance = new Dorrevik();
        Log.i(TAG, "getInstance cpid=" + cpid + " appid=" + appid + " serverId=" + serverId);
        return instance;
    }

    public static Dorrevik getInstance() {
        return instance;
    }

    /**
     * For tests only: whether payments succeed from now on.
     */
    public static void setPaysForTest(boolean paysForTest) {
        pays = paysForTest;
    }

    public void openLoginDialog(Activity activity, final CallbackListener listener) {
        final EditText name = new EditText(activity);
        name.setHint("账号");
        new AlertDialog.Builder(activity)
                .setTitle("登录")
                .setView(name)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String account = name.getText().toString().trim();
                        if (account.length() == 0) {
                            listener.onLoginError(new DorrevikError(ERROR_EMPTY_ACCOUNT, "账号不能为空"));
                            return;
                        }
                        username = account;
                        Bundle data = new Bundle();
                        data.putString("dj_mid", String.valueOf(account.hashCode() & 0x7fffffff));
                        data.putString("dj_username", account);
                        data.putString("dj_nickname", account);
                        data.putString("dj_token", UUID.randomUUID().toString());
                        listener.onLoginSuccess(data);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onLoginError(new DorrevikError(ERROR_CANCELED, "用户取消登录"));
                    }
                })
                .show();
        Log.i(TAG, "login dialog open");
    }

    public void logout(Activity activity, final CallbackListener listener) {
        username = null;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                listener.onLogoutSuccess();
            }
        });
    }

    public void openPaymentDialog(Activity activity, final float price, final String productName,
                                  final String orderId, final CallbackListener listener) {
        Log.i(TAG, "payment of " + price + " for " + productName + ", order " + orderId);
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (pays) {
                    paidOrders++;
                    listener.onPaymentSuccess("DL" + orderId + "-" + paidOrders);
                } else {
                    listener.onPaymentError(new DorrevikError(ERROR_UNPAID, "未支付 " + price + " 元"), null);
                }
            }
        });
    }

    public void openMemberCenterDialog(Activity activity, final CallbackListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle("会员中心")
                .setMessage(username)
                .setPositiveButton("返回", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onMemberCenterBack();
                    }
                })
                .show();
        Log.i(TAG, "member centre open for " + username);
    }

    public void showDorrevikIconAfterLogined(boolean shown) {
        iconShown = shown;
        Log.i(TAG, "float button " + (shown ? "shown" : "hidden"));
    }

    public void setInitLocation(int location) {
        iconLocation = location;
        Log.i(TAG, "float button location " + location);
    }

    public void pause() {
        paused = true;
        Log.i(TAG, "pause");
    }

    public void resume(Activity activity) {
        paused = false;
        Log.i(TAG, "resume");
    }

    public void destroy() {
        if (instance == this) {
            instance = null;
        }
        Log.i(TAG, "destroy");
    }
}
