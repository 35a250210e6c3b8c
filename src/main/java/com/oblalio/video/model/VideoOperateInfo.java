package com.oblalio.video.model;

/**
 * A video's like state after a like or unlike: whether the user liked or stepped on it, and both
 * counts.
 */
public final class VideoOperateInfo {

    private final int liked;
    private final int stepped;
    private final int praiseSum;
    private final int stepSum;

    /**
     * All fields are final; a changed like state needs a new instance.
     */
    public VideoOperateInfo(int liked, int stepped, int praiseSum, int stepSum) {
        this.liked = liked;
        this.stepped = stepped;
        this.praiseSum = praiseSum;
        this.stepSum = stepSum;
    }

    public final int getLiked() {
        return liked;
    }

    public final int getStepped() {
        return stepped;
    }

    public final int getPraiseSum() {
        return praiseSum;
    }

    public final int getStepSum() {
        return stepSum;
    }
}
