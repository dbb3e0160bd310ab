/*
 * Shares text, images and web links to WeChat, Yixin and Weibo through their SDKs. Each static
 * entry point gets the lazily created singleton and forwards to a private method. That method
 * first creates and registers its SDK handle if needed, then builds the SDK's message and request
 * objects and sends the request. Images come either from the Cocos2d-x cache directory or from the
 * app's assets, and thumbnails are encoded to PNG bytes by bmpToByteArray. The three handles are
 * instance fields that are created once and reused by every later call, with
 * XyqMobile.getContext() as the context throughout.
 */
package mobile.xyq;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import im.yixin.sdk.api.IYXAPI;
import im.yixin.sdk.api.SendMessageToYX;
import im.yixin.sdk.api.YXAPIFactory;
import im.yixin.sdk.api.YXImageMessageData;
import im.yixin.sdk.api.YXMessage;
import im.yixin.sdk.api.YXTextMessageData;
import im.yixin.sdk.api.YXWebPageMessageData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import org.cocos2dx.lib.Cocos2dxHelper;

public class ShareController {
	//weixin
	private IWXAPI wxApi = null;
	/**
	 * Yixin handle, built the same way by _initYX; the send methods and _isAppOKYX create it on
	 * demand.
	 */
	private IYXAPI yxApi = null;
	//weibo
	private IWeiboShareAPI mWeiboShareAPI = null;
	
	//just for share icon
	private static final int THUMB_SIZE = 120;
	
	/**
	 * These identifiers are passed to each SDK's factory; for WeChat the same id is also passed to
	 * registerApp.
	 */
	public static final String WX_APP_ID = "YOUR_WX_APP_ID";
	public static final String YX_APP_ID = "YOUR_YX_APP_ID";
	public static final String WB_APP_ID = "YOUR_WB_APP_ID";
	
	/**
	 * The single shared instance, created by the first getInst call and kept in this static field
	 * from then on.
	 */
	private static ShareController inst = null;
	
	private ShareController () {}
	
	public static ShareController getInst() {
		if (null == inst) {
			inst = new ShareController();
		}
		return inst;
	}
	
	/**
	 * Registration follows creation straight away and is skipped on later calls, so the handle is
	 * registered exactly once.
	 */
	private void _initWX(Context context) {
		if (null == wxApi) {
			wxApi = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
			wxApi.registerApp(WX_APP_ID);
		}
	}
	
	private void _initYX(Context context) {
		if (null == yxApi) {
			yxApi = YXAPIFactory.createYXAPI(context, YX_APP_ID);
			yxApi.registerApp();
		}
	}
	
	/**
	 * The handle is built from XyqMobile.getContext(), the same context every caller passes in.
	 */
	private void _initWB(Context context) {
		if (null == mWeiboShareAPI) {
			mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(XyqMobile.getContext(), WB_APP_ID);
			mWeiboShareAPI.registerApp();
		}
	}
	
	/**
	 * Does nothing; the SDK handles are created lazily by the send and isAppOK methods, so no call
	 * to init is needed before sharing.
	 */
	private void _init(Context context) {}
	
	private void _sendTextWX(String text, int type) {
		// Null or empty text returns before the handle is even created, so nothing is sent.
		if (text == null || text.length() == 0) {
			return;
		}
		
		_initWX(XyqMobile.getContext());
		// 初始化一个WXTextObject对象
		WXTextObject textObj = new WXTextObject();
		textObj.text = text;
		
		// 用WXTextObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = text;
		
		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
		req.message = msg;
		// Type 0 sends to a one-to-one chat session; any other value, negatives included, posts to
		// the timeline.
		req.scene = (type == 0) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline; 
		// 调用api接口发送数据到微信
		wxApi.sendReq(req);
	}
	
	private void _sendImageWX(String name, int type) {
		// The name is relative to the Cocos2d-x cache directory, so "shot.png" becomes
		// <cache>/shot.png; if that file is missing, the method returns without sending.
		String filePath = Cocos2dxHelper.getCocos2dxCacheDirectory() + "/" + name;
		File file = new File(filePath);
		if (file.exists()) {
			_initWX(XyqMobile.getContext());
			Bitmap bmp = BitmapFactory.decodeFile(filePath);
			WXImageObject imgObj = new WXImageObject(bmp);
			
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = imgObj;
			
			// The thumbnail must be scaled before the next line recycles bmp, because a recycled
			// bitmap can no longer be read.
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
			bmp.recycle();
			// Passing true makes bmpToByteArray recycle the thumbnail once it is encoded.
			msg.thumbData = bmpToByteArray(thumbBmp, true);  // 设置缩略图
		
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("img");
			req.message = msg;
			req.scene = (type == 0) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline; 
			wxApi.sendReq(req); 
		}
	}
	
