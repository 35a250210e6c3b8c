/*
 * Mutable holder for one int, starting at 0, that can be shared and updated through a reference.
 */
package com.oblalio.home;

public final class ScrollStateHolder {
    public int value = 0;
}
