/*
 * Wraps one shared Gson instance that turns reply text into bean objects.
 */
package com.lanlatra.app.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class GsonUtil {

    private static final Gson gson = new Gson();

    /**
     * Parses json into cls; text that does not parse gives null.
     */
    public static <T> T changeGsonToBean(String json, Class<T> cls) {
        try {
            // Only JsonParseException is caught. Gson also returns null, without throwing, for
            // null input.
            return gson.fromJson(json, cls);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
