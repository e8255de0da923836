/*
 * doInBackground fetches and parses the lines for the first city argument off the main thread.
 * onPostExecute then runs on the main thread: it installs a horizontal LinearLayoutManager and a
 * WeatherAdapter, and posts the first message to the handler that drives the scrolling.
 */
package app.complaint.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import app.log.Logger;
import app.util.AppConstants;
import app.util.NetworkUtil;
import app.weather.WeatherAdapter;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Loads the weather lines of a city (a JSON array of strings from AppConstants.weatherUrl) and lets
 * them scroll sideways through the list, 2 px every 100 ms (ScrollHandler).
 */
public class AutoScrollTask extends AsyncTask<String, Void, List<String>> {

    public final Context context;
    public final RecyclerView recyclerView;
    public final Handler handler = new ScrollHandler(this);

    public AutoScrollTask(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    public List<String> doInBackground(String... cities) {
        List<String> lines = new ArrayList<>();
        try {
            // The city is URL-encoded as UTF-8 so that Chinese names and spaces survive in the
            // query. Only cities[0] is read, and a missing argument is caught below and yields no
            // lines.
            URL url = new URL(AppConstants.weatherUrl + URLEncoder.encode(cities[0], "UTF-8"));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // A status other than 200 yields an empty list, but the connection is still
            // disconnected.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                JSONArray array = new JSONArray(NetworkUtil.readBody(conn));
                for (int i = 0; i < array.length(); i++) {
                    lines.add(array.getString(i));
                }
            }
            conn.disconnect();
        } catch (Exception e) {
            // Any failure, including bad JSON, is logged. Lines parsed before the failure are
            // still returned, and disconnect is skipped.
            Logger.logError(context, "AutoScrollTask", e);
        }
        return lines;
    }

    @Override
    public void onPostExecute(List<String> lines) {
        // An empty result leaves the list as it was, and the scroll messages are never started.
        if (lines.isEmpty()) {
            Logger.logInfo(context, "----->获取的天气信息为空<------");
            return;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new WeatherAdapter(context, lines));
        // The first tick comes 100 ms after the adapter is set, once the list has items to move.
        handler.sendEmptyMessageDelayed(0, 100);
    }
}
