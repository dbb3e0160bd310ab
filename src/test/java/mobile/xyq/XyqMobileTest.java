/*
 * Robolectric tests for the XyqMobile game activity and the static JAVASDKControllerDelegate
 * bridge, run against the Dorrevik stub. Each test starts from launch, which clears the static
 * state so SdkMgr and the bridge are built again. ANDROID_ID is preset so the device id is known.
 * Messages to the game are read back, in order, from log lines under the tag "game". Login goes
 * through the stub's dialog, answered by answerLogin, and posted work is flushed with idle before
 * each check.
 */
package mobile.xyq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import com.dorrevik.Dorrevik;
import com.netease.ntunisdk.SdkDl;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.StartupActivity;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class XyqMobileTest {
    private ActivityController<XyqMobile> controller;
    private XyqMobile activity;

    /** Starts XyqMobile as Android does; initSdk and SdkMgr run once per process, so both are reset. */
    static ActivityController<XyqMobile> launch() {
        // The bridge's static controller and cached device id are cleared so the new activity does
        // not reuse the previous test's.
        JAVASDKControllerDelegate.mController = null;
        JAVASDKControllerDelegate.deviceId = "";
        SdkMgr.destroyInst();
        return Robolectric.buildActivity(XyqMobile.class).setup();
    }

    @Before
    public void setUp() {
        // Set before launch so that getDeviceId later reads "a1b2c3".
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3");
        controller = launch();
        activity = controller.get();
    }

    static void idle() {
        // Runs everything queued on the main looper, so posted callbacks happen before the next
        // check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the game's native code was told, in order. */
    static List<String> game() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("game")) {
            lines.add(item.msg);
        }
        return lines;
    }

    static boolean logged(String tag, String part) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(part)) {
                return true;
            }
        }
        return false;
    }

    static SdkBase sdk() {
        return SdkMgr.getInst();
    }

    /** Answers the open login dialog: OK with the name, or Cancel when name is null. */
    static void answerLogin(String name) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Cancel needs no text; for OK, the name goes into the dialog's view, which the stub sets
        // to a bare EditText.
        if (name == null) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        } else {
            ((EditText) shadowOf(dialog).getView()).setText(name);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        idle();
    }

    @Test
    public void startInitsSdkFromAssetAndOpensLogin() {
        // CPID comes from the asset. Init reports 0, both caller-thread props read "0", the login
        // dialog is already open, and the float button is shown at location 4.
        assertTrue(sdk() instanceof SdkDl);
        assertEquals("YOUR_CPID", sdk().getPropStr("CPID"));
        assertTrue(logged("sdk test example", "onfinishInit:0"));
        assertEquals("0", sdk().getPropStr("LOGIN_CALLER_THREAD"));
        assertEquals("0", sdk().getPropStr("ORDER_CALLER_THREAD"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(logged("Dorrevik", "float button shown"));
        assertTrue(logged("Dorrevik", "float button location 4"));
        assertTrue(logged("Crashlytics", "started"));

        Intent startup = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartupActivity.class.getName(), startup.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(StartupActivity.class, startup).setup().get();
        assertFalse(screen.isFinishing());
        // StartupActivity finishes itself once three seconds of main-looper time have passed.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void startWithoutCpidReportsOneAndRegistersNothing() {
        // SdkMgr is first set up from a plain activity and its CPID is blanked, and the logs and
        // dialogs from setUp's launch are reset, so the XyqMobile started next meets an SDK with
        // no CPID.
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        JAVASDKControllerDelegate.mController = null;
        SdkMgr.destroyInst();
        ShadowDialog.reset();
        ShadowLog.reset();
        SdkMgr.init(other);
        sdk().setPropStr("CPID", "");
        Robolectric.buildActivity(XyqMobile.class).setup();

        // Init reports 1, no caller-thread prop is set and no dialog opens; a later openLoginView
        // changes nothing and tells the game nothing.
        assertTrue(logged("sdk test example", "onfinishInit:1"));
        assertNull(sdk().getPropStr("LOGIN_CALLER_THREAD"));
        assertNull(ShadowDialog.getLatestDialog());

        JAVASDKControllerDelegate.openLoginView();
        idle();
        assertEquals("not_login", JAVASDKControllerDelegate.getSessionId());
        assertTrue(game().isEmpty());
    }

    @Test
    public void loginSetsSessionAndTellsGame() {
        // The controller is the leave-SDK listener on thread code 2 here, yet login results still
        // reach the game without a GL surface.
        sdk().setLeaveSdkListener(JAVASDKControllerDelegate.mController, 2);
        answerLogin("hero");
        assertEquals(1, JAVASDKControllerDelegate.isLogined());
        // The uin is the stub's account id, the name's hashCode with the sign bit cleared; the
        // session is the stub's random UUID token, 36 characters as text.
        assertEquals(String.valueOf("hero".hashCode() & 0x7fffffff), JAVASDKControllerDelegate.getLoginUin());
        String session = JAVASDKControllerDelegate.getSessionId();
        assertEquals(36, session.length());
        assertEquals(List.of("loginrecall 0"), game());

        JAVASDKControllerDelegate.openLoginView();
        idle();
        answerLogin(null);
        assertEquals("not_login", JAVASDKControllerDelegate.getSessionId());
        assertEquals(0, JAVASDKControllerDelegate.isLogined());
        JAVASDKControllerDelegate.openLoginView();
        idle();
        answerLogin("");
        // OK with a name reports loginrecall 0, Cancel reports 1, and OK with an empty name
        // reports 10; Cancel also leaves the session "not_login".
        assertEquals(List.of("loginrecall 0", "loginrecall 1", "loginrecall 10"), game());
    }

    @Test
    public void accountViewOpensMemberCentreOnlyWhenLoggedIn() {
        // Cancelling first leaves the player logged out, so openAccountView brings up the login
        // dialog instead of the member centre.
        answerLogin(null);
        JAVASDKControllerDelegate.openAccountView();
        idle();
        answerLogin("hero");
        assertEquals(1, JAVASDKControllerDelegate.isLogined());

        JAVASDKControllerDelegate.openAccountView();
        idle();
        AlertDialog centre = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("hero", shadowOf(centre).getMessage().toString());
        centre.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(logged("SdkDl", "onMemberCenterBack"));
    }

    @Test
    public void ownLogoutIsSwallowedAndOtherLogoutReachesGame() {
        answerLogin("hero");
        // Logouts requested through logout or logoutEx end the session but send no logoutrecall;
        // only the one started by sdk().ntLogout reaches the game.
        JAVASDKControllerDelegate.logout();
        idle();
        assertEquals("not_login", JAVASDKControllerDelegate.getSessionId());
        assertEquals(0, JAVASDKControllerDelegate.isLogined());
        JAVASDKControllerDelegate.logoutEx();
        idle();
        assertEquals(List.of("loginrecall 0"), game());

        sdk().ntLogout();
        idle();
        assertEquals(List.of("loginrecall 0", "logoutrecall 0"), game());
    }

    @Test
    public void buyReportsOrderStatus() {
        // Trace: o1 names an unregistered product and reports 7. o2 comes before login and reports
        // 3. o3 is bought twice after login, unpaid, giving one line with 3. o4 is paid and
        // reports 2. loginrecall 0 falls between o2 and o3 because login happens there.
        JAVASDKControllerDelegate.regProduct("gem60", "六十宝石", 6f, 10);
        JAVASDKControllerDelegate.buyProduct("o1", "nothing", "无", 1f, 1f, 1);
        JAVASDKControllerDelegate.buyProduct("o2", "gem60", "六十宝石", 6f, 6f, 3);
        idle();
        answerLogin("hero");
        JAVASDKControllerDelegate.buyProduct("o3", "gem60", "六十宝石", 6f, 6f, 1);
        JAVASDKControllerDelegate.buyProduct("o3", "gem60", "六十宝石", 6f, 6f, 1);
        idle();
        assertTrue(logged("SdkDl", "未支付 6.0"));
        try {
            // finally restores the stub's static pays flag, so later tests see unpaid orders
            // again.
            Dorrevik.setPaysForTest(true);
            JAVASDKControllerDelegate.buyProduct("o4", "gem60", "六十宝石", 6f, 6f, 1);
            idle();
        } finally {
            Dorrevik.setPaysForTest(false);
        }
        // The stub names a paid order "DL", the order id, a dash and its paid count, so o4, the
        // first paid order, becomes DLo4-1.
        assertTrue(logged("SdkDl", "orderNo = DLo4-1"));
        assertEquals(List.of("checkorderrecall o1 7", "checkorderrecall o2 3", "loginrecall 0",
                "checkorderrecall o3 3", "checkorderrecall o4 2"), game());
    }

    @Test
    public void playerInfoAndQueries() {
        // The pipe-separated fields fill uid, name, grade and balance in that order; the host id
        // reads 1 without being sent.
        JAVASDKControllerDelegate.SetUserInfo("u7|hero|30|500");
        idle();
        assertEquals("u7", sdk().getUserInfo("USERINFO_UID"));
        assertEquals("hero", sdk().getUserInfo("USERINFO_NAME"));
        assertEquals("30", sdk().getUserInfo("USERINFO_GRADE"));
        assertEquals("500", sdk().getUserInfo("USERINFO_BALANCE"));
        assertEquals("1", sdk().getUserInfo("USERINFO_HOSTID"));

        assertEquals("a1b2c3", JAVASDKControllerDelegate.getDeviceId());
        assertEquals("dangle", JAVASDKControllerDelegate.GetPlatformID());
        JAVASDKControllerDelegate.setAccessToken("42|tok");
        assertEquals("42|tok", JAVASDKControllerDelegate.AccessToken);
    }

    /** The channel name comes from the SDK at run time, so it is matched by value. */
    @Test
    public void channelRulesMatchRuntimeChannelNames() {
        // new String gives an object equal to the literal but not the same one, so only a
        // comparison by value matches it.
        JAVASDKControllerDelegate.PlatformId = new String("360_assistant");
        JAVASDKControllerDelegate.setAccessToken("42|tok");
        // For this channel, the part of the token before the pipe becomes UIN, while getLoginUin
        // still returns "0".
        assertEquals("42", sdk().getPropStr("UIN"));
        assertEquals("0", JAVASDKControllerDelegate.getLoginUin());

        JAVASDKControllerDelegate.PlatformId = new String("uc_platform");
        JAVASDKControllerDelegate.buyProduct("o1", "nothing", "无", 1f, 1f, 1);
        idle();
        // For this channel, the reported order id carries the product name after a pipe.
        assertEquals(List.of("checkorderrecall o1|无 7"), game());

        List<OrderInfo> orders = new ArrayList<>();
        sdk().setOrderListener(orders::add, 0);
        JAVASDKControllerDelegate.PlatformId = new String("wandoujia");
        JAVASDKControllerDelegate.buyProduct("o2", "nothing", "无", 1f, 1f, 1);
        idle();
        // For this channel, the order reaches the listener with no description.
        assertNull(orders.get(0).getOrderDesc());

        JAVASDKControllerDelegate.PlatformId = new String("360_assistant");
        activity.finish();
        JAVASDKControllerDelegate.QuitGame();
        // Even with the activity finishing, QuitGame under this channel leaves the SDK and its
        // CPID in place.
        assertEquals("YOUR_CPID", sdk().getPropStr("CPID"));
    }

    @Test
    public void quitTearsDownOnlyWhenFinishing() {
        JAVASDKControllerDelegate.openPauseView();
        JAVASDKControllerDelegate.QuitGame();
        idle();
        assertEquals("YOUR_CPID", sdk().getPropStr("CPID"));

        activity.finish();
        JAVASDKControllerDelegate.QuitGame();
        assertTrue(logged("Dorrevik", "destroy"));
        // Once the activity is finishing, QuitGame destroys the stub instance and CPID reads null.
        assertNull(sdk().getPropStr("CPID"));
    }

    @Test
    public void lifecycleReachesSdkAndEngineAndDestroyEndsProcess() {
        assertTrue(logged("Cocos2dxHelper", "engine resumed"));
        assertTrue(logged("Dorrevik", "resume"));
        controller.pause().stop();
        assertTrue(logged("Dorrevik", "pause"));
        assertTrue(logged("Cocos2dxHelper", "engine paused"));

        // onDestroy ends the process with exit status 0. This manager turns the exit into an
        // exception the test catches, and allows every other check so the rest of the run,
        // including removing the manager, still works.
        SecurityManager exitGuard = new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        };
        System.setSecurityManager(exitGuard);
        try {
            controller.destroy();
            throw new AssertionError("onDestroy did not end the process");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        // SdkMgr's instance is already cleared by the time the exit is reached.
        assertNull(SdkMgr.getInst());
    }

    @Test
    public void glThreadCallbacksWaitForSurface() {
        // With thread code 2, login and order results wait for the GL surface. Nothing reaches the
        // game until the SDK, registered as a surface callback, sees the surface created and
        // changed; then both lines arrive in order.
        sdk().setLoginListener(JAVASDKControllerDelegate.mController, 2);
        sdk().setOrderListener(JAVASDKControllerDelegate.mController, 2);
        answerLogin("hero");
        JAVASDKControllerDelegate.buyProduct("o9", "nothing", "无", 1f, 1f, 1);
        idle();
        assertTrue(game().isEmpty());

        assertTrue(shadowOf(activity.getPublicGLView()).getFakeSurfaceHolder().getCallbacks().contains(sdk()));
        sdk().surfaceCreated(null);
        sdk().surfaceChanged(null, 0, 1, 1);
        assertEquals(List.of("loginrecall 0", "checkorderrecall o9 7"), game());
    }
}
