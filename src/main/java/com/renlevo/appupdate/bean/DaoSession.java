/*
 * Builds one AppDownloadInfoDao per session from the master's config map and registers it, so
 * generic session calls for AppDownloadInfo reach that DAO.
 */
package com.renlevo.appupdate.bean;

import java.util.Map;

import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
*/
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig appDownloadInfoDaoConfig;

    private final AppDownloadInfoDao appDownloadInfoDao;

    public DaoSession(org.greenrobot.greendao.database.Database db, IdentityScopeType type, Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so each session gets its own identity scope of the requested type
        // rather than one shared with other sessions.
        appDownloadInfoDaoConfig = daoConfigMap.get(AppDownloadInfoDao.class).clone();
        appDownloadInfoDaoConfig.initIdentityScope(type);

        appDownloadInfoDao = new AppDownloadInfoDao(appDownloadInfoDaoConfig, this);

        registerDao(AppDownloadInfo.class, appDownloadInfoDao);
    }
    
    public void clear() {
        // Empties only this session's identity scope and leaves stored rows untouched.
        appDownloadInfoDaoConfig.clearIdentityScope();
    }

    public AppDownloadInfoDao getAppDownloadInfoDao() {
        return appDownloadInfoDao;
    }

}
