/*
 * Ties greenDAO to this schema: it registers the single AppDownloadInfoDao, creates or drops its
 * table, and hands out DaoSession objects built from the DAO configs. OpenHelper creates the table
 * when a database is first made at SCHEMA_VERSION. DevOpenHelper handles a version change by
 * dropping and recreating the table, so stored rows are lost. newDevSession chains the steps: it
 * opens a writable database, builds the master, then opens a session.
 */
package com.renlevo.appupdate.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
*/ 
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        AppDownloadInfoDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        AppDownloadInfoDao.dropTable(db, ifExists);
    }
    
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }
        
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Tables are dropped before onCreate runs because onCreate creates them without IF NOT
            // EXISTS and would fail on an existing table.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
    
    public static abstract class OpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {
 
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }
        
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(org.greenrobot.greendao.database.Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is passed because onCreate runs on a newly created database that has no tables
            // yet.
            createAllTables(db, false);
        }
    }
    
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }
    
    public DaoMaster(org.greenrobot.greendao.database.Database db) {
        super(db, SCHEMA_VERSION);        
        // Registration puts the DAO's config into daoConfigMap, which DaoSession reads by class,
        // so a DAO not registered here has no config for a session.
        registerDaoClass(AppDownloadInfoDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Session scope keeps one entity object per key within the session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
    public static DaoSession newDevSession(Context context, String name) {
      org.greenrobot.greendao.database.Database db = new DevOpenHelper(context, name).getWritableDb();
      DaoMaster daoMaster = new DaoMaster(db);
      return daoMaster.newSession();
    }
    
}
