/*
 * Starts a new search from page 0. The old results are cleared and the list refreshed before the
 * request, so pages from an earlier search are not mixed in.
 */
package kz.lanlenex.kazpost.app.others;

import android.view.View;

import kz.lanlenex.kazpost.util.KeyboardUtils;

class PostalSearchClickListener implements View.OnClickListener {
    final PostalFragment fragment;

    PostalSearchClickListener(PostalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.results.removeAll(fragment.results);
        fragment.resultAdapter.notifyDataSetChanged();

        String query = fragment.buildPageUrl(fragment.requestParam, 0);

        // With no code set, only the clearing happens and no request is sent.
        if (fragment.requestParam != null) {
            KeyboardUtils.hideKeyboard(fragment.getActivity());
            fragment.fetchPostalCodes(query, fragment.requestParam);
        }
    }
}
