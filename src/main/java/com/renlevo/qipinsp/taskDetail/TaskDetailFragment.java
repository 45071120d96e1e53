/*
 * Shows one inspection task and walks the inspector through capturing it. For a task with status
 * 0, onCreateView has the presenter clear old images, then opens a chain of non-cancelable dialogs
 * (showStatusDialog steps 0 to 4) that launch the camera through the presenter. The presenter
 * reports each captured photo back through showSelfie, showNormal or showIssues, which display it
 * and then advance the chain or enable reporting in the host activity. For status 1, the same show
 * methods load the stored photos from the server instead. The presenter must be set and must hold
 * tasks before the view is created.
 */
package com.renlevo.qipinsp.taskDetail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.renlevo.qipinsp.R;
import com.renlevo.qipinsp.base.BaseFragment;
import com.renlevo.qipinsp.base.Presenter;
import com.renlevo.qipinsp.bean.getTasks.InspectionTasks;
import com.renlevo.qipinsp.bean.getTasks.Issue;
import com.renlevo.qipinsp.config.FilePaths;
import com.renlevo.qipinsp.main.MainActivity;
import com.renlevo.qipinsp.support.DpUtils;

import java.util.List;

public class TaskDetailFragment extends BaseFragment implements TaskDetailContract.View2 {

    /**
     * Assigned by setPresenter, which the presenter's constructor calls, so it is already set when
     * onCreateView dereferences it.
     */
    private TaskDetailContract.Presenter presenter;

    @BindView(R.id.task_detail_frag_selfie_img) ImageView mSelfieImageView;
    @BindView(R.id.task_detail_frag_normal_layout) LinearLayout mNormalLayout;
    @BindView(R.id.task_detail_frag_normal_img) ImageView mNormalImageView;
    @BindView(R.id.task_detail_frag_issue_layout) LinearLayout mIssueLayout;
    @BindView(R.id.task_detail_frag_add_issue_btn) ImageView mAddIssueButton;

    Unbinder unbinder;

    public static TaskDetailFragment newInstance() {
        return new TaskDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                  Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.task_detail_frag, container, false);
        unbinder = ButterKnife.bind(this, root);

        // Must be non-null here, so the presenter's setTasks has to run before the view is
        // inflated; reset in onDestroyView nulls it again.
        InspectionTasks inspectionTasks = presenter.getTasks();

        // Status 0 starts the local capture flow and status 1 displays stored results. Any other
        // status leaves the screen empty.
        switch (inspectionTasks.getTask().getStatus()) {
            case 0:
                presenter.start();
                showStatusDialog(0);
                break;
            case 1:
                showSelfie(inspectionTasks.getTask().getSelfie());
                // A non-empty normal photo name means the task was reported without issues;
                // otherwise the task's issue list is shown instead.
                if (!TextUtils.isEmpty(inspectionTasks.getTask().getNormal())) {
                    showNormal(inspectionTasks.getTask().getNormal());
                }else {
                    showIssues(inspectionTasks.getTask().getIssue());
                }
                break;
        }

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbind first releases the bound view fields, then presenter.reset drops tasks and
        // captured files, so a recreated view needs setTasks again.
        unbinder.unbind();
        presenter.reset();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera was started from this fragment, so its result lands here and is handed to the
        // presenter with the same request code.
        presenter.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void setPresenter(Presenter presenter) {
        // Throws ClassCastException for a presenter that does not implement
        // TaskDetailContract.Presenter.
        this.presenter = (TaskDetailContract.Presenter) presenter;
    }

