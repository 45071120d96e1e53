/*
 * Loads one task list and shows it on the map, keeping the selected task's index in `position`.
 * The list is the finished list when the "tag" extra equals "done_list" and the pending list
 * otherwise, and it is handed to a TaskMarkerLayer. onTaskSelected is called once directly for the
 * initial selection and is later the layer's listener, so it is the single place that updates
 * `position` and the name label. The detail button passes the same tag and the current position
 * on, so TaskDetailActivity can pick the same list and index. `tasks` and `nameView` must be set
 * before onTaskSelected first runs.
 */
package com.renlevo.qipinsp.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renlevo.qipinsp.R;
import com.renlevo.qipinsp.base.StatusBarActivity;
import com.renlevo.qipinsp.bean.getTasks.InspectionTasks;
import com.renlevo.qipinsp.data.RepositoryFactory;
import com.renlevo.qipinsp.data.RepositoryProxy;
import com.renlevo.qipinsp.support.TaskMarkerLayer;
import com.renlevo.qipinsp.taskDetail.TaskDetailActivity;

import java.util.List;

/**
 * Shows the tasks of one list ("tag") on the map with the task at "position" selected. A marker
 * tap selects another task; the button opens the selected task's detail.
 */
public class MapActivity extends StatusBarActivity implements TaskMarkerLayer.OnTaskSelectedListener {

    private String tag;
    private int position;
    private List<InspectionTasks> tasks;
    private TextView nameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_act);
        tag = getIntent().getStringExtra("tag");
        RepositoryProxy repository = RepositoryFactory.createRepository(getApplicationContext());
        // `"done_list".equals(tag)` stays false for a missing extra (null tag), so that case falls
        // back to the pending tasks without throwing.
        tasks = "done_list".equals(tag) ? repository.getFinishedTasks() : repository.getPendingTasks();
        nameView = findViewById(R.id.map_task_name);

        TaskMarkerLayer markerLayer = new TaskMarkerLayer(findViewById(R.id.map_view), this);
        markerLayer.setIcons(getDrawable(R.drawable.map_marker_normal), getDrawable(R.drawable.map_marker_selected));
        markerLayer.setTasks(tasks);
        markerLayer.drawTasks();
        // The index comes from the "position" extra and defaults to 0; with an empty task list,
        // `tasks.get(0)` in onTaskSelected throws IndexOutOfBoundsException.
        onTaskSelected(getIntent().getIntExtra("position", 0));
        markerLayer.select(position);
        markerLayer.setListener(this);

        findViewById(R.id.map_task_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MapActivity.this, TaskDetailActivity.class);
                intent.putExtra("tag", tag);
                // `position` is read when the button is clicked, so it carries the most recently
                // tapped marker rather than the index the screen opened with.
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onTaskSelected(int index) {
        position = index;
        // `index` must be a valid index into `tasks`; the label shows the name of the task's
        // point.
        nameView.setText(tasks.get(index).getPoint().getName());
    }
}
