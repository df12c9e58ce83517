/*
 * Reports whether hooking tools appear active in the current process and gathers the findings into
 * one JSONObject. The Xposed and Substrate checks each need two signals at once: a matching path
 * in this process's /proc maps file, and a telltale frame in a stack trace captured by throwing
 * and catching an exception. buildDetectionInfo starts from the environment JSON supplied by
 * SecurityChecks and adds 0/1 flags for xposed, cydia and frida, plus the vapp result. It then
 * adds an api array, taken from HookedApiCollector or from collectApiList depending on the VM
 * version string.
 */
package com.ss.sys.ces.hook;

import android.content.ContentResolver;
import android.content.Context;

import com.ss.sys.ces.SecurityChecks;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class HookDetector {

    private static String tag = HookDetector.class.getSimpleName();
    /**
     * The jar name and the Substrate package are matched against mapped file paths, and the two
     * class names are matched against stack-frame class names.
     */
    private static String xposedJarName = "XposedBridge.jar";
    private static String xposedBridgeClass = "de.robv.android.xposed.XposedBridge";
    private static String substratePackage = "com.saurik.substrate";
    private static String substrateMsClass = "com.saurik.substrate.MS$2";

    /**
     * Throws and catches an exception only to capture the current call stack, then returns true at
     * the first frame whose class name equals the Xposed bridge class.
     */
    public static boolean hasXposedStack() {
        boolean hasXposed = false;
        try {
            throw new Exception("");
        } catch (Exception e) {
            StackTraceElement[] eles = e.getStackTrace();
            for (StackTraceElement s: eles) {
                if (s.getClassName().equals(xposedBridgeClass)) {
                    hasXposed = true;
                    break;
                }
            }
        }
        return hasXposed;
    }

    public static boolean hasXposed(Context context) {
        // Both must hold: the jar has to appear in the maps file, and the bridge class has to be
        // on the current stack.
        return hasLibraryLoaded(xposedJarName) && hasXposedStack();
    }

    /**
     * Reads /proc/<pid>/maps and collects the last space-separated token of each .so or .jar line.
     * For example, a line ending in " /system/framework/XposedBridge.jar" yields that path, which
     * contains "XposedBridge.jar", so the result is true.
     */
    public static boolean hasLibraryLoaded(String libraryName) {

        try {
            Set<String> libraries = new HashSet<String>();
            String mapsPath = "/proc/" + android.os.Process.myPid() + "/maps";
            BufferedReader reader = new BufferedReader(new FileReader(mapsPath));

            String line;
            while ((line = reader.readLine()) != null) {
                // Only lines ending in .so or .jar count, so anonymous mappings and other mapped
                // files are ignored.
                if (line.endsWith(".so") || line.endsWith(".jar")) {
                    int n = line.lastIndexOf(" ") + 1;
                    libraries.add(line.substring(n));
                }
            }
            reader.close();

            // This is a substring test, so a package-style name such as the Substrate one matches
            // any collected path that contains it.
            for (String so: libraries) {
                if (so.contains(libraryName)) {
                    return true;
                }
            }

            return false;
        } catch (Throwable throwable) {
            return false;
        }
    }

    /**
     * Looks only at methods declared directly on the class, not inherited ones, and needs the
     * exact parameter types. A missing class or method is printed and gives false.
     */
    public static boolean hasNativeMethod(String className, String methodName, Class<?>... parameterTypes) {
        try {
            Class clazz = Class.forName(className);
            final Method method = clazz.getDeclaredMethod(methodName, parameterTypes);

            final int methodModifiers = method.getModifiers();

            if (Modifier.isNative(methodModifiers)) {
                return true;
            }
            return false;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return false;
        }
    }

    // A second ZygoteInit frame or a Substrate MS$2 frame means the call went through a hook.
    public static boolean hasSubstrateStack() {
        try {
            throw new Exception("");
        } catch (Exception e) {
            StackTraceElement[] eles = e.getStackTrace();
            int zygoteInitCount = 0;

            for (StackTraceElement s: eles) {
                // The && short-circuits, so the counter only advances on ZygoteInit frames and
                // returns true on the second one.
                if (s.getClassName().equals("com.android.internal.os.ZygoteInit") && ++zygoteInitCount == 2) {
                    return true;
                }

                if (s.getClassName().equals(substrateMsClass)) {
                    return true;
                }
            }
            return false;
        }
    }

    public static boolean hasCydia(Context context) {
        // Needs both the Substrate package in a mapped path and a matching frame on the stack.
        return hasLibraryLoaded(substratePackage) && hasSubstrateStack();
    }

    /**
     * Probes eight framework methods and adds "Class.method()" for each one whose declared method
     * carries the native modifier. A method that does not exist on this platform is skipped,
     * because hasNativeMethod returns false for it.
     */
    public static LinkedList<String> collectApiList(Context context) {
        LinkedList<String> apiList = new LinkedList<String>();
        String className = "android.telephony.TelephonyManager";
        String methodName = "getDeviceId";
        if (hasNativeMethod(className, methodName)) {
            apiList.add(className + "." + methodName + "()");
        }
        className = "android.telephony.TelephonyManager";
        methodName = "getLine1Number";
        if (hasNativeMethod(className, methodName)) {
            apiList.add(className + "." + methodName + "()");
        }

        className = "android.telephony.TelephonyManager";
        methodName = "getSubscriberId";
        if (hasNativeMethod(className, methodName)) {
            apiList.add(className + "." + methodName + "()");
        }

        className = "android.app.ActivityManager";
        methodName = "isUserAMonkey";
        if (hasNativeMethod(className, methodName)) {
            apiList.add(className + "." + methodName + "()");
        }

        className = "android.provider.Settings$Secure";
        methodName = "getString";
        // Settings$Secure.getString is looked up with its (ContentResolver, String) signature, yet
        // the recorded entry still ends in "()".
        if (hasNativeMethod(className, methodName, ContentResolver.class, String.class)) {
            apiList.add(className + "." + methodName + "()");
        }

        className = "android.net.wifi.WifiInfo";
        methodName = "getMacAddress";
        if (hasNativeMethod(className, methodName)) {
            apiList.add(className + "." + methodName + "()");
        }

        className = "java.lang.System";
        methodName = "getProperty";
        // The array is passed as the varargs parameter list, so the one-String overload is the one
        // looked up.
        Class[] parameterTypes = new Class[]{String.class};
        if (hasNativeMethod(className, methodName, parameterTypes)) {
            apiList.add(className + "." + methodName + "()");
        }

        className = "android.os.Debug";
        methodName = "isDebuggerConnected";
        if (hasNativeMethod(className, methodName)) {
            apiList.add(className + "." + methodName + "()");
        }
        return apiList;
    }

    public static boolean hasFrida() {
        return SecurityChecks.isFridaPresent();
    }

    public static JSONObject buildDetectionInfo(Context context) {

        // If the SecurityChecks string cannot be parsed, result stays null and is replaced by an
        // empty object below, so the method never returns null.
        JSONObject result = null;
        try {
            result = new JSONObject(SecurityChecks.getEnvironmentJson());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        // If any later put or check throws, the keys already added stay in place and the partial
        // object is returned.
        try {

            if (result == null) {
                result = new JSONObject();
            }
            if (hasXposed(context)) {
                result.put("xposed", 1);
            } else {
                result.put("xposed", 0);
            }

            if (hasCydia(context)) {
                result.put("cydia", 1);
            } else {
                result.put("cydia", 0);
            }

            if (hasFrida()) {
                result.put("frida", 1);
            } else {
                result.put("frida", 0);
            }

            result.put("vapp", SecurityChecks.checkVirtualApp(context.getFilesDir().getAbsolutePath(), context.getPackageName()));

            // The api array comes from the Xposed cache names when the VM version starts with "2",
            // and from the native-modifier probe otherwise.
            if (hasVmVersion2()) {
                HookedApiCollector hookCollector = HookedApiCollector.getInstance();
                JSONArray hookJsArray = new JSONArray(hookCollector.getHookedApis());
                result.put("api", hookJsArray);
            } else {
                JSONArray jsArray = new JSONArray(collectApiList(context));
                result.put("api", jsArray);
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return result;
    }

    /**
     * Returns true only when java.vm.version is present and starts with "2". A null property gives
     * false.
     */
    private static boolean hasVmVersion2() {
        String vmVersion = System.getProperty("java.vm.version");
        return (vmVersion == null) ? false : vmVersion.startsWith("2");
    }
}
