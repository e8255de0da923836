package app.util;

import app.chat.store.E;
import app.chat.store.n;
import app.chat.store.s;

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
        s realm = s.sl();
        E<WebSocketChatMessage> userQuery= realm.c(WebSocketChatMessage.class);
        userQuery.Yl();
        userQuery.g("fromUser", fromUser);
        userQuery.g("toUser", toUser);
        userQuery.a("issended", 0);
        userQuery._l();
        int unreadNum = userQuery.bm().size();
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

        s realm = s.sl();
        E<WebSocketChatMessage> messageQuery = realm.c(WebSocketChatMessage.class);
        messageQuery.Yl();
        messageQuery.g("fromUser", fromUser);
        messageQuery.g("toUser", toUser);
        messageQuery._l();
        n<WebSocketChatMessage> results = messageQuery.bm();
        realm.beginTransaction();
        results.Sm();
        realm.nl();
    }


    /**
     * 客服信息查询
     */
    public static KefuUser findKefuUser(String userId){
        KefuUser kefuUser = null;
        if(userId!="" && userId!=null){
            s realm = s.sl();
            E<KefuUser> userQuery = realm.c(KefuUser.class);
            userQuery.g("account", userId);
            userQuery.ra("account");
            n<KefuUser> results = userQuery.bm().ra("account");
            if(results.size() < 1){
                return kefuUser;
            }
            kefuUser = new KefuUser();
            kefuUser.setAccount(results.first().getAccount());
            kefuUser.setNickName(results.first().getNickName());
            kefuUser.setType(results.first().getType());
            realm.close();
        }
        return kefuUser;
    }
}
