/*
 * Wraps one shared Gson instance that turns objects into JSON and back, including lists whose
 * element class is only known at run time.
 */
package com.ralletro.flowapp.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class GsonUtil {
    private static final Gson sGson = new Gson();

    public static String GsonString(Object object) {
        return sGson.toJson(object);
    }

    /** 空串得到 null */
    public static <T> T GsonToBean(String json, Class<T> cls) {
        return sGson.fromJson(json, cls);
    }

    public static <T> List<T> JsonToList(String json, Class<T> cls) {
        // Builds a List-of-cls type so that each element is parsed as cls rather than as a generic
        // map.
        return sGson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }
}
