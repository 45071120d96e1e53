/*
 * Checks a remote server for a newer build of the running app and, if one exists, either hands the
 * result to a caller's callback or shows a dialog that downloads the APK through the system
 * DownloadManager. init must run first: it stores the app id, token and download directory in
 * static fields, opens the database and starts AppUpdateService, which later installs finished
 * downloads. Each download's id and target path are saved in the database so the service can match
 * the completion broadcast to the file. Network work runs on an IO thread, and results are
 * delivered on the main thread.
 */
package com.renlevo.appupdate.update;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.renlevo.appupdate.bean.AppDownloadInfo;
import com.renlevo.appupdate.bean.DaoMaster;
import com.renlevo.appupdate.bean.DaoSession;
import com.renlevo.appupdate.bean.GetFirAppUpdateResult;
import com.renlevo.appupdate.data.RetrofitFactory;
import com.renlevo.appupdate.util.FileUtil;

import java.io.File;

public class AppUpdate {
    /**
     * Set by init and reset by clear; getInstance returns null until init has run.
     */
    private static AppUpdate INSTANCE;

    private static String sFirTokenId;
    private static String sFirAppId;
    private static String sAppUpdatePath;

    /**
     * Shared by download, which writes records, and AppUpdateService, which reads and deletes
     * them; it is null until setupDatabase runs.
     */
    private static DaoSession sDaoSession;

    private Context mContext;

    public static void init(Context context, String firTokenId,
                            String firAppId,
                            String appUpdatePath,
                            String databasePath) {
        // Only the first call takes effect; later calls keep the earlier id, token and path until
        // clear resets the instance.
        if (INSTANCE == null) {
            // The constructor starts AppUpdateService before the database is opened below; the
            // service only touches the database when a download completes.
            INSTANCE = new AppUpdate(context);
            sFirTokenId = firTokenId;
            sFirAppId = firAppId;
            sAppUpdatePath = appUpdatePath;
            FileUtil.makeDir(databasePath);
            FileUtil.makeDir(sAppUpdatePath);
            setupDatabase(context);
        }
    }

    /**
     * Opens or creates appupdate.db and keeps a single session in a static field for the DAOs used
     * here and in the service.
     */
    private static void setupDatabase(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context,
                "appupdate.db", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        sDaoSession = daoMaster.newSession();
    }

    public static DaoSession getDaoSession() {
        return sDaoSession;
    }

    /**
     * The stored context is used for the package lookup, toasts, the dialog and the
     * DownloadManager.
     */
    public AppUpdate(Context context) {
        mContext = context;
        startAppUpdateService(context);
    }

    public static AppUpdate getInstance() {
        return INSTANCE;
    }

    /**
     * Only drops the instance; the stored id, token, path and database session stay until the next
     * init replaces them.
     */
    public static void clear() {
        INSTANCE = null;
    }

    /**
     * Uses the id and token stored by init, shows no toast when the app is already up to date, and
     * passes no callback, so the default dialog is used.
     */
    public void checkAppUpdateFromFIR() {
        checkAppUpdateFromFIR(false, sFirAppId, sFirTokenId);
    }

    public void checkAppUpdateFromFIR(boolean isToastAlreadyNewestVersion) {
        checkAppUpdateFromFIR(isToastAlreadyNewestVersion, sFirAppId, sFirTokenId);
    }

    /**
     * add callback, if use callback, will not show default dialog
     */
    public void checkAppUpdateFromFIR(boolean isToastAlreadyNewestVersion,
                                      final AppUpdate.AppCheckCallback callback) {
        checkAppUpdateFromFIR(isToastAlreadyNewestVersion, sFirAppId, sFirTokenId, callback);
    }

    public void checkAppUpdateFromFIR(String appId, String token) {
        checkAppUpdateFromFIR(false, appId, token, null);
    }

    /**
     * add callback, if use callback, will not show default dialog
     */
    public void checkAppUpdateFromFIR(String appId, String token,
                                      final AppUpdate.AppCheckCallback callback) {
        checkAppUpdateFromFIR(false, appId, token, callback);
    }

    public void checkAppUpdateFromFIR(boolean isToastAlreadyNewestVersion,
                                      String appId, String token) {
        checkAppUpdateFromFIR(isToastAlreadyNewestVersion, appId, token, null);
    }

