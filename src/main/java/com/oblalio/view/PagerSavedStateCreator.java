package com.oblalio.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds the tab strip's SavedState from a parcel when saved view state is restored.
 */
final class PagerSavedStateCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    return new com.oblalio.view.SavedState(parcel, (byte) 0);
  }

  @Override
  public final Object[] newArray(int length) {
    return new com.oblalio.view.SavedState[length];
  }
}
