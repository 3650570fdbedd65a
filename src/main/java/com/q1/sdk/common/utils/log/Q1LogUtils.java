/*
 * Routes leveled log calls either to Q1Logger or to a lazily built LogStrategy, chosen by the
 * static userQ1Logger flag, which starts true and is assigned nowhere in this class. Each level
 * has three overloads: the two that take the tag first only reorder their arguments into the
 * varargs form, which holds the routing. On the strategy path only the first tag's name is used,
 * prefixed with SDK_TAG, and a call with no tags logs nothing. getOfflineLogLevel reads a level
 * from a system property by running getprop through ShellUtils.
 */
package com.q1.sdk.common.utils.log;

import android.text.TextUtils;
import android.util.Log;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.utils.ParseUtils;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * Static logging facade. Every method first calls PatchProxy.proxy; when the result is
 * handled, its value replaces the normal body.
 */
public class Q1LogUtils {
	/**
	 * Prefix for strategy-path tags: createTag turns a tag named A into "Q1SDK_SDK_A".
	 */
	public static final String SDK_TAG = "Q1SDK_SDK";
	/**
	 * Tag for the logcat lines written by getOfflineLogLevel.
	 */
	private final static String TAG = "Q1SDK-Q1LogUtils";
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Null until getContext first runs, then kept and reused for the life of the class.
	 */
	private static LogStrategy sContext;

	/**
	 * While true, every level method hands its message and all tags to Q1Logger and returns before
	 * the strategy path.
	 */
	private static boolean userQ1Logger = true;

