/*
 * Stand-in for the WeChat share SDK (com.tencent.mm.sdk.openapi): makes the API, which hands each
 * request to the WeChat app (com.tencent.mm) as an Intent started from the context given here,
 * carrying what the request holds.
 */
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

public class WXAPIFactory {
    public static final String WX_PACKAGE = "com.tencent.mm";

    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String registeredAppId = null;

            public boolean registerApp(String id) {
                registeredAppId = id;
                return true;
            }

            public boolean sendReq(SendMessageToWX.Req req) {
                Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WX_PACKAGE)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("appid", registeredAppId)
                        .putExtra("transaction", req.transaction)
                        .putExtra("scene", req.scene)
                        .putExtra("title", req.message.title)
                        .putExtra("description", req.message.description)
                        .putExtra("thumb", req.message.thumbData);
                if (req.message.mediaObject != null) {
                    req.message.mediaObject.putInto(intent);
                }
                try {
                    context.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    return false;
                }
            }
        };
    }
}
