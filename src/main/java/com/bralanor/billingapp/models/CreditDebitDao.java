/*
 * Maps CreditDebit to the CREDIT_DEBIT table for greenDAO. Properties names the columns and
 * createTable and dropTable manage the schema. The bindValues pair writes an entity into a
 * prepared insert or update statement, and the readEntity pair builds or refills one from a cursor
 * row. All of these rely on one column order, id through isDeleted at indexes 0 to 7, so a column
 * change must be made in all of them together. attachEntity gives each managed entity this session
 * so its getCustomer relation can run.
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
 * DAO for table "CREDIT_DEBIT".
*/
public class CreditDebitDao extends AbstractDao<CreditDebit, Long> {

    public static final String TABLENAME = "CREDIT_DEBIT";

    /**
     * Properties of entity CreditDebit.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position and must match its index in createTable and
         * the cursor offsets in readEntity. Id is the only primary-key property and is stored as
         * _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CustomerId = new Property(1, long.class, "customerId", false, "CUSTOMER_ID");
        public final static Property Amount = new Property(2, String.class, "amount", false, "AMOUNT");
        public final static Property IsCredit = new Property(3, boolean.class, "isCredit", false, "IS_CREDIT");
        public final static Property Comment = new Property(4, String.class, "comment", false, "COMMENT");
        public final static Property Date = new Property(5, java.util.Date.class, "date", false, "DATE");
        public final static Property CreatedDate = new Property(6, java.util.Date.class, "createdDate", false, "CREATED_DATE");
        public final static Property IsDeleted = new Property(7, boolean.class, "isDeleted", false, "IS_DELETED");
    }

    private DaoSession daoSession;

    public CreditDebitDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, calling this on a database that already has the table is a no-op
        // instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Booleans are stored as INTEGER 0/1 and dates as INTEGER milliseconds since the epoch.
        // NOT NULL is set only on the primitive fields, so amount, comment and both dates may be
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CREDIT_DEBIT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CUSTOMER_ID\" INTEGER NOT NULL ," + // 1: customerId
                "\"AMOUNT\" TEXT," + // 2: amount
                "\"IS_CREDIT\" INTEGER NOT NULL ," + // 3: isCredit
                "\"COMMENT\" TEXT," + // 4: comment
                "\"DATE\" INTEGER," + // 5: date
                "\"CREATED_DATE\" INTEGER," + // 6: createdDate
                "\"IS_DELETED\" INTEGER NOT NULL );"); // 7: isDeleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CREDIT_DEBIT\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, CreditDebit entity) {
        // Clearing first matters because a statement is reused: a null field skips its bind and
        // must end up as SQL NULL, not as the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 NULL, so on insert AUTOINCREMENT assigns the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCustomerId());
 
        String amount = entity.getAmount();
        if (amount != null) {
            stmt.bindString(3, amount);
        }
        // Bind positions are one-based, so slot n holds column n-1 of createTable.
        stmt.bindLong(4, entity.getIsCredit() ? 1L: 0L);
 
        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(5, comment);
        }
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            // Stored as epoch milliseconds via getTime; readEntity rebuilds the Date from the same
            // long.
            stmt.bindLong(6, date.getTime());
        }
 
        java.util.Date createdDate = entity.getCreatedDate();
        if (createdDate != null) {
            stmt.bindLong(7, createdDate.getTime());
        }
        stmt.bindLong(8, entity.getIsDeleted() ? 1L: 0L);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, CreditDebit entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCustomerId());
 
        String amount = entity.getAmount();
        if (amount != null) {
            stmt.bindString(3, amount);
        }
        stmt.bindLong(4, entity.getIsCredit() ? 1L: 0L);
 
        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(5, comment);
        }
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(6, date.getTime());
        }
 
        java.util.Date createdDate = entity.getCreatedDate();
        if (createdDate != null) {
            stmt.bindLong(7, createdDate.getTime());
        }
        stmt.bindLong(8, entity.getIsDeleted() ? 1L: 0L);
    }

    @Override
    protected final void attachEntity(CreditDebit entity) {
        // super registers the entity first. The session is then stored on it so getCustomer can
        // reach CustomerDao.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row. It is nonzero when they
        // follow other columns, as in a joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CreditDebit readEntity(Cursor cursor, int offset) {
        CreditDebit entity = new CreditDebit( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // customerId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // amount
            cursor.getShort(offset + 3) != 0, // isCredit
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // comment
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // date
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // createdDate
            cursor.getShort(offset + 7) != 0 // isDeleted
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CreditDebit entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCustomerId(cursor.getLong(offset + 1));
        entity.setAmount(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsCredit(cursor.getShort(offset + 3) != 0);
        entity.setComment(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDate(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setCreatedDate(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setIsDeleted(cursor.getShort(offset + 7) != 0);
     }
    
    @Override
    public final Long updateKeyAfterInsert(CreditDebit entity, long rowId) {
        // rowId is the SQLite row id of the insert. For an INTEGER PRIMARY KEY column that is the
        // _id value, so the entity now carries its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CreditDebit entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CreditDebit entity) {
        // False for a new entity, whose id is still null.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
