/*
 * Stand-in for the WeChat share SDK (com.tencent.mm.sdk.openapi): a message: title, description,
 * thumbnail bytes and the text, image or web page it carries.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public class WXMediaMessage {
    /**
     * What a message carries; it puts its own content into the Intent that goes to WeChat.
     */
    public interface IMediaObject {
        void putInto(Intent intent);
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
