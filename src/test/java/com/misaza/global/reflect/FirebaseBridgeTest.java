/*
 * Checks under Robolectric that FirebaseBridge.getConfigValue gives the "firebase" entry from the
 * ConfigUtil preferences while no holder exists. Once ensureInit has created the holder, the value
 * comes from the holder's getConfig instead.
 */
package com.misaza.global.reflect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.misaza.global.global.Global;
import com.misaza.global.utils.ConfigUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirebaseBridgeTest {
    @Test
    public void storedValueServesUntilTheHolderHasAToken() {
        Application app = RuntimeEnvironment.getApplication();
        Global.getInstance().setApplicationContext(app);
        // commit, not apply, so the value is written before getConfigValue reads it.
        app.getSharedPreferences(ConfigUtil.PREFS_NAME, Context.MODE_PRIVATE).edit().putString("firebase", "stored").commit();
        assertEquals("stored", FirebaseBridge.getConfigValue());
        assertNull(FirebaseBridge.getHolder());

        FirebaseBridge.ensureInit(app);
        assertNotNull(FirebaseBridge.getHolder());
        String token = FirebaseBridge.getConfigValue();
        // The holder's token differs from "stored", so the holder's value now wins over the
        // preference.
        assertNotEquals("stored", token);
        assertEquals(token, FirebaseBridge.getHolder().getConfig());
    }
}