	private void _sendLinkWX(String title, String description, String thumbImg, String url, int type) {
		_initWX(XyqMobile.getContext());
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = description;

		// The thumbnail is read from the app's assets at path thumbImg. A missing asset throws, is
		// caught, and the whole share is skipped. An undecodable asset makes decodeStream return
		// null, so thumbData becomes null and the link is still sent without a preview.
		try {
			InputStream in = XyqMobile.getContext().getResources().getAssets().open(thumbImg);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			msg.thumbData = bmpToByteArray(bitmap, true);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			req.scene = (type == 0) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline; 
			wxApi.sendReq(req);
		} catch (Exception e) {
		}
	}
	
	private void _sendTextYX(String text, int type) {
		if (text == null || text.length() == 0) {
			return;
		}
		
		_initYX(XyqMobile.getContext());
		// 初始化一个YXTextMessageData对象
		YXTextMessageData textObj = new YXTextMessageData();
		textObj.text = text;
		
		// 用YXTextMessageData对象初始化一个YXMessage对象
		YXMessage msg = new YXMessage();
		msg.messageData = textObj;
		msg.description = text;
		
		// 构造一个Req
		SendMessageToYX.Req req = new SendMessageToYX.Req();
		req.transaction = buildTransaction("text");
		req.message = msg;
		// Yixin takes the scene as a raw int: 0 when type is 0 and 1 for any other type.
		req.scene = (type == 0) ? 0 : 1; 
		// 调用api接口发送数据到易信
		yxApi.sendRequest(req);
	}
	
	private void _sendImageYX(String name, int type) {
		String filePath = Cocos2dxHelper.getCocos2dxCacheDirectory() + "/" + name;
		File file = new File(filePath);
		if (file.exists()) {
			_initYX(XyqMobile.getContext());
			Bitmap bmp = BitmapFactory.decodeFile(filePath);
			YXImageMessageData imgObj = new YXImageMessageData(bmp);
			
			YXMessage msg = new YXMessage();
			msg.messageData = imgObj;
			
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
			bmp.recycle();
			msg.thumbData = bmpToByteArray(thumbBmp, true);  // 设置缩略图
		
			SendMessageToYX.Req req = new SendMessageToYX.Req();
			req.transaction = buildTransaction("img");
			req.message = msg;
			req.scene = (type == 0) ? 0 : 1; 
			yxApi.sendRequest(req); 
		}
	}
	
