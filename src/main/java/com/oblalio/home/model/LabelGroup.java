package com.oblalio.home.model;

import com.oblalio.home.bean.LabelGroupInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A labelled group: a dimension of game labels in the label picker, or a row of a home list block
 * (labelId is then the block's type, groupId the id the block belongs to, data the row's item).
 * The last real row of a block keeps the block's frame: its start and end rows, its row count and
 * its type.
 */
public final class LabelGroup {

    private final int labelId;
    private final String name;
    private String groupId;
    private boolean selected;
    private List labels = new ArrayList();
    private Object data;
    /**
     * The frame fields stay 0 unless set. parseBlocks sets them on only one row per block, so the
     * other rows of a block read 0 here.
     */
    private int frameStart;
    private int frameEnd;
    private int frameCount;
    private int frameType;

    /**
     * Picker constructor: groupId stays null, and labels starts as an empty list rather than null.
     */
    public LabelGroup(int labelId, String name, boolean selected) {
        this.labelId = labelId;
        this.name = name;
        this.selected = selected;
    }

    /**
     * Row constructor: selected stays false.
     */
    public LabelGroup(int labelId, String name, String groupId) {
        this.labelId = labelId;
        this.name = name;
        this.groupId = groupId;
    }

    public int getLabelId() {
        return labelId;
    }

    public String getGroupId() {
        return groupId;
    }

    /**
     * Built anew on each call from labelId and name only, so changing the result never changes
     * this group.
     */
    public LabelGroupInfo getGroupInfo() {
        return new LabelGroupInfo(labelId, name);
    }

    public List getLabels() {
        return labels;
    }

    /**
     * Keeps the given list itself, so later changes to that list show through getLabels.
     */
    public void setLabels(List labels) {
        this.labels = labels;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /**
     * The first row of this row's block, as handed to ItemCallback.onItemAction.
     */
    public int getTitle() {
        return frameStart;
    }

    /**
     * The row after this row's block.
     */
    public int getType() {
        return frameEnd;
    }

    /**
     * The number of rows in this row's block.
     */
    public int getOrder() {
        return frameCount;
    }

    public int getFrameStart() {
        return frameStart;
    }

    public void setFrameStart(int frameStart) {
        this.frameStart = frameStart;
    }

    public void setFrameEnd(int frameEnd) {
        this.frameEnd = frameEnd;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    public int getFrameType() {
        return frameType;
    }

    public void setFrameType(int frameType) {
        this.frameType = frameType;
    }
}
