/*
 * Holds the text view of an empty-message row in the user home list.
 */
package com.oblalio.settings.userinfo.adapter;

import android.widget.TextView;

final class EmptyHolder {
    final UserHomeAdapter owner;
    TextView emptyText;

    EmptyHolder(UserHomeAdapter adapter) {
        this.owner = adapter;
    }
}
