/*
 * Mutable pair of a numeric score and its label, both held in public fields.
 */
package com.oblalio.comm.util;

public class ScoredLabel {

    public double score;

    public String label;

    public ScoredLabel(double score, String label) {
        this.score = score;
        this.label = label;
    }
}
