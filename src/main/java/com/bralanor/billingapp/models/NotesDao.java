/*
 * Maps Notes objects to the notes table for greenDAO: Properties names each column with an
 * ordinal, createTable and dropTable manage the schema, the bindValues overloads write a note into
 * a prepared statement, and readEntity and readKey rebuild it from a cursor. The key column _id
 * comes last, at ordinal 6, so bind slot 7 and cursor column offset + 6 carry the id. Dates are
 * kept as INTEGER millisecond values and turned back into Date objects on read.
 */
package com.bralanor.billingapp.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "notes".
*/
public class NotesDao extends AbstractDao<Notes, Long> {

    public static final String TABLENAME = "notes";

    /**
     * Properties of entity Notes.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 6 follow the CREATE TABLE column order and the constructor arguments;
         * NoteId, the only primary-key property, is last and maps to _id.
         */
        public final static Property Content = new Property(0, String.class, "content", false, "content");
        public final static Property Color = new Property(1, String.class, "color", false, "COLOR");
        public final static Property Note = new Property(2, String.class, "note", false, "note");
        public final static Property Date = new Property(3, Date.class, "date", false, "DATE");
        public final static Property Position = new Property(4, Integer.class, "position", false, "POSITION");
        public final static Property DateUpdated = new Property(5, Date.class, "dateUpdated", false, "DATE_UPDATED");
        public final static Property NoteId = new Property(6, Long.class, "noteId", true, "_id");
    }


    public NotesDao(DaoConfig config) {
        super(config);
    }
    
    public NotesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true adds IF NOT EXISTS, making the call a no-op when the table is already
        // there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"notes\" (" + //
                "\"content\" TEXT," + // 0: content
                "\"COLOR\" TEXT," + // 1: color
                "\"note\" TEXT," + // 2: note
                "\"DATE\" INTEGER," + // 3: date
                "\"POSITION\" INTEGER," + // 4: position
                "\"DATE_UPDATED\" INTEGER," + // 5: dateUpdated
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT );"); // 6: noteId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"notes\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, Notes entity) {
        // Clears the previous entity's values first, since the prepared statement can be reused;
        // null fields are then left unbound and stored as SQL NULL.
        stmt.clearBindings();
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(1, content);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(2, color);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(3, note);
        }
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            // A Date is stored as its getTime() value, milliseconds since the epoch; for example,
            // 1.5 seconds after the epoch binds 1500.
            stmt.bindLong(4, date.getTime());
        }
 
        Integer position = entity.getPosition();
        if (position != null) {
            // The Integer widens to long for bindLong and is read back with getInt.
            stmt.bindLong(5, position);
        }
 
        java.util.Date dateUpdated = entity.getDateUpdated();
        if (dateUpdated != null) {
            stmt.bindLong(6, dateUpdated.getTime());
        }
 
        Long noteId = entity.getNoteId();
        if (noteId != null) {
            // Bound at slot 7 because _id is the seventh column; a null noteId leaves it unbound,
            // so AUTOINCREMENT assigns the key.
            stmt.bindLong(7, noteId);
        }
    }

    /**
     * Mirror of the DatabaseStatement overload for the raw Android statement type; both must keep
     * the same slots.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, Notes entity) {
        stmt.clearBindings();
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(1, content);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(2, color);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(3, note);
        }
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(4, date.getTime());
        }
 
        Integer position = entity.getPosition();
        if (position != null) {
            stmt.bindLong(5, position);
        }
 
        java.util.Date dateUpdated = entity.getDateUpdated();
        if (dateUpdated != null) {
            stmt.bindLong(6, dateUpdated.getTime());
        }
 
        Long noteId = entity.getNoteId();
        if (noteId != null) {
            stmt.bindLong(7, noteId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column is the last of the seven, so it is read at offset + 6, not offset + 0.
        return cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6);
    }    

    @Override
    public Notes readEntity(Cursor cursor, int offset) {
        // isNull is checked before each read so that a NULL date, position or id comes back as
        // null instead of a zero value, such as a Date at the epoch.
        Notes entity = new Notes( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // content
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // color
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // note
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // date
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // position
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // dateUpdated
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // noteId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Notes entity, int offset) {
        // Refreshes an existing object in place, overwriting every field including noteId and
        // setting to null those whose column is NULL.
        entity.setContent(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setColor(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNote(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDate(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setPosition(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setDateUpdated(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setNoteId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }
    
    @Override
    public final Long updateKeyAfterInsert(Notes entity, long rowId) {
        // For an INTEGER PRIMARY KEY column, SQLite's row id is the _id value, so it becomes the
        // note's key.
        entity.setNoteId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Notes entity) {
        if(entity != null) {
            return entity.getNoteId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Notes entity) {
        // Dereferences entity directly, so callers must pass a non-null note; getKey is the one
        // that accepts null.
        return entity.getNoteId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
