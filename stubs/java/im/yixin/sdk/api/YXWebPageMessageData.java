/*
 * Stand-in for the Yixin share SDK (im.yixin.sdk.api): a link to a web page.
 */
package im.yixin.sdk.api;

import android.content.Intent;

public class YXWebPageMessageData implements YXMessage.YXMessageData {
    public String webPageUrl;

    public void putInto(Intent intent) {
        intent.putExtra("link", webPageUrl);
    }
}