	/**
	 * Builds the strategy on first use only, writing to logcat which one was picked, and returns
	 * the stored instance on later calls.
	 */
	private static LogStrategy getContext() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2552, new Class[0], LogStrategy.class);
		if (result.isSupported) {
			return (LogStrategy) result.result;
		}
		if (sContext == null) {
			try {
				// never thrown, so the APM strategy is always chosen
				if (false) {
					throw new ClassNotFoundException();
				}
				sContext = new APMLogStrategy();
				Log.i("Q1SDK", "[ Q1LogUtils ], going APM Logcat!!");
			} catch (ClassNotFoundException ignore) {
				Log.i("Q1SDK", "[ Q1LogUtils ], going COMMON Logcat!!");
				sContext = new CommonLogStrategy();
			}
		}
		return sContext;
	}

	/**
	 * Maps null to the empty string and otherwise returns o.toString(); if toString throws, the
	 * trace is printed and the empty string is returned, so a failing toString never reaches the
	 * caller.
	 */
	private static String convert(Object o) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{o}, null, changeQuickRedirect, true, 2551, new Class[]{Object.class}, String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		if (o == null) return "";
		try {
			return o.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Joins SDK_TAG and part with an underscore; a null part yields "Q1SDK_SDK_null" through
	 * string concatenation.
	 */
	private static String createTag(String part) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{part}, null, changeQuickRedirect, true, 2550, new Class[]{String.class}, String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		return SDK_TAG + "_" + part;
	}

	/**
	 * Sends the message to Q1Logger while userQ1Logger is true; otherwise logs through the
	 * strategy, where moduleTags must be non-null because its length is read.
	 */
	public static void v(String msg, Q1Tag... moduleTags) {
		if (PatchProxy.proxy(new Object[]{msg, moduleTags}, null, changeQuickRedirect, true, 2553, new Class[]{String.class, Q1Tag[].class}, Void.TYPE).isSupported) {
			return;
		}
		if (userQ1Logger) {
			Q1Logger.v(msg, moduleTags);
			return;
		}

		// With no tag there is nothing to build a strategy tag from, so the message is dropped.
		if (moduleTags.length == 0) {
			return;
		}
		// Only moduleTags[0] names the tag; any later tags are ignored on this path.
		getContext().v(createTag(moduleTags[0].name()), convert(msg));
	}

	/**
	 * Wraps the single tag into the varargs call, so it follows the same routing.
	 */
	public static void v(Q1Tag moduleFlag, String msg) {
		if (PatchProxy.proxy(new Object[]{moduleFlag, msg}, null, changeQuickRedirect, true, 2554, new Class[]{Q1Tag.class, String.class}, Void.TYPE).isSupported) {
			return;
		}
		v(msg, moduleFlag);
	}

	/**
	 * Same as the varargs form with the arguments in the other order.
	 */
	public static void v(Q1Tag[] moduleTags, String msg) {
		if (PatchProxy.proxy(new Object[]{moduleTags, msg}, null, changeQuickRedirect, true, 2555, new Class[]{Q1Tag[].class, String.class}, Void.TYPE).isSupported) {
			return;
		}
		v(msg, moduleTags);
	}

	/**
	 * Same routing as v, at debug level.
	 */
	public static void d(String msg, Q1Tag... moduleTags) {
		if (PatchProxy.proxy(new Object[]{msg, moduleTags}, null, changeQuickRedirect, true, 2556, new Class[]{String.class, Q1Tag[].class}, Void.TYPE).isSupported) {
			return;
		}
		if (userQ1Logger) {
			Q1Logger.d(msg, moduleTags);
			return;
		}

		if (moduleTags.length == 0) {
			return;
		}
		getContext().d(createTag(moduleTags[0].name()), convert(msg));
	}

	public static void d(Q1Tag moduleFlag, String msg) {
		if (PatchProxy.proxy(new Object[]{moduleFlag, msg}, null, changeQuickRedirect, true, 2557, new Class[]{Q1Tag.class, String.class}, Void.TYPE).isSupported) {
			return;
		}
		d(msg, moduleFlag);
	}

	public static void d(Q1Tag[] moduleTags, String msg) {
		if (PatchProxy.proxy(new Object[]{moduleTags, msg}, null, changeQuickRedirect, true, 2558, new Class[]{Q1Tag[].class, String.class}, Void.TYPE).isSupported) {
			return;
		}
		d(msg, moduleTags);
	}

	/**
	 * Same routing as v, at info level.
	 */
	public static void i(String msg, Q1Tag... moduleTags) {
		if (PatchProxy.proxy(new Object[]{msg, moduleTags}, null, changeQuickRedirect, true, 2559, new Class[]{String.class, Q1Tag[].class}, Void.TYPE).isSupported) {
			return;
		}
		if (userQ1Logger) {
			Q1Logger.i(msg, moduleTags);
			return;
		}

		if (moduleTags.length == 0) {
			return;
		}
		getContext().i(createTag(moduleTags[0].name()), convert(msg));
	}

	public static void i(Q1Tag moduleFlag, String msg) {
		if (PatchProxy.proxy(new Object[]{moduleFlag, msg}, null, changeQuickRedirect, true, 2560, new Class[]{Q1Tag.class, String.class}, Void.TYPE).isSupported) {
			return;
		}
		i(msg, moduleFlag);
	}

	public static void i(Q1Tag[] moduleTags, String msg) {
		if (PatchProxy.proxy(new Object[]{moduleTags, msg}, null, changeQuickRedirect, true, 2561, new Class[]{Q1Tag[].class, String.class}, Void.TYPE).isSupported) {
			return;
		}
		i(msg, moduleTags);
	}

	/**
	 * Same routing as v, at warning level.
	 */
	public static void w(String msg, Q1Tag... moduleTags) {
		if (PatchProxy.proxy(new Object[]{msg, moduleTags}, null, changeQuickRedirect, true, 2562, new Class[]{String.class, Q1Tag[].class}, Void.TYPE).isSupported) {
			return;
		}
		if (userQ1Logger) {
			Q1Logger.w(msg, moduleTags);
			return;
		}

		if (moduleTags.length == 0) {
			return;
		}
		getContext().w(createTag(moduleTags[0].name()), convert(msg));
	}

	public static void w(Q1Tag moduleFlag, String msg) {
		if (PatchProxy.proxy(new Object[]{moduleFlag, msg}, null, changeQuickRedirect, true, 2563, new Class[]{Q1Tag.class, String.class}, Void.TYPE).isSupported) {
			return;
		}
		w(msg, moduleFlag);
	}

	public static void w(Q1Tag[] moduleTags, String msg) {
		if (PatchProxy.proxy(new Object[]{moduleTags, msg}, null, changeQuickRedirect, true, 2564, new Class[]{Q1Tag[].class, String.class}, Void.TYPE).isSupported) {
			return;
		}
		w(msg, moduleTags);
	}

	/**
	 * Same routing as v, at error level.
	 */
	public static void e(String msg, Q1Tag... moduleTags) {
		if (PatchProxy.proxy(new Object[]{msg, moduleTags}, null, changeQuickRedirect, true, 2565, new Class[]{String.class, Q1Tag[].class}, Void.TYPE).isSupported) {
			return;
		}
		if (userQ1Logger) {
			Q1Logger.e(msg, moduleTags);
			return;
		}

		if (moduleTags.length == 0) {
			return;
		}
		getContext().e(createTag(moduleTags[0].name()), convert(msg));
	}

	public static void e(Q1Tag moduleFlag, String msg) {
		if (PatchProxy.proxy(new Object[]{moduleFlag, msg}, null, changeQuickRedirect, true, 2566, new Class[]{Q1Tag.class, String.class}, Void.TYPE).isSupported) {
			return;
		}
		e(msg, moduleFlag);
	}

	public static void e(Q1Tag[] moduleTags, String msg) {
		if (PatchProxy.proxy(new Object[]{moduleTags, msg}, null, changeQuickRedirect, true, 2567, new Class[]{Q1Tag[].class, String.class}, Void.TYPE).isSupported) {
			return;
		}
		e(msg, moduleTags);
	}

	/**
	 * Reads the debug.q1sdk.loglevel property by running getprop in a plain sh, not su; the value
	 * is parsed only if the shell exits with 0 and prints something.
	 */
	public static int getOfflineLogLevel() {
		// -1000 is kept when the shell exits non-zero, prints nothing, or parsing throws.
		int level = -1000;
		PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2568, new Class[0], Integer.TYPE);
		if (result.isSupported) {
			return (Integer) result.result;
		} else {
			ShellUtils.CommandResult cmdLevel = ShellUtils.execCmd("getprop debug.q1sdk.loglevel", false);
			if (cmdLevel.result == 0 && !TextUtils.isEmpty(cmdLevel.successMsg)) {
				try {
					// For output "3" the level becomes 3; 0 is passed to stringToInt as its second
					// argument, and a NumberFormatException leaves level at -1000.
					level = ParseUtils.stringToInt(cmdLevel.successMsg, 0);
					Log.d(TAG, "getOfflineLogLevel(), level: " + level);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			Log.d(TAG, "getOfflineLogLevel(), level: " + level);
		}
		return level;
	}
}
