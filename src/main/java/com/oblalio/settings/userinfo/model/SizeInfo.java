/*
 * Serializable size description with a label, width, height and format as public fields.
 */
package com.oblalio.settings.userinfo.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public final class SizeInfo implements Serializable {
    public String label;
    public int width;
    public int height;
    public String format;
}
