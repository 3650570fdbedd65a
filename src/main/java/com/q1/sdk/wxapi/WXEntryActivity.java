/*
 * Activity that receives WeChat callbacks and passes itself to the WeChat open-community use case.
 * onCreate and onActivityResult each publish this instance on the LiveDataBus doWXHandleIntent
 * channel, then call doWXHandleIntent, so observers get the activity before the use case handles
 * it.
 */
package com.q1.sdk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.q1.sdk.common.constants.BusForeverConstant;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.usecase.WeChatOpenCommunityUseCase;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

public class WXEntryActivity extends Activity {
    // Hot-fix hook: when set, calls may be redirected to a patch.
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String TAG = WXEntryActivity.class.getSimpleName();

    public WXEntryActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3381, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.onCreate(savedInstanceState);
            // setValue must run on the main thread, which lifecycle callbacks do.
            LiveDataBus.get().with(BusForeverConstant.User.doWXHandleIntent, WXEntryActivity.class).setValue(this);
            CacheFactory.obtainUseCase(WeChatOpenCommunityUseCase.class).doWXHandleIntent(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 3382, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            super.onActivityResult(requestCode, resultCode, data);
            // Repeats the onCreate steps so a result delivered to the existing activity is handled
            // like a fresh launch.
            LiveDataBus.get().with(BusForeverConstant.User.doWXHandleIntent, WXEntryActivity.class).setValue(this);
            CacheFactory.obtainUseCase(WeChatOpenCommunityUseCase.class).doWXHandleIntent(this);
        }
    }
}
