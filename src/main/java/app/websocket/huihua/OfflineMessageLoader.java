/*
 * Fetches the account's offline messages over HTTP on a background thread, stores them in Realm,
 * and reports one latest message per sender through the callback. fetchOfflineMessages reads the
 * whole response first. A marker reply or an empty body falls back to the messages already in the
 * database. A JSON body is parsed, filtered and saved, and then the database is read again. Each
 * database method opens its own default Realm and closes it before returning, copying fields into
 * plain objects so the results stay usable after the close.
 */
package app.websocket.huihua;

import android.util.Log;

import app.util.AppConstants;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import com.lorbetia.android.complaints.entity.WebSocketChatMessage;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfflineMessageLoader implements OfflineMessageSource {

    public final String TAG = OfflineMessageLoader.class.getSimpleName();

    public String account;

    public OfflineMessageLoader(String account) {
        this.account = account;
    }

    public static void runFetchOfflineMessages(OfflineMessageLoader loader, OfflineMessageCallback callback) {
        loader.fetchOfflineMessages(callback);
    }

    public void loadOfflineMessagesAsync(OfflineMessageCallback callback) {
        // Each call starts a new thread, and the callback is invoked on that thread rather than
        // the caller's.
        new Thread(new OfflineLoadRunnable(this, callback)).start();
    }

    public final List<WebSocketChatMessage> getOfflineMessagesFromDb() {
        Realm database = Realm.getDefaultInstance();
        RealmQuery query = database.where(WebSocketChatMessage.class);
        // distinct("fromUser") keeps one row per sender, used only as a key: getLatestChatMessage
        // then looks up the newest message for that sender and recipient.
        RealmResults realmResults = query.findAll().distinct("fromUser");

        List<WebSocketChatMessage> list = new ArrayList<>();
        StringBuilder logBuilder = new StringBuilder();
        // An empty table yields null rather than an empty list, and that null reaches the callback
        // unchanged.
        if (realmResults.size() < 1) {
            database.close();
            return null;
        }
        for (int i = 0; i < realmResults.size(); i++) {
            WebSocketChatMessage message = (WebSocketChatMessage) realmResults.get(i);
            // Fields are copied into an unmanaged object because a managed row becomes unusable
            // once its Realm is closed.
            WebSocketChatMessage copy = new WebSocketChatMessage();
            copy.setTime(message.getTime());
            copy.setFromUser(message.getFromUser());
            copy.setToUser(message.getToUser());
            copy.setContent(message.getContent());
            copy.setIssended(message.getIssended());
            list.add(getLatestChatMessage(copy));
            logBuilder.append("fromUser:" + message.getFromUser());
            logBuilder.append("toUser" + message.getToUser());
            logBuilder.append("content" + message.getContent());
            logBuilder.append("issended" + message.getIssended());
            logBuilder.append("\n");
        }
        Log.d(TAG, "getOfflineMsgFromDB: " + logBuilder.toString());
        database.close();
        return list;
    }

    public final WebSocketChatMessage getLatestChatMessage(WebSocketChatMessage message) {
        Realm database = Realm.getDefaultInstance();
        RealmQuery query = database.where(WebSocketChatMessage.class);
        // The two equalTo conditions inside the group are combined with AND, so only messages from
        // this sender to this recipient match.
        query.beginGroup();
        query.equalTo("fromUser", message.getFromUser());
        query.equalTo("toUser", message.getToUser());
        query.endGroup();
        // Sorted newest first, so first() is the latest message; for example, times 100, 300 and
        // 200 give 300.
        RealmResults realmResults = query.findAll().sort("time", Sort.DESCENDING);
        WebSocketChatMessage latest = new WebSocketChatMessage();
        // first() throws when nothing matches. The sender and recipient here come from an existing
        // row, which matches its own query, so at least one result exists.
        latest.setTime(((WebSocketChatMessage) realmResults.first()).getTime());
        latest.setFromUser(((WebSocketChatMessage) realmResults.first()).getFromUser());
        latest.setToUser(((WebSocketChatMessage) realmResults.first()).getToUser());
        latest.setContent(((WebSocketChatMessage) realmResults.first()).getContent());
        database.close();
        return latest;
    }

    public final List<WebSocketChatMessage> saveMessagesAndReload(List<WebSocketChatMessage> messageList) {
        Realm database = Realm.getDefaultInstance();
        database.beginTransaction();
        // The parsed list is inserted in a single transaction; the read that follows returns one
        // latest message per sender across old and new rows.
        database.copyToRealm(messageList);
        database.commitTransaction();
        database.close();
        return getOfflineMessagesFromDb();
    }

    public final List<WebSocketChatMessage> parseOfflineMessages(String offlineJson) {
        List<WebSocketChatMessage> messageList = new ArrayList<>();
        try {
            JSONObject offlineObj = new JSONObject(offlineJson);
            // The loop bound comes from the "size" field, not the array length. A size larger than
            // the array makes getJSONObject throw a JSONException, which ends parsing with null
            // and nothing saved.
            int msgNum = offlineObj.getInt("size");
            JSONArray offlineMsg = offlineObj.getJSONArray("offlinemsg");
            for (int i = 0; i < msgNum; i++) {
                JSONObject everyMsg = offlineMsg.getJSONObject(i);
                WebSocketChatMessage message = new WebSocketChatMessage();
                // optString returns an empty string for a missing "time" or "issended", so
                // parseLong or parseInt then throws a NumberFormatException. That is not a
                // JSONException, so it escapes to the catch in fetchOfflineMessages.
                message.setTime(Long.parseLong(everyMsg.optString("time")));
                // Unlike the optString calls, getString throws a JSONException when "fromUser" is
                // missing.
                message.setFromUser(everyMsg.getString("fromUser"));
                message.setToUser(everyMsg.optString("toUser"));
                message.setContent(everyMsg.optString("content"));
                message.setIssended(Integer.parseInt(everyMsg.optString("issended")));
                // Messages with an empty sender or recipient are dropped rather than stored.
                if (!"".equals(message.getFromUser()) && !"".equals(message.getToUser())) {
                    messageList.add(message);
                }
            }
            return saveMessagesAndReload(messageList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public final void fetchOfflineMessages(OfflineMessageCallback callback) {
        try {
            // The account is appended directly to the configured base URL, followed by a fixed
            // device parameter.
            URL url = new URL(AppConstants.offlineMsgUrl + account + "&device=app");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // The body is copied in chunks into memory, and the whole response is held before
                // decoding.
                byte[] buffer = new byte[1204];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                // Decoded as UTF-8 and trimmed, so surrounding whitespace does not defeat the
                // marker checks below.
                String offlineJson = new String(out.toByteArray(), "utf-8").trim();
                // Both marker replies, compared case-insensitively, and an empty body mean no new
                // messages, so the stored conversations are reported instead.
                if (offlineJson.equalsIgnoreCase("NO_OFFLINE_MSG") || offlineJson.equalsIgnoreCase("API_JSP_ERROR") || offlineJson.length() < 1) {/*获取不到离线消息*/
                    if (callback != null) {
                        callback.onOfflineMessagesLoaded(getOfflineMessagesFromDb());
                    }
                } else {/*获取到离线消息*/
                    if (callback != null) {
                        // parseOfflineMessages stores the new messages and reads the database
                        // again, so the callback sees old and new conversations together, or null
                        // after a JSON error.
                        callback.onOfflineMessagesLoaded(parseOfflineMessages(offlineJson));
                    }
                    Log.d(TAG, "getOfflineMsg: 获取到的离线数据：" + offlineJson);
                }
            }
        } catch (Exception e) {
            // Any failure here, including a non-200 path's absence of output or a number-parsing
            // error from parseOfflineMessages, is only printed, and the callback is not called.
            e.printStackTrace();
        }
    }
}
