/*
 * Receives the special-page result for SpecialFragment and writes straight into the fragment's
 * fields. A non-null result shows status 4, replaces both item lists, rebinds the header and
 * updates paging; a null result shows status 1. On failure it shows a timeout or no-network toast,
 * and switches to status 2 or 3 only when no data was loaded before. Both paths stop the refresh
 * indicator and call endLoading.
 */
package com.oblalio.settings.listing;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.settings.special.model.SpecialInfo;
import com.oblalio.view.ToastDialogs;

final class SpecialDataCallback implements ResultCallback {
    final SpecialFragment owner;

    SpecialDataCallback(SpecialFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(Object result) {
        this.owner.refreshView.setRefreshing(false);
        // A null result also overwrites any earlier specialInfo, so a later failure will switch to
        // an error status.
        this.owner.specialInfo = (SpecialInfo) result;
        if (this.owner.specialInfo != null) {
            this.owner.showStatus(4);
            // The lists are cleared before refilling, so each result replaces the previous content
            // instead of adding to it. A null list in the result leaves the matching list empty.
            this.owner.listItems.clear();
            this.owner.headerItems.clear();
            if (!(this.owner.specialInfo == null || this.owner.specialInfo.getListItems() == null)) {
                this.owner.listItems.addAll(this.owner.specialInfo.getListItems());
            }
            if (!(this.owner.specialInfo == null || this.owner.specialInfo.getHeaderItems() == null)) {
                this.owner.headerItems.addAll(this.owner.specialInfo.getHeaderItems());
            }
            this.owner.bindHeader();
            this.owner.updatePaging(this.owner.specialInfo.getListItems());
            this.owner.headerView.setSpecials(this.owner.headerItems);
        } else {
            this.owner.showStatus(1);
        }
        // The adapter is notified even for a null result, though the lists are unchanged in that
        // case.
        if (this.owner.adapter != null) {
            this.owner.adapter.notifyDataSetChanged();
        }
        this.owner.endLoading();
    }

    @Override
    public final void onFailure(Object message) {
        if (CommonUtils.isNetworkConnected(this.owner.getActivity())) {
            if (this.owner.specialInfo == null) {
                this.owner.showStatus(2);
            }
            ToastDialogs.showToast(this.owner.getActivity(), this.owner.getResources().getString(R.string.comm_error_time_out));
        } else {
            if (this.owner.specialInfo == null) {
                this.owner.showStatus(3);
            }
            ToastDialogs.showToast(this.owner.getActivity(), this.owner.getResources().getString(R.string.comm_error_no_network));
        }
        this.owner.refreshView.setRefreshing(false);
        this.owner.endLoading();
    }
}
