package kz.lanlenex.kazpost.app.others;

import com.google.maps.android.clustering.ClusterManager;

import java.util.Collection;

import kz.lanlenex.kazpost.data.table.PostOffice;

/**
 * Puts FilialActivity's offices on the map through its cluster manager. notifyDataSetChanged
 * clusters the held offices again at the current zoom.
 */
class FilialAdapter {
    final ClusterManager<PostOffice> clusterManager;

    FilialAdapter(ClusterManager<PostOffice> clusterManager) {
        this.clusterManager = clusterManager;
    }

    void clear() {
        clusterManager.clearItems();
    }

    void add(PostOffice office) {
        clusterManager.addItem(office);
    }

    /**
     * FilialParseTask hands over the activity's whole office list and notifies nothing after it,
     * so this replaces the held offices and shows them.
     */
    void addAll(Collection<PostOffice> offices) {
        clusterManager.clearItems();
        clusterManager.addItems(offices);
        clusterManager.cluster();
    }

    void notifyDataSetChanged() {
        clusterManager.cluster();
    }
}
