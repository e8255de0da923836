/*
 * Process-wide singleton that fetches each unit list by type code, parses the JSON array of
 * value/name objects into SpinnerItems and keeps them in a SparseArray. init and getCities share
 * the instance's lock, so a reader waits while init runs. init does blocking network I/O and so
 * has to run off the main thread.
 */
package app.util;

import android.util.SparseArray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import app.common.model.SpinnerItem;

/**
 * The unit lists the forms offer, loaded once at start: 1 domestic airlines, 2 foreign and regional airlines,
 * 3 airports, 4 ground-service agents, 22 all airports, home and abroad (the airport picker's 全部).
 */
public final class RegionDataCache {
    private static final int[] TYPES = {1, 2, 3, 4, 22};
    private static final RegionDataCache INSTANCE = new RegionDataCache();

    private final SparseArray<ArrayList<SpinnerItem>> lists = new SparseArray<>();

    private RegionDataCache() {
    }

    public static RegionDataCache getInstance() {
        return INSTANCE;
    }

    /** Loads every list from the server; false if any of them could not be had. */
    public synchronized boolean init() {
        try {
            for (int type : TYPES) {
                // Types load in order. A failure stops the loop, so earlier types stay stored and
                // later ones keep whatever an earlier init left, or nothing.
                lists.put(type, parse(fetch(AppConstants.regionListUrl + type)));
            }
            return true;
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The list of one type; empty before init or for an unknown type. */
    public synchronized ArrayList<SpinnerItem> getCities(int type) {
        ArrayList<SpinnerItem> list = lists.get(type);
        // A new list each time, so callers can sort or filter it without touching the cache; the
        // SpinnerItem objects inside are the same ones.
        return list == null ? new ArrayList<SpinnerItem>() : new ArrayList<>(list);
    }

    private static String fetch(String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(path).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // Any status other than 200 becomes an IOException, so init returns false.
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            return NetworkUtil.readBody(connection);
        } finally {
            connection.disconnect();
        }
    }

    private static ArrayList<SpinnerItem> parse(String body) throws JSONException {
        JSONArray array = new JSONArray(body);
        ArrayList<SpinnerItem> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            // A missing value or name throws JSONException and fails the whole init.
            list.add(new SpinnerItem(item.getString("value"), item.getString("name")));
        }
        return list;
    }
}
