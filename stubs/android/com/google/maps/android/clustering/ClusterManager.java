// Stand-in for android-maps-utils clustering: ClusterManager (the served one needs the real
// GoogleMap). cluster() groups the items lying in one 100px cell at the current zoom into a cluster
// and puts one marker per cluster on the map; a marker click goes to the item listener for a
// single item, else to the cluster listener.
package com.google.maps.android.clustering;

import android.content.Context;
import android.graphics.Point;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnMarkerClickListener {
    private static final int CELL_SIZE = 100;

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    private static class GridCluster<T extends ClusterItem> implements Cluster<T> {
        final List<T> items = new ArrayList<T>();

        @Override
        public LatLng getPosition() {
            double latitude = 0;
            double longitude = 0;
            for (T item : items) {
                latitude += item.getPosition().latitude;
                longitude += item.getPosition().longitude;
            }
            return new LatLng(latitude / items.size(), longitude / items.size());
        }

        @Override
        public Collection<T> getItems() {
            return items;
        }

        @Override
        public int getSize() {
            return items.size();
        }
    }

    private final GoogleMap map;
    private final List<T> items = new ArrayList<T>();
    private final Map<Marker, Cluster<T>> markers = new HashMap<Marker, Cluster<T>>();
    private OnClusterClickListener<T> clusterClickListener;
    private OnClusterItemClickListener<T> clusterItemClickListener;

    public ClusterManager(Context context, GoogleMap map) {
        this.map = map;
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        clusterClickListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        clusterItemClickListener = listener;
    }

    public synchronized void addItem(T item) {
        items.add(item);
    }

    public synchronized void addItems(Collection<T> items) {
        this.items.addAll(items);
    }

    public synchronized void clearItems() {
        items.clear();
    }

    /**
     * Runs at once on the calling thread, where the library clusters in the background. Every
     * cell, even one holding a single item, gets one marker at the mean position, where the
     * library's renderer draws small clusters as separate item markers.
     */
    public synchronized void cluster() {
        Projection projection = map.getProjection();
        Point origin = projection.toScreenLocation(new LatLng(0, 0));
        Map<String, GridCluster<T>> cells = new LinkedHashMap<String, GridCluster<T>>();
        for (T item : items) {
            Point point = projection.toScreenLocation(item.getPosition());
            String cell = Math.floorDiv(point.x - origin.x, CELL_SIZE) + ":" + Math.floorDiv(point.y - origin.y, CELL_SIZE);
            GridCluster<T> cluster = cells.get(cell);
            if (cluster == null) {
                cluster = new GridCluster<T>();
                cells.put(cell, cluster);
            }
            cluster.items.add(item);
        }

        // Clears every marker on the map, not just this manager's own as the library does.
        map.clear();
        markers.clear();
        for (GridCluster<T> cluster : cells.values()) {
            markers.put(map.addMarker(new MarkerOptions().position(cluster.getPosition())), cluster);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Cluster<T> cluster;
        synchronized (this) {
            cluster = markers.get(marker);
        }
        if (cluster == null) {
            return false;
        }
        if (cluster.getSize() == 1) {
            return clusterItemClickListener != null && clusterItemClickListener.onClusterItemClick(cluster.getItems().iterator().next());
        }
        return clusterClickListener != null && clusterClickListener.onClusterClick(cluster);
    }
}
