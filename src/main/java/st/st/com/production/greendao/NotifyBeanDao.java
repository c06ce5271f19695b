/*
 * Maps NotifyBean to the NOTIFY_BEAN table for greenDAO. createTable and dropTable manage the
 * table, bindValues turns a bean into statement parameters, and the readEntity methods turn cursor
 * rows back into beans. Property ordinals, SQL column order, bind indices and cursor offsets all
 * follow the same order, id through priority, so adding a field means changing all of them
 * together.
 */
package st.st.com.production.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import st.st.com.production.bean.NotifyBean;

/**
 * DAO for table "NOTIFY_BEAN", in the style greenDAO's generator writes.
 */
public class NotifyBeanDao extends AbstractDao<NotifyBean, Long> {

    public static final String TABLENAME = "NOTIFY_BEAN";

    /**
     * Properties of entity NotifyBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key and maps to "_id", the column name Android cursor adapters
         * expect.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Time = new Property(1, long.class, "time", false, "TIME");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Body = new Property(3, String.class, "body", false, "BODY");
        public final static Property ContentType = new Property(4, String.class, "contentType", false, "CONTENT_TYPE");
        public final static Property ContentUrl = new Property(5, String.class, "contentUrl", false, "CONTENT_URL");
        public final static Property ContentId = new Property(6, String.class, "contentId", false, "CONTENT_ID");
        public final static Property Expires = new Property(7, String.class, "expires", false, "EXPIRES");
        public final static Property Priority = new Property(8, String.class, "priority", false, "PRIORITY");
    }

    public NotifyBeanDao(DaoConfig config) {
        super(config);
    }

    public NotifyBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT stops SQLite from reusing the id of a deleted row; TIME is NOT NULL to
        // match the primitive long field.
        db.execSQL("CREATE TABLE " + constraint + "\"NOTIFY_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TIME\" INTEGER NOT NULL ," + // 1: time
                "\"TITLE\" TEXT," + // 2: title
                "\"BODY\" TEXT," + // 3: body
                "\"CONTENT_TYPE\" TEXT," + // 4: contentType
                "\"CONTENT_URL\" TEXT," + // 5: contentUrl
                "\"CONTENT_ID\" TEXT," + // 6: contentId
                "\"EXPIRES\" TEXT," + // 7: expires
                "\"PRIORITY\" TEXT);"); // 8: priority
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTIFY_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NotifyBean entity) {
        // The statement is reused across inserts and null strings are skipped rather than bound,
        // so clearing it stops the previous bean's values from leaking into this row.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, which lets SQLite assign the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind indices are 1-based, one more than the Property ordinal: priority, ordinal 8, binds
        // at 9.
        stmt.bindLong(2, entity.getTime());
        bindString(stmt, 3, entity.getTitle());
        bindString(stmt, 4, entity.getBody());
        bindString(stmt, 5, entity.getContentType());
        bindString(stmt, 6, entity.getContentUrl());
        bindString(stmt, 7, entity.getContentId());
        bindString(stmt, 8, entity.getExpires());
        bindString(stmt, 9, entity.getPriority());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NotifyBean entity) {
        // Wraps the raw Android statement so both overloads share one binding path.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    private static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; it is non-zero when they
        // follow other columns, as in a join.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public NotifyBean readEntity(Cursor cursor, int offset) {
        // id is checked with isNull because getLong returns 0 for NULL, which would look like a
        // real key; time needs no check because its column is NOT NULL.
        return new NotifyBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // time
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // body
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // contentType
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // contentUrl
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // contentId
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // expires
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // priority
        );
    }

    @Override
    public void readEntity(Cursor cursor, NotifyBean entity, int offset) {
        // Reads a fresh bean and copies every field across, so a bean the caller already holds is
        // refreshed in place.
        NotifyBean read = readEntity(cursor, offset);
        entity.setId(read.getId());
        entity.setTime(read.getTime());
        entity.setTitle(read.getTitle());
        entity.setBody(read.getBody());
        entity.setContentType(read.getContentType());
        entity.setContentUrl(read.getContentUrl());
        entity.setContentId(read.getContentId());
        entity.setExpires(read.getExpires());
        entity.setPriority(read.getPriority());
    }

    @Override
    protected final Long updateKeyAfterInsert(NotifyBean entity, long rowId) {
        // Writes the SQLite row id back so the bean can later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(NotifyBean entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(NotifyBean entity) {
        // A bean without an id has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows rows of this table to be updated, not only inserted and deleted.
        return true;
    }

}