    /**
     * Step 0 asks to start with a selfie, step 1 asks whether there is an issue, step 2 collects
     * an issue description, step 3 asks for a normal photo and step 4 confirms the report. Steps
     * 0, 2 and 3 launch the camera; the photo result re-enters this method through showSelfie, or
     * ends in refreshActivity. An unlisted step shows nothing.
     */
    public void showStatusDialog(int status) {

        final SelectDialog.Builder builder = new SelectDialog.Builder(getContext());

        switch (status) {
            case 0:
                final SelectDialog selfieDialog = builder.build();
                // Non-cancelable, so neither the back key nor an outside tap can close it; only
                // the two buttons end a step.
                selfieDialog.setCancelable(false);
                selfieDialog.setContent("确定开始巡查，并开启摄像头进行自拍吗？");
                selfieDialog.setConfirmListener(() -> {
                    selfieDialog.dismiss();
                    // Clearing the shared static state after dismiss keeps it from holding this
                    // dialog's views and the lambdas that capture the fragment.
                    selfieDialog.reset();

                    // Request code 0 makes the presenter treat the camera result as the selfie.
                    presenter.takePhoto(this, 0);
                });
                selfieDialog.setCancelListener(() -> {
                    selfieDialog.dismiss();
                    selfieDialog.reset();

                    // Declining the selfie leaves the screen without starting the inspection.
                    getActivity().finish();
                });
                selfieDialog.show();
                break;
            case 1:
                // ask whether there is an issue
                final SelectDialog issueDialog = builder.build();
                issueDialog.setCancelable(false);
                issueDialog.setContent("此巡查点是否存在问题？");
                issueDialog.setYesText("有");
                issueDialog.setNoText("无");
                // Yes leads to the issue-description dialog (step 2); No leads to the normal-photo
                // prompt (step 3).
                issueDialog.setConfirmListener(() -> {
                    issueDialog.dismiss();
                    issueDialog.reset();

                    // create issue
                    showStatusDialog(2);
                });
                issueDialog.setCancelListener(() -> {
                    issueDialog.dismiss();
                    issueDialog.reset();

                    // create normal
                    showStatusDialog(3);
                });
                issueDialog.show();

                break;
            case 3:
                // create normal
                final SelectDialog normalDialog = builder.build();
                normalDialog.setCancelable(false);
                normalDialog.setContent("请点击确定采集无问题照片");
                normalDialog.setConfirmListener(() -> {
                    normalDialog.dismiss();
                    normalDialog.reset();

                    // Request code 1 makes the presenter record the result as the normal photo.
                    presenter.takePhoto(this, 1);
                });
                normalDialog.setCancelListener(() -> {
                    normalDialog.dismiss();
                    normalDialog.reset();

                    getActivity().finish();
                });
                normalDialog.show();
                break;
            case 2:
                final IssueDialog issueCreateDialog = new IssueDialog.Builder(getContext()).build();
                issueCreateDialog.setCancelable(false);
                issueCreateDialog.setConfirmListener(() -> {
                    // TextUtils.isEmpty treats null and "" alike. An empty description shows a
                    // toast and keeps the dialog open, because dismiss is never reached.
                    if (TextUtils.isEmpty(issueCreateDialog.getText())) {
                        showLongToast("请填写问题描述");
                    } else {
                        // The description must be stored before the camera starts, because the
                        // presenter attaches it to the issue only when the photo result arrives.
                        presenter.setIssueDesc(issueCreateDialog.getText());
                        issueCreateDialog.dismiss();
                        // Called after the last getText, because clearListeners nulls the text
                        // field that getText reads.
                        issueCreateDialog.clearListeners();

                        // Request code 2 makes the presenter append the result as a new issue.
                        presenter.takePhoto(this, 2);
                    }
                });

                issueCreateDialog.setCancelListener(() -> {
                    issueCreateDialog.dismiss();
                    issueCreateDialog.clearListeners();

                    getActivity().finish();
                });

                issueCreateDialog.show();

                break;
            // Cancel only dismisses, so the captured data stays in the presenter and the report
            // can be confirmed later.
            case 4:
                final SelectDialog reportDialog = builder.build();
                reportDialog.setCancelable(false);
                reportDialog.setContent("请确认是否上报该巡查点的任务？");
                reportDialog.setConfirmListener(() -> {
                    reportDialog.dismiss();
                    reportDialog.reset();

                    // submit shows loading. On success it navigates to the main screen; on failure
                    // it shows the message and keeps the upload.
                    presenter.submit();
                });
                reportDialog.setCancelListener(() -> {
                    reportDialog.dismiss();
                    reportDialog.reset();
                });
                reportDialog.show();

                break;
        }
    }

    @Override
    public void showSelfie(String filePath) {

        // In status 0, filePath is the local camera file; in status 1, it is a server-side name
        // prefixed with photoBase().
        switch (presenter.getTasks().getTask().getStatus()) {
            case 0:
                Glide.with(this)
                        .load(filePath)
                        .into(mSelfieImageView);

                mSelfieImageView.setOnClickListener(v -> showBigImage(filePath));

                // Displaying a freshly taken selfie advances the flow to the question about
                // issues.
                showStatusDialog(1);
                break;
            case 1:
                Glide.with(this)
                        .load(photoBase() + filePath)
                        .into(mSelfieImageView);

                mSelfieImageView.setOnClickListener(v -> showBigImage(
                        photoBase() + filePath));
                break;
        }
    }

