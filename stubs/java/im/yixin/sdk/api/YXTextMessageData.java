/*
 * Stand-in for the Yixin share SDK (im.yixin.sdk.api): a text.
 */
package im.yixin.sdk.api;

import android.content.Intent;

public class YXTextMessageData implements YXMessage.YXMessageData {
    public String text;

    public void putInto(Intent intent) {
        intent.putExtra("text", text);
    }
}
