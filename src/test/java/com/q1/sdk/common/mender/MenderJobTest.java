package com.q1.sdk.common.mender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Build;
import android.os.Looper;

import com.q1.mender.core.Mender;
import com.q1.sdk.Q1PlatformSDK;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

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
            server.placePatch("core", 3, patchZip());

            Q1MenderManager.initQ1Mender(app, "core");
            new FetchPatchHelper(app).startFetchPatch();
            waitFor(() -> Mender.with("core").isPatchInstalled());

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
     * a device on the patch blacklist fetches nothing.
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
    }

    /** A crash in the SDK's own code removes the installed patch. */
    @Test
    public void sdkCrashRemovesInstalledPatch() throws Exception {
        placeDebugPatch();
        Q1MenderManager.initQ1Mender(app, "core");
        assertTrue(Mender.with("core").isPatchInstalled());

        MenderCrashUninstall.onCrashUninstallMender("java.lang.NullPointerException\n"
                + "\tat com.q1.sdk.user.ui.LoginDialog.onClick(LoginDialog.java:42)");

        waitFor(() -> !Mender.with("core").isPatchInstalled());
    }

    private void placeDebugPatch() throws Exception {
        File dir = new File(app.getCacheDir(), "debug_patch" + File.separator + "core");
        assertTrue(dir.isDirectory() || dir.mkdirs());
        try (FileOutputStream out = new FileOutputStream(new File(dir, "core_3.zip"))) {
            out.write(patchZip());
        }
    }

    /** A patch for the core module's base version: its package_info and a (dex-less) patch.jar. */
    private static byte[] patchZip() throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("assets/package_info"));
            zip.write("{\"menderId\":\"core\",\"baseVersion\":\"3.22.0.2508_core\",\"patchVersion\":3}"
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("patch.jar"));
            zip.write(new byte[]{'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    /** Runs the main looper until the condition holds, while the SDK's pools do their work. */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
