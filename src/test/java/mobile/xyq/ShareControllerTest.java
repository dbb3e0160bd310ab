/*
 * Robolectric tests for ShareController's static share calls. Each share is expected to start one
 * activity, aimed at the target app's package and carrying the text, scene, link, title and image
 * bytes as extras. setUp launches XyqMobile, drops the activities that start-up launched, clears
 * the singleton and writes shot.png into the engine cache. sent pops the next started intent and
 * checks its package; nothingSent checks that failed shares start no activity.
 */
package mobile.xyq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareControllerTest {
    private XyqMobile activity;

    @Before
    public void setUp() throws Exception {
        activity = XyqMobileTest.launch().get();
        // Start-up launches other activities, such as the startup screen; clearing them makes the
        // first getNextStartedActivity return a share.
        shadowOf(activity).clearNextStartedActivities();
        // The share clients live in a process-wide singleton made with the first activity.
        Field inst = ShareController.class.getDeclaredField("inst");
        inst.setAccessible(true);
        inst.set(null, null);
        // The game leaves a screenshot in the engine's cache folder.
        try (InputStream in = activity.getAssets().open("share_icon.png");
             FileOutputStream out = new FileOutputStream(Cocos2dxHelper.getCocos2dxCacheDirectory() + "/shot.png")) {
            out.write(in.readAllBytes());
        }
    }

    private Intent sent(String pkg) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing was sent", intent);
        assertEquals(pkg, intent.getPackage());
        return intent;
    }

    private void nothingSent() {
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static void hasImage(Intent intent, String extra) {
        // A missing extra makes getByteArrayExtra return null, so the test errors instead of
        // failing the assertion.
        assertTrue(intent.getByteArrayExtra(extra).length > 0);
    }

    @Test
    public void weChatSharesTextImageAndLink() {
        ShareController.sendTextWX("来玩吧", 0);
        Intent text = sent("com.tencent.mm");
        assertEquals("来玩吧", text.getStringExtra("text"));
        assertEquals(0, text.getIntExtra("scene", -1));
        // The transaction extra is expected to begin with the kind of share, here "text".
        assertTrue(text.getStringExtra("transaction").startsWith("text"));

        ShareController.sendImageWX("shot.png", 1);
        Intent image = sent("com.tencent.mm");
        assertEquals(1, image.getIntExtra("scene", -1));
        hasImage(image, "image");
        hasImage(image, "thumb");

        ShareController.sendLinkWX("标题", "描述", "share_icon.png", "https://example.com/x", 0);
        Intent link = sent("com.tencent.mm");
        assertEquals("https://example.com/x", link.getStringExtra("link"));
        assertEquals("标题", link.getStringExtra("title"));
        assertEquals("描述", link.getStringExtra("description"));
        hasImage(link, "thumb");

        // An empty text and a missing.png image or thumbnail are each expected to start nothing,
        // so the queue stays empty.
        ShareController.sendTextWX("", 0);
        ShareController.sendImageWX("missing.png", 0);
        ShareController.sendLinkWX("t", "d", "missing.png", "https://example.com", 0);
        nothingSent();
    }

    @Test
    public void yixinSharesTextImageAndLink() {
        ShareController.sendTextYX("来玩吧", 1);
        Intent text = sent("im.yixin");
        assertEquals("来玩吧", text.getStringExtra("text"));
        assertEquals(1, text.getIntExtra("scene", -1));

        ShareController.sendImageYX("shot.png", "unused", 0);
        Intent image = sent("im.yixin");
        hasImage(image, "image");
        hasImage(image, "thumb");

        ShareController.sendLinkYX("标题", "描述", "share_icon.png", "https://example.com/y", 0);
        Intent link = sent("im.yixin");
        assertEquals("https://example.com/y", link.getStringExtra("link"));
        assertEquals("标题", link.getStringExtra("title"));
        hasImage(link, "thumb");

        // A null text, like the empty one for WX, starts nothing.
        ShareController.sendTextYX(null, 0);
        ShareController.sendImageYX("missing.png", "unused", 0);
        nothingSent();
    }

    @Test
    public void weiboSharesTextCacheImageAndAssetImage() {
        ShareController.sendTextWB("来玩吧");
        assertEquals("来玩吧", sent("com.sina.weibo").getStringExtra("text"));

        // sendImageWB reads shot.png from the engine cache written in setUp, while
        // sendImageByResWB reads share_icon.png from the assets; a name found in neither place
        // starts nothing.
        ShareController.sendImageWB("截图", "shot.png");
        Intent cached = sent("com.sina.weibo");
        assertEquals("截图", cached.getStringExtra("text"));
        hasImage(cached, "image");

        ShareController.sendImageByResWB("图标", "share_icon.png");
        Intent asset = sent("com.sina.weibo");
        assertEquals("图标", asset.getStringExtra("text"));
        hasImage(asset, "image");

        ShareController.sendImageWB("截图", "missing.png");
        ShareController.sendImageByResWB("图标", "missing.png");
        nothingSent();
    }

    @Test
    public void checksAnswerFromInstalledApps() {
        // With no packages on the shadow package manager, hasInstallApp is false, even for an
        // empty name, and so are the YX and WB checks; isAppOKWX is expected to be true already.
        assertFalse(ShareController.hasInstallApp("com.sina.weibo"));
        assertFalse(ShareController.hasInstallApp(""));
        assertFalse(ShareController.isAppOKYX());
        assertFalse(ShareController.isAppOKWB());
        assertTrue(ShareController.isAppOKWX());

        for (String pkg : new String[] {"im.yixin", "com.sina.weibo"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            // Registering PackageInfo entries on the shadow package manager turns hasInstallApp
            // and the YX and WB checks to true.
            shadowOf(activity.getPackageManager()).installPackage(info);
        }
        assertTrue(ShareController.hasInstallApp("com.sina.weibo"));
        assertTrue(ShareController.isAppOKYX());
        assertTrue(ShareController.isAppOKWB());
    }
}
