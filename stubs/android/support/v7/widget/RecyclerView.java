// Stand-in for the support library's RecyclerView: a scrolling list whose layout manager lays out one
// row per adapter item, each created and bound by the adapter, with item decorations drawn between rows.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ScrollView {
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private LayoutManager layoutManager;
    private Adapter adapter;
    private ViewGroup rows;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LayoutManager layout) {
        layoutManager = layout;
        removeAllViews();
        rows = layout.createRows(getContext(), this);
        addView(rows);
        fillRows();
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        fillRows();
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        adapter.recyclerView = this;
        fillRows();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    @SuppressWarnings("unchecked")
    void fillRows() {
        if (rows == null || adapter == null) {
            return;
        }
        rows.removeAllViews();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            // Creates a new holder for every item on every fill, with viewType always 0; the real
            // class creates only visible rows, recycles holders and asks for view types.
            ViewHolder holder = adapter.onCreateViewHolder(rows, 0);
            holder.position = position;
            adapter.onBindViewHolder(holder, position);
            Rect offsets = new Rect();
            for (ItemDecoration decoration : decorations) {
                decoration.getItemOffsets(offsets, holder.itemView, this);
            }
            rows.addView(holder.itemView, layoutManager.rowParams(offsets));
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Decorations are drawn after the rows, on top of them; the real class calls
        // ItemDecoration.onDraw before drawing its children.
        super.dispatchDraw(canvas);
        for (ItemDecoration decoration : decorations) {
            decoration.onDraw(canvas, this);
        }
    }

    /** the rows now laid out, for decorations */
    ViewGroup rows() {
        return rows;
    }

    public abstract static class LayoutManager {
        abstract ViewGroup createRows(Context context, RecyclerView parent);

        abstract ViewGroup.LayoutParams rowParams(Rect offsets);
    }

    public abstract static class ItemDecoration {
        public void onDraw(Canvas canvas, RecyclerView parent) {
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent) {
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        /**
         * Rebuilds every row at once; the real class defers the rebind to its next layout pass.
         */
        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.fillRows();
            }
        }
    }
}
