/*
 * Maps AppDownloadInfo entities to and from the APP_DOWNLOAD_INFO table for greenDAO. Column 0,
 * _id, is an autoincrement key; column 1, DOWNLOAD_ID, is a required integer; column 2, PATH, is
 * nullable text. The same order is used by the Properties ordinals, the 1-based statement bindings
 * and the cursor reads at offset, offset+1 and offset+2. A column change must therefore be made in
 * all of these and in createTable.
 */
package com.renlevo.appupdate.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "APP_DOWNLOAD_INFO".
*/
public class AppDownloadInfoDao extends AbstractDao<AppDownloadInfo, Long> {

    public static final String TABLENAME = "APP_DOWNLOAD_INFO";

    /**
     * Properties of entity AppDownloadInfo, referencing its column names.
    */
    public static class Properties {
        /**
         * The true flag marks id as the primary key, stored in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DownloadId = new Property(1, long.class, "downloadId", false, "DOWNLOAD_ID");
        public final static Property Path = new Property(2, String.class, "path", false, "PATH");
    }


    public AppDownloadInfoDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public AppDownloadInfoDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"APP_DOWNLOAD_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DOWNLOAD_ID\" INTEGER NOT NULL ," + // 1: downloadId
                "\"PATH\" TEXT);"); // 2: path
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_DOWNLOAD_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AppDownloadInfo entity) {
        // Bindings are cleared first because a statement is reused across entities. A null id or
        // path then stays unbound, which SQLite treats as NULL, so a null id lets AUTOINCREMENT
        // assign a new key.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDownloadId());
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AppDownloadInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDownloadId());
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Columns are read relative to offset: with offset 3, the key comes from column 3,
        // downloadId from 4 and path from 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AppDownloadInfo readEntity(Cursor cursor, int offset) {
        AppDownloadInfo entity = new AppDownloadInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // downloadId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // path
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AppDownloadInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDownloadId(cursor.getLong(offset + 1));
        entity.setPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AppDownloadInfo entity, long rowId) {
        // The row id from the insert becomes the entity's id, so the entity holds its database key
        // after insert.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AppDownloadInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(AppDownloadInfo entity) {
        // Callers must pass a non-null entity, since unlike getKey there is no null check.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
