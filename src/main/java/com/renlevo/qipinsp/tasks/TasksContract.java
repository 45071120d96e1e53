/*
 * Contract between the task list screen and its presenter: View2 shows tasks and the
 * pull-to-refresh indicator, and Presenter reloads tasks and names the list type.
 */
package com.renlevo.qipinsp.tasks;

import com.renlevo.qipinsp.base.BaseView;
import com.renlevo.qipinsp.bean.getTasks.InspectionTasks;

import java.util.List;

public interface TasksContract {
    interface View2 extends BaseView{
        void showTasks(List<InspectionTasks> tasks);

        // shows the pull-to-refresh indicator
        void showLoading2();

        // hides the pull-to-refresh indicator
        void hideLoading2();
    }

    interface Presenter extends com.renlevo.qipinsp.base.Presenter {

        String getListType();

        void refreshTasks();
    }
}
