/*
 * Holds four untyped lists (entries, labels, tags and platforms) as a plain bean with one getter
 * and one setter for each. Setters keep the passed list reference as it is, and getters return
 * null until the matching setter has been called.
 */
package com.oblalio.game.more.data;

import java.util.List;

public final class ItemLists {
    private List entries;
    private List labels;
    private List tags;
    private List platforms;

    public final List getEntries() {
        return entries;
    }

    public final void setEntries(List entries) {
        this.entries = entries;
    }

    public final List getLabels() {
        return labels;
    }

    public final void setLabels(List labels) {
        this.labels = labels;
    }

    public final List getTags() {
        return tags;
    }

    public final void setTags(List tags) {
        this.tags = tags;
    }

    public final List getPlatforms() {
        return platforms;
    }

    public final void setPlatforms(List platforms) {
        this.platforms = platforms;
    }

}
