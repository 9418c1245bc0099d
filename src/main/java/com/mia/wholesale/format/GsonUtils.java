/*
 * Builds Gson instances that skip private, transient and static fields, so only non-private
 * instance fields are read or written, with an optional extra exclusion strategy. fromJson returns
 * null for empty input or any parse error. Each call builds a fresh Gson.
 */
package com.mia.wholesale.format;

import android.text.TextUtils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Modifier;

public class GsonUtils {

    public static Gson createGson(ExclusionStrategy strategy) {
        GsonBuilder builder = new GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.PRIVATE, Modifier.TRANSIENT, Modifier.STATIC);
        // A null strategy applies only the modifier filter.
        return strategy == null ?builder.create() :builder.setExclusionStrategies(strategy).create();
    }


    public static <T> T fromJson(String json, Class<T> classOfT) {
        T t = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                t = createGson(null).fromJson(json, classOfT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return t;
    }

    public static String toJson(Object src) {
        return createGson(null).toJson(src);
    }

}
