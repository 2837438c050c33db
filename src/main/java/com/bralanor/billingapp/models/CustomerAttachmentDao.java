/*
 * Maps CustomerAttachment objects to rows of the CUSTOMER_ATTACHMENT table through the hooks that
 * greenDAO's AbstractDao calls on insert, load and update. Writing goes through bindValues, which
 * fills statement parameters 1 to 5. Reading goes through readKey and readEntity, which take the
 * same five columns from a cursor, counting from a caller-given offset. The Properties indexes,
 * the CREATE TABLE column order, the bind positions and the cursor offsets must stay in step,
 * because changing one alone shifts every later column. After an insert, updateKeyAfterInsert
 * stores the new row id on the entity, and getKey and hasKey read it back.
 */
package com.bralanor.billingapp.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CUSTOMER_ATTACHMENT".
*/
public class CustomerAttachmentDao extends AbstractDao<CustomerAttachment, Long> {

    public static final String TABLENAME = "CUSTOMER_ATTACHMENT";

    /**
     * Properties of entity CustomerAttachment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Index 0 is the primary key, stored in "_id". It is a Long, so an unsaved attachment can
         * hold null and leave the choice of id to SQLite.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A primitive long matches the NOT NULL CUSTOMER_ID column: bindValues always binds it and
         * never writes NULL.
         */
        public final static Property CustomerId = new Property(1, long.class, "customerId", false, "CUSTOMER_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property FileType = new Property(3, String.class, "fileType", false, "FILE_TYPE");
        public final static Property Path = new Property(4, String.class, "path", false, "PATH");
    }

    public CustomerAttachmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS
        // "CUSTOMER_ATTACHMENT" (...), so a repeat call leaves an existing table untouched instead
        // of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is AUTOINCREMENT, so SQLite never hands out the id of a deleted row again.
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOMER_ATTACHMENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CUSTOMER_ID\" INTEGER NOT NULL ," + // 1: customerId
                "\"TITLE\" TEXT," + // 2: title
                "\"FILE_TYPE\" TEXT," + // 3: fileType
                "\"PATH\" TEXT);"); // 4: path
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOMER_ATTACHMENT\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, CustomerAttachment entity) {
        // The statement is reused across entities, and null fields below are skipped rather than
        // bound. Without this clear, a skipped parameter would keep the previous entity's value
        // instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, so it goes in as NULL and SQLite assigns the next _id on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCustomerId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String fileType = entity.getFileType();
        if (fileType != null) {
            stmt.bindString(4, fileType);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(5, path);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, CustomerAttachment entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCustomerId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String fileType = entity.getFileType();
        if (fileType != null) {
            stmt.bindString(4, fileType);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(5, path);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the position of this entity's first column in the row, so the key is read at
        // offset + 0 even when other columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CustomerAttachment readEntity(Cursor cursor, int offset) {
        // Arguments follow column order. For example, a row (7, 3, NULL, "pdf", "a.pdf") at offset
        // 0 gives id 7, customerId 3, title null, fileType "pdf" and path "a.pdf".
        CustomerAttachment entity = new CustomerAttachment( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // customerId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fileType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // path
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CustomerAttachment entity, int offset) {
        // Overwrites every field of an existing instance in place, with the same null handling as
        // the constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCustomerId(cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFileType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    public final Long updateKeyAfterInsert(CustomerAttachment entity, long rowId) {
        // rowId is the id SQLite reported for the inserted row. Storing it makes hasKey true, so
        // greenDAO's save then updates this row instead of inserting a new one.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CustomerAttachment entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CustomerAttachment entity) {
        // Unlike getKey, this dereferences the entity directly, so a null entity throws
        // NullPointerException.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao write into existing instances, such as setting the id in
        // updateKeyAfterInsert.
        return true;
    }
    
}
