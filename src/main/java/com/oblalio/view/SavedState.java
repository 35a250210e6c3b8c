/*
 * Parcelable view state holding the tab strip's position. writeToParcel writes scrollPosition
 * after the parent state, and the Parcel constructor reads it back in that same order, so the two
 * must keep matching order.
 */
package com.oblalio.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

class SavedState extends View.BaseSavedState {
    public static final Parcelable.Creator CREATOR = new PagerSavedStateCreator();
    int scrollPosition;

    public SavedState(Parcelable parcelable) {
        super(parcelable);
    }

    // Lets the creator reach the private constructor
    SavedState(Parcel parcel, byte marker) {
        this(parcel);
    }

    private SavedState(Parcel parcel) {
        super(parcel);
        this.scrollPosition = parcel.readInt();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.scrollPosition);
    }
}
