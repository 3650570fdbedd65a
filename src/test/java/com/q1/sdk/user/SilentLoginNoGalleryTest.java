/*
 * Runs the recommended-account login with the media store replaced by a provider that rejects
 * inserts, so the page cannot save its picture. The shared helper from SilentLoginJobTest opens
 * the page. The test then checks the storage tip and that the game has heard only one event. Next
 * it checks that the page's login button brings a second event: a login for the user now held in
 * UserRepository.
 */
package com.q1.sdk.user;

import static com.q1.sdk.StandinGame.waitFor;
import static com.q1.sdk.user.SilentLoginJobTest.recommendedAccountPage;
import static com.q1.sdk.user.SilentLoginJobTest.text;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.q1.sdk.StandinGame;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.user.repository.UserRepository;
import com.q1.sdk.user.ui.RegisterSuccessDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 10 where the gallery takes no picture: the player is asked to keep the screen, and the
 * page's login button signs in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SilentLoginNoGalleryTest {

    @Test
    public void withoutGalleryThePlayerKeepsTheScreenAndSignsInByButton() throws Exception {
        StandinGame game = StandinGame.start("fillRandomPassword", 2);
        // Registered under the media store authority after the game starts and before login, so
        // the page's save attempt reaches NoGallery.
        Robolectric.setupContentProvider(NoGallery.class, MediaStore.AUTHORITY);
        try {
            RegisterSuccessDialog page = recommendedAccountPage();
            assertEquals(ResUtils.getString(R.string.q1_not_storage), text(page, R.id.tv_save_tip));
            // Only the config event so far: with no saved picture the login does not complete on
            // its own and waits for the button.
            assertEquals(1, game.heard.size());

            page.findViewById(R.id.btn_login).performClick();
            waitFor(() -> game.heard.size() == 2);

            // Read after the second event, so the id belongs to the session that this login
            // produced.
            UserInfo user = CacheFactory.obtainRepository(UserRepository.class).getUserInfo();
            assertEquals("login 0 " + user.getUserId(), game.heard.get(1));
        } finally {
            game.stop();
        }
    }

    /** A media store that refuses new pictures. */
    public static class NoGallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true reports the provider as created so it can serve requests.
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
            // A null Uri from insert is how the picture is refused; the other methods return empty
            // results because the test relies on none of them.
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
