/*
 * Stand-in for the Weibo share SDK (com.sina.weibo.sdk.api.share): makes the API, which hands each
 * request to the Weibo app (com.sina.weibo) as an Intent started from the context given here,
 * carrying the text and the image bytes, and asks the package manager for that app. Any installed
 * Weibo counts as taking share requests.
 */
package com.sina.weibo.sdk.api.share;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WeiboShareSDK {
    public static final String WB_PACKAGE = "com.sina.weibo";

    public static IWeiboShareAPI createWeiboAPI(final Context context, final String appKey) {
        return new IWeiboShareAPI() {
            private boolean registered = false;

            public boolean registerApp() {
                registered = true;
                return true;
            }

            public boolean sendRequest(SendMultiMessageToWeiboRequest request) {
                WeiboMultiMessage message = request.multiMessage;
                Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WB_PACKAGE)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("appkey", registered ? appKey : null)
                        .putExtra("transaction", request.transaction);
                if (message.textObject != null) {
                    intent.putExtra("text", message.textObject.text);
                }
                if (message.imageObject != null) {
                    intent.putExtra("image", message.imageObject.imageData);
                }
                try {
                    context.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    return false;
                }
            }

            public boolean isWeiboAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WB_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            public boolean isWeiboAppSupportAPI() {
                return isWeiboAppInstalled();
            }
        };
    }
}
