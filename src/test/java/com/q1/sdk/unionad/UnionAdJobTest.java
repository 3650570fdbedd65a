package com.q1.sdk.unionad;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.ad.DefaultAdCallback;
import com.q1.sdk.ad.UnionAdParam;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 33: the union-ad module of this package is a stand-in with no ad network, so the game's ad
 * request is answered "no ad".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnionAdJobTest {

    private final List<String> heard = new ArrayList<>();
    private final DefaultAdCallback callback = new DefaultAdCallback() {
        @Override
        public void onError(int code, String msg) {
            heard.add(code + " " + msg);
        }
    };

    @Before
    public void setUp() {
        Q1PlatformSDK.onAppCreate(RuntimeEnvironment.getApplication());
    }

    @Test
    public void adRequestIsAnsweredNoAd() {
        UnionAdParam param = new UnionAdParam();
        param.setExtraInfo("{\"scene\":\"reward\"}");

        Q1PlatformSDK.loadAndShowAD(param, callback);

        assertEquals(List.of("-1 no ad available"), heard);
    }

    /** A request without its parameters is not passed on, so no answer comes. */
    @Test
    public void requestWithoutParametersIsNotPassedOn() {
        Q1PlatformSDK.loadAndShowAD(null, callback);

        assertEquals(List.of(), heard);
    }
}
