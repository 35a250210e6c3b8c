/*
 * Lets an int-to-int sparse map travel in a Parcel or Bundle. writeToParcel writes the entry
 * count, then every key, then every value, in index order. CREATOR reads the three back in that
 * same order and rebuilds the map with put, so both sides must change together.
 */
package com.oblalio.home.utils;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseIntArray;

/**
 * A SparseIntArray that can be put into a Bundle.
 */
public class ParcelableSparseIntArray extends SparseIntArray implements Parcelable {

    public static final Creator<ParcelableSparseIntArray> CREATOR = new Creator<ParcelableSparseIntArray>() {
        @Override
        public ParcelableSparseIntArray createFromParcel(Parcel source) {
            ParcelableSparseIntArray array = new ParcelableSparseIntArray();
            int size = source.readInt();
            int[] keys = new int[size];
            int[] values = new int[size];
            // readIntArray fills arrays that are already sized, so the count written first must be
            // read before them.
            source.readIntArray(keys);
            source.readIntArray(values);
            for (int i = 0; i < size; i++) {
                array.put(keys[i], values[i]);
            }
            return array;
        }

        @Override
        public ParcelableSparseIntArray[] newArray(int size) {
            return new ParcelableSparseIntArray[size];
        }
    };

    public ParcelableSparseIntArray() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // keyAt walks keys in ascending order, so {3→7, 1→5} is written as 2, [1, 3], [5, 7].
        int size = size();
        int[] keys = new int[size];
        int[] values = new int[size];
        for (int i = 0; i < size; i++) {
            keys[i] = keyAt(i);
            values[i] = valueAt(i);
        }
        dest.writeInt(size);
        dest.writeIntArray(keys);
        dest.writeIntArray(values);
    }
}
