/*
 * Stand-in for the WeChat share SDK (com.tencent.mm.sdk.openapi): a link to a web page.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;

    public void putInto(Intent intent) {
        intent.putExtra("link", webpageUrl);
    }
}
