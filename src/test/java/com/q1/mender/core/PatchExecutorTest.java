package com.q1.mender.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.q1.sdk.patch.PatchesInfoImpl;
import com.q1.sdk.user.entity.RandomRegisterEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PatchExecutorTest {

    @After
    public void unpatch() {
        RandomRegisterEntity.changeQuickRedirect = null;
    }

    /** Installing sets the class's redirect field (found by its type), and the guarded method then answers from the patch. */
    @Test
    public void installedPatchTakesOverGuardedMethod() throws Exception {
        RandomRegisterEntity entity = new RandomRegisterEntity("acc", "pw", false, null);
        assertTrue(entity.toString().contains("acc"));

        int redirected = PatchExecutor.install(getClass().getClassLoader(), PatchesInfoImpl.class.getName());

        assertEquals(1, redirected);
        assertTrue(RandomRegisterEntity.changeQuickRedirect instanceof PatchesInfoImpl.Control);
        assertEquals("patched acc", entity.toString());
    }
}
