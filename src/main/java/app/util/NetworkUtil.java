/*
 * Network helpers: a connectivity check through ConnectivityManager, and reading a whole
 * HttpURLConnection reply into a string. readBody neither checks the status nor disconnects; the
 * caller does both, as RegionDataCache.fetch shows.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public final class NetworkUtil {

    private NetworkUtil() {
    }

    /** Whether the device has a connected network. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the info is null; isConnected also rejects a network that is
        // still connecting.
        return info != null && info.isConnected();
    }

    /** The whole reply body of the connection as UTF-8 text, trimmed. */
    public static String readBody(HttpURLConnection connection) throws IOException {
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // All bytes are gathered before decoding, so a UTF-8 character split across two
            // 1024-byte reads still decodes whole.
            return new String(out.toByteArray(), "UTF-8").trim();
        }
    }
}
