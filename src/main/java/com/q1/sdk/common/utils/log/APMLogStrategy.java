/*
 * Implements LogStrategy with five level methods whose bodies are empty, so every message passed
 * to this strategy is dropped.
 */
package com.q1.sdk.common.utils.log;

import robust.ChangeQuickRedirect;

public class APMLogStrategy implements LogStrategy {
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public void v(String tag, String msg) {
	}

	@Override
	public void d(String tag, String msg) {
	}

	@Override
	public void i(String tag, String msg) {
	}

	@Override
	public void w(String tag, String msg) {
	}

	@Override
	public void e(String tag, String msg) {
	}
}
