/*
 * Shows inspection tasks in a RecyclerView with pull-to-refresh and opens MapActivity when a row
 * is tapped. setPresenter must run before onCreateView, which binds the views, installs an adapter
 * with an empty list and calls presenter.start(). The presenter then pushes lists through
 * showTasks and toggles the refresh indicator. A swipe calls refreshTasks(), and a tap passes the
 * presenter's list type and the row index to the map screen.
 */
package com.renlevo.qipinsp.tasks;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renlevo.qipinsp.R;
import com.renlevo.qipinsp.base.BaseFragment;
import com.renlevo.qipinsp.base.Presenter;
import com.renlevo.qipinsp.bean.getTasks.InspectionTasks;
import com.renlevo.qipinsp.map.MapActivity;

import java.util.ArrayList;
import java.util.List;

public class TasksFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,TasksContract.View2{

    /**
     * Set by ButterKnife in onCreateView and set back to null by unbind in onDestroyView.
     */
    @BindView(R.id.tasks_frag_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.tasks_frag_swipe_refresh_layout)
    SwipeRefreshLayout mSwipeLayout;
    Unbinder unbinder;

    /**
     * Set through setPresenter; it must be non-null before onCreateView, which calls start().
     */
    private TasksContract.Presenter presenter;
    private TasksAdapter adapter;

    public static TasksFragment newInstance(){
        return new TasksFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the fragment framework attaches the returned root.
        View root = inflater.inflate(R.layout.tasks_frag,container,false);
        // Binding must come before the view fields below are used. The returned unbinder is
        // released in onDestroyView().
        unbinder = ButterKnife.bind(this,root);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // divider between list items
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider));
        mRecyclerView.addItemDecoration(itemDecoration);
        // The adapter starts empty, and showTasks later replaces the whole list.
        adapter = new TasksAdapter(R.layout.tasks_frag_list_item,new ArrayList<>(0));
        adapter.setOnItemClickListener(itemClickListener);
        mRecyclerView.setAdapter(adapter);
        mSwipeLayout.setOnRefreshListener(this);
        presenter.start();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void setPresenter(Presenter presenter) {
        // Throws ClassCastException if the presenter is not a TasksContract.Presenter.
        this.presenter = (TasksContract.Presenter) presenter;
    }

    @Override
    public void showTasks(List<InspectionTasks> taskList) {
        // setNewData replaces the list, so passing an empty list clears the screen.
        adapter.setNewData(taskList);
        adapter.setUpFetching(false);
    }

    /**
     * Only the list type and the row index are sent, not the task itself.
     */
    public void openMap(String tag,int position){
        Intent intent = new Intent(getContext(), MapActivity.class);
        intent.putExtra("tag",tag);
        intent.putExtra("position",position);
        startActivity(intent);
    }
    static class TasksAdapter extends BaseQuickAdapter<InspectionTasks,BaseViewHolder>{


        @Override
        protected void convert(BaseViewHolder helper,InspectionTasks item) {
            bindTask(helper,item);
        }
        TasksAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        /**
         * getPoint() and getTask() must be non-null for every item, or binding throws.
         */
        protected void bindTask(BaseViewHolder holder, InspectionTasks inspectionTask){
            holder.setText(R.id.tasks_frag_list_item_name,inspectionTask.getPoint().getName())
                    .setText(R.id.tasks_frag_list_item_project,inspectionTask.getPoint().getProjectName())
                    .setText(R.id.tasks_frag_list_item_start,inspectionTask.getTask().getStartTime())
                    .setText(R.id.tasks_frag_list_item_end,inspectionTask.getTask().getEndTime());
        }
    }

    /**
     * Created with the fragment, before onCreateView registers it; presenter is read at click
     * time, not at creation.
     */
    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            openMap(presenter.getListType(),position);
        }
    };

    @Override
    public void showLoading2() {
        // There is no null check here, so this call is only valid while the views are bound.
        mSwipeLayout.setRefreshing(true);
    }

    @Override
    public void hideLoading2() {
        // The answer may come after the view was unbound in onDestroyView().
        if (mSwipeLayout != null) {
            mSwipeLayout.setRefreshing(false);
        }
    }

    // pull-to-refresh
    @Override
    public void onRefresh() {
        presenter.refreshTasks();
    }
}
