package com.m3m.utils;

import com.google.gson.Gson;

/**
 * Parses JSON with Gson. Malformed text throws JsonParseException (JsonSyntaxException).
 */
public class JsonUtils {

	private static final Gson GSON = new Gson();

	public static <T> T fromJson(String json, Class<T> type) {
		return GSON.fromJson(json, type);
	}
}
