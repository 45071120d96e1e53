/*
 * Robolectric tests for the inspection flow on the task detail screen, reached by signing in,
 * clicking a list row and then the map's detail button. The tests drive dialogs and camera results
 * through the TestHost helpers, report the task, and then check what BackendServer stored for task
 * t101. selfieTaken gives a pending task whose selfie is already taken, so most tests start at the
 * step after it. resetBackEnd calls BackendServer.reset after each test, because reports change
 * the stored task.
 */
package com.renlevo.qipinsp.taskDetail;

import static com.renlevo.qipinsp.TestHost.*;
import static org.junit.Assert.*;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renlevo.qipinsp.R;
import com.renlevo.qipinsp.main.MainActivity;
import com.renlevo.qipinsp.map.MapActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class InspectionTest {

    @After
    public void resetBackEnd() {
        BackendServer.reset();
    }

    /** Signs in, taps the list's row and the map's detail button. */
    static TaskDetailActivity open(int listButton, int frame, int row) throws Exception {
        MainActivity main = signIn("zhangsan", "123456");
        click(main.findViewById(listButton));
        ViewGroup recycler = main.findViewById(frame).findViewById(R.id.tasks_frag_recycler_view);
        // Waits until the rows group exists and holds more than row rows; clicking row 2, for
        // example, needs at least three.
        await(() -> recycler.getChildCount() > 0 && ((ViewGroup) recycler.getChildAt(0)).getChildCount() > row);
        click(((ViewGroup) recycler.getChildAt(0)).getChildAt(row));
        // The map opens with the clicked row's task selected, so its detail button leads to that
        // task.
        click(next(MapActivity.class).findViewById(R.id.map_task_detail));
        return next(TaskDetailActivity.class);
    }

    /** A pending task opened and its selfie taken. */
    private static TaskDetailActivity selfieTaken() throws Exception {
        TaskDetailActivity detail = open(R.id.main_btn_pending, R.id.main_pending_frame, 0);
        click(inDialog(R.id.select_dialog_yes));
        // Yes at the first dialog leads to the camera; the second argument picks the result, and
        // false cancels it, as cancelledCameraClosesScreen shows.
        camera(detail, true);
        return detail;
    }

    private static void describeIssue(String desc) {
        ((EditText) inDialog(R.id.dialog_create_issue_edit_text)).setText(desc);
        click(inDialog(R.id.select_create_issue_yes));
    }

    private static JsonObject report(TaskDetailActivity detail) {
        click(detail.findViewById(R.id.task_detail_btn_report));
        click(inDialog(R.id.select_dialog_yes));
        // Waits for the report toast before going on, because the upload finishes after the click;
        // the main screen opens next.
        await(() -> "任务上报成功".equals(ShadowToast.getTextOfLatestToast()));
        next(MainActivity.class);
        // Row 0 of the pending list is task t101, so its stored record holds what was just
        // reported.
        return BackendServer.task("t101").getAsJsonObject("task");
    }

    @Test
    public void normalInspectionIsReported() throws Exception {
        TaskDetailActivity detail = selfieTaken();
        // No and then yes at the next two dialogs lead to a second camera shot, which the report
        // stores under normal.
        click(inDialog(R.id.select_dialog_no));
        click(inDialog(R.id.select_dialog_yes));
        camera(detail, true);
        JsonObject task = report(detail);
        // Status 1 is the same value that takes a task off the pending list in TasksTest.
        assertEquals(1, task.get("status").getAsInt());
        assertNotNull(BackendServer.photo(task.get("selfie").getAsString()));
        assertNotNull(BackendServer.photo(task.get("normal").getAsString()));
    }

    @Test
    public void issuesAreReportedInOrder() throws Exception {
        TaskDetailActivity detail = selfieTaken();
        // Yes here opens the issue dialog, unlike the no path in normalInspectionIsReported.
        click(inDialog(R.id.select_dialog_yes));
        describeIssue("井盖破损");
        camera(detail, true);
        // The add-issue button starts a second issue; each issue is a description followed by a
        // photo.
        click(detail.findViewById(R.id.task_detail_frag_add_issue_btn));
        describeIssue("护栏缺失");
        camera(detail, true);
        JsonArray issues = report(detail).getAsJsonArray("issue");
        // Both issues are stored in the order they were entered, with the first one described at
        // index 0.
        assertEquals(2, issues.size());
        assertEquals("井盖破损", issues.get(0).getAsJsonObject().get("desc").getAsString());
        assertEquals("护栏缺失", issues.get(1).getAsJsonObject().get("desc").getAsString());
    }

    @Test
    public void emptyIssueDescriptionKeepsDialog() throws Exception {
        TaskDetailActivity detail = selfieTaken();
        click(inDialog(R.id.select_dialog_yes));
        // An empty description is refused with a toast, and the dialog stays open, so its text
        // field can still be found.
        describeIssue("");
        assertEquals("请填写问题描述", ShadowToast.getTextOfLatestToast());
        assertNotNull(inDialog(R.id.dialog_create_issue_edit_text));
    }

    @Test
    public void cancelledCameraClosesScreen() throws Exception {
        TaskDetailActivity detail = open(R.id.main_btn_pending, R.id.main_pending_frame, 0);
        click(inDialog(R.id.select_dialog_yes));
        camera(detail, false);
        // Cancelling the selfie camera ends the detail screen instead of leaving it open.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void finishedTaskShowsStoredPhotosAndOpensOneFullSize() throws Exception {
        TaskDetailActivity detail = open(R.id.main_btn_done, R.id.main_done_frame, 0);
        ImageView selfie = detail.findViewById(R.id.task_detail_frag_selfie_img);
        // The stored photo loads in the background, so the test waits for a drawable before
        // clicking.
        await(() -> selfie.getDrawable() != null);
        click(selfie);
        BigImageActivity big = next(BigImageActivity.class);
        // The full-size screen receives the server URL joined with the stored photo path.
        assertEquals(detail.getString(R.string.server_url) + "QipInsp/20190502083512",
                big.getIntent().getStringExtra("url"));
        ViewGroup view = big.findViewById(R.id.big_image_act_view);
        // Once the image loads, the big view's first child is an ImageView with a drawable.
        await(() -> view.getChildAt(0) instanceof ImageView && ((ImageView) view.getChildAt(0)).getDrawable() != null);
    }
}