    /**
     * add app update check callback, if use callback, will not show default dialog
     */
    public void checkAppUpdateFromFIR(boolean isToastAlreadyNewestVersion,
                                      String appId, String token,
                                      final AppUpdate.AppCheckCallback callback) {
        // Falls back to 1 if the package lookup fails, so any server version above 1 then counts
        // as newer.
        int versionCode = 1;
        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        final int finalVersionCode = versionCode;

        // Without both an app id and a token, no request is sent; the failure goes to the callback
        // if one is given, otherwise a short toast is shown.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(token)) {
            if (callback != null) {
                callback.onError("获取更新失败：AppId或Token为空");
            } else {
                Toast.makeText(mContext, "暂无更新", Toast.LENGTH_SHORT).show();
            }

        } else {
            // For appId "abc" and token "t1" this gives apps/latest/abc?api_token=t1&type=android,
            // which Retrofit resolves against BASE_URL.
            String url = "apps/latest/" + appId
                    + "?api_token=" + token + "&type=android";
            // The request runs on an IO thread while every handler below runs on the main thread,
            // which toasts and dialogs need.
            RetrofitFactory.getInstance()
                    .checkAppUpdateFromFIR(url)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<GetFirAppUpdateResult>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(GetFirAppUpdateResult getFirAppUpdateResult) {
                            // The server version string must parse as an integer; with installed
                            // versionCode 5, a version of "6" takes the new-version path, and "5"
                            // or lower takes the up-to-date path.
                            if (Integer.parseInt(getFirAppUpdateResult.getVersion()) > finalVersionCode) {
                                if (callback != null) {
                                    callback.onNewVersionExist(getFirAppUpdateResult);
                                } else {
                                    // The dialog needs a live Activity, so with an application
                                    // context or a finishing Activity nothing is shown.
                                    if (mContext instanceof Activity
                                            && !((Activity) mContext).isFinishing()) {
                                        showAppUpdateDialog(getFirAppUpdateResult);
                                    }
                                }
                            } else {
                                if (callback != null) {
                                    callback.onAlreadyNewestVersion();
                                } else {
                                    // Without a callback, the up-to-date case stays silent unless
                                    // the caller asked for the toast.
                                    if (isToastAlreadyNewestVersion) {
                                        Toast.makeText(mContext, "已经是最新版本", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Network and parsing failures reach the callback as the exception
                            // message, or are shown as a toast.
                            if (callback != null) {
                                callback.onError(e.getMessage());
                            } else {
                                Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            e.printStackTrace();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Shows the short version and the changelog; confirming asks for storage write permission and
     * downloads only once it is granted, while ignoring just closes the dialog.
     */
    private void showAppUpdateDialog(GetFirAppUpdateResult getFirAppUpdateResult) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("版本号: " + getFirAppUpdateResult.getVersionShort() + "\n\n更新内容:\n"
                + getFirAppUpdateResult.getChangelog());
        builder.setTitle("发现新版本");
        builder.setPositiveButton("确认更新", (dialog, which) -> {
            // The cast holds because this dialog is only shown when mContext is an Activity that
            // is not finishing.
            RxPermissions rxPermissions = new RxPermissions((Activity) mContext);
            rxPermissions
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(granted -> {
                        if (granted) {
                            dialog.dismiss();

                            download("下载", "下载apk文件", getFirAppUpdateResult);
                        } else {
                            Toast.makeText(mContext, "请允许获得存储权限，否则无法下载", Toast.LENGTH_SHORT).show();
                        }
                    });
        });
        builder.setNegativeButton("忽略", (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    /**
     * Clears earlier .apk files from the update directory, queues the new file with
     * DownloadManager, and records its download id with the destination path so AppUpdateService
     * can find the file when the download finishes.
     */
    public void download(String title, String description,
                         GetFirAppUpdateResult getFirAppUpdateResult) {
        FileUtil.deleteFilesByPostFix(sAppUpdatePath, ".apk");
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(getFirAppUpdateResult.getInstall_url()));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle(title);
        request.setDescription(description);
        // The name joins the app name and the short version, for example MyApp and 1.2 give
        // MyApp_1.2.apk.
        String fileName = getFirAppUpdateResult.getName() + "_"
                + getFirAppUpdateResult.getVersionShort() + ".apk";
        request.setDestinationUri(Uri.fromFile(new File(sAppUpdatePath, fileName)));
        DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns at once; the download proceeds in the system service, and its completion
        // is broadcast with this id.
        long id = downloadManager.enqueue(request);
        saveDownloadIdToDB(new File(sAppUpdatePath, fileName).getPath(), id);
    }

    private void startAppUpdateService(Context context) {
        Intent intent = new Intent(context, AppUpdateService.class);
        context.startService(intent);
    }

    private void saveDownloadIdToDB(String path, long id) {
        AppDownloadInfo appDownloadInfo = new AppDownloadInfo();
        appDownloadInfo.setDownloadId(id);
        appDownloadInfo.setPath(path);
        // insertOrReplace overwrites an existing row with the same key instead of failing.
        sDaoSession.getAppDownloadInfoDao().insertOrReplace(appDownloadInfo);
    }

    /**
     * Lets callers handle the three outcomes themselves; when a callback is supplied, the default
     * toasts and dialog are skipped.
     */
    public interface AppCheckCallback {
        void onNewVersionExist(GetFirAppUpdateResult getFirAppUpdateResult);

        void onAlreadyNewestVersion();

        void onError(String msg);
    }
}
