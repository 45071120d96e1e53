/*
 * Loads the logged-in user's inspection tasks from the repository and shows either the pending or
 * the finished ones, chosen by listType. start() and refreshTasks() run the same load and differ
 * only in the indicator they toggle: showLoading/hideLoading for the first load and
 * showLoading2/hideLoading2 for pull-to-refresh. On success the callback's tasks argument is not
 * used; the list comes from getPendingTasks() or getFinishedTasks(). On failure the indicator is
 * hidden and the message is shown in a long toast.
 */
package com.renlevo.qipinsp.tasks;

import com.renlevo.qipinsp.bean.getTasks.InspectionTasks;
import com.renlevo.qipinsp.data.Repository;
import com.renlevo.qipinsp.data.RepositoryProxy;

import java.util.List;

public class TasksPresenter implements TasksContract.Presenter{

    private final TasksContract.View2 view;
    private final RepositoryProxy repository;

    private String listType;
    /**
     * init() hands this presenter to the view, which needs it before its onCreateView calls
     * start().
     */
    public TasksPresenter(RepositoryProxy repository, TasksContract.View2 view){
        this.repository = repository;
        this.view = view;
        init();
    }

    @Override
    public void start() {
        view.showLoading();
        // Requires login data with a user, whose id keys the load.
        final String userID = repository.getLoginData().getUser().getId();
        repository.loadInspectionTasks(userID,new Repository.TasksCallback() {
            @Override
            public void onSuccess(List<InspectionTasks> tasks) {
                view.hideLoading();
                // Only "unfinished_list" and "done_list" update the list; any other value just
                // hides the indicator.
                switch (listType){
                    case "unfinished_list":
                        view.showTasks(repository.getPendingTasks());
                        break;
                    case "done_list":
                        view.showTasks(repository.getFinishedTasks());
                        break;
                }
            }

            @Override
            public void onFailure(String message) {
                view.hideLoading();
                view.showLongToast(message);
            }
        });
    }
    public void init(){
        view.setPresenter(this);
    }

    /**
     * Must be set before a load's onSuccess runs, because the switch reads it then.
     */
    public void setListType(String listType) {
        this.listType = listType;
    }

    @Override
    public String getListType() {
        return listType;
    }

    @Override
    public void refreshTasks() {
        view.showLoading2();
        final String userID = repository.getLoginData().getUser().getId();
        repository.loadInspectionTasks(userID,new Repository.TasksCallback() {
            @Override
            public void onSuccess(List<InspectionTasks> tasks) {
                view.hideLoading2();
                switch (listType){
                    case "unfinished_list":
                        view.showTasks(repository.getPendingTasks());
                        break;
                    case "done_list":
                        view.showTasks(repository.getFinishedTasks());
                        break;
                }
            }

            @Override
            public void onFailure(String message) {
                view.hideLoading2();
                view.showLongToast(message);
            }
        });
    }
}
