package com.q1.sdk.common.mender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;

import com.q1.mender.core.Mender;
import com.q1.mender.patch.MenderPatchTest;
import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.StandinGame;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ConfigRepository;
import com.q1.sdk.user.entity.RandomRegisterEntity;
import com.q1.standin.server.StandinServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/**
 * Job 45: the hot-patch modules as the initializers start them (Q1MenderManager.initQ1Mender, then
 * FetchPatchHelper). On the JVM a DexClassLoader reads no dex, so the patch's PatchesInfoImpl and
 * control class (test sources) come through the parent class loader; the rest runs as on a device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MenderJobTest {

    private Application app;
    private String domainBefore;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Q1PlatformSDK.onAppCreate(app);
        domainBefore = CacheFactory.obtainRepository(ConfigRepository.class).getDomain();
    }

    @After
    public void tearDown() {
        RandomRegisterEntity.changeQuickRedirect = null;
        Mender.with("core").uninstall();
        CacheFactory.obtainRepository(ConfigRepository.class).setNeedMender(true);
        CacheFactory.obtainRepository(ConfigRepository.class).setDomain(domainBefore);
        BlackListHelper.saveIsInBlackList(app, false);
    }

    /** A patch placed on the SDK's server is fetched at start, installed, and takes over the patched method. */
    @Test
    public void startFetchesPlacedPatchAndInstallsIt() throws Exception {
        StandinServer server = StandinServer.start(0, "q1sdk-local-appkey", "q1sdk.test");
        try {
            CacheFactory.obtainRepository(ConfigRepository.class).setDomain(server.domain());
            server.placePatch("core", 3, MenderPatchTest.patchZip());

            Q1MenderManager.initQ1Mender(app, "core");
            new FetchPatchHelper(app).startFetchPatch();
            StandinGame.waitFor(() -> Mender.with("core").isPatchInstalled());

            assertEquals("patched acc", new RandomRegisterEntity("acc", "pw", false, null).toString());
        } finally {
            server.stop();
        }
    }

    /** A patch file dropped into cacheDir/debug_patch/<module> is installed when the module starts. */
    @Test
    public void debugPatchFolderIsInstalledAtStart() throws Exception {
        placeDebugPatch();

        Q1MenderManager.initQ1Mender(app, "core");

        assertTrue(Mender.with("core").isPatchInstalled());
        assertEquals("patched acc", new RandomRegisterEntity("acc", "pw", false, null).toString());
    }

    /**
     * The server config switching patching off removes the installed patch at the next start, and
     * a device on the patch blacklist, whether listed before or after the start, fetches nothing.
     */
    @Test
    public void switchedOffOrBlacklistedModulesFetchNothing() throws Exception {
        placeDebugPatch();
        Q1MenderManager.initQ1Mender(app, "core");
        assertTrue(Mender.with("core").isPatchInstalled());

        CacheFactory.obtainRepository(ConfigRepository.class).setNeedMender(false);
        Q1MenderManager.initQ1Mender(app, "core");
        assertFalse(Mender.with("core").isPatchInstalled());
        assertFalse(Q1MenderManager.getQ1MenderObj("core").fetchPatch("10001", "1001", "", "uuid"));

        CacheFactory.obtainRepository(ConfigRepository.class).setNeedMender(true);
        Q1MenderManager.initQ1Mender(app, "core");
        BlackListHelper.saveBlackList(app, Collections.singletonList(Build.BRAND + "_" + Build.MODEL));
        assertFalse(Q1MenderManager.getQ1MenderObj("core").fetchPatch("10001", "1001", "", "uuid"));

        Q1MenderManager.initQ1Mender(app, "core");
        assertFalse(Q1MenderManager.getQ1MenderObj("core").fetchPatch("10001", "1001", "", "uuid"));
    }

    /** A crash in the SDK's own code removes the installed patch. */
    @Test
    public void sdkCrashRemovesInstalledPatch() throws Exception {
        placeDebugPatch();
        Q1MenderManager.initQ1Mender(app, "core");
        assertTrue(Mender.with("core").isPatchInstalled());

        MenderCrashUninstall.onCrashUninstallMender("java.lang.NullPointerException\n"
                + "\tat com.q1.sdk.user.ui.LoginDialog.onClick(LoginDialog.java:42)");

        StandinGame.waitFor(() -> !Mender.with("core").isPatchInstalled());
    }

    private void placeDebugPatch() throws Exception {
        File dir = new File(app.getCacheDir(), "debug_patch" + File.separator + "core");
        assertTrue(dir.isDirectory() || dir.mkdirs());
        try (FileOutputStream out = new FileOutputStream(new File(dir, "core_3.zip"))) {
            out.write(MenderPatchTest.patchZip());
        }
    }
}
