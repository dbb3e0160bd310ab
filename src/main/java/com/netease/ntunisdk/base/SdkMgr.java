/*
 * Creates and holds one SdkBase adapter chosen by channel. A channel code maps through supportSdk
 * to a class name. Without a channel code, getClassName probes every mapped class with
 * Class.forName and picks one only when exactly one loads. setCtx builds that class by reflection
 * with the context, or on later calls passes the new context to the existing instance. Creation
 * failures are logged and leave the instance null.
 */
package com.netease.ntunisdk.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SdkMgr {
    private static SdkBase inst = null;
    private static String className = "";
    /**
     * Maps channel codes to adapter class names.
     */
    private static Map<String, String> supportSdk = new HashMap<String, String>();

    static {
        supportSdk.put("91_assistant", "com.netease.ntunisdk.Sdk91");
        supportSdk.put("360_assistant", "com.netease.ntunisdk.Sdk360");
        supportSdk.put("anzhi", "com.netease.ntunisdk.SdkAnzhi");
        supportSdk.put("dangle", "com.netease.ntunisdk.SdkDl");
        supportSdk.put("duoku", "com.netease.ntunisdk.SdkBaidu");
        supportSdk.put("huawei", "com.netease.ntunisdk.SdkHuawei");
        supportSdk.put("lenovo_open", "com.netease.ntunisdk.SdkLenovo");
        supportSdk.put("xiaomi_app", "com.netease.ntunisdk.SdkMi");
        supportSdk.put("netease", "com.netease.ntunisdk.SdkNetease");
        supportSdk.put("oppo", "com.netease.ntunisdk.SdkOPPO");
        supportSdk.put("uc_platform", "com.netease.ntunisdk.SdkUC");
        supportSdk.put("nearme_vivo", "com.netease.ntunisdk.SdkVivo");
        supportSdk.put("wandoujia", "com.netease.ntunisdk.SdkWDJ");
        supportSdk.put("yixin", "com.netease.ntunisdk.SdkYixin");
        supportSdk.put("iaround", "com.netease.ntunisdk.SdkCW");
        supportSdk.put("5Gwan","com.netease.ntunisdk.Sdk5Gwan");
    }

    /**
     * The result is cached in className. While it stays empty, for example when no mapped class or
     * two mapped classes load, every call probes again.
     */
    private static String getClassName() {
        if (TextUtils.isEmpty(className)) {
            ArrayList<String> hasSdk = new ArrayList<String>();
            List<String> supportSdkValues = new ArrayList<>(supportSdk.values());
            for (int i = 0; i < supportSdkValues.size(); i++) {
                String sdkName = supportSdkValues.get(i);
                try {
                    Class<?> clazz = Class.forName(sdkName);
                    if (clazz != null) {
                        hasSdk.add(sdkName);
                    }
                } catch (ClassNotFoundException ex) {
                    continue;
                }
            }
            if (hasSdk.size() == 1) {
                className = hasSdk.get(0);
            }
        }
        return className;
    }

    private static void setClassName(String cn) {
        className = cn;
    }

    /**
     * An unknown channel code leaves any earlier class name in place.
     */
    private static void setClassNameByChannel(String channelCode) {
        String cn = supportSdk.get(channelCode);
        if (!TextUtils.isEmpty(cn)) {
            setClassName(cn);
        }
    }

    public static void init(Context ctx) {
        setCtx(ctx);
    }

    /**
     * Setting the class name first lets the channel choice override auto-detection, but only if no
     * instance exists yet.
     */
    public static void init(Context ctx, String channelCode) {
        setClassNameByChannel(channelCode);
        setCtx(ctx);
    }

    private static void setCtx(Context ctx) {
        if (inst == null) {
            try {
                String cn = getClassName();

                if (TextUtils.isEmpty(cn)) {
                    throw new Exception("初始化的渠道名称为空，请重新设置");
                }
                Class<?> clazz = Class.forName(cn);
                // Uses the first public constructor, which must take the context as its only
                // argument.
                inst = (SdkBase) clazz.getConstructors()[0].newInstance(ctx);
            } catch (ClassNotFoundException ex) {
                Log.e("SdkMgr", ex.getMessage());
            } catch (InstantiationException ex) {
                Log.e("SdkMgr", ex.getMessage());
            } catch (IllegalAccessException ex) {
                Log.e("SdkMgr", ex.getMessage());
            } catch (IllegalArgumentException ex) {
                Log.e("SdkMgr", ex.getMessage());
            } catch (InvocationTargetException ex) {
                Log.e("SdkMgr", String.valueOf(ex.getMessage()));
            } catch (Exception ex) {
                Log.e("SdkMgr", ex.getMessage());
            }
        } else {
            inst.setCtx(ctx);
        }

    }

    public static SdkBase getInst() {
        return inst;
    }

    /**
     * Only drops the reference. className stays cached, so the next init recreates the same
     * adapter unless a new channel code is given.
     */
    public static void destroyInst() {
        inst = null;
    }

}
