package com.ss.sys.ces.hook;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Process-wide singleton. It gathers member names that Xposed has cached and filters them down to
 * a fixed set of API prefixes.
 */
public class HookedApiCollector {

    private static HookedApiCollector instance = null;
    /**
     * Filled once, from the constructor. It is empty if Xposed is absent.
     */
    public Set<String> hookedNames;
    private String[] apiPrefixes;

    private HookedApiCollector() {
        hookedNames = new HashSet<String>();

        // Prefixes use "#" between class and member to match the key format of Xposed's caches.
        // getHookedApis later turns "#" into ".".
        String package1 = "android.os.Build#";
        String build_serial = new StringBuilder(package1).append("SERIAL").toString();
        String build_product = new StringBuilder(package1).append("PRODUCT").toString();
        String build_device = new StringBuilder(package1).append("DEVICE").toString();
        String build_finger = new StringBuilder(package1).append("FINGERPRINT").toString();
        String build_model = new StringBuilder(package1).append("MODEL").toString();
        String build_board = new StringBuilder(package1).append("BOARD").toString();
        String build_brand = new StringBuilder(package1).append("BRAND").toString();
        String build_bootloader = new StringBuilder(package1).append("BOOTLOADER").toString();
        String build_hardware = new StringBuilder(package1).append("HARDWARE").toString();

        String package2 = "android.os.SystemProperties#get";
        String system_props3 = new StringBuilder(package2).append("(java.lang.String,java.lang.String)").toString();
        String system_props1 = new StringBuilder(package2).append("(java.lang.String)").toString();
        String package3 = "java.lang.System#";
        String js_props = new StringBuilder(package3).append("getProperty(java.lang.String)").toString();

        String package4 = "android.telephony.TelephonyManager#";
        String tmr_deviceID = new StringBuilder(package4).append("getDeviceId()").toString();
        String tmr_subcriberId = new StringBuilder(package4).append("getSubscriberId()").toString();

        String package5 = "android.net.wifi.WifiInfo#";
        String wifi_address = new StringBuilder(package5).append("getMacAddress()").toString();

        String package6 = "android.os.Debug#";
        String debug_connected = new StringBuilder(package6).append("isDebuggerConnected()").toString();

        String package7 = "android.app.ActivityManager#";
        String activity_monkey = new StringBuilder(package7).append("isUserAMonkey()").toString();
        // Any cached member under this package also counts as hooked.
        String com_ss = "com.ss.";

        String[] retList = {build_serial, build_product, build_device,
                build_finger, build_model, build_board, build_brand,
                build_bootloader, build_hardware, system_props3, system_props1,
                js_props, tmr_deviceID, tmr_subcriberId, wifi_address,
                debug_connected, activity_monkey, com_ss};

        this.apiPrefixes = retList;
        loadXposedCaches();
    }

    /**
     * Lazily creates the instance under the class lock, so the Xposed caches are scanned at most
     * once per process.
     */
    public static HookedApiCollector getInstance() {
        synchronized(HookedApiCollector.class) {
            if (instance == null) {
                instance = new HookedApiCollector();
            }
            return instance;
        }
    }

    /**
     * Reads one private HashMap field of XposedHelpers by reflection and adds its keys to
     * hookedNames. Any error is printed and the keys added so far are kept.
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

                    // Common library and UI packages are skipped so they do not flood the result.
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
     * Any failure, including the class not being found, is silently ignored and leaves hookedNames
     * empty.
     */
    public void loadXposedCaches() {
        try {
            String xposedHelpersClass = "de.robv.android.xposed.XposedHelpers";
            ClassLoader classLoader = ClassLoader.getSystemClassLoader();
            // Loaded through the system class loader, so this only succeeds where XposedHelpers is
            // visible there.
            Class xposedClazz = classLoader.loadClass(xposedHelpersClass);
            final Object xposedHelpers = xposedClazz.newInstance();

            if (xposedHelpers != null) {
                String fieldCache = "fieldCache";
                collectCache(xposedHelpers, fieldCache);

                String methodCache = "methodCache";
                collectCache(xposedHelpers, methodCache);

                String contructorCache = "constructorCache";
                collectCache(xposedHelpers, contructorCache);
            }

        } catch (Throwable throwable) {
        }
    }

    /**
     * A name matching several prefixes is added once per match, so the list can contain
     * duplicates.
     */
    public ArrayList<String> getHookedApis() {
        ArrayList<String> hookList = new ArrayList<String>();
        Iterator iterator = hookedNames.iterator();

        while (iterator.hasNext()) {
            String api = (String)iterator.next();

            for (String prefix: apiPrefixes) {
                if (true == api.startsWith(prefix)) {
                    // Removes Xposed's "#exact" or "#bestmatch" suffix after the closing
                    // parenthesis and converts "#" to ".". For example,
                    // "java.lang.System#getProperty(java.lang.String)#exact" becomes
                    // "java.lang.System.getProperty(java.lang.String)".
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
