package kz.lanlenex.kazpost.app.others;

import kz.lanlenex.kazpost.view.EndlessScrollListener;

/**
 * Pages through the search results for fragment.requestParam as the list scrolls.
 */
class PostalScrollListener extends EndlessScrollListener {
    final PostalFragment fragment;

    PostalScrollListener(PostalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(int page, int totalItemsCount) {
        // load the next page of results for the current code
        if (fragment.requestParam != null) {
            // lastPage is inclusive; pages past it are never requested.
            if (page <= fragment.lastPage) {
                String url = fragment.buildPageUrl(fragment.requestParam, page);
                fragment.fetchPostalCodes(url, fragment.requestParam);
            }
        }
    }
}
