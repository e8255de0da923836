/*
 * Realm-persisted chat message holding sender, receiver, content, a millisecond timestamp, a
 * send-status int and an isFirst String. Public getters and setters delegate to the realmGet$ and
 * realmSet$ accessors of ChatMessageRealmFields, so a RealmObjectProxy subclass overriding them
 * handles storage while a plain instance reads and writes its own fields. The two value
 * constructors stamp the creation time themselves; the no-argument one leaves every field at its
 * default.
 */
package com.lorbetia.android.complaints.entity;

import app.chat.store.ChatMessageRealmFields;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class WebSocketChatMessage extends RealmObject implements ChatMessageRealmFields {

    /**
     * 消息的发送方
     */
    public String fromUser;

    /**
     * 消息的接受方
     */
    public String toUser;

    /**
     * 消息内容
     */
    public String content;

    /**
     * 时间戳
     */
    public long time;

    /**
     * 发送状态
     */
    public int issended;

    /**
     * 是否第一次发送
     */
    public String isFirst;

    /**
     * Injects the Realm context only for proxy instances, then stamps time with
     * System.currentTimeMillis() before storing the other values, so the timestamp records when
     * the object was built, not when it is saved or sent; isFirst stays null.
     */
    public WebSocketChatMessage(String fromUser, String toUser, String content, int issended) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$time(System.currentTimeMillis());
        realmSet$fromUser(fromUser);
        realmSet$toUser(toUser);
        realmSet$content(content);
        realmSet$issended(issended);
    }

    /**
     * Same as the four-argument constructor but also sets isFirst; two messages built in the same
     * millisecond get equal time values, so time alone does not order them.
     */
    public WebSocketChatMessage(String fromUser, String toUser, String content, int issended, String isFirst) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$time(System.currentTimeMillis());
        realmSet$fromUser(fromUser);
        realmSet$toUser(toUser);
        realmSet$content(content);
        realmSet$issended(issended);
        realmSet$isFirst(isFirst);
    }

    /**
     * Leaves time and issended at 0 and the Strings null, so a caller must set time itself if it
     * needs a real timestamp.
     */
    public WebSocketChatMessage() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getFromUser() {
        return realmGet$fromUser();
    }

    public void setFromUser(String fromUser) {
        realmSet$fromUser(fromUser);
    }

    public String getToUser() {
        return realmGet$toUser();
    }

    public void setToUser(String toUser) {
        realmSet$toUser(toUser);
    }

    public String getContent() {
        return realmGet$content();
    }

    public void setContent(String content) {
        realmSet$content(content);
    }

    public long getTime() {
        return realmGet$time();
    }

    /**
     * Overwrites the construction timestamp; any long is accepted, including 0 or negative values.
     */
    public void setTime(long time) {
        realmSet$time(time);
    }

    public int getIssended() {
        return realmGet$issended();
    }

    public void setIssended(int issended) {
        realmSet$issended(issended);
    }

    public String getIsFirst() {
        return realmGet$isFirst();
    }

    public void setIsFirst(String isFirst) {
        realmSet$isFirst(isFirst);
    }

    @Override
    public String realmGet$fromUser() {
        return fromUser;
    }

    @Override
    public void realmSet$fromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    @Override
    public String realmGet$toUser() {
        return toUser;
    }

    @Override
    public void realmSet$toUser(String toUser) {
        this.toUser = toUser;
    }

    @Override
    public String realmGet$content() {
        return content;
    }

    @Override
    public void realmSet$content(String content) {
        this.content = content;
    }

    @Override
    public long realmGet$time() {
        return time;
    }

    @Override
    public void realmSet$time(long time) {
        this.time = time;
    }

    @Override
    public int realmGet$issended() {
        return issended;
    }

    @Override
    public void realmSet$issended(int issended) {
        this.issended = issended;
    }

    @Override
    public String realmGet$isFirst() {
        return isFirst;
    }

    @Override
    public void realmSet$isFirst(String isFirst) {
        this.isFirst = isFirst;
    }
}
