// Stand-in for the support library's LinearLayoutManager: rows stacked vertically.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Rows fill a vertical LinearLayout; the library lays out and recycles views itself.
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }

    @Override
    ViewGroup createRows(Context context, RecyclerView parent) {
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        return rows;
    }

    @Override
    ViewGroup.LayoutParams rowParams(Rect offsets) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(offsets.left, offsets.top, offsets.right, offsets.bottom);
        return params;
    }
}
