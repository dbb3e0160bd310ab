/*
 * Stand-in for the Yixin share SDK (im.yixin.sdk.api): an image, kept as PNG bytes.
 */
package im.yixin.sdk.api;

import android.content.Intent;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class YXImageMessageData implements YXMessage.YXMessageData {
    public byte[] imageData;

    public YXImageMessageData(Bitmap bmp) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        imageData = out.toByteArray();
    }

    public void putInto(Intent intent) {
        intent.putExtra("image", imageData);
    }
}
