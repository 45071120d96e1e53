/*
 * Finds the task to show by picking the finished or pending list from the "tag" extra and indexing
 * it with the "position" extra, then connects a TaskDetailPresenter to the content fragment. The
 * report button asks that fragment for its status dialog with the value 4. enableReport turns the
 * button on and depends on onCreate having already stored it.
 */
package com.renlevo.qipinsp.taskDetail;

import android.os.Bundle;
import android.view.View;

import com.renlevo.qipinsp.R;
import com.renlevo.qipinsp.base.StatusBarActivity;
import com.renlevo.qipinsp.data.RepositoryFactory;
import com.renlevo.qipinsp.data.RepositoryProxy;

/**
 * One inspection task, found again from the list type ("tag") and row position it is handed.
 */
public class TaskDetailActivity extends StatusBarActivity {
    private View reportButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_detail_act);

        RepositoryProxy repository = RepositoryFactory.createRepository(getApplicationContext());
        int position = getIntent().getIntExtra("position", 0);
        boolean done = "done_list".equals(getIntent().getStringExtra("tag"));

        TaskDetailFragment fragment = (TaskDetailFragment) getSupportFragmentManager().findFragmentById(R.id.task_detail_content_frame);
        // After the activity is recreated, the fragment manager restores the existing fragment, so
        // a new one is added only when none is found; adding one unconditionally would put two
        // fragments in the frame.
        if (fragment == null) {
            fragment = TaskDetailFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.task_detail_content_frame, fragment).commit();
        }
        TaskDetailPresenter presenter = new TaskDetailPresenter(repository, fragment);
        // This must make the same "done_list" test as the screen that sent the extras, or
        // `position` would index the other list; an out-of-range position throws here.
        presenter.setTasks((done ? repository.getFinishedTasks() : repository.getPendingTasks()).get(position));

        // `fragment` is reassigned above, so the lambda needs this final copy.
        final TaskDetailFragment detailFragment = fragment;
        reportButton = findViewById(R.id.task_detail_btn_report);
        reportButton.setOnClickListener(v -> detailFragment.showStatusDialog(4));
    }

    public void enableReport() {
        reportButton.setEnabled(true);
    }
}
