/*
 * Null-tolerant emptiness checks for lists: null counts as empty, so notEmpty returns false for
 * null.
 */
package com.ralletro.flowapp.utils;

import java.util.List;

public class ListUtils {

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean notEmpty(List<?> list) {
        return !isEmpty(list);
    }
}
