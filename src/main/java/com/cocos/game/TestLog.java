package com.cocos.game;

import android.util.Log;

public class TestLog {
	private static boolean logd = true;
	private static boolean loge = true;

	public static void Log_e(String tag, String arg0) {
		if (loge) {
			Log.e(tag, arg0);
		}
	}
	public static void Log_e( String arg0) {
		if (loge) {
			Log.e("@JAVA:", arg0);
		}
	}

	public static void Log_d(String tag, String arg0) {
		if (logd) {
			Log.d(tag, arg0);
		}
	}
	public static void Log_d( String arg0) {
		if (logd) {
			Log.d("@JAVA:", arg0);
		}
	}
}
