/*
 * Robolectric tests of SystemInfo.getSystemInfo. With CesConfig.sysInfoFlag at 1 it returns
 * exactly ram, rom and sd entries; with the flag at 0 it returns an empty JSON object.
 */
package com.ss.sys.ces.sysinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.os.Environment;

import com.ss.sys.ces.CesConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SystemInfoTest {

    /**
     * sysInfoFlag is static and shared by all tests, so it is put back to 1 after each one.
     */
    @After
    public void flagOn() {
        CesConfig.sysInfoFlag = 1;
    }

    @Test
    public void reportsRamRomAndSdSizes() throws Exception {
        // External storage is marked mounted before reading, since the sd entry is expected to be
        // non-empty.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        JSONObject info = SystemInfo.getSystemInfo(RuntimeEnvironment.getApplication());
        assertEquals(3, info.length());
        for (String key : new String[]{"ram", "rom", "sd"}) {
            assertFalse(key, info.getString(key).isEmpty());
        }
    }

    @Test
    public void isEmptyWhenTheFlagIsOff() {
        CesConfig.sysInfoFlag = 0;
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("{}", SystemInfo.getSystemInfo(context).toString());
    }
}
