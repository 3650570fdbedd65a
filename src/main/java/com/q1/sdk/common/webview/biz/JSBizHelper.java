/*
 * Bridges a web page hosted in a WVJBWebViewClient and native SDK features, through a lazily
 * created singleton. triggerNativeEvent receives a JS message, parses it into a JsEvent and
 * dispatches on its event name to token lookup, diagnostic info queries, sharing, map navigation,
 * image saving, browser opening, reporting, keyboard handling and page closing; triggerJSEvent
 * sends events the other way. Results go back to the page through the WVJB response callback, or
 * through the JSInterface for share success and closing. Signals to other components travel over
 * LiveDataBus channels, and shared context such as the current activity and the chosen map comes
 * from CacheFactory repositories. Each method of the class first offers its call to PatchProxy and
 * returns the patched result when that dispatch is supported.
 */
package com.q1.sdk.common.webview.biz;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import androidx.lifecycle.Observer;
import com.google.gson.reflect.TypeToken;
import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.logsys.entity.ReportFrom;
import com.q1.common.net.httpconnection.callback.DownloadCallback;
import com.q1.common.reporter.ReportTarget;
import com.q1.common.util.GsonUtils;
import com.q1.common.util.HttpUtils;
import com.q1.common.util.ToastUtils;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.constants.CommonBusConstant;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.entity.JsEvent;
import com.q1.sdk.common.entity.MapInfo;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.repository.MapRepository;
import com.q1.sdk.common.ui.manager.CommonUIWindow;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.utils.ImageSaveUtil;
import com.q1.sdk.common.utils.Q1HelperUtils;
import com.q1.sdk.common.utils.Q1ToastUtils;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.common.webview.WVJBWebViewClient;
import com.q1.sdk.core.R;
import com.q1.sdk.entity.ThirdShareInfo;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.plugin.data.UserData;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSBizHelper {
	// Hot-patch hook; when a patch is installed, dispatch may replace a method's body.
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Created once by getInstance and never cleared.
	 */
	private static JSBizHelper sInstance;
	/**
	 * Last user info read by getAccessToken or by its refresh callback; each token request
	 * overwrites it.
	 */
	UserInfo userInfo;
	/**
	 * The share observer currently registered on the sendJsEvent channel. It is kept so that the
	 * next share request can unregister it before adding a new one, which leaves at most one
	 * observer from this class registered.
	 */
	private Observer<Boolean> shareObserver;

	/**
	 * Double-checked locking: the unsynchronized null test skips the lock once the instance
	 * exists, and the second test inside the lock stops two threads that both saw null from each
	 * creating an instance.
	 */
	public static JSBizHelper getInstance() {
		PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2777, new Class[0], JSBizHelper.class);
		if (dispatch.isSupported) {
			return (JSBizHelper) dispatch.result;
		}
		if (sInstance == null) {
			synchronized (JSBizHelper.class) {
				if (sInstance == null) {
					sInstance = new JSBizHelper();
				}
			}
		}
		return sInstance;
	}

	/**
	 * Log tag shared by every log and report in this class, taken from the JS web object constant.
	 */
	private Q1Tag getTag() {
		PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2780, new Class[0], Q1Tag.class);
		return dispatch.isSupported ? (Q1Tag) dispatch.result : Q1Object.Q1JsWebObject.getTag();
	}

	/**
	 * Prepares an edit text to receive input without leaving it visible. requestFocus fails on a
	 * view that is not visible, so the view is shown and made focusable first, then set back to
	 * INVISIBLE. No input method call happens here.
	 */
	public void showSoftInputFromWindow(EditText editText) {
		if (PatchProxy.proxy(new Object[]{editText}, this, changeQuickRedirect, false, 2781, new Class[]{EditText.class}, Void.TYPE).isSupported) {
			return;
		}
		editText.setVisibility(View.VISIBLE);
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		editText.setVisibility(View.INVISIBLE);

	}


	/**
	 * Pushes a native event to the page by calling the JS handler "triggerJSEvent" with
	 * {"eventName": eventName, "msg": msg}. The empty callback ignores the page's reply, and a
	 * JSONException only prints its stack trace, so in that case nothing is sent.
	 */
	public void triggerJSEvent(final WVJBWebViewClient webViewClient, String eventName, Object msg) {
		if (PatchProxy.proxy(new Object[]{webViewClient, eventName, msg}, this, changeQuickRedirect, false, 2782, new Class[]{WVJBWebViewClient.class, String.class, Object.class}, Void.TYPE).isSupported) {
			return;
		}
		Q1LogUtils.d(getTag(), "triggerJSEvent eventName:" + eventName + ",msg:" + msg);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("eventName", eventName);
			jsonObject.put("msg", msg);
			webViewClient.callHandler("triggerJSEvent", jsonObject, new WVJBWebViewClient.WVJBResponseCallback() {
				public static ChangeQuickRedirect changeQuickRedirect;

				public void callback(Object obj) {
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Entry point for messages from the page. The string form of object must be JSON for a
	 * JsEvent; if parsing fails or yields null, the call returns after logging and sends no reply.
	 * Events that answer a query need a non-null callback, and events that act on the page need a
	 * non-null jsInterface; when either is missing, the branch returns, silently or after a log.
	 */
	public void triggerNativeEvent(Activity activity, Object object, WVJBWebViewClient.WVJBResponseCallback callback, JSInterface jsInterface) {
		char c;
		if (PatchProxy.proxy(new Object[]{activity, object, callback, jsInterface}, this, changeQuickRedirect, false, 2778, new Class[]{Activity.class, Object.class, WVJBWebViewClient.WVJBResponseCallback.class, JSInterface.class}, Void.TYPE).isSupported) {
			return;
		}
		JsEvent jsEvent = null;
		try {
			jsEvent = GsonUtils.toBean(object.toString(), JsEvent.class);
		} catch (Exception e) {
			Q1LogUtils.w(getTag(), "triggerNativeEvent jsEvent gson exception:" + e.getMessage());
		}
		if (jsEvent == null) {
			Q1LogUtils.d(getTag(), "get JsEvent is null:");
			return;
		}
		Q1LogUtils.d(getTag(), "triggerNativeEvent eventName:" + jsEvent.getEventName() + ",msg:" + jsEvent.getMsg());
		String eventName = jsEvent.getEventName();
		// A switch on a null String throws NullPointerException, so a missing event name becomes
		// "" and ends in the default case. The first switch maps names to codes, and the second
		// acts on those codes.
		switch (eventName == null ? "" : eventName) {
			case "getSdkToken":
				c = 0;
				break;
			case "checkSdkEnvironmInfo":
				c = 1;
				break;
			case "showSdkKeyInfo":
				c = 2;
				break;
			case "thirdShare":
				c = 3;
				break;
			case "report":
				c = 4;
				break;
			case "submit":
				c = 5;
				break;
			case "showKeyboard":
				c = 6;
				break;
			case "openBrowser":
				c = 7;
				break;
			case "close":
				// These character escapes are only numeric codes: '\b' is 8, '\t' 9, '\n' 10, '\f'
				// 12 and '\r' 13, which continues the 0 to 15 sequence.
				c = '\b';
				break;
			case "saveImage":
				c = '\t';
				break;
			case "checkUnitySdkEventInfo":
				c = '\n';
				break;
			case "checkSdkLocalInfo":
				c = 11;
				break;
			case "openNaviApp":
				c = '\f';
				break;
			case "homePageTask":
				c = '\r';
				break;
			case "checkSdkThirdInfo":
				c = 14;
				break;
			case "checkSdkPermissionInfo":
				c = 15;
				break;
			default:
				// 65535 matches none of the numbered cases, which sends unknown names to default.
				c = 65535;
				break;
		}
		switch (c) {
			case 0:
				Q1LogUtils.i(getTag(), "triggerNativeEvent, sdkToken");
				if (isJsCallbackNull(callback)) {
					return;
				}
				getAccessToken(callback);
				return;
			case 1:
				Q1LogUtils.i(getTag(), "triggerNativeEvent,获取环境信息检测参数" + Q1HelperUtils.getSdkEnvironmInfo());
				if (isJsCallbackNull(callback)) {
					return;
				}
				callback.callback(Q1HelperUtils.getSdkEnvironmInfo());
				return;
			case 2:
				Q1LogUtils.i(getTag(), "triggerNativeEvent,获取展示信息参数" + Q1HelperUtils.getSdkKeyInfo());
				if (isJsCallbackNull(callback)) {
					return;
				}
				callback.callback(Q1HelperUtils.getSdkKeyInfo());
				return;
			case 3:
				if (jsEvent.getMsg() == null) {
					Q1LogUtils.w(getTag(), "thirdShare  jsEvent.getMsg() is null:");
					return;
				} else {
					showThirdShareDialog(activity, jsEvent.getMsg(), jsInterface);
					return;
				}
			case 4:
				Q1LogUtils.i(getTag(), "triggerNativeEvent, report");
				H5Report(jsEvent);
				return;
			case 5:
				if (isJsCallbackNull(callback)) {
					return;
				}
				// The original raw message, not the parsed JsEvent, is echoed back. The page is
				// closed only after the reply and only if jsInterface exists; with a null callback
				// neither happens.
				callback.callback(object);
				if (jsInterface == null) {
					return;
				}
				jsInterface.finishPage();
				return;
			case 6:
				Q1LogUtils.i(getTag(), "triggerNativeEvent, showKeyboard");
				if (jsInterface == null) {
					return;
				}
				jsInterface.showKeyboard();
				return;
			case 7:
				Q1LogUtils.i(getTag(), "triggerNativeEvent, openBrowser");
				try {
					// msg must be a String URI. It is opened with ACTION_VIEW by whatever app
					// handles it, and only a missing handler is caught.
					activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse((String) jsEvent.getMsg())));
				} catch (ActivityNotFoundException e) {
					Q1LogUtils.w(getTag(), "openBrowser no activity found:" + e.getMessage());
				}
				return;
			case '\b':
				if (jsInterface == null) {
					return;
				}
				jsInterface.finishPage();
				return;
			case '\t':
				try {
					// msg is re-serialized with Gson, so a map parsed from the page becomes JSON
					// again. getString throws JSONException when "url" is absent; the catch below
					// then prints a stack trace and shows no toast.
					String done = GsonUtils.toJson(jsEvent.getMsg());
					final String url = new JSONObject(done).getString("url");
					if (TextUtils.isEmpty(url)) {
						Q1Logger.w(url + " 图片下载失败：图片的url为空");
						ToastUtils.makeText(ResUtils.getString(R.string.q1_h5_download_fail));
						return;
					}
					// Temporary file under the app's external Download directory, shaped like
					// .../Download/Q1_H5_Image/<millis>data; the millisecond timestamp keeps names
					// distinct between saves.
					final String path = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
							+ File.separator  + "Q1_H5_Image" + File.separator  + System.currentTimeMillis() + "data";
					// The download result drives every later step: onSuccess decodes and saves the
					// file, and onFailure only shows the download-failed toast. The page gets no
					// reply in either case.
					HttpUtils.download(url, path, new DownloadCallback() {
						public static ChangeQuickRedirect changeQuickRedirect;

						@Override
						public void onSuccess() {
							if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2795, new Class[0], Void.TYPE).isSupported) {
								return;
							}
							Q1Logger.d(url + " 图片下载成功");
							// Decode and save off the download callback's thread.
							Thread thread = new Thread(() -> {
								if (PatchProxy.proxy(new Object[]{path, url, activity}, this, changeQuickRedirect, false, 2796, new Class[]{String.class, String.class, Activity.class}, Void.TYPE).isSupported) {
									return;
								}
								// decodeFile returns null when the file is missing or is not a
								// decodable image, which leads to the save-failed toast.
								Bitmap bitmap = BitmapFactory.decodeFile(path);
								if (bitmap == null) {
									Q1Logger.w(url + " 图片解析失败");
									// ToastMsg posts to the UI thread because this code runs on
									// the worker thread.
									JSBizHelper.this.ToastMsg(R.string.q1_h5_save_fail);
									return;
								}
								boolean save = ImageSaveUtil.saveImageToGallery(activity, bitmap);
								if (save) {
									Q1Logger.d(url + " 图片保存相册成功");
									JSBizHelper.this.ToastMsg(R.string.q1_h5_save_suc);
									// Only a successful gallery save deletes the temporary
									// download; both failure paths leave it on disk.
									File file = new File(path);
									if (file.exists()) {
										file.delete();
										return;
									}
									return;
								}
								Q1Logger.w(url + " 图片保存相册失败");
								JSBizHelper.this.ToastMsg(R.string.q1_h5_save_fail);
							});
							thread.start();
						}

						@Override
						public void onProgressUpdate(int progress) {
						}

						@Override
						public void onFailure(Throwable e) {
							if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 2794, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
								return;
							}
							// Shows the toast directly, unlike the worker thread path, which
							// routes its toasts through ToastMsg.
							Q1Logger.w(url + " 图片下载失败：" + e.toString());
							ToastUtils.makeText(ResUtils.getString(R.string.q1_h5_download_fail));
						}
					});
					return;
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}
			case '\n':
				Q1LogUtils.i(getTag(), "triggerNativeEvent,checkUnitySdkEventInfo，获取展示信息参数" + Q1HelperUtils.getUnitySDKEventInfo());
				if (isJsCallbackNull(callback)) {
					return;
				}
				callback.callback(Q1HelperUtils.getUnitySDKEventInfo());
				return;
			case 11:
				Q1LogUtils.i(getTag(), "triggerNativeEvent,获取集成检测本地参数" + Q1HelperUtils.getSdkLocalInfo());
				if (isJsCallbackNull(callback)) {
					return;
				}
				callback.callback(Q1HelperUtils.getSdkLocalInfo());
				return;
			case '\f':
				if (jsEvent.getMsg() == null) {
					Q1LogUtils.w(getTag(), "openNaviApp  jsEvent.getMsg() is null:");
					return;
				} else {
					showThirdMapDialog(activity, jsEvent.getMsg(), callback);
					return;
				}
			case '\r':
				Q1LogUtils.i(getTag(), "triggerNativeEvent, homePageTask");
				// Posts true on the red packet receive channel, where whatever observes it handles
				// the task; the page gets no reply.
				LiveDataBus.get().with(CommonBusConstant.RedPacket.receive).setValue(true);
				return;
			case 14:
				Q1LogUtils.i(getTag(), "triggerNativeEvent,获取集成检测第三方参数" + Q1HelperUtils.getSdkThirdInfo());
				if (isJsCallbackNull(callback)) {
					return;
				}
				callback.callback(Q1HelperUtils.getSdkThirdInfo());
				return;
			case 15:
				Q1LogUtils.i(getTag(), "triggerNativeEvent,获取权限检测参数" + Q1HelperUtils.getSdkPermissionInfo());
				if (isJsCallbackNull(callback)) {
					return;
				}
				callback.callback(Q1HelperUtils.getSdkPermissionInfo());
				return;
			default:
				Q1LogUtils.i(getTag(), "eventName not achieve");
				return;
		}
	}

	/**
	 * Reports an analytics event described by the page. The string form of msg is parsed as JSON
	 * with an "action", an optional "extra" object that becomes the report's extension map, and a
	 * "type" array of target codes. Nothing is reported unless "type" names at least one known
	 * target.
	 */
	private void H5Report(JsEvent jsEvent) {
		if (PatchProxy.proxy(new Object[]{jsEvent}, this, changeQuickRedirect, false, 2783, new Class[]{JsEvent.class}, Void.TYPE).isSupported) {
			return;
		}
		if (jsEvent.getMsg() == null) {
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(jsEvent.getMsg().toString());
			String action = jsonObject.optString("action");
			JSONObject extra = jsonObject.optJSONObject("extra");
			JSONArray target = jsonObject.optJSONArray("type");
			Map<String, Object> extraMap = new HashMap<>();
			HashSet<String> reportRarget = new HashSet<>();
			HashSet<ReportTarget> jsTypes = new HashSet<>();
			if (extra != null) {
				// Gson maps the extra object into a map using the raw HashMap class, so nested
				// values get Gson's default types.
				extraMap = GsonUtils.toBean(extra.toString(), extraMap.getClass());
			}
			if (target != null) {
				// Codes map to targets as follows: "1" to THINKING_SDK, "2" to THINKING_GAME, and
				// "0" to BC_USER plus THINKING_SDK. For ["0","1"] the set ends as {BC_USER,
				// THINKING_SDK}, with the duplicate collapsed; unknown codes are ignored.
				HashSet<String> targetSet = new Gson().fromJson(target.toString(), new TypeToken<HashSet<String>>() {
				}.getType());
				Q1LogUtils.i(getTag(), "triggerNativeEvent->H5Report, report type:" + targetSet.toString());
				if (targetSet.contains("1")) {
					jsTypes.add(ReportTarget.THINKING_SDK);
				}
				if (targetSet.contains("2")) {
					jsTypes.add(ReportTarget.THINKING_GAME);
				}
				if (targetSet.contains("0")) {
					jsTypes.add(ReportTarget.BC_USER);
					jsTypes.add(ReportTarget.THINKING_SDK);
				}
				Q1LogUtils.i(getTag(), "triggerNativeEvent->H5Report, report reportTargets:" + jsTypes.toString());
			}
			// An empty target set, from a missing "type" or from only unknown codes, blocks the
			// report with a warning.
			if (jsTypes.size() > 0) {
				Q1Logger.builder(ReportFrom.FROM_SDK, getTag()).action(action).target(jsTypes).ext(extraMap).track();
			} else {
				Q1LogUtils.w(getTag(), "triggerNativeEvent->H5Report, 没有指定上报类型，禁止上报！！！");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the share dialog for a share request and arranges for the page to hear of success. msg
	 * is converted to ThirdShareInfo through a JSON round trip, and a failed conversion ends the
	 * call after a log.
	 */
	private void showThirdShareDialog(Activity activity, Object eventMsg, final JSInterface jsInterface) {
		if (PatchProxy.proxy(new Object[]{activity, eventMsg, jsInterface}, this, changeQuickRedirect, false, 2788, new Class[]{Activity.class, Object.class, JSInterface.class}, Void.TYPE).isSupported) {
			return;
		}
		ThirdShareInfo thirdShareInfo = null;
		try {
			thirdShareInfo = GsonUtils.toBean(GsonUtils.toJson(eventMsg), ThirdShareInfo.class);
		} catch (Exception e) {
			Q1LogUtils.e(getTag(), "triggerNativeEvent thirdShareInfo gson exception:" + e.getMessage());
		}
		if (thirdShareInfo == null) {
			Q1LogUtils.w(getTag(), "thirdShareInfo is null:");
			return;
		}
		// Unregisters the observer from the previous share, so the jsInterface of an earlier
		// request does not also receive this share's result.
		if (shareObserver != null) {
			LiveDataBus.get().with(CommonBusConstant.H5WebShare.sendJsEvent, Boolean.class).removeObserver(shareObserver);
		}
		// observeForever is not bound to any lifecycle, so this observer removes itself after the
		// first true value, once it has sent {"eventName":"shareSuccess"} to the page. A false
		// value leaves it registered, waiting for a later true.
		shareObserver = new Observer<Boolean>() {
			public static ChangeQuickRedirect changeQuickRedirect;

			public void onChanged(Boolean bool) {
				if (PatchProxy.proxy(new Object[]{bool}, this, changeQuickRedirect, false, 2800, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
					return;
				}
				if (bool) {
					if (jsInterface != null) {
						jsInterface.sendJsEvent(JSBizHelper.this.getSendJSONObject());
					}
					LiveDataBus.get().with(CommonBusConstant.H5WebShare.sendJsEvent, Boolean.class).removeObserver(this);
				}
			}
		};
		LiveDataBus.get().with(CommonBusConstant.H5WebShare.sendJsEvent, Boolean.class).observeForever(shareObserver);
		// Source is set to 1 before showing, so the dialog receives the modified info object.
		thirdShareInfo.setSource(1);
		UIManager.getInstance().show(CommonUIWindow.ThirdShareDialog, activity, thirdShareInfo);
	}

	/**
	 * Handles a navigation request. With no map app installed, the user sees a tip, a result with
	 * code 0 is reported and the page receives {"success": false, "message": tip}. Otherwise the
	 * map info from msg is stored and the map choice dialog opens, reporting code 1 and replying
	 * with success true.
	 */
	private void showThirdMapDialog(Activity activity, Object eventMsg, WVJBWebViewClient.WVJBResponseCallback callback) {
		if (PatchProxy.proxy(new Object[]{activity, eventMsg, callback}, this, changeQuickRedirect, false, 2787, new Class[]{Activity.class, Object.class, WVJBWebViewClient.WVJBResponseCallback.class}, Void.TYPE).isSupported) {
			return;
		}
		List<MapInfo> mapList = CacheFactory.obtainRepository(MapRepository.class).getMapList(activity);
		if (mapList == null || mapList.size() <= 0) {
			// The tip uses the activity held in ContextRepository, not the one passed in.
			Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), "您尚未安装地图");
			String tips = "您尚未安装地图";
			trackResult(tips, 0);
			if (isJsCallbackNull(callback)) {
				return;
			}
			callback.callback(getJSONObject(tips, false));
			return;
		}
		MapInfo mapInfo = null;
		try {
			mapInfo = GsonUtils.toBean(GsonUtils.toJson(eventMsg), MapInfo.class);
		} catch (Exception e) {
			Q1LogUtils.e(getTag(), "triggerNativeEvent openNaviApp exception:" + e);
		}
		// An unparsable msg returns without any report or any reply to the page.
		if (mapInfo == null) {
			Q1LogUtils.d(getTag(), "mapinfo is null:");
			return;
		}
		Q1LogUtils.d(getTag(), "mapinfo:" + mapInfo);
		String tips = "拉起地图导航成功";
		// Success is reported and replied when the dialog opens, before the user picks a map.
		trackResult(tips, 1);
		// The dialog is shown with only the activity, so the chosen destination is placed in
		// MapRepository first.
		CacheFactory.obtainRepository(MapRepository.class).setMapInfo(mapInfo);
		UIManager.getInstance().show(CommonUIWindow.ThirdMapDialog, activity);
		if (isJsCallbackNull(callback)) {
			return;
		}
		callback.callback(getJSONObject(tips, true));
	}

	/**
	 * Sends one NAVI_CALL_SELECT_SHEET report carrying the message and the code;
	 * showThirdMapDialog passes 0 when no map is installed and 1 when the dialog opens.
	 */
	private void trackResult(String message, int code) {
		if (PatchProxy.proxy(new Object[]{message, new Integer(code)}, this, changeQuickRedirect, false, 2785, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		HashMap<String, Object> hashMap = new HashMap<>();
		hashMap.put(ReportConstants.MESSAGE, message);
		hashMap.put(ReportConstants.CODE, Integer.valueOf(code));
		Q1Logger.report(ReportConstants.NAVI_CALL_SELECT_SHEET, hashMap, getTag());
	}

	/**
	 * Builds the {"success": ..., "message": ...} reply used for navigation results; on
	 * JSONException the partly filled object is still returned.
	 */
	private JSONObject getJSONObject(String message, boolean success) {
		PatchProxyResult dispatch = PatchProxy.proxy(new Object[]{message, new Byte(success ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 2786, new Class[]{String.class, Boolean.TYPE}, JSONObject.class);
		if (dispatch.isSupported) {
			return (JSONObject) dispatch.result;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("success", success);
			jsonObject.put("message", message);
		} catch (JSONException e) {
			Q1LogUtils.d(getTag(), "jsonException" + e.getMessage());
		}
		return jsonObject;
	}

	/**
	 * Replies with the current session token, refreshing it first when it has expired. exp is
	 * compared in seconds: with exp 1000 and the clock at 1000500 ms, 1000 is not greater than
	 * 1000, so the session is sent directly; at 1001000 ms it is refreshed. With no user info the
	 * callback is never called.
	 */
	public void getAccessToken(final WVJBWebViewClient.WVJBResponseCallback callback) {
		if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 2784, new Class[]{WVJBWebViewClient.WVJBResponseCallback.class}, Void.TYPE).isSupported) {
			return;
		}
		this.userInfo = UserData.getInstance().getUserInfo();
		UserInfo userInfo = this.userInfo;
		if (userInfo == null) {
			Q1LogUtils.e(getTag(), "getAccessToken error, userInfo is null！！！！");
		} else if ((System.currentTimeMillis() / 1000) > userInfo.getExp()) {
			// The refresh is requested by posting this callback on the refreshSession channel, and
			// whatever observes that channel performs the refresh and calls back. onSuccess
			// re-reads user info rather than using data, and onFailure only logs, which leaves the
			// page without a reply.
			LiveDataBus.get().with(CommonBusConstant.H5WebShare.refreshSession).setValue(new InnerCallback<Object>() {
				public static ChangeQuickRedirect changeQuickRedirect;

				public void onSuccess(Object data, String msg) {
					if (PatchProxy.proxy(new Object[]{data, msg}, this, changeQuickRedirect, false, 2798, new Class[]{Object.class, String.class}, Void.TYPE).isSupported) {
						return;
					}
					JSBizHelper.this.userInfo = UserData.getInstance().getUserInfo();
					UserInfo userInfo = JSBizHelper.this.userInfo;
					if (userInfo == null) {
						Q1LogUtils.e(JSBizHelper.this.getTag(), "token过期重新获取，refreshSession error, userInfo is null！！！！");
					} else {
						callback.callback(userInfo.getSession());
					}
				}

				public void onFailure(int code, String msg) {
					if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 2799, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
						return;
					}
					Q1LogUtils.w(JSBizHelper.this.getTag(), "getAccessToken onFailure，errorCode：" + code + ", msg:" + msg);
				}
			});
		} else {
			callback.callback(userInfo.getSession());
		}
	}

	/**
	 * Builds the {"eventName":"shareSuccess"} message sent to the page when sharing succeeds;
	 * returns null if building it fails.
	 */
	private JSONObject getSendJSONObject() {
		PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2790, new Class[0], JSONObject.class);
		if (dispatch.isSupported) {
			return (JSONObject) dispatch.result;
		}
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject();
			jsonObject.putOpt("eventName", "shareSuccess");
		} catch (JSONException e) {
			Q1LogUtils.e(getTag(), "jsonException" + e.getMessage());
			jsonObject = null;
		}
		return jsonObject;
	}

	/**
	 * Returns true, after an error log, when callback is null, so callers can return before
	 * replying.
	 */
	public boolean isJsCallbackNull(WVJBWebViewClient.WVJBResponseCallback callback) {
		PatchProxyResult dispatch = PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 2789, new Class[]{WVJBWebViewClient.WVJBResponseCallback.class}, Boolean.TYPE);
		if (dispatch.isSupported) {
			return ((Boolean) dispatch.result).booleanValue();
		}
		if (callback == null) {
			Q1LogUtils.e(getTag(), "registerHandler callback is null");
			return true;
		}
		return false;
	}

	/**
	 * Shows a toast from any thread by posting it to the UI thread of the activity held in
	 * ContextRepository; the image save worker thread uses it.
	 */
	private void ToastMsg(final int resId) {
		if (PatchProxy.proxy(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 2779, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		CacheFactory.obtainRepository(ContextRepository.class).getActivity().runOnUiThread(new Runnable() {
			public static ChangeQuickRedirect changeQuickRedirect;

			public void run() {
				if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2797, new Class[0], Void.TYPE).isSupported) {
					return;
				}
				ToastUtils.makeText(ResUtils.getString(resId));
			}
		});
	}
}
