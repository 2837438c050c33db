/*
 * Maps EmiEntry objects to the emi_entry table for greenDAO: Properties names each column with an
 * ordinal, createTable and dropTable manage the schema, the bindValues overloads write an entity
 * into a prepared statement, and readEntity and readKey read cursor columns back. Column position
 * is the shared contract: ordinal n is cursor column offset + n and statement slot n + 1. After an
 * insert, updateKeyAfterInsert copies the row id into the entity, and getKey and hasKey expose
 * that id to the base class.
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
 * DAO for table "emi_entry".
*/
public class EmiEntryDao extends AbstractDao<EmiEntry, Long> {

    public static final String TABLENAME = "emi_entry";

    /**
     * Properties of entity EmiEntry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 6 must stay in the same order as the CREATE TABLE columns, the constructor
         * arguments and the bind slots; only Id is the primary key, stored in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Amount = new Property(1, String.class, "amount", false, "AMOUNT");
        public final static Property Interest = new Property(2, String.class, "interest", false, "INTEREST");
        public final static Property Tenure = new Property(3, String.class, "tenure", false, "TENURE");
        public final static Property TenureType = new Property(4, String.class, "tenureType", false, "TENURE_TYPE");
        public final static Property Title = new Property(5, String.class, "title", false, "TITLE");
        public final static Property EmiValue = new Property(6, Double.class, "emiValue", false, "EMI_VALUE");
    }


    public EmiEntryDao(DaoConfig config) {
        super(config);
    }
    
    public EmiEntryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it on a
        // database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"emi_entry\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"AMOUNT\" TEXT," + // 1: amount
                "\"INTEREST\" TEXT," + // 2: interest
                "\"TENURE\" TEXT," + // 3: tenure
                "\"TENURE_TYPE\" TEXT," + // 4: tenureType
                "\"TITLE\" TEXT," + // 5: title
                "\"EMI_VALUE\" REAL);"); // 6: emiValue
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that isn't there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"emi_entry\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, EmiEntry entity) {
        // The statement may be reused across entities, so old bindings are cleared first; any
        // field left null below then stays unbound and is written as SQL NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Slot is ordinal plus one. A new entity with a null id leaves slot 1 unbound, so the
            // AUTOINCREMENT _id column gets a fresh value from SQLite.
            stmt.bindLong(1, id);
        }
 
        String amount = entity.getAmount();
        if (amount != null) {
            stmt.bindString(2, amount);
        }
 
        String interest = entity.getInterest();
        if (interest != null) {
            stmt.bindString(3, interest);
        }
 
        String tenure = entity.getTenure();
        if (tenure != null) {
            stmt.bindString(4, tenure);
        }
 
        String tenureType = entity.getTenureType();
        if (tenureType != null) {
            stmt.bindString(5, tenureType);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }
 
        Double emiValue = entity.getEmiValue();
        if (emiValue != null) {
            stmt.bindDouble(7, emiValue);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for the raw Android statement type; the two
     * must change together.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, EmiEntry entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String amount = entity.getAmount();
        if (amount != null) {
            stmt.bindString(2, amount);
        }
 
        String interest = entity.getInterest();
        if (interest != null) {
            stmt.bindString(3, interest);
        }
 
        String tenure = entity.getTenure();
        if (tenure != null) {
            stmt.bindString(4, tenure);
        }
 
        String tenureType = entity.getTenureType();
        if (tenureType != null) {
            stmt.bindString(5, tenureType);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }
 
        Double emiValue = entity.getEmiValue();
        if (emiValue != null) {
            stmt.bindDouble(7, emiValue);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column, so it sits at offset + 0; offset is where this entity's
        // columns start in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public EmiEntry readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, because getLong and getDouble may return 0 for
        // a NULL column rather than null.
        EmiEntry entity = new EmiEntry( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // amount
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // interest
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // tenure
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // tenureType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // title
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6) // emiValue
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, EmiEntry entity, int offset) {
        // Overwrites every field of an existing object, id included, setting a field to null
        // wherever its column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAmount(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setInterest(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTenure(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTenureType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEmiValue(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
     }
    
    @Override
    public final Long updateKeyAfterInsert(EmiEntry entity, long rowId) {
        // For an INTEGER PRIMARY KEY column, SQLite's row id is the _id value itself, so it is
        // stored as the entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(EmiEntry entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EmiEntry entity) {
        // Unlike getKey, this dereferences the entity, so it must not be null.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
