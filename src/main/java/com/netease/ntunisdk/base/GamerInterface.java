package com.netease.ntunisdk.base;

/**
 * What the game sets on the channel SDK: its listeners, each with the thread its callback comes on
 * (ConstProp.LISTENER_CB_*), the debug mode, and the channel it asks for.
 */
public interface GamerInterface {
    void setLoginListener(OnLoginDoneListener loginL, int thread);

    void setLogoutListener(OnLogoutDoneListener logoutL, int thread);

    void setOrderListener(OnOrderCheckListener orderL, int thread);

    void setContinueListener(OnContinueListener continueL, int thread);

    void setExitListener(OnExitListener exitL, int thread);

    void setDebugMode(boolean v);

    String getChannel();
}
