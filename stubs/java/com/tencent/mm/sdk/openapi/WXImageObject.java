/*
 * Stand-in for the WeChat share SDK (com.tencent.mm.sdk.openapi): an image, kept as PNG bytes.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public byte[] imageData;

    public WXImageObject(Bitmap bmp) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        imageData = out.toByteArray();
    }

    public void putInto(Intent intent) {
        intent.putExtra("image", imageData);
    }
}
