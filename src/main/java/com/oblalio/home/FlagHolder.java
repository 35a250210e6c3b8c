/*
 * Mutable holder for one boolean, so it can be shared and changed through a reference.
 */
package com.oblalio.home;

public final class FlagHolder {
    public boolean value;
}
