/*
 * Stand-in for the WeChat share SDK (com.tencent.mm.sdk.openapi): a text.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;

    public void putInto(Intent intent) {
        intent.putExtra("text", text);
    }
}
