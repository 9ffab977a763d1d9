package kz.lanlenex.kazpost.app.others;

import kz.lanlenex.kazpost.view.EndlessScrollListener;

/**
 * Pages through the search results for fragment.currentCode as the list scrolls.
 */
class PostalScrollListener extends EndlessScrollListener {
    final PostalFragment fragment;

    PostalScrollListener(PostalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(int page, int totalItemsCount) {
        // load the next page of results for the current code
        if (fragment.currentCode != null) {
            // maxPage is inclusive; pages past it are never requested.
            if (page <= fragment.maxPage) {
                String url = fragment.getSearchQuery(fragment.currentCode, page);
                fragment.requestSearch(url, fragment.currentCode);
            }
        }
    }
}
