/*
 * Covers two flows. First, the channel privacy dialog: its answer reaches both the
 * PrivacyPolicyCallback and the game's onAgreePriCallback. Second, the agreement pages, which open
 * WebActivity with the address from a cached ConfigEntity. setUp registers the main activity with
 * a callback that writes to heard, and channelAnswer writes to the same list, so the order between
 * them can be checked. nextPage idles the main looper and takes the next activity started from the
 * main activity. tearDown resets the singleton PrivacyContext's type, so the value set here does
 * not carry into other tests.
 */
package com.q1.sdk.common.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.callback.DefaultCallback;
import com.q1.sdk.callback.PrivacyPolicyCallback;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.entity.ConfigEntity;
import com.q1.sdk.common.repository.ConfigRepository;
import com.q1.sdk.common.ui.ChannelPrivacyPolicyDialog;
import com.q1.sdk.common.webview.WebActivity;
import com.q1.sdk.core.R;
import com.q1.sdk.core.module.privacy.PrivacyContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 6: a channel build's own privacy policy, due once the game has reported consent, and the
 * agreement pages the game opens from the config's addresses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivacyPagesJobTest {

    private final List<String> heard = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        Q1PlatformSDK.onAppCreate(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Q1PlatformSDK.setMainActivity(activity, new DefaultCallback() {
            @Override
            public void onAgreePriCallback(boolean result) {
                heard.add("privacy " + result);
            }
        });
    }

    @After
    public void tearDown() {
        // -1 is the value put back after each test, because PrivacyContext is a singleton.
        PrivacyContext.getInstance().setPrivacyType(-1);
    }

    private final PrivacyPolicyCallback channelAnswer = new PrivacyPolicyCallback() {
        @Override
        public void onAgreed() {
            heard.add("channel agreed");
        }

        @Override
        public void onRefused() {
            heard.add("channel refused");
        }
    };

    private void tap(int buttonId) {
        // Clicks a button on the newest dialog, then idles, so the callbacks posted by the click
        // have run before the caller checks heard.
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void channelPolicyAnswerReachesTheGameAsConsentOrRefusal() {
        // A build whose games show the privacy policy themselves (manifest privacy type 1).
        PrivacyContext.getInstance().setPrivacyType(PrivacyContext.PRIVACY_TYPE_GAMES);
        // The expected lists hold two "privacy true" entries before the dialog is answered. That
        // count is pinned here, so a change in how often consent is forwarded will fail the
        // assertion.
        Q1PlatformSDK.setPrivacyState(true);
        // With the games privacy type set and consent given, the channel policy is due.
        assertTrue(Q1PlatformSDK.shouldShowChannelPrivacyPolicy());

        Q1PlatformSDK.showChannelPrivacyPolicy(channelAnswer);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ChannelPrivacyPolicyDialog);
        tap(R.id.btn_agree_bc_pr03);
        assertEquals(List.of("privacy true", "privacy true", "channel agreed"), heard);

        Q1PlatformSDK.showChannelPrivacyPolicy(channelAnswer);
        shadowOf(Looper.getMainLooper()).idle();
        // Refusing yields "privacy false" before "channel refused", the same order as agreeing.
        tap(R.id.btn_refuse_bc_pr02);
        assertEquals(List.of("privacy true", "privacy true", "channel agreed", "privacy false", "channel refused"), heard);
    }

    @Test
    public void agreementPagesOpenTheConfiguredAddressInTheWebPage() {
        // The JSON keys follow ConfigEntity's field names exactly as they are spelled, since Gson
        // matches them by name.
        ConfigEntity config = new Gson().fromJson("{\"privacyPolicyprotocalUrl\":\"https://kefu.q1sdk.test/privacy.html\","
                + "\"protocalUrl\":\"https://kefu.q1sdk.test/protocol.html\",\"childPolicyprotocalUrl\":\"https://kefu.q1sdk.test/children.html\","
                + "\"personInfoList\":\"https://kefu.q1sdk.test/personal-info.html\",\"personInfoListShare\":\"https://kefu.q1sdk.test/shared-info.html\"}",
                ConfigEntity.class);
        // Caching the entity in the repository is what lets showPrivacyPolicyView find the
        // addresses.
        CacheFactory.obtainRepository(ConfigRepository.class).setInitConfigEntity(config);

        Q1PlatformSDK.showPrivacyPolicyView();
        Intent page = nextPage();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // Building WebActivity from the intent runs its setup, so the WebView loads the url extra
        // and the shadow reports it.
        WebActivity shown = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        WebView web = shown.findViewById(R.id.web_content);
        assertEquals("https://kefu.q1sdk.test/privacy.html", shadowOf(web).getLastLoadedUrl());

        // Indexed by type - 1, so types 1 to 5 map to privacy, protocol, children, personal-info
        // and shared-info.
        String[] byType = {"privacy", "protocol", "children", "personal-info", "shared-info"};
        for (int type = 1; type <= 5; type++) {
            Q1PlatformSDK.showPrivacyPolicyView(type);
            assertEquals("https://kefu.q1sdk.test/" + byType[type - 1] + ".html", nextPage().getStringExtra("url"));
        }
        // Type 6 has no address, so no activity is started and nextPage returns null.
        Q1PlatformSDK.showPrivacyPolicyView(6);
        assertNull(nextPage());
    }

    private Intent nextPage() {
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so each call sees only activities
        // started since the previous call.
        return shadowOf(activity).getNextStartedActivity();
    }
}
