package com.evrovan.tmoversea.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Reads JSON text into the type given, with one shared Gson.
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    /** The value the text holds; null for null or empty text. Malformed text throws JsonSyntaxException. */
    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
