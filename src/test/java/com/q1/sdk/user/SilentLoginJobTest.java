package com.q1.sdk.user;

import static com.q1.sdk.StandinGame.idle;
import static com.q1.sdk.StandinGame.shown;
import static com.q1.sdk.StandinGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.StandinGame;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.user.repository.AccountRepository;
import com.q1.sdk.user.repository.UserRepository;
import com.q1.sdk.user.ui.RegisterSuccessDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 10: on a first install with random accounts on, the game's login signs the player in with an
 * account the server recommends, and shows its name and password to keep.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SilentLoginJobTest {

    @Test
    public void firstLoginSignsInWithARecommendedAccount() throws Exception {
        StandinGame game = StandinGame.start("fillRandomPassword", 2);
        // This device's gallery takes no picture, so the player is asked to keep the screen.
        Robolectric.setupContentProvider(NoGallery.class, MediaStore.AUTHORITY);
        try {
            Q1PlatformSDK.login();
            idle();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof RegisterSuccessDialog);
            RegisterSuccessDialog page = (RegisterSuccessDialog) shown();
            String account = text(page, R.id.tv_account);
            assertTrue(account, account.matches(".*q1\\d{6}"));
            assertEquals(1, game.heard.size());

            page.findViewById(R.id.btn_login).performClick();
            waitFor(() -> game.heard.size() == 2);

            UserInfo user = CacheFactory.obtainRepository(UserRepository.class).getUserInfo();
            assertEquals("login 0 " + user.getUserId(), game.heard.get(1));
            assertTrue(account.endsWith(user.getUserName()));
            String password = text(page, R.id.tv_pass);
            assertTrue(password.endsWith(CacheFactory.obtainRepository(AccountRepository.class)
                    .getAccountByUsername(user.getUserName()).getPassword()));
        } finally {
            game.stop();
        }
    }

    private static String text(RegisterSuccessDialog page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** A media store that refuses new pictures. */
    public static class NoGallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
