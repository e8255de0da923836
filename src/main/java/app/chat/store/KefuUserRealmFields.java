/*
 * Declares paired getters and setters, in the realmGet$/realmSet$ style, for four stored KefuUser
 * fields: account, nickname, name letters and type.
 */
package app.chat.store;

/**
 * Accessor contract of the stored KefuUser, the twin of ChatMessageRealmFields.
 */
public interface KefuUserRealmFields {
    public String realmGet$account();

    public void realmSet$account(String value);

    public String realmGet$nickName();

    public void realmSet$nickName(String value);

    public String realmGet$nameLetters();

    public void realmSet$nameLetters(String value);

    public String realmGet$type();

    public void realmSet$type(String value);
}
