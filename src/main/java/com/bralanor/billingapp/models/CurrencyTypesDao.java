/*
 * Maps CurrencyTypes to the CURRENCY_TYPES table for greenDAO, with three columns, id, title and
 * symbol, at indexes 0 to 2. Properties, createTable, both bindValues and both readEntity must
 * keep that same order. attachEntity gives each managed entity this session, which
 * getCurrencyBalance needs for its query.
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
 * DAO for table "CURRENCY_TYPES".
*/
public class CurrencyTypesDao extends AbstractDao<CurrencyTypes, Long> {

    public static final String TABLENAME = "CURRENCY_TYPES";

    /**
     * Properties of entity CurrencyTypes.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Positions 0 to 2 must match the column order of createTable and the cursor offsets read
         * below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Symbol = new Property(2, String.class, "symbol", false, "SYMBOL");
    }

    private DaoSession daoSession;

    public CurrencyTypesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id is constrained; title and symbol may be NULL and are read back as null.
        db.execSQL("CREATE TABLE " + constraint + "\"CURRENCY_TYPES\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"SYMBOL\" TEXT);"); // 2: symbol
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CURRENCY_TYPES\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, CurrencyTypes entity) {
        // The reused statement is cleared so a null title or symbol stays SQL NULL instead of
        // keeping an earlier binding.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With no id, slot 1 stays NULL and AUTOINCREMENT assigns one on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String symbol = entity.getSymbol();
        if (symbol != null) {
            stmt.bindString(3, symbol);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, CurrencyTypes entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String symbol = entity.getSymbol();
        if (symbol != null) {
            stmt.bindString(3, symbol);
        }
    }

    @Override
    protected final void attachEntity(CurrencyTypes entity) {
        // Without this step daoSession stays null and getCurrencyBalance throws
        // NullPointerException.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the row; it is nonzero when other
        // columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CurrencyTypes readEntity(Cursor cursor, int offset) {
        CurrencyTypes entity = new CurrencyTypes( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // symbol
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CurrencyTypes entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSymbol(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    public final Long updateKeyAfterInsert(CurrencyTypes entity, long rowId) {
        // rowId equals _id for this INTEGER PRIMARY KEY column, so after insert the entity holds
        // its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CurrencyTypes entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CurrencyTypes entity) {
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
