package com.renlevo.appupdate.bean;

import java.util.Map;

import org.b.a.c.d_2;
import org.b.a.c_2;
import org.b.a.d.a_2;

/**
 * @see org.b.a.c_2
*/
public class DaoSession extends c_2 {

    private final a_2 appDownloadInfoDaoConfig;

    private final AppDownloadInfoDao appDownloadInfoDao;

    public DaoSession(org.b.a.b.a_2 db, d_2 type, Map<Class<? extends org.b.a.a_2<?, ?>>, a_2>
            daoConfigMap) {
        super(db);

        // daoConfigMap must hold an entry for AppDownloadInfoDao.class, or this throws
        // NullPointerException.
        appDownloadInfoDaoConfig = daoConfigMap.get(AppDownloadInfoDao.class).a();
        appDownloadInfoDaoConfig.a(type);

        appDownloadInfoDao = new AppDownloadInfoDao(appDownloadInfoDaoConfig, this);

        // Lets session lookups by AppDownloadInfo.class reach this DAO.
        registerDao(AppDownloadInfo.class, appDownloadInfoDao);
    }
    
    public void clear() {
        appDownloadInfoDaoConfig.c();
    }

    public AppDownloadInfoDao getAppDownloadInfoDao() {
        return appDownloadInfoDao;
    }

}
