/*
 * Builds the main screen from two task-list fragments in separate frames. Each fragment is paired
 * with a new presenter that holds the shared repository and a list type. Two buttons show one
 * frame and hide the other. The screen then starts an app update check. On recreation the existing
 * fragments are reused, but each still gets a fresh presenter.
 */
package com.renlevo.qipinsp.main;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.renlevo.appupdate.update.AppUpdate;
import com.renlevo.qipinsp.R;
import com.renlevo.qipinsp.base.StatusBarActivity;
import com.renlevo.qipinsp.data.RepositoryFactory;
import com.renlevo.qipinsp.data.RepositoryProxy;
import com.renlevo.qipinsp.tasks.TasksFragment;
import com.renlevo.qipinsp.tasks.TasksPresenter;

/**
 * The pending and the finished task lists, one shown at a time.
 */
public class MainActivity extends StatusBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_act);

        RepositoryProxy repository = RepositoryFactory.createRepository(getApplicationContext());
        showList(repository, R.id.main_pending_frame, "unfinished_list");
        showList(repository, R.id.main_done_frame, "done_list");

        // Neither frame's visibility is set here, so the layout decides which list shows first.
        View pendingFrame = findViewById(R.id.main_pending_frame);
        View doneFrame = findViewById(R.id.main_done_frame);
        findViewById(R.id.main_btn_pending).setOnClickListener(v -> {
            pendingFrame.setVisibility(View.VISIBLE);
            doneFrame.setVisibility(View.GONE);
        });
        findViewById(R.id.main_btn_done).setOnClickListener(v -> {
            pendingFrame.setVisibility(View.GONE);
            doneFrame.setVisibility(View.VISIBLE);
        });

        String storage = Environment.getExternalStorageDirectory().getAbsolutePath();
        // The update and database folders sit under the same QipInsp folder as FilePaths.rootDir.
        AppUpdate.init(this, getString(R.string.fir_token), getString(R.string.fir_app_id),
                storage + "/QipInsp/update/", storage + "/QipInsp/db/");
        AppUpdate.getInstance().checkAppUpdateFromFIR();
    }

    private void showList(RepositoryProxy repository, int frameId, String listType) {
        // After recreation the fragment manager has already restored the fragment, so this lookup
        // keeps a second one from being added.
        TasksFragment fragment = (TasksFragment) getSupportFragmentManager().findFragmentById(frameId);
        if (fragment == null) {
            fragment = TasksFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(frameId, fragment).commit();
        }
        // The presenter is not stored here and is created anew on every onCreate.
        new TasksPresenter(repository, fragment).setListType(listType);
    }
}
