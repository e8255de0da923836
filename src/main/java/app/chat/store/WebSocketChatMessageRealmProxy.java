package app.chat.store;

import com.lorbetia.android.complaints.entity.WebSocketChatMessage;

import app.chat.store.internal.RealmColumnInfo;
import app.chat.store.internal.RealmProxyObject;
import app.chat.store.internal.RealmProxyRow;
import io.realm.RealmFieldType;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.OsObject;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.log.RealmLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Realm proxy for WebSocketChatMessage: each accessor reads or writes the bound row instead of a
 * Java field. Equality is by realm path, table and row.
 */
public class WebSocketChatMessageRealmProxy extends WebSocketChatMessage
        implements RealmProxyObject, ChatMessageRealmFields {

    /**
     * Same order as the columns in initSchema and WebSocketChatMessageColumnInfo.
     */
    public static final List<String> FIELD_NAMES;

    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("time");
        fieldNames.add("fromUser");
        fieldNames.add("toUser");
        fieldNames.add("content");
        fieldNames.add("issended");
        fieldNames.add("isFirst");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    public WebSocketChatMessageColumnInfo columnInfo;
    public ProxyState<WebSocketChatMessage> proxyState;

    public WebSocketChatMessageRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * An existing schema entry is returned unchanged, so calling this twice never redefines the
     * fields.
     */
    public static RealmObjectSchema initSchema(RealmSchema realmSchema) {
        if (realmSchema.contains("WebSocketChatMessage")) {
            return realmSchema.get("WebSocketChatMessage");
        }

        RealmObjectSchema realmObjectSchema = realmSchema.create("WebSocketChatMessage");
        // The last flag is true only for the two integer fields. Those are the columns
        // validateTable requires to be non-nullable.
        realmObjectSchema.addField("time", RealmFieldType.INTEGER, false, false, true);
        realmObjectSchema.addField("fromUser", RealmFieldType.STRING, false, false, false);
        realmObjectSchema.addField("toUser", RealmFieldType.STRING, false, false, false);
        realmObjectSchema.addField("content", RealmFieldType.STRING, false, false, false);
        realmObjectSchema.addField("issended", RealmFieldType.INTEGER, false, false, true);
        realmObjectSchema.addField("isFirst", RealmFieldType.STRING, false, false, false);
        return realmObjectSchema;
    }

    public static WebSocketChatMessage copyOrUpdate(RealmContext context, WebSocketChatMessage object, boolean update,
                                             Map<RealmModel, RealmProxyObject> cache) {
        // An object owned by a realm on another thread is rejected before any cache lookup or
        // copy.
        boolean isProxy = object instanceof RealmProxyObject;
        if (isProxy) {
            final ProxyState<?> proxyState = ((RealmProxyObject) object).getProxyState();
            if (proxyState.getRealm() != null && proxyState.getRealm().threadId != context.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                        " threads cannot be copied into this Realm instance.");
            }
        }
        if (isProxy) {
            final ProxyState<?> proxyState = ((RealmProxyObject) object).getProxyState();
            // Already managed by this realm: nothing to copy.
            if (proxyState.getRealm() != null && proxyState.getRealm().getPath().equals(context.getPath())) {
                return object;
            }
        }
        RealmThreadLocals.ThreadLocalRealmState state = RealmThreadLocals.THREAD_LOCAL.get();
        // One copy per source object: a source seen earlier in this call gets back its existing
        // copy.
        RealmProxyObject cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (WebSocketChatMessage) cachedRealmObject;
        }
        return copy(context, object, update, cache);
    }

    /**
     * Copies time, the three user and content strings, issended and isFirst into a new managed
     * object. Only the cache stops a source from being copied twice.
     */
    public static WebSocketChatMessage copy(RealmContext context, WebSocketChatMessage newObject, boolean update, Map<RealmModel, RealmProxyObject> cache) {
        RealmProxyObject cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (WebSocketChatMessage) cachedRealmObject;
        } else {
            WebSocketChatMessage realmObject = context.createObject(WebSocketChatMessage.class, false, Collections.<String>emptyList());
            // Registered before the fields are copied, so any lookup of newObject in the same
            // cache meanwhile finds this copy.
            cache.put(newObject, (RealmProxyObject) realmObject);
            WebSocketChatMessage realmObjectSource = newObject;
            WebSocketChatMessage realmObjectCopy = realmObject;

            realmObjectCopy.realmSet$time(realmObjectSource.realmGet$time());
            realmObjectCopy.realmSet$fromUser(realmObjectSource.realmGet$fromUser());
            realmObjectCopy.realmSet$toUser(realmObjectSource.realmGet$toUser());
            realmObjectCopy.realmSet$content(realmObjectSource.realmGet$content());
            realmObjectCopy.realmSet$issended(realmObjectSource.realmGet$issended());
            realmObjectCopy.realmSet$isFirst(realmObjectSource.realmGet$isFirst());
            return realmObject;
        }
    }

    public static long insertObject(RealmContext context, WebSocketChatMessage object, Map<RealmModel, Long> cache) {
        // An object already managed by this realm is not written again; its existing row index is
        // returned.
        if (object instanceof RealmProxyObject
                && ((RealmProxyObject) object).getProxyState().getRealm() != null
                && ((RealmProxyObject) object).getProxyState().getRealm().getPath().equals(context.getPath())) {
            return ((RealmProxyObject) object).getProxyState().getRow().getIndex();
        }
        Table table = context.getTable(WebSocketChatMessage.class);
        long nativePtr = table.getNativePtr();
        WebSocketChatMessageColumnInfo columnInfo = (WebSocketChatMessageColumnInfo) context.schema.getColumnInfo(WebSocketChatMessage.class);
        long rowIndex = OsObject.b(context.sharedRealm, table);
        // Records source to row index so callers sharing the cache can resolve this object to its
        // row.
        cache.put(object, rowIndex);
        Table.nativeSetLong(nativePtr, columnInfo.timeIndex, rowIndex, object.realmGet$time(), false);
        String realmGet$fromUser = object.realmGet$fromUser();
        // Null strings are stored as null, not as empty text.
        if (realmGet$fromUser != null) {
            Table.nativeSetString(nativePtr, columnInfo.fromUserIndex, rowIndex, realmGet$fromUser, false);
        } else {
            Table.nativeSetNull(nativePtr, columnInfo.fromUserIndex, rowIndex, false);
        }
        String realmGet$toUser = object.realmGet$toUser();
        if (realmGet$toUser != null) {
            Table.nativeSetString(nativePtr, columnInfo.toUserIndex, rowIndex, realmGet$toUser, false);
        } else {
            Table.nativeSetNull(nativePtr, columnInfo.toUserIndex, rowIndex, false);
        }
        String realmGet$content = object.realmGet$content();
        if (realmGet$content != null) {
            Table.nativeSetString(nativePtr, columnInfo.contentIndex, rowIndex, realmGet$content, false);
        } else {
            Table.nativeSetNull(nativePtr, columnInfo.contentIndex, rowIndex, false);
        }
        Table.nativeSetLong(nativePtr, columnInfo.issendedIndex, rowIndex, object.realmGet$issended(), false);
        String realmGet$isFirst = object.realmGet$isFirst();
        if (realmGet$isFirst != null) {
            Table.nativeSetString(nativePtr, columnInfo.isFirstIndex, rowIndex, realmGet$isFirst, false);
        } else {
            Table.nativeSetNull(nativePtr, columnInfo.isFirstIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Each element must be a WebSocketChatMessage, or the cast throws ClassCastException. An empty
     * iterator writes nothing.
     */
    public static void insertList(RealmContext context, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = context.getTable(WebSocketChatMessage.class);
        long nativePtr = table.getNativePtr();
        WebSocketChatMessageColumnInfo columnInfo = (WebSocketChatMessageColumnInfo) context.schema.getColumnInfo(WebSocketChatMessage.class);
        WebSocketChatMessage object = null;
        while (objects.hasNext()) {
            object = (WebSocketChatMessage) objects.next();
            // Elements already in the cache, including repeats in the same iterator, are written
            // only once.
            if (!cache.containsKey(object)) {
                if (object instanceof RealmProxyObject
                        && ((RealmProxyObject) object).getProxyState().getRealm() != null
                        && ((RealmProxyObject) object).getProxyState().getRealm().getPath().equals(context.getPath())) {
                    // A managed element is recorded by its existing row and gets no new row.
                    cache.put(object, ((RealmProxyObject) object).getProxyState().getRow().getIndex());
                    continue;
                }
                long rowIndex = OsObject.b(context.sharedRealm, table);
                cache.put(object, rowIndex);
                Table.nativeSetLong(nativePtr, columnInfo.timeIndex, rowIndex, ((ChatMessageRealmFields) object).realmGet$time(), false);
                String realmGet$fromUser = ((ChatMessageRealmFields) object).realmGet$fromUser();
                if (realmGet$fromUser != null) {
                    Table.nativeSetString(nativePtr, columnInfo.fromUserIndex, rowIndex, realmGet$fromUser, false);
                } else {
                    Table.nativeSetNull(nativePtr, columnInfo.fromUserIndex, rowIndex, false);
                }
                String realmGet$toUser = ((ChatMessageRealmFields) object).realmGet$toUser();
                if (realmGet$toUser != null) {
                    Table.nativeSetString(nativePtr, columnInfo.toUserIndex, rowIndex, realmGet$toUser, false);
                } else {
                    Table.nativeSetNull(nativePtr, columnInfo.toUserIndex, rowIndex, false);
                }
                String realmGet$content = ((ChatMessageRealmFields) object).realmGet$content();
                if (realmGet$content != null) {
                    Table.nativeSetString(nativePtr, columnInfo.contentIndex, rowIndex, realmGet$content, false);
                } else {
                    Table.nativeSetNull(nativePtr, columnInfo.contentIndex, rowIndex, false);
                }
                Table.nativeSetLong(nativePtr, columnInfo.issendedIndex, rowIndex, ((ChatMessageRealmFields) object).realmGet$issended(), false);
                String realmGet$isFirst = ((ChatMessageRealmFields) object).realmGet$isFirst();
                if (realmGet$isFirst != null) {
                    Table.nativeSetString(nativePtr, columnInfo.isFirstIndex, rowIndex, realmGet$isFirst, false);
                } else {
                    Table.nativeSetNull(nativePtr, columnInfo.isFirstIndex, rowIndex, false);
                }
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public long realmGet$time() {
        proxyState.getRealm().checkIfValid();
        // Reads the stored long as is; no narrowing happens, unlike issended.
        return (long) proxyState.getRow().getLong(columnInfo.timeIndex);
    }

    @Override
    public void realmSet$time(long value) {
        // While the proxy is being built, the value is dropped unless default values are accepted.
        // In that case it goes through the row's table instead of the row setter.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.isAcceptDefaultValue()) {
                return;
            }
            final RealmProxyRow row = proxyState.getRow();
            row.getTable().a(columnInfo.timeIndex, row.getIndex(), value, true);
            return;
        }
        // Fails through checkIfValid before the write if the realm is no longer usable.
        proxyState.getRealm().checkIfValid();
        proxyState.getRow().setLong(columnInfo.timeIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$fromUser() {
        proxyState.getRealm().checkIfValid();
        return (java.lang.String) proxyState.getRow().getString(columnInfo.fromUserIndex);
    }

    @Override
    public void realmSet$fromUser(String value) {
        // Same construction rule as time. A null value takes its own branch so the column is
        // nulled, not given a string.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.isAcceptDefaultValue()) {
                return;
            }
            final RealmProxyRow row = proxyState.getRow();
            if (value == null) {
                row.getTable().a(columnInfo.fromUserIndex, row.getIndex(), true);
                return;
            }
            row.getTable().a(columnInfo.fromUserIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm().checkIfValid();
        // Null clears the column; the column was checked to be nullable by validateTable.
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.fromUserIndex);
            return;
        }
        proxyState.getRow().setString(columnInfo.fromUserIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$toUser() {
        proxyState.getRealm().checkIfValid();
        return (java.lang.String) proxyState.getRow().getString(columnInfo.toUserIndex);
    }

    @Override
    public void realmSet$toUser(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.isAcceptDefaultValue()) {
                return;
            }
            final RealmProxyRow row = proxyState.getRow();
            if (value == null) {
                row.getTable().a(columnInfo.toUserIndex, row.getIndex(), true);
                return;
            }
            row.getTable().a(columnInfo.toUserIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.toUserIndex);
            return;
        }
        proxyState.getRow().setString(columnInfo.toUserIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$content() {
        proxyState.getRealm().checkIfValid();
        return (java.lang.String) proxyState.getRow().getString(columnInfo.contentIndex);
    }

    @Override
    public void realmSet$content(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.isAcceptDefaultValue()) {
                return;
            }
            final RealmProxyRow row = proxyState.getRow();
            if (value == null) {
                row.getTable().a(columnInfo.contentIndex, row.getIndex(), true);
                return;
            }
            row.getTable().a(columnInfo.contentIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.contentIndex);
            return;
        }
        proxyState.getRow().setString(columnInfo.contentIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$issended() {
        proxyState.getRealm().checkIfValid();
        // The column holds a long and is narrowed to int. A stored 4294967301 (2^32 + 5) reads
        // back as 5.
        return (int) proxyState.getRow().getLong(columnInfo.issendedIndex);
    }

    @Override
    public void realmSet$issended(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.isAcceptDefaultValue()) {
                return;
            }
            final RealmProxyRow row = proxyState.getRow();
            row.getTable().a(columnInfo.issendedIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm().checkIfValid();
        // The int widens to long without loss, so any int round-trips unchanged.
        proxyState.getRow().setLong(columnInfo.issendedIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$isFirst() {
        proxyState.getRealm().checkIfValid();
        return (java.lang.String) proxyState.getRow().getString(columnInfo.isFirstIndex);
    }

    @Override
    public void realmSet$isFirst(String value) {
        // Same construction rule and null handling as the other string setters.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.isAcceptDefaultValue()) {
                return;
            }
            final RealmProxyRow row = proxyState.getRow();
            if (value == null) {
                row.getTable().a(columnInfo.isFirstIndex, row.getIndex(), true);
                return;
            }
            row.getTable().a(columnInfo.isFirstIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.isFirstIndex);
            return;
        }
        proxyState.getRow().setString(columnInfo.isFirstIndex, value);
    }

    @Override
    public ProxyState<?> getProxyState() {
        return proxyState;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only the exact proxy class can be equal, never a plain WebSocketChatMessage, even with
        // the same field values.
        if (o == null || WebSocketChatMessageRealmProxy.class != o.getClass()) return false;
        WebSocketChatMessageRealmProxy aWebSocketChatMessage = (WebSocketChatMessageRealmProxy) o;
        String path = proxyState.getRealm().getPath();
        String otherPath = aWebSocketChatMessage.proxyState.getRealm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        String tableName = proxyState.getRow().getTable().getName();
        String otherTableName = aWebSocketChatMessage.proxyState.getRow().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null)
            return false;
        // Same path and table alone are not enough; both proxies must point at the same row index.
        if (proxyState.getRow().getIndex() != aWebSocketChatMessage.proxyState.getRow().getIndex())
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Built from the same three values equals compares, so equal proxies always hash alike.
        String realmName = proxyState.getRealm().getPath();
        String tableName = proxyState.getRow().getTable().getName();
        long rowIndex = proxyState.getRow().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the long into an int. Row 5 gives 5. Row 4294967297 (2^32 + 1) gives 2^32 ^ 1 ^ 1,
        // whose low 32 bits are 0, so it gives 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public String toString() {
        // Checked first so an invalid object prints a fixed text instead of failing in a getter.
        if (!RealmObjectHelper.isValid(this)) {
            return "Invalid object";
        }
        // Example: WebSocketChatMessage =
        // proxy[{time:5},{fromUser:null},{toUser:b},{content:hi},{issended:1},{isFirst:null}].
        // Null strings print as "null".
        StringBuilder stringBuilder = new StringBuilder("WebSocketChatMessage = proxy[");
        stringBuilder.append("{");
        stringBuilder.append("time:");
        stringBuilder.append(realmGet$time());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{fromUser:");
        stringBuilder.append(realmGet$fromUser() != null ? realmGet$fromUser() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{toUser:");
        stringBuilder.append(realmGet$toUser() != null ? realmGet$toUser() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{content:");
        stringBuilder.append(realmGet$content() != null ? realmGet$content() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{issended:");
        stringBuilder.append(realmGet$issended());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isFirst:");
        stringBuilder.append(realmGet$isFirst() != null ? realmGet$isFirst() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public void initRealmProxy() {
        // Runs only once per proxy; later calls keep the first realm and row.
        if (proxyState != null) return;
        // Realm, row, column info and flags come from the current thread's state, so this must run
        // on the thread that set that state.
        RealmThreadLocals.ThreadLocalRealmState state = RealmThreadLocals.THREAD_LOCAL.get();
        this.columnInfo = (WebSocketChatMessageColumnInfo) state.getColumnInfo();
        this.proxyState = new ProxyState<WebSocketChatMessage>(this);
        proxyState.setRealm(state.getRealm());
        proxyState.setRow(state.getRow());
        proxyState.setAcceptDefaultValue(state.getAcceptDefaultValue());
        proxyState.setExcludeFields(state.getExcludeFields());
    }

    public static app.chat.store.WebSocketChatMessageRealmProxy.WebSocketChatMessageColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraPublicColumns) {
        if (!sharedRealm.ya("class_WebSocketChatMessage")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'WebSocketChatMessage' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.sa("class_WebSocketChatMessage");
        final long columnCount = table.getColumnCount();
        // Fewer than 6 columns always fails. More than 6 is only logged when
        // allowExtraPublicColumns is true; for example, 7 columns with false throws.
        if (columnCount != 6) {
            if (columnCount < 6) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 6 but was " + columnCount);
            }
            if (allowExtraPublicColumns) {
                RealmLog.b("Field count is more than expected - expected 6 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 6 but was " + columnCount);
            }
        }
        // Name-to-type map of whatever columns the file has, extra ones included, used for the
        // per-field checks below.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.g(i), table.n(i));
        }

        final app.chat.store.WebSocketChatMessageRealmProxy.WebSocketChatMessageColumnInfo columnInfo = new app.chat.store.WebSocketChatMessageRealmProxy.WebSocketChatMessageColumnInfo(sharedRealm, table);

        // This class defines no primary key, so a table that has one is rejected.
        if (table.ym()) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key defined for field " + table.g(table.wm()) + " was removed.");
        }
        if (!columnTypes.containsKey("time")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'time' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("time") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'long' for field 'time' in existing Realm file.");
        }
        // time maps to a primitive long, so its column must not accept null.
        if (table.E(columnInfo.timeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'time' does support null values in the existing Realm file. Use corresponding boxed type for field 'time' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("fromUser")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'fromUser' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("fromUser") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'fromUser' in existing Realm file.");
        }
        // The string fields must be nullable columns, matching the null branches in the setters
        // and insert methods.
        if (!table.E(columnInfo.fromUserIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'fromUser' is required. Either set @Required to field 'fromUser' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("toUser")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'toUser' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("toUser") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'toUser' in existing Realm file.");
        }
        if (!table.E(columnInfo.toUserIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'toUser' is required. Either set @Required to field 'toUser' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("content")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'content' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("content") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'content' in existing Realm file.");
        }
        if (!table.E(columnInfo.contentIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'content' is required. Either set @Required to field 'content' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("issended")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'issended' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("issended") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'issended' in existing Realm file.");
        }
        // issended maps to a primitive int, so its column must not accept null.
        if (table.E(columnInfo.issendedIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'issended' does support null values in the existing Realm file. Use corresponding boxed type for field 'issended' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("isFirst")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'isFirst' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isFirst") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'isFirst' in existing Realm file.");
        }
        if (!table.E(columnInfo.isFirstIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'isFirst' is required. Either set @Required to field 'isFirst' or migrate using RealmObjectSchema.setNullable().");
        }
        return columnInfo;
    }

    public static String getTableName() {
        // Same name validateTable looks up, including the class_ prefix.
        return "class_WebSocketChatMessage";
    }

    /**
     * Column indices for the six fields, filled once from the table and copied by value into
     * snapshots.
     */
    public static final class WebSocketChatMessageColumnInfo extends RealmColumnInfo {
        public long timeIndex;
        public long fromUserIndex;
        public long toUserIndex;
        public long contentIndex;
        public long issendedIndex;
        public long isFirstIndex;

        public WebSocketChatMessageColumnInfo(SharedRealm sharedRealm, Table table) {
            // 6 matches the number of columns added below and the count validateTable requires.
            super(6);
            this.timeIndex = addColumnDetails(table, "time", RealmFieldType.INTEGER);
            this.fromUserIndex = addColumnDetails(table, "fromUser", RealmFieldType.STRING);
            this.toUserIndex = addColumnDetails(table, "toUser", RealmFieldType.STRING);
            this.contentIndex = addColumnDetails(table, "content", RealmFieldType.STRING);
            this.issendedIndex = addColumnDetails(table, "issended", RealmFieldType.INTEGER);
            this.isFirstIndex = addColumnDetails(table, "isFirst", RealmFieldType.STRING);
        }

        public WebSocketChatMessageColumnInfo(RealmColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        public final RealmColumnInfo copy(boolean mutable) {
            return new WebSocketChatMessageColumnInfo(this, mutable);
        }

        @Override
        public final void copy(RealmColumnInfo rawSrc, RealmColumnInfo rawDst) {
            final app.chat.store.WebSocketChatMessageRealmProxy.WebSocketChatMessageColumnInfo src = (app.chat.store.WebSocketChatMessageRealmProxy.WebSocketChatMessageColumnInfo) rawSrc;
            final app.chat.store.WebSocketChatMessageRealmProxy.WebSocketChatMessageColumnInfo dst = (app.chat.store.WebSocketChatMessageRealmProxy.WebSocketChatMessageColumnInfo) rawDst;
            dst.timeIndex = src.timeIndex;
            dst.fromUserIndex = src.fromUserIndex;
            dst.toUserIndex = src.toUserIndex;
            dst.contentIndex = src.contentIndex;
            dst.issendedIndex = src.issendedIndex;
            dst.isFirstIndex = src.isFirstIndex;
        }
    }
}
