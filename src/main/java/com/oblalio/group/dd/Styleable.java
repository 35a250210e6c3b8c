package com.oblalio.group.dd;

/**
 * Attribute sets read by index, in that index order (declared in the same order in res/values/attrs.xml).
 */
public final class Styleable {

    /** NewMyListView: 0 pull header enabled. */
    public static final int[] attrs = {
        R.attr.pullHeaderEnabled
    };

    /**
     * Holds only the array; no instances.
     */
    private Styleable() {
    }
}
