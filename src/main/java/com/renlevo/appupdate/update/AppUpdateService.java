/*
 * Listens for DownloadManager completion broadcasts while running, looks up the finished
 * download's id among the records AppUpdate saved, removes that record and opens the system
 * package installer on the downloaded file. The receiver is registered in onStartCommand and
 * unregistered in onDestroy.
 */
package com.renlevo.appupdate.update;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.renlevo.appupdate.bean.AppDownloadInfo;

import java.io.File;
import java.util.List;

public class AppUpdateService extends Service {
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 is used when the broadcast carries no id; downloads that were not started through
            // AppUpdate.download have no record, so path stays null and nothing is launched.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            String path = null;

            List<AppDownloadInfo> appDownloadInfos = AppUpdate.getDaoSession()
                    .getAppDownloadInfoDao().loadAll();
            for (AppDownloadInfo appDownloadInfo : appDownloadInfos) {
                if (appDownloadInfo.getDownloadId() == id) {
                    Log.d("appupdate", "service, app download complete, path == "
                            + appDownloadInfo.getPath());
                    path = appDownloadInfo.getPath();
                    // Deleting the record means a repeated broadcast for the same id finds
                    // nothing.
                    AppUpdate.getDaoSession().getAppDownloadInfoDao().delete(appDownloadInfo);
                }
            }

            if (path != null) {
                Intent install = new Intent();
                install.setAction(Intent.ACTION_VIEW);
                Uri uri;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    uri = Uri.fromFile(new File(path));
                } else {
                    uri = FileProvider.getUriForFile(context,
                            context.getApplicationContext().getPackageName() + ".appUpdateProvider",
                            new File(path));
                    grantUriPermission(getPackageName(), uri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                // This flag is required because the activity is started from a service, not from
                // an Activity.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                install.setDataAndType(uri,
                        "application/vnd.android.package-archive");
                startActivity(install);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        registerReceiver(mReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // START_STICKY asks the system to recreate the service after it is killed, and
        // onStartCommand then registers the receiver again.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }
}
