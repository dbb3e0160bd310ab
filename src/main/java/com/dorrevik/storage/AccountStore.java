package com.dorrevik.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The accounts' credentials kept on the device, one password per account uid.
 */
public class AccountStore {
    private static final String PREFS_NAME = "dcn_accounts";

    private final SharedPreferences prefs;

    private AccountStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The store is backed by the application's preferences, which the platform caches, so a new
     * instance per call is cheap.
     */
    public static AccountStore getInstance(Context context) {
        return new AccountStore(context);
    }

    public void updatePassword(String uid, String password) {
        prefs.edit().putString(uid, password).apply();
    }
}
