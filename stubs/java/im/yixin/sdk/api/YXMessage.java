/*
 * Stand-in for the Yixin share SDK (im.yixin.sdk.api): a message: title, description, thumbnail
 * bytes and the text, image or web page it carries.
 */
package im.yixin.sdk.api;

import android.content.Intent;

public class YXMessage {
    /**
     * What a message carries; it puts its own content into the Intent that goes to Yixin.
     */
    public interface YXMessageData {
        void putInto(Intent intent);
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public YXMessageData messageData;

    public YXMessage() {
    }

    public YXMessage(YXMessageData messageData) {
        this.messageData = messageData;
    }
}
