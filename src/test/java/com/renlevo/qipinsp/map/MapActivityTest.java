/*
 * Robolectric tests that open the map from a row of the pending list and check which task is
 * selected, by drawing the map and reading pixel colours. Each test calls open first, which sets
 * the activity, map and tasks fields that marker, tap and assertSelected then read. marker turns a
 * task's longitude and latitude into pixels on the map view. tap sends a down and up pair at a
 * pixel. assertSelected checks the colour under each marker and the task name shown.
 */
package com.renlevo.qipinsp.map;

import static com.renlevo.qipinsp.TestHost.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.esri.android.map.MapView;
import com.esri.core.geometry.Point;
import com.renlevo.qipinsp.R;
import com.renlevo.qipinsp.bean.getTasks.InspectionTasks;
import com.renlevo.qipinsp.data.RepositoryFactory;
import com.renlevo.qipinsp.main.MainActivity;
import com.renlevo.qipinsp.taskDetail.TaskDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * Native graphics mode makes the canvas paint real pixels, and the pixel reads in assertSelected
 * depend on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapActivityTest {
    /**
     * Opaque ARGB colours expected at a marker's centre pixel: RED for the selected task, BLUE for
     * each other task.
     */
    private static final int RED = 0xFFDC2828, BLUE = 0xFF216EE6;
    private MapActivity activity;
    private MapView map;
    private List<InspectionTasks> tasks;

    /** Signs in, clicks the pending list's row and brings up the map it opens. */
    private void open(int position) throws Exception {
        MainActivity main = signIn("zhangsan", "123456");
        View list = main.findViewById(R.id.main_pending_frame).findViewById(R.id.tasks_frag_recycler_view);
        await(() -> !screen(list).isEmpty());
        // The recycler's first child is the group holding the rows, so position indexes the rows
        // in list order.
        click(((ViewGroup) ((ViewGroup) list).getChildAt(0)).getChildAt(position));
        activity = next(MapActivity.class);
        map = activity.findViewById(R.id.map_view);
        // Read from the repository after the map opens; for marker and assertSelected to pair
        // them, index i here must match the map's marker i.
        tasks = RepositoryFactory.createRepository(activity).getPendingTasks();
    }

    private Point marker(int i) {
        // Point takes x then y, so longitude goes first; the result is in pixels within the map
        // view.
        return map.toScreenPoint(new Point(tasks.get(i).getPoint().getLng(), tasks.get(i).getPoint().getLat()));
    }

    private void tap(double x, double y) {
        long t = SystemClock.uptimeMillis();
        // Both events share one time and one place, so the map sees a tap with no movement.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, (float) x, (float) y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, (float) x, (float) y, 0));
    }

    /** Draws the map; each marker's centre colour, red for the one selected. */
    private void assertSelected(int selected) {
        Bitmap bitmap = Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888);
        map.draw(new Canvas(bitmap));
        for (int i = 0; i < tasks.size(); i++) {
            Point p = marker(i);
            // Pixel coordinates are truncated to ints, so a marker at x 120.7 is read from column
            // 120.
            assertEquals("marker " + i, i == selected ? RED : BLUE, bitmap.getPixel((int) p.getX(), (int) p.getY()));
        }
        assertEquals(tasks.get(selected).getPoint().getName(),
                ((TextView) activity.findViewById(R.id.map_task_name)).getText().toString());
    }

    @Test
    public void showsListTasksWithRowTaskSelected() throws Exception {
        open(1);
        assertSelected(1);
    }

    @Test
    public void markerTapSelectsThatTask() throws Exception {
        open(0);
        Point p = marker(1);
        // The map was opened on row 0, so a selection of marker 1 can only come from the tap; the
        // detail intent then has to carry position 1.
        tap(p.getX(), p.getY());
        assertSelected(1);
        activity.findViewById(R.id.map_task_detail).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("position", -1));
        assertEquals("unfinished_list", next.getStringExtra("tag"));
    }

    @Test
    public void tapOnEmptyMapChangesNothing() throws Exception {
        open(0);
        // (3, 3) lies by the top-left corner and is expected to be clear of every marker, so row 0
        // stays selected.
        tap(3, 3);
        assertSelected(0);
    }
}
