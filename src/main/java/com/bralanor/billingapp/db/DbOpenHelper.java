/*
 * A greenDAO open helper whose upgrade defers to DaoMaster.OpenHelper, constructed with a null
 * context and null database name.
 */
package com.bralanor.billingapp.db;

import com.bralanor.billingapp.models.DaoMaster;

import org.greenrobot.greendao.database.Database;

public class DbOpenHelper extends DaoMaster.OpenHelper {


    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion)
    {
        super.onUpgrade(db, oldVersion, newVersion);
    }

	protected DbOpenHelper()
    {
        super(null, null);
    }
}
