/*
 * encode and decode use the same six keys. decode is lenient: absent keys get the org.json
 * defaults, an empty string or 0, so only text that is not a JSON object fails.
 */
package app.util;

import com.lorbetia.android.complaints.entity.WebSocketChatMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A chat message as a socket frame: JSON with the keys fromUser, toUser, content, time, issended
 * and isFirst, the same keys the offline messages use.
 */
public final class ChatMessageCodec {

    private ChatMessageCodec() {
    }

    public static String encode(WebSocketChatMessage message) {
        JSONObject json = new JSONObject();
        try {
            json.put("fromUser", message.getFromUser());
            json.put("toUser", message.getToUser());
            json.put("content", message.getContent());
            json.put("time", message.getTime());
            json.put("issended", message.getIssended());
            json.put("isFirst", message.getIsFirst());
        } catch (JSONException e) {
            // Turns the checked exception into an unchecked one, so callers need no try block.
            throw new IllegalArgumentException(e);
        }
        return json.toString();
    }

    /**
     * Returns null when the text is not a JSON object.
     */
    public static WebSocketChatMessage decode(String text) {
        try {
            // Anything but an object, such as "[1]", throws here and makes decode return null.
            JSONObject json = new JSONObject(text);
            WebSocketChatMessage message = new WebSocketChatMessage();
            message.setFromUser(json.optString("fromUser"));
            message.setToUser(json.optString("toUser"));
            message.setContent(json.optString("content"));
            // time and issended fall back to 0 when absent or not numeric. For example,
            // {"content":"hi"} decodes with time 0 and issended 0.
            message.setTime(json.optLong("time"));
            message.setIssended(json.optInt("issended"));
            message.setIsFirst(json.optString("isFirst"));
            return message;
        } catch (JSONException e) {
            return null;
        }
    }
}
