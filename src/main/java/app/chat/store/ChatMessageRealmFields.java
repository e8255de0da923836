/*
 * Declares get and set accessor pairs for six chat message fields: a long time, String fromUser,
 * toUser and content, an int issended and a String isFirst.
 */
package app.chat.store;

public interface ChatMessageRealmFields {
    public long realmGet$time();

    public void realmSet$time(long value);

    public String realmGet$fromUser();

    public void realmSet$fromUser(String value);

    public String realmGet$toUser();

    public void realmSet$toUser(String value);

    public String realmGet$content();

    public void realmSet$content(String value);

    public int realmGet$issended();

    public void realmSet$issended(int value);

    public String realmGet$isFirst();

    public void realmSet$isFirst(String value);
}
