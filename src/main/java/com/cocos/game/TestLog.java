/*
 * Static wrappers over android.util.Log, switched by one flag for error output and one for debug
 * output. The one-argument forms use the tag "@JAVA:".
 */
package com.cocos.game;

import android.util.Log;

public class TestLog {
	private static boolean logd = true;
	private static boolean loge = true;

	public static void Log_e(String tag, String msg) {
		if (loge) {
			Log.e(tag, msg);
		}
	}
	public static void Log_e( String msg) {
		if (loge) {
			Log.e("@JAVA:", msg);
		}
	}

	public static void Log_d(String tag, String msg) {
		if (logd) {
			Log.d(tag, msg);
		}
	}
	public static void Log_d( String msg) {
		if (logd) {
			Log.d("@JAVA:", msg);
		}
	}
}
