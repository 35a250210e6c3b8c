/*
 * Mutable holder for one int, so it can be shared and updated through a reference.
 */
package com.oblalio.home;

public final class HeightHolder {
    public int value;
}
