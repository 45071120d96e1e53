// Stand-in for the ArcGIS MapView: a View drawing its graphics layers through a linear map-to-screen transform, passing single taps on.
package com.esri.android.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.esri.android.map.event.OnSingleTapListener;
import com.esri.core.geometry.Point;
import com.esri.core.map.Graphic;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
    /** Screen pixels per map unit (a degree of longitude/latitude). */
    private static final double SCALE = 5000;

    private final List<GraphicsLayer> layers = new ArrayList<>();
    private final Paint selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double centerX;
    private double centerY;
    private OnSingleTapListener tapListener;
    private float downX;
    private float downY;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectionPaint.setStyle(Paint.Style.STROKE);
        selectionPaint.setStrokeWidth(3);
        selectionPaint.setColor(Color.CYAN);
    }

    public void addLayer(GraphicsLayer layer) {
        layer.mapView = this;
        layers.add(layer);
        invalidate();
    }

    public void setOnSingleTapListener(OnSingleTapListener listener) {
        tapListener = listener;
    }

    /**
     * The animated flag is ignored and the centre jumps at once, where ArcGIS animates the move
     * when the flag is true.
     */
    public void centerAt(Point point, boolean animated) {
        centerX = point.getX();
        centerY = point.getY();
        invalidate();
    }

    public Point toScreenPoint(Point mapPoint) {
        return new Point(getWidth() / 2.0 + (mapPoint.getX() - centerX) * SCALE,
                getHeight() / 2.0 - (mapPoint.getY() - centerY) * SCALE);
    }

    public Point toMapPoint(Point screenPoint) {
        return new Point(centerX + (screenPoint.getX() - getWidth() / 2.0) / SCALE,
                centerY - (screenPoint.getY() - getHeight() / 2.0) / SCALE);
    }

    /**
     * Only taps are handled here: drags and pinches neither pan nor zoom the map as they do in
     * ArcGIS.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && tapListener != null) {
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                tapListener.onSingleTap(event.getX(), event.getY());
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (GraphicsLayer layer : layers) {
            for (Integer id : layer.graphics.keySet()) {
                Graphic graphic = layer.graphics.get(id);
                Point p = toScreenPoint((Point) graphic.getGeometry());
                Drawable d = graphic.getSymbol().getDrawable();
                int left = (int) p.getX() - d.getIntrinsicWidth() / 2;
                int top = (int) p.getY() - d.getIntrinsicHeight() / 2;
                d.setBounds(left, top, left + d.getIntrinsicWidth(), top + d.getIntrinsicHeight());
                d.draw(canvas);
                if (layer.selected.contains(id)) {
                    canvas.drawRect(d.getBounds(), selectionPaint);
                }
            }
        }
    }
}
