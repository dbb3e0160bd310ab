/*
 * Unit tests for SdkDl under Robolectric, each on a fresh instance bound to a plain Activity built
 * in setUp. Init callbacks are collected as "init <code>" strings in results. Other effects are
 * checked through log lines that ShadowLog captures under the Dorrevik and NtUniSdk tags, and
 * through the prop getters.
 */
package com.netease.ntunisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.netease.ntunisdk.base.OnFinishInitListener;
import com.netease.ntunisdk.base.OnLogoutDoneListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SdkDlTest {
    private final List<String> results = new ArrayList<>();
    private final OnFinishInitListener init = result -> results.add("init " + result);
    private SdkDl sdk;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = new SdkDl(activity);
    }

    /**
     * Matches whole messages only, so a log line with extra text around the expected one does not
     * count.
     */
    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(text));
    }

    @Test
    public void initTakesPresetIdsOverAssetAndRunsOnce() {
        // APPID is preset while CPID is left to the asset, so the logged ids mix both.
        // FLOAT_BTN_POS 3 reaches the float button as location 2. The second ntInit must not call
        // back again; it only logs.
        sdk.setPropStr("APPID", "preset");
        sdk.setPropInt("FLOAT_BTN_POS", 3);
        sdk.ntInit(init);
        sdk.ntInit(init);
        assertEquals(List.of("init 0"), results);
        assertTrue(logged("Dorrevik", "getInstance cpid=YOUR_CPID appid=preset serverId=1"));
        assertTrue(logged("Dorrevik", "float button location 2"));
        assertTrue(logged("NtUniSdk", "ntInit already"));
        assertEquals(1, sdk.getPropInt("FEATURE_HAS_LOGOUT", 0));
    }

    @Test
    public void missingIdsFailInitUnlessDebugModeTakesDemoIds() {
        sdk.init(init);
        // init with no ids reports 1; with debug mode on, the same call falls back to demo ids and
        // reports 0.
        sdk.setDebugMode(true);
        sdk.init(init);
        assertEquals(List.of("init 1", "init 0"), results);
        assertTrue(logged("Dorrevik", "getInstance cpid=YOUR_MERCHANT_ID appid=YOUR_GAME_ID serverId=1"));
        // 1 and 8 shift down by one to 0 and 7, while 0 and 9 both fall back to 5.
        assertEquals(0, sdk.getDangleFloatBtnPos(1));
        assertEquals(7, sdk.getDangleFloatBtnPos(8));
        assertEquals(5, sdk.getDangleFloatBtnPos(0));
        assertEquals(5, sdk.getDangleFloatBtnPos(9));
    }

    @Test
    public void propsAndLoggedOutState() {
        sdk.setPropStr("FLAG", "2");
        sdk.setPropStr("BAD", "abc");
        // "abc" does not parse, so getPropInt returns the caller's default 9 and hasFeature is
        // false for it.
        assertEquals(2, sdk.getPropInt("FLAG", 0));
        assertEquals(9, sdk.getPropInt("BAD", 9));
        assertTrue(sdk.hasFeature("FLAG"));
        assertFalse(sdk.hasFeature("BAD"));

        sdk.setPropStr("UIN", "77");
        sdk.setPropStr("SESSION", "tok");
        // FULL_UIN is built from UIN. The session reads "not_login" and the uid is empty until the
        // login state is set to 1, even though SESSION is already stored.
        assertEquals("77@ad.dangle.accounts.example", sdk.getPropStr("FULL_UIN"));
        assertEquals("not_login", sdk.getLoginSession());
        assertEquals("", sdk.getLoginUid());
        sdk.setLoginStat(1);
        assertEquals("tok", sdk.getLoginSession());

        sdk.resetCommonProp();
        assertFalse(sdk.hasLogin());
        assertEquals("unknown_device", sdk.getDeviceId());

        List<Integer> logouts = new ArrayList<>();
        // A listener on thread code 0 gets code 2 at once, with no looper idling.
        sdk.setLogoutListener(logouts::add, 0);
        sdk.logout();
        assertEquals(List.of(2), logouts);
    }
}
