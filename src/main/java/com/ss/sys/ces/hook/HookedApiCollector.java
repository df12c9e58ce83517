/*
 * Gathers the member names held in the Xposed helper caches of this process, then narrows them to
 * a fixed set of device-identity, system-property, debug and own-package APIs. One shared instance
 * is built lazily. Its constructor fixes the prefix list and reads the caches once, so hookedNames
 * reflects the caches only at that moment. getHookedApis matches the stored names against the
 * prefixes and rewrites them into dotted Class.member form for HookDetector's report.
 */
package com.ss.sys.ces.hook;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class HookedApiCollector {

    /**
     * Created at most once, under the class lock in getInstance.
     */
    private static HookedApiCollector instance = null;
    /**
     * Holds cache keys that passed the package filter in collectCache. Because it is a set, a key
     * seen in more than one cache is stored only once.
     */
    public Set<String> hookedNames;
    /**
     * Stored names are compared with startsWith against these entries. Build entries use the
     * Class#FIELD form, method entries include their parameter list, and the last entry matches
     * any member of classes under that package prefix.
     */
    private String[] apiPrefixes;

    private HookedApiCollector() {
        hookedNames = new HashSet<String>();

        String buildPrefix = "android.os.Build#";
        String build_serial = buildPrefix + "SERIAL";
        String build_product = buildPrefix + "PRODUCT";
        String build_device = buildPrefix + "DEVICE";
        String build_finger = buildPrefix + "FINGERPRINT";
        String build_model = buildPrefix + "MODEL";
        String build_board = buildPrefix + "BOARD";
        String build_brand = buildPrefix + "BRAND";
        String build_bootloader = buildPrefix + "BOOTLOADER";
        String build_hardware = buildPrefix + "HARDWARE";

        String systemPropertiesGet = "android.os.SystemProperties#get";
        String system_props_with_default = systemPropertiesGet + "(java.lang.String,java.lang.String)";
        String system_props = systemPropertiesGet + "(java.lang.String)";
        String systemPrefix = "java.lang.System#";
        String js_props = systemPrefix + "getProperty(java.lang.String)";

        String telephonyPrefix = "android.telephony.TelephonyManager#";
        String tmr_deviceID = telephonyPrefix + "getDeviceId()";
        String tmr_subcriberId = telephonyPrefix + "getSubscriberId()";

        String wifiInfoPrefix = "android.net.wifi.WifiInfo#";
        String wifi_address = wifiInfoPrefix + "getMacAddress()";

        String debugPrefix = "android.os.Debug#";
        String debug_connected = debugPrefix + "isDebuggerConnected()";

        String activityManagerPrefix = "android.app.ActivityManager#";
        String activity_monkey = activityManagerPrefix + "isUserAMonkey()";
        String com_ss = "com.ss.";

        this.apiPrefixes = new String[]{build_serial, build_product, build_device,
                build_finger, build_model, build_board, build_brand,
                build_bootloader, build_hardware, system_props_with_default, system_props,
                js_props, tmr_deviceID, tmr_subcriberId, wifi_address,
                debug_connected, activity_monkey, com_ss};
        // Runs while getInstance holds the class lock, so the caches are read at most once, before
        // the instance is published.
        loadXposedCaches();
    }

    public static HookedApiCollector getInstance() {
        synchronized(HookedApiCollector.class) {
            if (instance == null) {
                instance = new HookedApiCollector();
            }
            return instance;
        }
    }

    /**
     * Reads the named cache field through reflection and keeps its String keys. A missing field, a
     * value that is not a HashMap, or a non-String key throws; the error is printed, and names
     * gathered before it are kept.
     */
    private void collectCache(Object xposedHelpers, String cacheName) {
        try {
            Field field = xposedHelpers.getClass().getDeclaredField(cacheName);
            field.setAccessible(true);
            HashMap map = (HashMap)field.get(xposedHelpers);

            Set keySet = map.keySet();
            if (keySet == null || keySet.isEmpty()) {
                return;
            }

            Iterator iterator = keySet.iterator();
            while (iterator.hasNext()) {
                String s = (String)iterator.next();
                if (s != null && s.length() > 0) {

                    // Each test lowercases the key, so these package prefixes are dropped whatever
                    // their case.
                    if (s.toLowerCase().startsWith("android.support")) {
                        continue;
                    }

                    if (s.toLowerCase().startsWith("javax.")) {
                        continue;
                    }

                    if (s.toLowerCase().startsWith("android.webkit")) {
                        continue;
                    }

                    if (s.toLowerCase().startsWith("java.util")) {
                        continue;
                    }

                    if (s.toLowerCase().startsWith("android.widget")) {
                        continue;
                    }

                    if (s.toLowerCase().startsWith("sun.")) {
                        continue;
                    }
                    hookedNames.add(s);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Loads the helper class through the system class loader and creates an instance, which serves
     * as the receiver for the field reads. If the class is absent or cannot be instantiated, the
     * error is swallowed and hookedNames stays empty.
     */
    public void loadXposedCaches() {
        try {
            ClassLoader classLoader = ClassLoader.getSystemClassLoader();
            Class xposedClazz = classLoader.loadClass("de.robv.android.xposed.XposedHelpers");
            final Object xposedHelpers = xposedClazz.newInstance();

            if (xposedHelpers != null) {
                collectCache(xposedHelpers, "fieldCache");
                collectCache(xposedHelpers, "methodCache");
                collectCache(xposedHelpers, "constructorCache");
            }

        } catch (Throwable throwable) {
        }
    }

    /**
     * Gives one entry per matching prefix for each stored name. For example,
     * "android.telephony.TelephonyManager#getDeviceId()#exact" loses "#exact" after the ")" and
     * then has "#" turned into ".", giving "android.telephony.TelephonyManager.getDeviceId()".
     */
    public ArrayList<String> getHookedApis() {
        ArrayList<String> hookList = new ArrayList<String>();
        Iterator iterator = hookedNames.iterator();

        while (iterator.hasNext()) {
            String api = (String)iterator.next();

            for (String prefix: apiPrefixes) {
                if (api.startsWith(prefix)) {
                    String cleaned =
                        api.replace(")#exact", ")").replace(")#bestmatch", ")").replace("#", ".");
                    if (cleaned.length() > 0) {
                        hookList.add(cleaned);
                    }
                }
            }
        }

        return hookList;
    }
}
