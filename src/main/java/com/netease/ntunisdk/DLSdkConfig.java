/*
 * Fallback ids and key that SdkDl.init uses in debug mode when CPID, APPID or APP_KEY is missing.
 */
package com.netease.ntunisdk;

public class DLSdkConfig {
    public static  String merchantId = "YOUR_MERCHANT_ID";
    public static  String gameId     = "YOUR_GAME_ID";
    public static  String serverId   = "1";
    public static  String appKey     = "YOUR_APP_KEY";
}
