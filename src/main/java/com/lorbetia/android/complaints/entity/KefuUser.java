/*
 * Realm-persisted contact record holding an account, nickname, name-letter index and type. Every
 * public getter and setter delegates to a realmGet$ or realmSet$ accessor from
 * KefuUserRealmFields, so when the object is a RealmObjectProxy subclass that overrides those
 * accessors, reads and writes go through it, while on a plain unmanaged instance they just touch
 * the fields.
 */
package com.lorbetia.android.complaints.entity;

import app.chat.store.KefuUserRealmFields;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class KefuUser extends RealmObject implements KefuUserRealmFields {

    /**
     * 用户账号
     */
    public String account;

    /**
     * 昵称
     */
    public String nickName;

    /**
     * 昵称的第一个字的拼音字母
     */
    public String nameLetters;

    /**
     * 用户类型
     */
    public String type;

    public KefuUser() {
        // The object context is injected only for proxy instances; a plain instance built with new
        // skips this and stays unmanaged.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Sets three fields through the accessors so a proxy receives them; nameLetters is left null
     * here and is filled only by setNameLetters or a direct field write.
     */
    public KefuUser(String account, String nickName, String type) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$account(account);
        realmSet$nickName(nickName);
        realmSet$type(type);
    }


    public String getAccount() {
        return realmGet$account();
    }

    public void setAccount(String account) {
        realmSet$account(account);
    }

    public String getNickName() {
        return realmGet$nickName();
    }

    public void setNickName(String nickName) {
        realmSet$nickName(nickName);
    }

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public String getNameLetters() {
        return realmGet$nameLetters();
    }

    public void setNameLetters(String nameLetters) {
        realmSet$nameLetters(nameLetters);
    }

    @Override
    public String realmGet$account() {
        return account;
    }

    @Override
    public void realmSet$account(String account) {
        this.account = account;
    }

    @Override
    public String realmGet$nickName() {
        return nickName;
    }

    @Override
    public void realmSet$nickName(String nickname) {
        this.nickName = nickname;
    }

    @Override
    public String realmGet$nameLetters() {
        return nameLetters;
    }

    @Override
    public void realmSet$nameLetters(String nameLetters) {
        this.nameLetters = nameLetters;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

}
