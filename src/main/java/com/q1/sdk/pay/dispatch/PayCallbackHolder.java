/*
 * Process-wide holder for one pay callback, created lazily with double-checked locking. The
 * volatile instance makes the unlocked null check see a fully built holder. setCallback replaces
 * any earlier callback, and getCallback returns null until one is set.
 */
package com.q1.sdk.pay.dispatch;

import com.q1.sdk.plugin.callback.pay.IBasePayCallback;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class PayCallbackHolder {
	public static ChangeQuickRedirect changeQuickRedirect;

	private static volatile PayCallbackHolder instance;

	private volatile IBasePayCallback payCallback;

	public static PayCallbackHolder getInstance() {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 53, new Class[]{}, PayCallbackHolder.class);
		if (result.isSupported) {
			return (PayCallbackHolder) result.result;
		}
		if (null == instance) {
			synchronized (PayCallbackHolder.class) {
				if (null == instance) {
					instance = new PayCallbackHolder();
				}
			}
		}
		return instance;
	}

	public void setCallback(IBasePayCallback callback) {
		payCallback = callback;
	}

	public IBasePayCallback getCallback() {
		return payCallback;
	}
}
