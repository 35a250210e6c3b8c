package com.oblalio.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds PagerSlidingTabStrip.SavedState from a parcel when saved view state is restored.
 */
final class PagerSavedStateCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    return new PagerSlidingTabStrip.SavedState(parcel);
  }

  @Override
  public final Object[] newArray(int length) {
    return new PagerSlidingTabStrip.SavedState[length];
  }
}
