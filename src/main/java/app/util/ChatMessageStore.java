/*
 * Static helpers over the default Realm for chat messages and KefuUser records: counting unread
 * messages for a sender/recipient pair as a badge string, deleting every message exchanged between
 * two users, and copying a KefuUser matched by account. Each method opens its own Realm instance
 * and closes it before returning, so all reading and copying happens while the instance is open.
 */
package app.util;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import com.lorbetia.android.complaints.entity.KefuUser;
import com.lorbetia.android.complaints.entity.WebSocketChatMessage;

/**
 * 工具类。
 */
public class ChatMessageStore {

    /**
     * 获取一条消息未读数。
     */
    public static String getUnreadBadge(String fromUser, String toUser) {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<WebSocketChatMessage> userQuery= realm.where(WebSocketChatMessage.class);
        userQuery.beginGroup();
        userQuery.equalTo("fromUser", fromUser);
        userQuery.equalTo("toUser", toUser);
        // Only messages with issended equal to 0 are counted; the three conditions are joined with
        // AND.
        userQuery.equalTo("issended", 0);
        userQuery.endGroup();
        int unreadNum = userQuery.findAll().size();
        realm.close();
        // The result is null when the count is 0 and the count itself from 1 to 99, so 7 gives
        // "7". Above 99 it is "99+", so 150 gives "99+".
        String unreadBadge = null;
        if(0 < unreadNum && unreadNum <= 99){
            unreadBadge = unreadNum+"";
        }else if(unreadNum > 99){
            unreadBadge = "99+";
        }
        return unreadBadge;
    }

    public static void deleteConversation(WebSocketChatMessage chatMessage){
        if(chatMessage == null) return;
        String fromUser = chatMessage.getFromUser();
        String toUser = chatMessage.getToUser();

        Realm realm = Realm.getDefaultInstance();
        RealmQuery<WebSocketChatMessage> messageQuery = realm.where(WebSocketChatMessage.class);
        messageQuery.beginGroup();
        messageQuery.equalTo("fromUser", fromUser);
        messageQuery.equalTo("toUser", toUser);
        // or() joins the two AND pairs, so both directions match: messages from A to B and from B
        // to A.
        messageQuery.or();
        messageQuery.equalTo("fromUser", toUser);
        messageQuery.equalTo("toUser", fromUser);
        messageQuery.endGroup();
        RealmResults<WebSocketChatMessage> results = messageQuery.findAll();
        // The results are deleted inside a write transaction on the same instance that ran the
        // query.
        realm.beginTransaction();
        results.deleteAllFromRealm();
        realm.commitTransaction();
        realm.close();
    }


    /**
     * 客服信息查询
     */
    public static KefuUser findKefuUser(String userId){
        KefuUser kefuUser = null;
        if(userId!="" && userId!=null){
            Realm realm = Realm.getDefaultInstance();
            RealmQuery<KefuUser> userQuery = realm.where(KefuUser.class);
            userQuery.equalTo("account", userId);
            userQuery.distinct("account");
            RealmResults<KefuUser> results = userQuery.findAll().distinct("account");
            if(results.size() < 1){
                realm.close();
                return kefuUser;
            }
            // Fields are copied into a new unmanaged object before realm.close(), so the returned
            // KefuUser stays readable afterwards; null is returned when no account matches.
            kefuUser = new KefuUser();
            kefuUser.setAccount(results.first().getAccount());
            kefuUser.setNickName(results.first().getNickName());
            kefuUser.setType(results.first().getType());
            realm.close();
        }
        return kefuUser;
    }
}
