/*
 * Test double filling three maps whose keys take the forms "class#field",
 * "class#method(params)#exact" and, for constructors, "class(params)#bestmatch"; every value is
 * null. HookedApiCollectorTest expects the support-library field and TextView#setText to be left
 * out and the rest to be matched.
 */
package de.robv.android.xposed;

import java.util.HashMap;

/** Test-only: Xposed's three member caches, with the keys a hooked process would hold. */
public class XposedHelpers {
    private final HashMap<String, Object> fieldCache = new HashMap<>();
    private final HashMap<String, Object> methodCache = new HashMap<>();
    private final HashMap<String, Object> constructorCache = new HashMap<>();

    public XposedHelpers() {
        fieldCache.put("android.os.Build#SERIAL", null);
        fieldCache.put("android.os.Build#BOOTLOADER", null);
        fieldCache.put("android.support.v4.Foo#bar", null);
        methodCache.put("java.lang.System#getProperty(java.lang.String)#exact", null);
        methodCache.put("android.widget.TextView#setText(java.lang.CharSequence)#exact", null);
        methodCache.put("android.app.ActivityManager#isUserAMonkey()#exact", null);
        methodCache.put("android.app.Activity#onCreate(android.os.Bundle)#exact", null);
        constructorCache.put("com.ss.sys.Foo(int)#bestmatch", null);
    }
}
