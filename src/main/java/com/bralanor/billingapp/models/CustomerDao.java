/*
 * Maps Customer objects to rows of the "customer" table for greenDAO's AbstractDao, with nine
 * columns in the order of Properties. Boolean and Date fields have no SQLite type of their own:
 * isCheckListed is stored as INTEGER 1 or 0, and createdDate as epoch milliseconds. The DAO keeps
 * the session it was built with and hands it to every entity passed through attachEntity.
 * bindValues, readEntity and createTable must keep the same column order, because each refers to
 * columns by position only.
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
 * DAO for table "customer".
*/
public class CustomerDao extends AbstractDao<Customer, Long> {

    public static final String TABLENAME = "customer";

    /**
     * Properties of entity Customer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key property is named customerId but lives in "_id". getKey, hasKey and
         * updateKeyAfterInsert all go through this field.
         */
        public final static Property CustomerId = new Property(0, Long.class, "customerId", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property ContactName = new Property(2, String.class, "contactName", false, "CONTACT_NAME");
        public final static Property Email = new Property(3, String.class, "email", false, "EMAIL");
        public final static Property Phone = new Property(4, String.class, "phone", false, "PHONE");
        /**
         * A primitive long, always bound, matching the NOT NULL CURRENCY_TYPE column.
         */
        public final static Property CurrencyType = new Property(5, long.class, "currencyType", false, "CURRENCY_TYPE");
        public final static Property Image = new Property(6, String.class, "image", false, "IMAGE");
        /**
         * Stored as INTEGER. bindValues writes 1 or 0, and readEntity treats any non-zero value as
         * true.
         */
        public final static Property IsCheckListed = new Property(7, boolean.class, "isCheckListed", false, "IS_CHECK_LISTED");
        /**
         * Stored as INTEGER milliseconds since the epoch. A null Date is left unbound and becomes
         * NULL.
         */
        public final static Property CreatedDate = new Property(8, java.util.Date.class, "createdDate", false, "CREATED_DATE");
    }

    /**
     * The session given to each attached Customer in attachEntity.
     */
    private DaoSession daoSession;

    public CustomerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Kept in this class because attachEntity needs the session to pass on to entities.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CURRENCY_TYPE and IS_CHECK_LISTED are NOT NULL, which matches the primitive fields that
        // bindValues always binds. The other columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"customer\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: customerId
                "\"NAME\" TEXT," + // 1: name
                "\"CONTACT_NAME\" TEXT," + // 2: contactName
                "\"EMAIL\" TEXT," + // 3: email
                "\"PHONE\" TEXT," + // 4: phone
                "\"CURRENCY_TYPE\" INTEGER NOT NULL ," + // 5: currencyType
                "\"IMAGE\" TEXT," + // 6: image
                "\"IS_CHECK_LISTED\" INTEGER NOT NULL ," + // 7: isCheckListed
                "\"CREATED_DATE\" INTEGER);"); // 8: createdDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"customer\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, Customer entity) {
        // The statement is reused and null fields are skipped, so clearing is what turns a skipped
        // parameter into NULL instead of leaving the previous customer's value.
        stmt.clearBindings();
 
        Long customerId = entity.getCustomerId();
        if (customerId != null) {
            // A null customerId is left unbound, so SQLite assigns a new _id on insert.
            stmt.bindLong(1, customerId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String contactName = entity.getContactName();
        if (contactName != null) {
            stmt.bindString(3, contactName);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(4, email);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(5, phone);
        }
        // currencyType is primitive, so it is always bound, with no null check.
        stmt.bindLong(6, entity.getCurrencyType());
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(7, image);
        }
        // true binds 1 and false binds 0.
        stmt.bindLong(8, entity.getIsCheckListed() ? 1L: 0L);
 
        java.util.Date createdDate = entity.getCreatedDate();
        if (createdDate != null) {
            // getTime gives milliseconds since the epoch. For example, a Date one second after the
            // epoch binds 1000, and readEntity turns 1000 back into an equal Date.
            stmt.bindLong(9, createdDate.getTime());
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, Customer entity) {
        stmt.clearBindings();
 
        Long customerId = entity.getCustomerId();
        if (customerId != null) {
            stmt.bindLong(1, customerId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String contactName = entity.getContactName();
        if (contactName != null) {
            stmt.bindString(3, contactName);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(4, email);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(5, phone);
        }
        stmt.bindLong(6, entity.getCurrencyType());
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(7, image);
        }
        stmt.bindLong(8, entity.getIsCheckListed() ? 1L: 0L);
 
        java.util.Date createdDate = entity.getCreatedDate();
        if (createdDate != null) {
            stmt.bindLong(9, createdDate.getTime());
        }
    }

    @Override
    protected final void attachEntity(Customer entity) {
        // The base class attaches the entity first, then the entity receives this DAO's session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Customer readEntity(Cursor cursor, int offset) {
        // Arguments follow column order. isCheckListed is read as getShort != 0, so a stored 1 or
        // any other non-zero value gives true. A NULL createdDate gives null; otherwise the stored
        // milliseconds become a new Date.
        Customer entity = new Customer( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // customerId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // contactName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // email
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // phone
            cursor.getLong(offset + 5), // currencyType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // image
            cursor.getShort(offset + 7) != 0, // isCheckListed
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)) // createdDate
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Customer entity, int offset) {
        // Overwrites all nine fields of an existing instance in place, with the same conversions
        // as the constructor path above.
        entity.setCustomerId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContactName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEmail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhone(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCurrencyType(cursor.getLong(offset + 5));
        entity.setImage(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // A non-zero value reads as true, matching the 1 or 0 written by bindValues.
        entity.setIsCheckListed(cursor.getShort(offset + 7) != 0);
        entity.setCreatedDate(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
     }
    
    @Override
    public final Long updateKeyAfterInsert(Customer entity, long rowId) {
        // Writes the inserted row's id into customerId, so hasKey becomes true and a later save
        // updates instead of inserting.
        entity.setCustomerId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Customer entity) {
        if(entity != null) {
            // A null entity yields a null key instead of throwing.
            return entity.getCustomerId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Customer entity) {
        // This dereferences the entity directly, so a null entity throws NullPointerException.
        return entity.getCustomerId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao write into existing Customer instances, such as setting
        // the key after an insert.
        return true;
    }
    
}
