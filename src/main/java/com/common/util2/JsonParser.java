/*
 * One shared Gson instance backs both the singleton's fromJson and getConverter, so all parsing
 * here uses the same default Gson settings.
 */
package com.common.util2;

import com.google.gson.Gson;

/**
 * JSON to objects and back, on Gson.
 */
public final class JsonParser {

    private static final Gson GSON = new Gson();

    private static final JsonParser INSTANCE = new JsonParser();

    private JsonParser() {
    }

    public static JsonParser getInstance() {
        return INSTANCE;
    }

    public static Gson getConverter() {
        return GSON;
    }

    public <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}
