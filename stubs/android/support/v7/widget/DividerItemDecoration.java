// Stand-in for the support library's DividerItemDecoration: its drawable drawn below each row.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int VERTICAL = LinearLayout.VERTICAL;
    private Drawable divider;

    /**
     * Ignores both arguments and sets no divider; the real class reads the theme's listDivider and
     * honours the orientation.
     */
    public DividerItemDecoration(Context context, int orientation) {
    }

    public void setDrawable(Drawable drawable) {
        divider = drawable;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent) {
        outRect.bottom = divider.getIntrinsicHeight();
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent) {
        ViewGroup rows = parent.rows();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            int top = row.getBottom();
            divider.setBounds(row.getLeft(), top, row.getRight(), top + divider.getIntrinsicHeight());
            divider.draw(canvas);
        }
    }
}
