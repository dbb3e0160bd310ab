/*
 * Stand-in for the Yixin share SDK (im.yixin.sdk.api): makes the API, which hands each request to
 * the Yixin app (im.yixin) as an Intent started from the context given here, carrying what the
 * request holds, and asks the package manager whether that app is installed.
 */
package im.yixin.sdk.api;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class YXAPIFactory {
    public static final String YX_PACKAGE = "im.yixin";

    public static IYXAPI createYXAPI(final Context context, final String appId) {
        return new IYXAPI() {
            private boolean registered = false;

            public boolean registerApp() {
                registered = true;
                return true;
            }

            public boolean sendRequest(SendMessageToYX.Req req) {
                Intent intent = new Intent(Intent.ACTION_SEND).setPackage(YX_PACKAGE)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("appid", registered ? appId : null)
                        .putExtra("transaction", req.transaction)
                        .putExtra("scene", req.scene)
                        .putExtra("title", req.message.title)
                        .putExtra("description", req.message.description)
                        .putExtra("thumb", req.message.thumbData);
                if (req.message.messageData != null) {
                    req.message.messageData.putInto(intent);
                }
                try {
                    context.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    return false;
                }
            }

            public boolean isYXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(YX_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }
        };
    }
}
