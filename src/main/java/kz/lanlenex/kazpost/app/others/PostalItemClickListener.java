/*
 * Opens the office for a tapped search result by passing that result's code to the fragment.
 */
package kz.lanlenex.kazpost.app.others;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class PostalItemClickListener implements AdapterView.OnItemClickListener {

    final PostalFragment fragment;

    PostalItemClickListener(PostalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is one ahead of the results index, so position 3 reads results.get(2).
        Map<String, String> map = fragment.results.get(position - 1);
        // If the map has no "code" key, openFilial receives null.
        String code = map.get("code");
        fragment.openFilial(code);
    }
}
