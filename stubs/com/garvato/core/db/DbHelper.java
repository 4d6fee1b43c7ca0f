// Stand-in for the db core's DbHelper (com.garvato.core.db): an OrmLite SQLite helper for one
// database file; its subclass creates and upgrades the tables in onDbCreate and onDbUpgrade.
package com.garvato.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

public abstract class DbHelper extends OrmLiteSqliteOpenHelper {
    private final String dbName;

    public DbHelper(Context context, String dbName, int version) {
        super(context, dbName, null, version);
        this.dbName = dbName;
    }

    public String getDbName() {
        return dbName;
    }

    protected abstract void onDbCreate(SQLiteDatabase db, ConnectionSource connectionSource);

    protected abstract void onDbUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion);

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        onDbCreate(db, connectionSource);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        onDbUpgrade(db, connectionSource, oldVersion, newVersion);
    }
}
