package com.alreza.common.http;

import com.alreza.app.Settings;
import com.alreza.bean.TokenData;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Client of the game server: a JSON body is posted to baseUrl + path with the token header, and the
 * answer {"code": 0, "msg": "", "data": ...} gives data as the asked type; any other code fails with
 * an ApiException. Blocking: call it from a background task.
 */
public class Api {
    private static final Gson GSON = new Gson();
    private static String baseUrl;

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    /**
     * The parameters from alternating names and values.
     */
    public static Map<String, Object> params(Object... namesAndValues) {
        Map<String, Object> params = new LinkedHashMap<>();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            params.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return params;
    }

    public static <T> T post(String path, Map<String, Object> params, Type type) throws IOException {
        return post(path, params, type, Settings.getTokenData());
    }

    /**
     * The same, signed with the given token rather than the stored one.
     */
    public static <T> T post(String path, Map<String, Object> params, Type type, TokenData token) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
        try {
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (token != null) {
                connection.setRequestProperty("Authorization", token.getTokenType() + " " + token.getAccessToken());
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(GSON.toJson(params == null ? new LinkedHashMap<>() : params).getBytes(StandardCharsets.UTF_8));
            }
            JsonObject answer;
            try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                answer = JsonParser.parseReader(in).getAsJsonObject();
            }
            int code = answer.get("code").getAsInt();
            if (code != 0) {
                throw new ApiException(code, answer.get("msg").getAsString());
            }
            JsonElement data = answer.get("data");
            return data == null || type == null ? null : GSON.fromJson(data, type);
        } finally {
            connection.disconnect();
        }
    }
}