	private void _sendLinkYX(String title, String description, String thumbImg, String url, int type) {
		_initYX(XyqMobile.getContext());
		YXWebPageMessageData webpage = new YXWebPageMessageData();
		webpage.webPageUrl = url;
		
		YXMessage msg = new YXMessage(webpage);
		msg.title = title;
		msg.description = description;

		try {
			InputStream in = XyqMobile.getContext().getResources().getAssets().open(thumbImg);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			msg.thumbData = bmpToByteArray(bitmap, true);
			SendMessageToYX.Req req = new SendMessageToYX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			req.scene = (type == 0) ? 0 : 1; 
			yxApi.sendRequest(req);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Unlike the WeChat and Yixin text methods, this one does no empty-text check, so empty or
	 * null text is still placed into the request.
	 */
	private void _sendTextWB(String msg) {
		_initWB(XyqMobile.getContext());
		// 初始化微博的分享消息
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		TextObject textObject = new TextObject();
		textObject.text = msg;
		weiboMessage.textObject = textObject;

		
		// 初始化从第三方到微博的消息请求
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		
		// 发送请求消息到微博，唤起微博分享界面
		mWeiboShareAPI.sendRequest(request);
	}
	
	/**
	 * Sends the full cached image together with the text, with no separate thumbnail; a missing
	 * cache file sends nothing.
	 */
	private void _sendImageWB(String msg, String name) {
		String filePath = Cocos2dxHelper.getCocos2dxCacheDirectory() + "/" + name;
		File file = new File(filePath);
		if (file.exists()) {
			_initWB(XyqMobile.getContext());
			// 初始化微博的分享消息
			WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
			ImageObject imageObject = new ImageObject();
			
			Bitmap bmp = BitmapFactory.decodeFile(filePath);
			imageObject.setImageObject(bmp);
			weiboMessage.imageObject = imageObject;
			
			TextObject textObject = new TextObject();
			textObject.text = msg;
			weiboMessage.textObject = textObject;
			
			// 初始化从第三方到微博的消息请求
			SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
			// 用transaction唯一标识一个请求
			request.transaction = String.valueOf(System.currentTimeMillis());
			request.multiMessage = weiboMessage;
			
			// 发送请求消息到微博，唤起微博分享界面
			mWeiboShareAPI.sendRequest(request);
			
		}
	}
	
	/**
	 * Takes the same path as _sendImageWB, but the image comes from the assets by name; any
	 * failure is caught and nothing is sent.
	 */
	private void _sendImageByResWB(String msg, String name) {
		
		_initWB(XyqMobile.getContext());
		
		try {
			InputStream in = XyqMobile.getContext().getResources().getAssets().open(name);
			Bitmap bmp = BitmapFactory.decodeStream(in);
			in.close();
			
			// 初始化微博的分享消息
			WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
			ImageObject imageObject = new ImageObject();
			imageObject.setImageObject(bmp);
			weiboMessage.imageObject = imageObject;
			
			TextObject textObject = new TextObject();
			textObject.text = msg;
			weiboMessage.textObject = textObject;
			
			// 初始化从第三方到微博的消息请求
			SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
			// 用transaction唯一标识一个请求
			request.transaction = String.valueOf(System.currentTimeMillis());
			request.multiMessage = weiboMessage;
			
			// 发送请求消息到微博，唤起微博分享界面
			mWeiboShareAPI.sendRequest(request);
			
		} catch (Exception e) {
		}
	}

	/**
	 * Appends the current milliseconds to the type, so "img" at 12345 ms gives "img12345"; a null
	 * type gives just "12345".
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + 
				System.currentTimeMillis();
	}
	
	/**
	 * This and the static methods below only fetch the singleton and forward their arguments, so
	 * callers never need an instance.
	 */
	public static void init(Context context) {
		ShareController.getInst()._init(context);
	}
	
	public static void sendImageWX(String name, int type) {
		ShareController.getInst()._sendImageWX(name, type);
	}
	
	public static void sendTextWX(String text, int type) {
		ShareController.getInst()._sendTextWX(text, type);
	}
	
	public static void sendLinkWX(String title, String description, String thumbImg, String url, int type) {
		ShareController.getInst()._sendLinkWX(title, description, thumbImg, url, type);
	}
	
	public static void sendTextYX(String text, int type) {
		ShareController.getInst()._sendTextYX(text, type);
	}
	
	public static void sendImageYX(String name, String thum, int type) {
		ShareController.getInst()._sendImageYX(name, type);
	}
	
	public static void sendLinkYX(String title, String description, String thumbImg, String url, int type) {
		ShareController.getInst()._sendLinkYX(title, description, thumbImg, url, type);
	}
	
	public static void sendTextWB(String msg) {
		ShareController.getInst()._sendTextWB(msg);
	}
	
	public static void sendImageWB(String msg, String name) {
		ShareController.getInst()._sendImageWB(msg, name);
	}
	
	public static void sendImageByResWB(String msg, String name) {
		ShareController.getInst()._sendImageByResWB(msg, name);
	}
	
	/**
	 * Returns null for a null bitmap. Otherwise the bitmap is encoded as PNG, where the quality
	 * value 100 has no effect because PNG is lossless. The bitmap is recycled after compress when
	 * asked, so callers must not use it afterwards.
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		if (bmp == null) {
			return null;
		}
		
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static boolean hasInstallApp(String packageName) {
		// A null or empty package name returns false without querying the package manager.
		if (packageName != null && !"".equals(packageName)) {
			try {
				Context context = XyqMobile.getContext();
				// Only a successful lookup reaches return true; NameNotFoundException falls
				// through to false.
				context.getPackageManager().getApplicationInfo(packageName, 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
	
		return false;
	}

	public static boolean isAppOKYX() {
		return getInst()._isAppOKYX();
	}
	
	public static boolean isAppOKWX() {
		return getInst()._isAppOKWX();
	}
	
	public static boolean isAppOKWB() {
		return getInst()._isAppOKWB();
	}
	
	public boolean _isAppOKYX() {
		// Creates the Yixin handle if needed, because the installed check goes through it.
		_initYX(XyqMobile.getContext());
		if (yxApi.isYXAppInstalled()) {
			return true;
		}
		
		return false;
	}

	public boolean _isAppOKWX() {
		return true;
	}

	public boolean _isAppOKWB() {
		_initWB(XyqMobile.getContext());

		// Weibo counts as ready only if its app is installed and supports the share API; the &&
		// skips the API check when the app is absent.
		return mWeiboShareAPI.isWeiboAppInstalled() && mWeiboShareAPI.isWeiboAppSupportAPI();
	}
}
