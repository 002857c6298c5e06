/*
 * Reads a play list file as JSON into a VideoInfo, turns a VideoInfo back into JSON, and records
 * video titles in preferences keyed by video id.
 */
package com.lorreto.media.data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lorreto.media.model.VideoInfo;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * Play lists (JSON files naming a video) and the titles of the videos played.
 */
public class VideoStore {
    private static final Gson GSON = new Gson();

    private final SharedPreferences titles;

    public VideoStore(Activity activity) {
        titles = activity.getSharedPreferences("lorreto_media_titles", Context.MODE_PRIVATE);
    }

    public VideoInfo load(String path) {
        // The file is decoded as UTF-8 whatever the device's default charset.
        try (Reader in = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            return GSON.fromJson(in, VideoInfo.class);
        } catch (IOException e) {
            // A missing or unreadable file comes out as an unchecked exception, so callers need no
            // throws clause.
            throw new IllegalArgumentException("no play list at " + path, e);
        }
    }

    public void save(String title, String videoId) {
        // Saving again under the same id replaces the earlier title.
        titles.edit().putString(videoId, title).apply();
    }

    public static String toJson(VideoInfo info) {
        return GSON.toJson(info);
    }
}
