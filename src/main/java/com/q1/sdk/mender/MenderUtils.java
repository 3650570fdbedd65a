/*
 * Queries and clears hot patches for four fixed module ids: pay, user, core and channel. Each
 * public method first asks PatchProxy whether an installed patch takes it over, and returns that
 * result if so. Otherwise isMenderInstalled checks each module through Mender, patchVersion reads
 * each module's stored version through SpHelper into one JSON string, and uninstall removes each
 * module's patch through MenderManager.
 */
package com.q1.sdk.mender;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.mender.MenderManager;
import com.q1.mender.core.Mender;
import com.q1.mender.patch.helper.SpHelper;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

public class MenderUtils {
	/**
	 * These ids are used by all three methods below, so a new module must be added to each of
	 * them.
	 */
	public static final String MENDER_ID_PAY     = "pay";
	public static final String MENDER_ID_CHANNEL = "channel";
	public static final String MENDER_ID_USER    = "user";
	public static final String MENDER_ID_CORE    = "core";

	public static ChangeQuickRedirect changeQuickRedirect;

	// 判断是否安装了热补丁。
	public static boolean isMenderInstalled() {
		// A supported proxy result is returned as the answer, and none of the module checks below
		// run.
		PatchProxyResult result = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 2987, new Class[]{}, Boolean.TYPE);
		if (result.isSupported) {
			return (Boolean) result.result;
		}
		// All four checks run before the log line, even when an earlier one is already true, so
		// the debug output shows every module.
		boolean payModulePatchInstalled = Mender.with(MENDER_ID_PAY).isPatchInstalled();
		boolean userModulePatchInstalled = Mender.with(MENDER_ID_USER).isPatchInstalled();
		boolean coreModulePatchInstalled = Mender.with(MENDER_ID_CORE).isPatchInstalled();
		boolean channeModulePatchInstalled = Mender.with(MENDER_ID_CHANNEL).isPatchInstalled();

		Q1LogUtils.d(Q1Tag.Q1_MENDER, "MenderUtils.isMenderInstalled(), payModulePatchInstalled: "
				+ payModulePatchInstalled
				+ ", userModulePatchInstalled: "
				+ userModulePatchInstalled
				+ ", coreModulePatchInstalled: "
				+ coreModulePatchInstalled
				+ ", channelModulePatchInstalled: "
				+ channeModulePatchInstalled);

		// Returns true if any module has a patch, and false only when none do.
		return payModulePatchInstalled || userModulePatchInstalled || coreModulePatchInstalled || channeModulePatchInstalled;
	}

	//获取所有模块热补丁版本号
	public static String patchVersion() {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 2988, new Class[]{}, String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		int payModulePatchVersion = SpHelper.getPatchVersion(MenderUtils.MENDER_ID_PAY);
		int userModulePatchVersion = SpHelper.getPatchVersion(MENDER_ID_USER);
		int coreModulePatchVersion = SpHelper.getPatchVersion(MENDER_ID_CORE);
		int channelModulePatchVersion = SpHelper.getPatchVersion(MENDER_ID_CHANNEL);

		// Example: stored versions 3, 0, 0 and 1 give pay_patch_version 3, user_patch_version 0,
		// core_patch_version 0 and channel_patch_version 1 in the returned JSON text.
		JSONObject versionInfoJson = new JSONObject();
		try {
			versionInfoJson.put("pay_patch_version", payModulePatchVersion);
			versionInfoJson.put("user_patch_version", userModulePatchVersion);
			versionInfoJson.put("core_patch_version", coreModulePatchVersion);
			versionInfoJson.put("channel_patch_version", channelModulePatchVersion);
		} catch (JSONException e) {
			Q1LogUtils.w(Q1Tag.Q1_MENDER, "MenderUtils.patchVersion(), JSONException: " + e.getMessage());
		}
		String ret = versionInfoJson.toString();
		Q1LogUtils.d(Q1Tag.Q1_MENDER, "MenderUtils.patchVersion(), ret: " + ret);
		return ret;
	}

	// 卸载所有模块热补丁。
	public static void uninstall() {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 2989, new Class[]{}, Void.TYPE);
		if (result.isSupported) {
			return;
		}
		// Each module is uninstalled in turn, with no check first that it has a patch.
		MenderManager.uninstall(MENDER_ID_PAY);
		MenderManager.uninstall(MENDER_ID_USER);
		MenderManager.uninstall(MENDER_ID_CORE);
		MenderManager.uninstall(MENDER_ID_CHANNEL);
	}
}
