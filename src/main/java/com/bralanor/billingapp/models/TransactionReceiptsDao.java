/*
 * Maps TransactionReceipts objects to rows of the TRANSACTION_RECEIPTS table through greenDAO's
 * AbstractDao hooks. bindValues fills parameters 1 to 4 for inserts and updates, and readKey and
 * readEntity read the same four columns from a cursor, starting at a caller-given offset. The
 * column order in Properties, createTable, the bind positions and the cursor offsets must stay
 * aligned. updateKeyAfterInsert writes the new row id back onto the entity, and getKey and hasKey
 * read it from there.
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
 * DAO for table "TRANSACTION_RECEIPTS".
*/
public class TransactionReceiptsDao extends AbstractDao<TransactionReceipts, Long> {

    public static final String TABLENAME = "TRANSACTION_RECEIPTS";

    /**
     * Properties of entity TransactionReceipts.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Index 0 is the key in "_id". It is a Long, so an unsaved receipt holds null and SQLite
         * assigns the id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A primitive long, always bound, matching the NOT NULL TRANSACTION_ID column.
         */
        public final static Property TransactionId = new Property(1, long.class, "transactionId", false, "TRANSACTION_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Path = new Property(3, String.class, "path", false, "PATH");
    }

    public TransactionReceiptsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement is CREATE TABLE IF NOT EXISTS
        // "TRANSACTION_RECEIPTS" (...), so an existing table is kept instead of causing an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is AUTOINCREMENT, so ids of deleted receipts are never reused.
        db.execSQL("CREATE TABLE " + constraint + "\"TRANSACTION_RECEIPTS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TRANSACTION_ID\" INTEGER NOT NULL ," + // 1: transactionId
                "\"TITLE\" TEXT," + // 2: title
                "\"PATH\" TEXT);"); // 3: path
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRANSACTION_RECEIPTS\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, TransactionReceipts entity) {
        // The statement is reused, and null fields are skipped rather than bound. Clearing makes
        // every skipped parameter NULL instead of the previous receipt's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, so SQLite picks the next _id on insert.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTransactionId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(4, path);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, TransactionReceipts entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTransactionId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(4, path);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the key sits at offset
        // + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TransactionReceipts readEntity(Cursor cursor, int offset) {
        // Arguments follow column order. For example, a row (4, 12, NULL, "r.jpg") at offset 0
        // gives id 4, transactionId 12, title null and path "r.jpg".
        TransactionReceipts entity = new TransactionReceipts( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // transactionId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // path
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TransactionReceipts entity, int offset) {
        // Overwrites all four fields of an existing instance in place, with the same null handling
        // as the constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTransactionId(cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    public final Long updateKeyAfterInsert(TransactionReceipts entity, long rowId) {
        // Stores the inserted row's id, so hasKey turns true and greenDAO's save updates this row
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TransactionReceipts entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TransactionReceipts entity) {
        // This dereferences the entity directly, so a null entity throws NullPointerException.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao write into existing instances, such as setting the id
        // after an insert.
        return true;
    }
    
}
