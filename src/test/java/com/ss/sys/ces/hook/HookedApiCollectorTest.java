/*
 * Checks HookedApiCollector against the cache keys put by the test XposedHelpers. hookedNames
 * holds the matched raw keys. getHookedApis() rewrites each key, e.g.
 * "java.lang.System#getProperty(java.lang.String)#exact" becomes
 * "java.lang.System.getProperty(java.lang.String)", and leaves out Activity#onCreate.
 */
package com.ss.sys.ces.hook;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class HookedApiCollectorTest {

    @Test
    public void findsTheWatchedApisInXposedCachesAndCleansTheirNames() {
        HookedApiCollector collector = HookedApiCollector.getInstance();
        assertEquals(new HashSet<>(Arrays.asList("android.os.Build#SERIAL", "android.os.Build#BOOTLOADER",
                "android.app.Activity#onCreate(android.os.Bundle)#exact", "android.app.ActivityManager#isUserAMonkey()#exact",
                "java.lang.System#getProperty(java.lang.String)#exact", "com.ss.sys.Foo(int)#bestmatch")), collector.hookedNames);
        assertEquals(new HashSet<>(Arrays.asList("android.os.Build.SERIAL", "android.os.Build.BOOTLOADER",
                "android.app.ActivityManager.isUserAMonkey()", "java.lang.System.getProperty(java.lang.String)",
                "com.ss.sys.Foo(int)")), new HashSet<>(collector.getHookedApis()));
        // The set check would still pass with repeated entries; the size of 5 rules them out.
        assertEquals(5, collector.getHookedApis().size());
    }
}
