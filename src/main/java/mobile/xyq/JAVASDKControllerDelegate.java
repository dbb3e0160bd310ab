/*
 * Connects the game's native code with the platform SDK through one shared controller instance.
 * initSdk builds that instance once, sets the SDK properties and normalizes the channel ID. After
 * a successful asynchronous init it registers the instance for login, logout and order results and
 * starts login. SDK result callbacks are queued onto the GL view's thread and passed to the native
 * recall methods. The static methods called from the game either query SdkMgr directly or post a
 * Message with a HANDLER_LUAOPEN code to the activity's handler. The isSelfLogout flag, set by
 * logout and cleared in logoutDone, keeps a self-started logout from being reported back to native
 * code.
 */
package mobile.xyq;

import android.os.Message;
import android.util.Log;

import com.netease.ntunisdk.base.ConstProp;
import com.netease.ntunisdk.base.OnFinishInitListener;
import com.netease.ntunisdk.base.OnLeaveSdkListener;
import com.netease.ntunisdk.base.OnLoginDoneListener;
import com.netease.ntunisdk.base.OnLogoutDoneListener;
import com.netease.ntunisdk.base.OnOrderCheckListener;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkMgr;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class JAVASDKControllerDelegate implements OnLoginDoneListener, OnOrderCheckListener,
        OnLogoutDoneListener, OnLeaveSdkListener {

    public static final int FLOAT_BTN_POS_LEFT_TOP = 1;
    public static final int FLOAT_BTN_POS_LEFT_CENTER = 2;
    public static final int FLOAT_BTN_POS_LEFT_BOTTOM = 3;

    public static final int FLOAT_BTN_POS_RIGHT_TOP = 4;
    public static final int FLOAT_BTN_POS_RIGHT_CENTER = 5;
    public static final int FLOAT_BTN_POS_RIGHT_BOTTOM = 6;

    public static final int FLOAT_BTN_POS_CENTER_TOP = 7;
    public static final int FLOAT_BTN_POS_CENTER_BOTTOM = 8;

    /**
     * Assigned only by initSdk. logout, logoutEx and logoutDone dereference it, so initSdk must
     * run before any of them.
     */
    static JAVASDKControllerDelegate mController = null;

    // 当前游戏渠道
    static String PlatformId = " ";
    // 当前游戏渠道sessionid
    static String AccessToken = "";

    /**
     * Filled lazily by getDeviceId.
     */
    public static String deviceId = "";

    /**
     * Set by logout and logoutEx and consumed by the next logoutDone, which then skips
     * logoutrecall once.
     */
    private boolean isSelfLogout = false;

    protected JAVASDKControllerDelegate() {

    }

    public static void initSdk() {
        // Repeated calls do nothing once the instance exists, even if the earlier init threw.
        if( mController == null ) {
            mController = new JAVASDKControllerDelegate();
            try {

                SdkMgr.init(XyqMobile.getStaticInstance());
                // 应用渠道
                SdkMgr.getInst().setPropStr("SDK_NAME", SdkMgr.getInst().getChannel());
                // 应用名称
                SdkMgr.getInst().setPropStr("APP_NAME", "wync");
                // 应用使用的android屏幕方向
                SdkMgr.getInst().setPropInt("SCR_ORIENTATION", ConstProp.E_SO_LANDSCAPE);

                PlatformId = SdkMgr.getInst().getChannel();
                Log.i( "sdk test example", "PlatformId:"+PlatformId);
                // The raw channel ID is rewritten to the short form that QuitGame later compares
                // against. An empty channel becomes the literal "empty".
                if( "91_assistant".equals(PlatformId) )
                    PlatformId = "91";
                if( "".equals(PlatformId) )
                    PlatformId = "empty";

                SdkMgr.getInst().setGlView(Cocos2dxGLSurfaceView.getInstance());
                SdkMgr.getInst().setDebugMode(false);
                // Init completes asynchronously. The listeners are registered only inside
                // finishInit, so no login or order callbacks arrive before that point.
                SdkMgr.getInst().ntInit(new OnFinishInitListener() {
                    public void finishInit(int result) {
                        Log.i( "sdk test example", "onfinishInit:" + result);
                        // Only a result of 0 counts as success. Any other value skips login and
                        // the float button and goes to showMsg.
                        if( result == 0 ) {
                            SdkMgr.getInst().setLoginListener(mController, ConstProp.LISTENER_CB_CALLER);
                            SdkMgr.getInst().setLogoutListener(mController, ConstProp.LISTENER_CB_CALLER);
                            SdkMgr.getInst().setOrderListener(mController, ConstProp.LISTENER_CB_CALLER);
                            SdkMgr.getInst().ntLogin();
                            SdkMgr.getInst().ntSetFloatBtnVisible(true);

                        } else {
                            mController.showMsg("init SDK fail!!!");
                        }
                    }
                });
            } catch (Exception e) {
                // Any exception here is logged and swallowed, so the caller cannot tell that init
                // failed.
                Log.i( "Exception", "onSdkMgr");
            }
        }
    }

    public static JAVASDKControllerDelegate sharedController() {
        return mController;
    }

    public void showMsg(String msg) {
    }

    /**
     * These are implemented on the native side. Each one is invoked only from a Runnable queued on
     * the GL view.
     */
    public native void loginrecall(int result);
    public native void logoutrecall(int result);
    public native void checkorderrecall(String orderId, int result);
    public native void leavesdkrecall(int result);

    public void leaveSdk(final int result) {
        // queueEvent moves the call from the SDK's callback thread onto the GL thread before
        // native code runs.
        XyqMobile.getStaticInstance().getPublicGLView().queueEvent(new Runnable() {
            public void run() {
                leavesdkrecall(result);
            }
        });
    }

    public void logoutDone(final int result) {

        // A logout started through logout or logoutEx only resets the flag here, so native code
        // gets no logoutrecall for it.
        if( mController.isSelfLogout ) {
            mController.isSelfLogout = false;
        }
        else {
            XyqMobile.getStaticInstance().getPublicGLView().queueEvent(new Runnable() {
                public void run() {
                    logoutrecall(result);
                }
            });
        }
    }

    public void orderCheckDone(final OrderInfo order) {
        XyqMobile.getStaticInstance().getPublicGLView().queueEvent(new Runnable() {
            public void run() {
                Log.i( "result", "payresult:"+order.getOrderStatus());
                // For this channel the order ID and description are joined with "|". For example,
                // ID "A1" and description "gem" give "A1|gem". Other channels pass the ID alone.
                if( "uc_platform".equals(PlatformId) ) {
                    checkorderrecall(order.getOrderId() + "|" + order.getOrderDesc(),
                            order.getOrderStatus());
                }
                else {
                    checkorderrecall(order.getOrderId(), order.getOrderStatus());
                }
            }
        });
    }

    public void loginDone(final int result) {
        String sid = SdkMgr.getInst().getPropStr("SESSION");
        System.out.print(sid);
        XyqMobile.getStaticInstance().getPublicGLView().queueEvent(new Runnable() {
            public void run() {
                Log.i( "Exception", "loginresult:"+result);
                loginrecall(result);
            }
        });
    }


    public static int isLogined()
    {
        // Converts the SDK's boolean to 1 or 0.
        return SdkMgr.getInst().hasLogin() ? 1 : 0;
    }

    public static void openPauseView()
    {
        SdkMgr.getInst().ntOpenPauseView();
    }

    /**
     * 获取当前session
     * @return SDK的SESSION属性
     */
    public static String getSessionId() {

        return SdkMgr.getInst().getPropStr("SESSION");
    }

    /**
     * 返回用户uin
     * @return 360及UC渠道返回"0", 其余返回SDK的UIN属性
     */
    public static String getLoginUin() {

        String uin;
        // For these two channel IDs the UIN is the fixed string "0" and the SDK is not queried.
        if( "360_assistant".equals(PlatformId) || "uc_platform".equals(PlatformId) )
            uin = "0";
        else
            uin = SdkMgr.getInst().getPropStr("UIN");
        return uin;
    }

    //切换账号
    public static void switchAccount() {
    }

    ///////////////////////////////////////////////////////登陆////////////////////////////////////////

    //平台账户中心
    public static void openAccountView() {
        Message msg = new Message();
        msg.what = XyqMobile.HANDLER_LUAOPEN_ACCOUNTVIEW;
        // The work is done by the activity's handler for this code; this method only posts the
        // message.
        XyqMobile.getStaticInstance().m_LuaCallHandler.sendMessage(msg);
    }

    //打开登录对话框
    public static void openLoginView() {
        Message msg = new Message();
        msg.what = XyqMobile.HANDLER_LUAOPEN_LOGINVIEW;
        XyqMobile.getStaticInstance().m_LuaCallHandler.sendMessage(msg);
    }

    //登出
    public static void logout() {
        // The flag is set before the message is posted, so the resulting logoutDone sees it.
        mController.isSelfLogout = true;
        Message msg = new Message();
        msg.what = XyqMobile.HANDLER_LUAOPEN_LOGOUT;
        XyqMobile.getStaticInstance().m_LuaCallHandler.sendMessage(msg);
    }

    //登出
    public static void logoutEx() {
        // Sets the same flag and posts the same message code as logout.
        mController.isSelfLogout = true;
        Message msg = new Message();
        msg.what = XyqMobile.HANDLER_LUAOPEN_LOGOUT;
        XyqMobile.getStaticInstance().m_LuaCallHandler.sendMessage(msg);
    }

    public static void buyProduct(String orderSerial, String productId, String productName, float rprice, float oprice, int count)
    {
        OrderInfo order = new OrderInfo(productId);

        order.setOrderId(orderSerial);        /// 游戏中的订单流水号
        // The description is left unset for this one channel.
        if( !"wandoujia".equals(PlatformId) )
            order.setOrderDesc(productName);

        // For this channel the stored access token travels with the order as its extra field.
        if( "360_assistant".equals(PlatformId) )
        {
            order.setOrderEtc(AccessToken);
        }

        Message msg = new Message();
        msg.what = XyqMobile.HANDLER_LUAOPEN_BUYPRODUCT;
        // The handler receives the prepared OrderInfo through msg.obj.
        msg.obj = order;
        XyqMobile.getStaticInstance().m_LuaCallHandler.sendMessage( msg);
    }

    //注册商品
    public static String regProduct( String pid, String pName, float pPrice, int eRatio)
    {
        OrderInfo.regProduct(pid, pName, pPrice, eRatio);
        // Always returns an empty string.
        return "";
    }

    //获取deviceid
    public static String getDeviceId() {
        // Queries DEVICE_ID only while deviceId still holds its initial value, then returns the
        // stored one.
        if( deviceId == "" ) {
            deviceId = SdkMgr.getInst().getPropStr("DEVICE_ID");
        }
        return deviceId;
    }

    /// 获取渠道号
    public static String GetPlatformID()
    {
        return PlatformId;
    }

    public static void setAccessToken(String sessionId)
    {
        if( "360_assistant".equals(PlatformId) )
        {
            // The pattern escapes "|" because split takes a regex. An input of "123|abc" sets UIN
            // to "123" and keeps the whole string as the token.
            String[] tmp = sessionId.split("\\|");
            SdkMgr.getInst().setPropStr("UIN", tmp[0]);
            AccessToken = sessionId;
            Log.i("AccessToken", AccessToken);
        }
        else
            AccessToken = sessionId;
    }

    // 退出函数
    public static void QuitGame()
    {
        // Compares against the normalized ID from initSdk. These two channels open the SDK exit
        // view, and all others exit directly.
        if( "360_assistant".equals(GetPlatformID()) || "91".equals(GetPlatformID()) )
        {
            SdkMgr.getInst().ntOpenExitView();
        }else
            SdkMgr.getInst().exit();
    }

    public static void SetUserInfo(String userinfo)
    {
        // Expects at least four "|"-separated fields: uid, name, grade and balance. For example,
        // "1001|Hero|30|500" maps to those four in that order. Fewer fields throw
        // ArrayIndexOutOfBoundsException.
        String[] tmp = userinfo.split("\\|");

        SdkMgr.getInst().setUserInfo("USERINFO_UID", tmp[0]);
        SdkMgr.getInst().setUserInfo("USERINFO_NAME", tmp[1]);
        SdkMgr.getInst().setUserInfo("USERINFO_GRADE", tmp[2]);
        // The host ID and server ID are fixed values, not taken from the input.
        SdkMgr.getInst().setUserInfo("USERINFO_HOSTID", "1");
        SdkMgr.getInst().setUserInfo("SERVER_ID", "游戏统一服务器");
        SdkMgr.getInst().setUserInfo("USERINFO_BALANCE", tmp[3]);
        SdkMgr.getInst().ntUpLoadUserInfo();
    }
}
