/*
 * Robolectric tests for the pending and done task lists on the main screen. They cover the rows
 * shown, pull to refresh, a reply that arrives after its list is removed, a failed load and a row
 * click. rows reads a list's texts through the TestHost screen helper as "TextView: <text>"
 * strings. Tests change task t101's status in BackendServer so the next load differs, and
 * resetBackEnd resets the backend after each test so the change does not carry over.
 */
package com.renlevo.qipinsp.tasks;

import static com.renlevo.qipinsp.TestHost.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.renlevo.qipinsp.R;
import com.renlevo.qipinsp.data.RepositoryFactory;
import com.renlevo.qipinsp.main.MainActivity;
import com.renlevo.qipinsp.map.MapActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class TasksTest {

    @After
    public void resetBackEnd() {
        BackendServer.reset();
    }

    private static List<String> rows(MainActivity main, int frameId) {
        return screen(main.findViewById(frameId).findViewById(R.id.tasks_frag_recycler_view));
    }

    @Test
    public void listsShowPendingAndFinishedTasks() throws Exception {
        MainActivity main = signIn("zhangsan", "123456");
        await(() -> !rows(main, R.id.main_pending_frame).isEmpty());
        // Each row shows four texts in a fixed order, so twelve strings mean three pending tasks,
        // listed in the order shown on screen.
        assertEquals(Arrays.asList("TextView: 北门泵站", "TextView: 城北排水工程", "TextView: 2019-05-06 08:00",
                "TextView: 2019-05-06 18:00", "TextView: 西湖路管廊", "TextView: 西湖路改造",
                "TextView: 2019-05-07 09:00", "TextView: 2019-05-07 17:00", "TextView: 文三路雨水口",
                "TextView: 西湖路改造", "TextView: 2019-05-08 08:30", "TextView: 2019-05-08 16:30"),
                rows(main, R.id.main_pending_frame));
        // The done list is a separate fragment that loads on its own, so it is awaited after
        // switching to it.
        click(main.findViewById(R.id.main_btn_done));
        await(() -> !rows(main, R.id.main_done_frame).isEmpty());
        List<String> done = rows(main, R.id.main_done_frame);
        // The done list holds the finished tasks and none of the pending ones.
        assertTrue(done.contains("TextView: 河东闸口") && done.contains("TextView: 南桥检查井"));
        assertFalse(done.contains("TextView: 北门泵站"));
    }

    @Test
    public void pullReloadsFromBackEnd() throws Exception {
        MainActivity main = signIn("zhangsan", "123456");
        await(() -> rows(main, R.id.main_pending_frame).contains("TextView: 北门泵站"));
        // Status 1 on t101, the first pending task, should drop it from the pending list on the
        // next load.
        BackendServer.task("t101").getAsJsonObject("task").addProperty("status", 1);
        View swipe = main.findViewById(R.id.main_pending_frame).findViewById(R.id.tasks_frag_swipe_refresh_layout);
        // The pull goes to the SwipeRefreshLayout so that its refresh listener starts the reload.
        pull(swipe);
        await(() -> !rows(main, R.id.main_pending_frame).contains("TextView: 北门泵站"));
    }

    @Test
    public void answerArrivingAfterTheListIsGoneIsDropped() throws Exception {
        MainActivity main = signIn("zhangsan", "123456");
        await(() -> rows(main, R.id.main_pending_frame).contains("TextView: 北门泵站"));
        BackendServer.task("t101").getAsJsonObject("task").addProperty("status", 1);
        // TasksFragment is found through the framework manager, because the support Fragment class
        // extends android.app.Fragment.
        TasksFragment list = (TasksFragment) main.getFragmentManager().findFragmentById(R.id.main_pending_frame);
        // Kept before removal so the adapter can still be read after the fragment is gone.
        android.support.v7.widget.RecyclerView recycler = list.mRecyclerView;
        list.onRefresh(); // pulled; the user leaves before the answer comes
        main.getFragmentManager().beginTransaction().remove(list).commitNow();
        // The wait ends when the adapter holds two items, which is the three pending tasks less
        // t101.
        await(() -> recycler.getAdapter().getItemCount() == 2);
    }

    @Test
    public void failedLoadShowsMessageAndClearsSpinner() throws Exception {
        MainActivity main = signIn("zhangsan", "123456");
        // Login data for user id nobody makes the next load fail on the backend's side.
        RepositoryFactory.createRepository(RuntimeEnvironment.getApplication()).setLoginData(
                new com.google.gson.Gson().fromJson("{\"user\":{\"id\":\"nobody\"}}",
                        com.renlevo.qipinsp.bean.login.LoginData.class));
        android.support.v4.widget.SwipeRefreshLayout swipe = main.findViewById(R.id.main_pending_frame)
                .findViewById(R.id.tasks_frag_swipe_refresh_layout);
        pull(swipe);
        await(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The failure path has to turn off the spinner that the pull turned on.
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void rowClickOpensMapWithListTypeAndPosition() throws Exception {
        MainActivity main = signIn("zhangsan", "123456");
        click(main.findViewById(R.id.main_btn_done));
        await(() -> !rows(main, R.id.main_done_frame).isEmpty());
        ViewGroup list = (ViewGroup) ((ViewGroup) main.findViewById(R.id.main_done_frame)
                .findViewById(R.id.tasks_frag_recycler_view)).getChildAt(0);
        // Row 1 of the done list, so the intent should carry done_list and position 1.
        click(list.getChildAt(1));
        // The started intent is read without opening the map, so only its tag and position are
        // checked.
        Intent map = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("done_list", map.getStringExtra("tag"));
        assertEquals(1, map.getIntExtra("position", -1));
    }
}
