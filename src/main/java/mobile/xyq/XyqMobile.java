/*
 * Main game activity: it loads the native libraries, starts crash reporting and the game SDK, and
 * relays login, account, logout and purchase requests to the SDK through a Handler. The Cocos2d-x
 * engine is resumed and paused in onStart and onStop, while the SDK's resume and pause run in
 * onResume and onPause. Destroying the activity ends the whole process.
 */
package mobile.xyq;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkMgr;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.tencent.mm.sdk.openapi.IWXAPI;

import im.yixin.sdk.api.IYXAPI;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;

public class XyqMobile extends Cocos2dxActivity{
	
	
    /**
     * Codes for the what field of messages sent to m_LuaCallHandler; HANDLER_LUAOPEN_BUYPRODUCT
     * also expects an OrderInfo in obj.
     */
    public static final int HANDLER_LUAOPEN_LOGINVIEW = 1;
    public static final int HANDLER_LUAOPEN_ACCOUNTVIEW = 2;
    public static final int HANDLER_LUAOPEN_LOGOUT = 3;
    public static final int HANDLER_LUAOPEN_BUYPRODUCT = 4;
    
    private IWXAPI apiWX;
    private IYXAPI apiYX;
    private IWeiboShareAPI apiWB;

	private int firstEnter = 0;
	private int firstPause = 2;
	
	
    /**
     * Set in onCreate and returned by getStaticInstance, so it stays null until the first onCreate
     * has run.
     */
    static XyqMobile mainActivity;
    static {
        // These libraries load when the class is initialized, before any native method such as
        // GamePause can be called, in the order fmodex, fmodevent, game.
        System.loadLibrary("fmodex");
        System.loadLibrary("fmodevent");
        System.loadLibrary("game");
    }
    private Configuration constconf;
    
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		Crashlytics.start(this);
		mainActivity = this;
		
    	JAVASDKControllerDelegate.initSdk();
		
	    // The Handler binds to the looper of the thread running onCreate, so messages posted from
	    // other threads run their SDK calls on the main thread.
	    m_LuaCallHandler = new Handler(){
	        @Override
	        public void handleMessage(Message msg) {
	            switch(msg.what){
	                case HANDLER_LUAOPEN_LOGINVIEW:
	                	SdkMgr.getInst().ntLogin();
	                    break;
	                case HANDLER_LUAOPEN_ACCOUNTVIEW:
	                	SdkMgr.getInst().ntOpenManager();
	                    break;
	                case HANDLER_LUAOPEN_LOGOUT:
	                	SdkMgr.getInst().ntLogout();
	                    break;
	                case HANDLER_LUAOPEN_BUYPRODUCT:
	                	// A message with this code whose obj is not an OrderInfo throws
	                	// ClassCastException here.
	                	OrderInfo oinfo = (OrderInfo) msg.obj;
	                	SdkMgr.getInst().ntCheckOrder(oinfo);
	                	break;
	            }
	        }
	    }; 
	}
	
   public static XyqMobile getStaticInstance(){
       return mainActivity;
   }

	@Override
	protected void onResume() {
		super.onResume();
		SdkMgr.getInst().handleOnResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Cocos2dxHelper.onResume();
		mGLSurfaceView.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
       SdkMgr.getInst().handleOnPause();
	}
    
    @Override
	protected void onStop() {
    	// The engine and GL view are paused before super.onStop, mirroring onStart, which resumes
    	// them after super.onStart.
    	Cocos2dxHelper.onPause();
        mGLSurfaceView.onPause();
		super.onStop();
	}
    

    
    @Override
    protected void onDestroy() {
    	Log.i("onDestroy", "begin to destroyInst");
        SdkMgr.destroyInst();
        Log.i("onDestroy", "destroyInst Finish");
        super.onDestroy();
        Log.i("onDestroy", "onDestroy Finish");
    	// Exiting after super.onDestroy kills the process, so static state such as mainActivity
    	// and the ShareController singleton starts fresh on the next launch.
    	System.exit(0);
    }
    
    @Override
    public void onConfigurationChanged(Configuration conf) {
        super.onConfigurationChanged(conf);
    }
    
    public Cocos2dxGLSurfaceView getPublicGLView() {
    	return mGLSurfaceView;
    }
    
    public native void GamePause();
    public native void GameResume();
    
    public Handler m_LuaCallHandler;
    
}
