// Stand-in for the support library's SwipeRefreshLayout: a downward pull on its content, while that
// content is scrolled to its top, shows the spinner and tells the refresh listener.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipeRefreshLayout extends FrameLayout {
    private final ProgressBar spinner;
    private final int pullDistance;
    private OnRefreshListener listener;
    private float downY;
    private boolean refreshing;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Four touch slops in this stub; the real layout's trigger distance is its spinner offset,
        // 64dp by default.
        pullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
        spinner = new ProgressBar(context);
        spinner.setVisibility(GONE);
        addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.TOP));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        spinner.setVisibility(refreshing ? VISIBLE : GONE);
        spinner.bringToFront();
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    private boolean contentAtTop() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != spinner && child.canScrollVertically(-1)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && contentAtTop()
                && ev.getY() - downY > pullDistance;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Fires as soon as a move passes the distance; the real layout starts the refresh
                // only when the finger lifts.
                if (!refreshing && contentAtTop() && ev.getY() - downY > pullDistance) {
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
