/*
 * Holds a SearchActivity reference for OnSearchViewListener but defines no methods of its own.
 */
package com.oblalio.search;

import com.oblalio.search.view.OnSearchViewListener;

final class SearchViewListener implements OnSearchViewListener {
    final SearchActivity activity;

    SearchViewListener(SearchActivity activity) {
        this.activity = activity;
    }
}
