/*
 * Connects TaskDetailFragment's five view fields to views looked up by ID in the given root, and
 * routes taps on the add-issue button to onViewClicked. ButterKnife.bind in the fragment returns
 * an instance of this class as the Unbinder the fragment keeps, and unbind undoes every binding.
 */
package com.renlevo.qipinsp.taskDetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlevo.qipinsp.R;

public class TaskDetailFragment_ViewBinding implements Unbinder {
    private TaskDetailFragment target;

    private View viewAddIssueButton;

    public TaskDetailFragment_ViewBinding(final TaskDetailFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the ID is missing or the view has another type; the
        // quoted text names the field in that error.
        target.mSelfieImageView = Utils.findRequiredViewAsType(source, R.id.task_detail_frag_selfie_img, "field 'mSelfieImageView'", ImageView.class);
        target.mNormalLayout = Utils.findRequiredViewAsType(source, R.id.task_detail_frag_normal_layout, "field 'mNormalLayout'", LinearLayout.class);
        target.mNormalImageView = Utils.findRequiredViewAsType(source, R.id.task_detail_frag_normal_img, "field 'mNormalImageView'", ImageView.class);
        target.mIssueLayout = Utils.findRequiredViewAsType(source, R.id.task_detail_frag_issue_layout, "field 'mIssueLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.task_detail_frag_add_issue_btn, "field 'mAddIssueButton' and method 'onViewClicked'");
        target.mAddIssueButton = Utils.castView(view, R.id.task_detail_frag_add_issue_btn, "field 'mAddIssueButton'", ImageView.class);
        viewAddIssueButton = view;
        // DebouncingOnClickListener drops taps that follow in quick succession, so a fast double
        // tap opens one issue dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        TaskDetailFragment target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSelfieImageView = null;
        target.mNormalLayout = null;
        target.mNormalImageView = null;
        target.mIssueLayout = null;
        target.mAddIssueButton = null;

        // Removing the listener releases the reference that leads back to the fragment.
        viewAddIssueButton.setOnClickListener(null);
        viewAddIssueButton = null;
    }
}
