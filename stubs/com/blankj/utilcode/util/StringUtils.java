/* Stand-in for AndroidUtilCode's StringUtils: the called method. */
package com.blankj.utilcode.util;

public final class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
