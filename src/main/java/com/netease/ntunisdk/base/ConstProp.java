/*
 * Shared constants for the SDK base package. It holds integer codes for screen orientation, game
 * engine, floating button position, listener callback target and login state, plus string keys and
 * a price ceiling. Every field of an interface is implicitly public static final, so callers read
 * these values directly. Nothing here holds state or checks that a value stays within its group.
 */
package com.netease.ntunisdk.base;

public interface ConstProp {
    /**
     * Orientation codes are distinct powers of two (1, 2, 4), unlike the other integer groups,
     * which count up by one.
     */
    int E_SO_PORTRAIT = 1;
    int E_SO_LANDSCAPE = 2;
    int E_SO_AUTO = 4;

    /**
     * Engine codes run from 0 to 2.
     */
    int ENGINE_COCOS = 0;
    int ENGINE_UNITY3D = 1;
    int ENGINE_NEOX = 2;

    /**
     * Button positions run from 1 to 8, so 0 does not match any position in this set.
     */
    int FLOAT_BTN_POS_LEFT_TOP = 1;
    int FLOAT_BTN_POS_LEFT_CENTER = 2;
    int FLOAT_BTN_POS_LEFT_BOTTOM = 3;
    int FLOAT_BTN_POS_RIGHT_TOP = 4;
    int FLOAT_BTN_POS_RIGHT_CENTER = 5;
    int FLOAT_BTN_POS_RIGHT_BOTTOM = 6;
    int FLOAT_BTN_POS_CENTER_TOP = 7;
    int FLOAT_BTN_POS_CENTER_BOTTOM = 8;

    /**
     * Callback target codes run from 0 to 2.
     */
    int LISTENER_CB_CALLER = 0;
    int LISTENER_CB_UI = 1;
    int LISTENER_CB_GL = 2;

    String APPID = "APPID";
    String APP_KEY = "APP_KEY";
    String APP_SECRET = "APP_SECRET";
    String SDK_NAME = "SDK_NAME";
    String APP_NAME = "APP_NAME";
    String GAME_NAME = "GAME_NAME";
    String CPID = "CPID";
    String SESSION = "SESSION";
    String USER_ID = "USER_ID";
    /**
     * Key text differs from the constant name here: UID is "UIN" and FULL_UID is "FULL_UIN", so
     * code should use the constant rather than spell the key from its name.
     */
    String UID = "UIN";
    String FULL_UID = "FULL_UIN";
    String GAME_UID = "GAME_UID";
    String RSA_PRIVATE = "RSA_PRIVATE";
    String RSA_PUBLIC = "RSA_PUBLIC";
    String PAY_CB_URL = "PAY_CB_URL";
    String GAME_ENGINE = "GAME_ENGINE";
    String DEVICE_ID = "DEVICE_ID";
    String S_NOT_LOGIN_SESSION = "not_login";

    String INVALID_UID = "";
    String INVALID_DEVICE_ID = "unknown_device";
    String PSEUDO_UID = "0";

    /**
     * Login state codes run from 0 to 2.
     */
    int E_LS_NOT_LOGIN = 0;
    int E_LS_LOGIN_OK = 1;
    int E_LS_NEED_GS_CONFIRM = 2;

    String SDK_UPDATE_CHECK_STRICT = "SDK_UPDATE_CHECK_STRICT";
    String ALLOW_CONTINUE_PAY = "ALLOW_CONTINUE_PAY";
    String CONTINUE_CALLER_THREAD = "CONTINUE_CALLER_THREAD";
    String LOGIN_CALLER_THREAD = "LOGIN_CALLER_THREAD";
    String LOGOUT_CALLER_THREAD = "LOGOUT_CALLER_THREAD";
    String EXIT_CALLER_THREAD = "EXIT_CALLER_THREAD";
    String ORDER_CALLER_THREAD = "ORDER_CALLER_THREAD";
    String LEAVE_SDK_CALLER_THREAD = "LEAVE_SDK_CALLER_THREAD";
    String ENABLE_EXLOGIN_GUEST = "ENABLE_EXLOGIN_GUEST";
    String ENABLE_EXLOGIN_WEIBO = "ENABLE_EXLOGIN_WEIBO";
    String ORIGIN_GUEST_UID = "ORIGIN_GUEST_UID";
    String USR_NAME = "USR_NAME";
    String USERINFO_NAME = "USERINFO_NAME";
    String USERINFO_VIP = "USERINFO_VIP";
    String USERINFO_BALANCE = "USERINFO_BALANCE";
    String USERINFO_GRADE = "USERINFO_GRADE";
    String USERINFO_UID = "USERINFO_UID";
    String USERINFO_HOSTID = "USERINFO_HOSTID";
    String USERINFO_HOSTNAME = "USERINFO_HOSTNAME";
    String USERINFO_DATATYPE = "USERINFO_DATATYPE";
    String USERINFO_ORG = "USERINFO_ORG";
    String FORUM_TITLE = "FORUM_TITLE";
    String FORUM_URL = "FORUM_URL";
    /**
     * The first five MODE_ constants carry the text prefix FEATURE_, while MODE_HAS_GUEST keeps
     * its own name as text.
     */
    String MODE_NEED_UNITED_LOGIN = "FEATURE_NEED_UNITED_LOGIN";
    String MODE_HAS_MANAGER = "FEATURE_HAS_MANAGER";
    String MODE_EXIT_VIEW = "FEATURE_EXIT_VIEW";
    String MODE_HAS_LOGOUT = "FEATURE_HAS_LOGOUT";
    String MODE_HAS_PAUSE_VIEW = "FEATURE_HAS_PAUSE_VIEW";
    String MODE_HAS_GUEST = "MODE_HAS_GUEST";
    
    String IS_ANTI_ADDICTION = "IS_ANTI_ADDICTION";
    String LOGIN_STAT = "LOGIN_STAT";
    String BUOY_PRIVATEKEY = "BUOY_PRIVATEKEY";

    String SCR_ORIENTATION = "SCR_ORIENTATION";
    String FLOAT_BTN_POS = "FLOAT_BTN_POS";

    /**
     * Typed as float, so comparisons against it use float precision.
     */
    float C_MAX_PRICE = 10000.0f;
    

    String PACKET_ID = "PACKET_ID";
    String SERVER_ID = "SERVER_ID";
}
