/*
 * Draws one picture marker per inspection task on an ArcGIS MapView graphics layer and tracks
 * which task is selected. graphicIds and points are filled in task-list order, so a task index is
 * also an index into both; drawTasks rebuilds them and resets the selection. select recentres the
 * map and swaps marker symbols. A single tap on the map finds the tapped task, selects it and
 * reports its index to the listener. setIcons and setTasks must be called before drawTasks.
 */
package com.renlevo.qipinsp.support;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.MapView;
import com.esri.android.map.event.OnSingleTapListener;
import com.esri.core.geometry.Point;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.renlevo.qipinsp.bean.getTasks.InspectionTasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskMarkerLayer {
    private GraphicsLayer graphicsLayer;
    private MapView mapView;
    private Context context;

    /**
     * Layer ids returned by addGraphic, one per task, at the same index as that task.
     */
    private List<Integer> graphicIds;
    private List<InspectionTasks> tasks;
    private List<Point> points;
    private Drawable[] normalIcons;
    private Drawable[] selectedIcons;

    /**
     * -1 means no marker currently carries the selected icon.
     */
    private int selectedIndex = -1;
    private OnTaskSelectedListener listener;

    public TaskMarkerLayer(MapView mapView, Context context) {
        graphicIds = new ArrayList<>();
        points = new ArrayList<>();
        this.mapView = mapView;
        this.context = context;
        initLayer();
    }

    private void initLayer() {
        graphicsLayer = new GraphicsLayer();
        mapView.addLayer(graphicsLayer);
        // This replaces any single-tap listener already set on the map view.
        mapView.setOnSingleTapListener(new MapTapListener());
    }

    public void setIcons(Drawable single, Drawable multi) {
        // Each array holds one icon, so the "drawableType" stored on a graphic has to be 0 to
        // index it.
        this.normalIcons = new Drawable[]{single};

        this.selectedIcons = new Drawable[]{multi};
    }

    public void setTasks(List<InspectionTasks> tasks) {
        this.tasks = tasks;
    }

    public void setListener(OnTaskSelectedListener listener) {
        this.listener = listener;
    }

    public void drawTasks() {
        graphicsLayer.removeAll();
        graphicIds.clear();
        points.clear();
        selectedIndex = -1;
        // tasks must be set first; if it is still null, this loop throws NullPointerException.
        for (int i = 0; i < tasks.size(); i++) {
            InspectionTasks task = tasks.get(i);
            Map<String, Object> attr = new HashMap<>();
            // Point takes x then y, so longitude comes before latitude.
            Point point = new Point(task.getPoint().getLng(), task.getPoint().getLat());
            attr.put("id", task.getPoint().getId());
            attr.put("Point", point);
            PictureMarkerSymbol symbol;
            symbol = new PictureMarkerSymbol(context, normalIcons[0]);
            // Stored so that switchSelection can restore the normal icon when this marker is
            // deselected.
            attr.put("drawableType", 0);
            Graphic graphic = new Graphic(point, symbol, attr);
            points.add(point);
            int id = graphicsLayer.addGraphic(graphic);
            graphicIds.add(id);
        }
    }

    public void select(int index) {
        // index must be a valid task position, because points.get is called before any check.
        mapView.centerAt(points.get(index), true);
        if (graphicsLayer != null && graphicIds != null) {
            graphicsLayer.clearSelection();
            // For Point geometries, switchSelection swaps the icons and returns true, so the
            // layer's own selection highlight below is skipped; that highlight applies only when
            // the graphic is not a Point.
            if (switchSelection(index)) return;
            graphicsLayer.setSelectedGraphics(new int[]{graphicIds.get(index)}, true);
        }
    }


    /**
     * 地图上点击点图标后切换选中状态
     */
    private boolean switchSelection(int index) {

        //将现在的图标放大
        PictureMarkerSymbol nowSymBol = new PictureMarkerSymbol(context, selectedIcons[0]);

        //将上次选中的图标置为普通
        if (selectedIndex != -1) {
            // The previous marker is rebuilt from its own geometry. Converting to screen
            // coordinates and back gives its map position, and its attributes are copied so "id"
            // and "drawableType" survive.
            Point lastPoint = mapView.toScreenPoint((Point) graphicsLayer.getGraphic(graphicIds.get(selectedIndex)).getGeometry());

            int type = (int) graphicsLayer.getGraphic(graphicIds.get(selectedIndex)).getAttributes().get("drawableType");
            // normalIcons[type] uses the stored type, which is 0 for every marker that drawTasks
            // makes.
            PictureMarkerSymbol lastSymBol = new PictureMarkerSymbol(context, normalIcons[type]);
            Point lastPointAgain = new Point(lastPoint.getX(), lastPoint.getY());
            Graphic startGraphic = new Graphic(mapView.toMapPoint(lastPointAgain), lastSymBol, graphicsLayer.getGraphic(graphicIds.get(selectedIndex)).getAttributes());
            graphicsLayer.updateGraphic(graphicIds.get(selectedIndex), startGraphic);
        }
        //改变选中项
        if (graphicsLayer.getGraphic(graphicIds.get(index)).getGeometry() instanceof Point) {
            Point nowPoint = mapView.toScreenPoint((Point) graphicsLayer.getGraphic(graphicIds.get(index)).getGeometry());
            Point nowPointAgain = new Point(nowPoint.getX(), nowPoint.getY());
            Graphic nowGraphic = new Graphic(mapView.toMapPoint(nowPointAgain), nowSymBol, graphicsLayer.getGraphic(graphicIds.get(index)).getAttributes());
            graphicsLayer.updateGraphic(graphicIds.get(index), nowGraphic);
            // Set only on this path, so a non-Point graphic leaves the old index in place.
            selectedIndex = index;
            return true;
        }
        return false;
    }

    /**
     * 点击地图监听，选中被点击的任务点
     */
    public class MapTapListener implements OnSingleTapListener {

        @Override
        public void onSingleTap(float x, float y) {
            // Finds graphics within a 10 pixel tolerance of the tap; when markers overlap, only
            // the first id is used.
            int[] ids = graphicsLayer.getGraphicIDs(x, y, 10);
            if (ids != null && ids.length > 0) {
                int id = ids[0];
                String taskId = (String) graphicsLayer.getGraphic(id).getAttributeValue("id");
                // Tasks are matched by point id, and the last match wins. If none matches, index
                // stays 0 and the first task is selected.
                int index = 0;
                for (int i = 0; i < tasks.size(); i++) {
                    if (tasks.get(i).getPoint().getId().equals(taskId)) {
                        index = i;
                    }
                }
                // select runs before the listener, so the map already shows the new selection when
                // onTaskSelected is called.
                select(index);
                if (listener != null) {
                    listener.onTaskSelected(index);
                }
            }
        }
    }


    public interface OnTaskSelectedListener {
        /**
         * index is the position in the list passed to setTasks.
         */
        void onTaskSelected(int index);
    }
}
