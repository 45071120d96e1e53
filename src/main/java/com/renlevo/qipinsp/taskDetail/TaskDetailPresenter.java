/*
 * Drives the inspection capture flow. It creates timestamped image files, launches the camera for
 * the selfie, normal or issue photo, and turns each successful result into part of an Upload that
 * submit sends through the repository. The integer request code (0 selfie, 1 normal, 2 issue) ties
 * takePhoto to onActivityResult, and the File fields carry each target path between the two calls.
 * The selfie result must come first, because it creates the Upload that later results fill in;
 * reset clears all of this when the fragment's view is destroyed.
 */
package com.renlevo.qipinsp.taskDetail;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import com.renlevo.qipinsp.bean.getTasks.InspectionTasks;
import com.renlevo.qipinsp.bean.getTasks.Issue;
import com.renlevo.qipinsp.bean.upload.Normal;
import com.renlevo.qipinsp.bean.upload.Selfie;
import com.renlevo.qipinsp.bean.upload.Upload;
import com.renlevo.qipinsp.config.FilePaths;
import com.renlevo.qipinsp.data.Repository;
import com.renlevo.qipinsp.data.RepositoryProxy;
import com.renlevo.qipinsp.support.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Listens to user actions from the UI ({@link TaskDetailFragment}), retrieves the data and updates
 * the UI as required.
 */
public class TaskDetailPresenter implements TaskDetailContract.Presenter {

    private final RepositoryProxy taskModel;
    private final TaskDetailContract.View2 view;
    private InspectionTasks tasks;
    /**
     * Reused as the Upload's issue list, so clearing it also empties upload.getIssue().
     */
    private List<Issue> issues = new ArrayList<>();

    private File selfieFile;
    private File normalFile;
    private File issueFile;
    /**
     * Sent with the upload. It is true only when the latest recorded photo was the normal one;
     * each issue photo sets it back to false.
     */
    private boolean normalTaken;
    private String issueDesc;
    private Upload upload;

    TaskDetailPresenter(RepositoryProxy model,
                        TaskDetailContract.View2 view) {
        this.taskModel = model;
        this.view = view;

        // Registers with the view during construction, so the fragment has its presenter before
        // its view is created.
        attach();
    }

    public void attach() {
        view.setPresenter(this);
    }

    @Override
    public void start() {
        //delete last time images
        FileUtils.createDirectories(FilePaths.rootDir);
        FileUtils.createDirectories(FilePaths.imageDir);
        // The directories are created first so that the deletion and later captures have a place
        // to work.
        FileUtils.deleteFilesWithSuffix(FilePaths.imageDir, ".jpg");
    }

    public void setTasks(InspectionTasks tasks) {
        this.tasks = tasks;
    }

    @Override
    public InspectionTasks getTasks() {
        return tasks;
    }

    @Override
    public void takePhoto(Fragment fragment, int requestCode) {
        switch (requestCode) {
            case 0:
                // take selfie
                selfieFile = createImageFile();
                startCamera(fragment, selfieFile, 0);
                break;
            case 1:
                // take normal
                normalFile = createImageFile();
                startCamera(fragment, normalFile, 1);
                break;
            case 2:
                // take issue
                issueFile = createImageFile();
                startCamera(fragment, issueFile, 2);
                break;
        }
    }

    @Override
    public void setIssueDesc(String issueDesc) {
        this.issueDesc = issueDesc;
    }

    @Override
    public void onActivityResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    // take selfie OK
                    if (null != selfieFile && selfieFile.exists()) {
                        upload = new Upload();
                        // Requires tasks to have been set; a fresh Upload discards anything
                        // captured in an earlier round.
                        upload.setTaskId(tasks.getTask().getId());

                        issues.clear();
                        upload.setIssue(issues);

                        Selfie selfie = new Selfie();
                        // Stores the name without its extension: a 14-digit timestamp plus .jpg
                        // becomes just the 14 digits. The fragment appends .jpg again when loading
                        // local files.
                        selfie.setFileName(selfieFile.getName().replace(".jpg", ""));
                        upload.setSelfie(selfie);

                        view.showSelfie(selfieFile.getPath());
                    }
                    break;
                case 1:
                    // take normal OK
                    if (null != normalFile && normalFile.exists()) {
                        Normal normal = new Normal();
                        normal.setFileName(normalFile.getName().replace(".jpg", ""));
                        upload.setNormal(normal);

                        view.showNormal(normalFile.getPath());
                        normalTaken = true;
                    }
                    break;
                case 2:
                    // take issue OK
                    if (null != issueFile && issueFile.exists()) {
                        Normal normal = new Normal();
                        // An issue result replaces any normal photo with an empty file name, so
                        // the upload carries issues only.
                        normal.setFileName("");
                        upload.setNormal(normal);

                        Issue issue = new Issue();
                        issue.setDesc(issueDesc);
                        issue.setFileName(issueFile.getName().replace(".jpg", ""));

                        upload.getIssue().add(issue);

                        view.showIssues(upload.getIssue());
                        normalTaken = false;
                    }
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // Any cancelled capture makes the view finish; other result codes are ignored.
            view.onCancel();
        }
    }

    @Override
    public void submit() {
        view.showLoading();
        // On failure the upload is kept, so the report dialog can send it again.
        taskModel.uploadInspection(upload, normalTaken, new Repository.UploadCallback() {
            @Override
            public void onSuccess() {
                view.hideLoading();
                view.showShortToast("任务上报成功");
                view.goToMain();
            }

            @Override
            public void onFailure(String message) {
                view.hideLoading();
                view.showLongToast(message);
            }
        });
    }

    @Override
    public void reset() {
        // The issues list object stays in place but is emptied below.
        tasks = null;
        selfieFile = null;
        normalFile = null;
        issueFile = null;
        upload = null;

        issues.clear();
        issueDesc = null;
        normalTaken = false;
    }

    private File createImageFile() {
        // Create an image file name
        Date now = new Date();
        // The timestamp has one-second resolution, so two captures within the same second get the
        // same path.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(now);
        return FileUtils.recreateFile(FilePaths.imageDir  + timeStamp + ".jpg");
    }

    private void startCamera(Fragment fragment, File f, int requestCode) {
        // To open camera through a third party app.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri photoURI;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            photoURI = Uri.fromFile(f);
        } else {
            photoURI = FileProvider.getUriForFile(fragment.getContext(),
                    "com.renlevo.qipinsp.fileprovider",
                    f);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        // The result returns to the fragment's onActivityResult, which forwards it here with the
        // same request code.
        fragment.startActivityForResult(intent, requestCode);
    }
}
