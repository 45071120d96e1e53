/*
 * Declares the two sides of the task-detail screen. View2 lets the presenter push photos, the
 * issue list, cancellation and navigation to the fragment. Presenter lets the fragment start the
 * camera, record a description, forward camera results, submit and clear state.
 */
package com.renlevo.qipinsp.taskDetail;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.renlevo.qipinsp.base.Presenter;
import com.renlevo.qipinsp.base.BaseView;
import com.renlevo.qipinsp.bean.getTasks.InspectionTasks;
import com.renlevo.qipinsp.bean.getTasks.Issue;

import java.util.List;

/**
 * This specifies the contract between the view and the presenter.
 */
public interface TaskDetailContract {

    interface View2 extends BaseView {

        void showSelfie(String src);

        void showNormal(String src);

        void showIssues(List<Issue> issues);

        void onCancel();

        void goToMain();
    }

    interface Presenter extends com.renlevo.qipinsp.base.Presenter {

        void takePhoto(Fragment fragment, int requestCode);

        void setIssueDesc(String desc);

        void onActivityResult(Fragment fragment, int requestCode, int resultCode, Intent data);

        void submit();

        void reset();

        InspectionTasks getTasks();
    }
}