    @Override
    public void showNormal(String filePath) {
        // The normal and issue sections are mutually exclusive: showing one hides the other.
        mNormalLayout.setVisibility(View.VISIBLE);
        mIssueLayout.setVisibility(View.GONE);

        switch (presenter.getTasks().getTask().getStatus()) {
            case 0:
                Glide.with(this)
                        .load(filePath)
                        .into(mNormalImageView);

                mNormalImageView.setOnClickListener(v -> showBigImage(filePath));

                // A normal photo completes the capture, so the host activity's report action is
                // enabled.
                refreshActivity();
                break;
            case 1:
                Glide.with(this)
                        .load(photoBase() + filePath)
                        .into(mNormalImageView);

                mNormalImageView.setOnClickListener(v -> showBigImage(photoBase() + filePath));

                break;
        }

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showIssues(List<Issue> issues) {
        mNormalLayout.setVisibility(View.GONE);
        mIssueLayout.setVisibility(View.VISIBLE);

        switch (presenter.getTasks().getTask().getStatus()) {
            case 0:
                // The add-issue button is revealed only while capturing, so a finished task cannot
                // gain issues.
                mAddIssueButton.setVisibility(View.VISIBLE);
                break;
        }

        // The presenter passes the whole issue list each time, so the section is rebuilt from
        // scratch rather than appended to.
        mIssueLayout.removeAllViews();

        // Each issue adds four children in order: title, photo, description and a spacer. For
        // example, two issues produce eight child views.
        for (int i = 0; i < issues.size(); ++i) {
            Issue issue = issues.get(i);

            TextView title = new TextView(getContext());
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    DpUtils.dpToPx(getContext(), 52.0F));
            titleParams.setMargins(0, DpUtils.dpToPx(getContext(), 16.0F), 0, 0);
            title.setPadding(DpUtils.dpToPx(getContext(), 16.0F), 0, 0, 0);
            title.setGravity(Gravity.CENTER_VERTICAL);
            title.setBackgroundColor(Color.parseColor("#fafafa"));
            // Numbering starts at 1, so the first issue is titled 问题1.
            title.setText("问题" + (i + 1));
            title.setTextColor(Color.parseColor("#333333"));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

            ImageView image = new ImageView(getContext());
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    DpUtils.dpToPx(getContext(), 151.0F));
            image.setBackgroundColor(Color.parseColor("#fafafa"));
            image.setPadding(0, 0, 0, DpUtils.dpToPx(getContext(), 4.0F));

            switch (presenter.getTasks().getTask().getStatus()) {
                case 0:
                    Glide.with(this)
                            .load(FilePaths.imageDir + issue.getFileName() + ".jpg")
                            .into(image);

                    image.setOnClickListener(v -> showBigImage(
                            FilePaths.imageDir + issue.getFileName() + ".jpg"));

                    // Runs once per issue while capturing; enabling reporting again has no further
                    // visible effect here.
                    refreshActivity();
                    break;
                case 1:
                    Glide.with(this)
                            .load(photoBase() + issue.getFileName())
                            .into(image);

                    image.setOnClickListener(v -> showBigImage(
                            photoBase() + issue.getFileName()));
                    break;
            }

            TextView desc = new TextView(getContext());
            LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            desc.setMinHeight(DpUtils.dpToPx(getContext(), 16.0F));
            desc.setPadding(DpUtils.dpToPx(getContext(), 16.0F), DpUtils.dpToPx(getContext(), 8.0F),
                    DpUtils.dpToPx(getContext(), 16.0F), DpUtils.dpToPx(getContext(), 8.0F));
            desc.setBackgroundColor(Color.parseColor("#fafafa"));
            desc.setGravity(Gravity.CENTER_VERTICAL);
            desc.setText(issue.getDesc());
            desc.setTextColor(Color.parseColor("#666666"));
            desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

            mIssueLayout.addView(title, titleParams);
            mIssueLayout.addView(image, imageParams);
            mIssueLayout.addView(desc, descParams);

            View split = new View(getContext());
            LinearLayout.LayoutParams splitParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    DpUtils.dpToPx(getContext(), 32.0F));

            // A blank 32 dp view separates consecutive issues.
            mIssueLayout.addView(split, splitParams);
        }
    }

    /**
     * Photos of a finished task are served under the back end's QipInsp/.
     */
    private String photoBase() {
        return getResources().getString(R.string.server_url) + "QipInsp/";
    }

    /**
     * Throws ClassCastException unless getActivity() returns a TaskDetailActivity.
     */
    public void refreshActivity() {
        ((TaskDetailActivity) getActivity()).enableReport();
    }

    @Override
    public void onCancel() {
        // The presenter calls this for any cancelled camera capture, so cancelling even a later
        // issue photo closes the screen.
        getActivity().finish();
    }

    @Override
    public void goToMain() {
        // Starts the main screen after a successful submit; this activity is not finished here.
        startActivity(new Intent(getContext(), MainActivity.class));
    }

    public void showBigImage(String url) {
        Intent intent = new Intent(getContext(), BigImageActivity.class);
        // Passes the local path or server URL under the extra key "url".
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @OnClick(R.id.task_detail_frag_add_issue_btn)
    public void onViewClicked() {
        // Lets the inspector add further issues; each confirmed description and photo is appended
        // to the same list.
        showStatusDialog(2);
    }
}
