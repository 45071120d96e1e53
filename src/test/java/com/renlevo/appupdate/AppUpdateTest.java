/*
 * Drives AppUpdate both through the running app and directly. The update check is answered by
 * UpdateServer, and the tests follow the offer dialog and the DownloadManager request. They also
 * follow the AppUpdateService that handles the completion broadcast, and the resulting install
 * intent. setUp starts the server and calls AppUpdate.clear(), so each test sets up AppUpdate
 * again. initOnPlainActivity does this with the app's token and id strings and folders under the
 * external files directory. Download rows are read back through the DAO session to check
 * destination paths and that a row is gone after installing.
 */
package com.renlevo.appupdate;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.renlevo.appupdate.bean.AppDownloadInfo;
import com.renlevo.appupdate.bean.GetFirAppUpdateResult;
import com.renlevo.appupdate.update.AppUpdate;
import com.renlevo.appupdate.update.AppUpdateService;
import com.renlevo.appupdate.util.FileUtil;
import com.renlevo.qipinsp.R;
import com.renlevo.qipinsp.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import standin.update.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final String appId = app.getString(R.string.fir_app_id);
    /**
     * Set by whichever callback of callback() fires; it stays null until then, which is what the
     * await conditions poll.
     */
    private String answer;

    @Before
    public void setUp() {
        UpdateServer.start();
        AppUpdate.clear();
    }

    private void initOnPlainActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String dir = app.getExternalFilesDir(null).getPath();
        // The update folder is passed without a trailing separator and the db folder with one; the
        // destination test below checks that the update path is still joined correctly.
        AppUpdate.init(activity, app.getString(R.string.fir_token), appId, dir + "/update", dir + "/db/");
    }

    private AppUpdate.AppCheckCallback callback() {
        return new AppUpdate.AppCheckCallback() {
            public void onNewVersionExist(GetFirAppUpdateResult result) { answer = "new"; }
            public void onAlreadyNewestVersion() { answer = "newest"; }
            public void onError(String msg) { answer = msg; }
        };
    }

    private List<AppDownloadInfo> rows() {
        return AppUpdate.getDaoSession().getAppDownloadInfoDao().loadAll();
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        TestHost.signIn("zhangsan", "123456"); // MainActivity checks for an update as it opens
        // The dialog appears only after the update answer comes back on another thread, so the
        // test waits for it.
        TestHost.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本", shadowOf(dialog).getTitle());
        assertEquals("版本号: 1.1\n\n更新内容:\n修复巡查照片上传失败的问题", shadowOf(dialog).getMessage());

        String updatePath = Environment.getExternalStorageDirectory() + "/QipInsp/update/";
        // A stale .apk is placed in the update folder; after the offer is accepted it must be
        // gone.
        new File(updatePath, "old.apk").createNewFile();
        TestHost.click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(dialog.isShowing());
        assertFalse(new File(updatePath, "old.apk").exists());
        AppDownloadInfo row = rows().get(0);
        // The file name is the app name, an underscore, the version "1.1" and ".apk".
        assertEquals(updatePath + "巡查_1.1.apk", row.getPath());
        // Robolectric's DownloadManager shadow keeps each enqueued request by id, and the stored
        // row's download id finds it.
        DownloadManager.Request request = shadowOf(app.getSystemService(DownloadManager.class))
                .getRequest(row.getDownloadId());
        String url = shadowOf(request).getUri().toString();
        assertEquals("http://127.0.0.1:8078/download/qipinsp-1.1.apk", url);

        // the download manager's part: fetch the file, then announce it
        try (InputStream in = new URL(url).openStream()) {
            Files.copy(in, new File(row.getPath()).toPath());
        }
        Intent service = shadowOf(app).getNextStartedService();
        // The service the app started is built and run here, before the completion broadcast, so
        // it is running when the broadcast is sent.
        Robolectric.buildService(AppUpdateService.class, service).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, row.getDownloadId()));
        // Idling the main looper delivers the broadcast and runs what it triggers.
        TestHost.idle();

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install data must be a content URI from FileProvider with this authority.
        assertEquals(FileProvider.getUriForFile(app, "com.renlevo.qipinsp.appUpdateProvider",
                new File(row.getPath())), install.getData());
        assertTrue(rows().isEmpty());
    }

    @Test
    public void alreadyNewestVersionToastsWhenAsked() {
        initOnPlainActivity();
        // The installed version code is raised to 2, so this check is expected to find no newer
        // version.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        // Passing true is expected to give the toast and no dialog.
        AppUpdate.getInstance().checkAppUpdateFromFIR(true);
        TestHost.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void emptyTokenAnswersErrorWithoutRequest() {
        initOnPlainActivity();
        AppUpdate.getInstance().checkAppUpdateFromFIR(appId, "", callback());
        // answered at once, before any network answer could arrive
        assertEquals("获取更新失败：AppId或Token为空", answer);
    }

    @Test
    public void serviceErrorReachesOnError() {
        initOnPlainActivity();
        // A wrong token makes the server fail, and the HTTP status line itself is the expected
        // onError message.
        AppUpdate.getInstance().checkAppUpdateFromFIR(appId, "wrong", callback());
        TestHost.await(() -> answer != null);
        assertEquals("HTTP 401 Unauthorized", answer);
    }

    @Test
    public void updateFolderWithoutSeparatorStoresTheDownloadDestination() {
        initOnPlainActivity();
        GetFirAppUpdateResult result = new com.google.gson.Gson().fromJson("{\"name\":\"巡查\","
                + "\"versionShort\":\"1.1\",\"install_url\":\"http://127.0.0.1:8078/x.apk\"}",
                GetFirAppUpdateResult.class);
        AppUpdate.getInstance().download("下载", "下载apk文件", result);
        // Although the folder was given without a separator, the stored path must be the folder,
        // "/", and the file name.
        File destination = new File(app.getExternalFilesDir(null) + "/update", "巡查_1.1.apk");
        assertEquals(destination.getPath(), rows().get(0).getPath());
    }

    @Test
    public void fileUtilDeletesByPostfixAndRenameRefusesExistingName() throws Exception {
        File dir = app.getExternalFilesDir(null);
        String path = dir + "/";
        new File(dir, "a.apk").createNewFile();
        Files.write(new File(dir, "b.txt").toPath(), new byte[]{1});
        new File(dir, "c.txt").createNewFile();
        // Only files ending in ".apk" are deleted; b.txt must survive.
        FileUtil.deleteFilesByPostFix(path, ".apk");
        assertFalse(new File(dir, "a.apk").exists());
        assertTrue(new File(dir, "b.txt").exists());
        // Renaming onto an existing name must be refused: c.txt stays, and b.txt keeps its one
        // byte, which tells it apart from the empty c.txt.
        FileUtil.renameFile(path, "c.txt", "b.txt");
        assertTrue(new File(dir, "c.txt").exists());
        assertEquals(1, new File(dir, "b.txt").length());
    }
}
