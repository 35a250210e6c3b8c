/*
 * Holds one package's power settings (background data, background location, miuiSuggest) with
 * defaults, and converts them into a ContentValues row keyed by column names; lastConfigured has a
 * getter here but no setter and is not written to the row.
 */
package com.miui.powerkeeper.provider;

import android.content.ContentValues;

import java.io.Serializable;

public class UserConfigureHelper implements Serializable {
    private static final long serialVersionUID = -6919461967497580385L;
    private String bgData = "disableShort";
    private String bgLocation = "disableShort";
    /**
     * -1 marks an id that was never set; toContentValues then leaves out the _id column.
     */
    private long id = -1;
    private long lastConfigured = -1;
    private String miuiSuggest = "enable";
    private String pkg = null;

    public String getBgData() {
        return this.bgData;
    }

    public String getBgLocation() {
        return this.bgLocation;
    }

    public long getId() {
        return this.id;
    }

    public long getLastConfigured() {
        return this.lastConfigured;
    }

    public String getMiuiSuggest() {
        return this.miuiSuggest;
    }

    public String getPackageName() {
        return this.pkg;
    }

    public void setBgData(String bgData) {
        this.bgData = bgData;
    }

    public void setBgLocation(String bgLocation) {
        this.bgLocation = bgLocation;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMiuiSuggest(String suggest) {
        this.miuiSuggest = suggest;
    }

    public void setPackageName(String pkg) {
        this.pkg = pkg;
    }

    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        // Only a non-negative id is written, so a new helper (id -1) produces a row without _id.
        if (this.id >= 0) {
            contentValues.put("_id", Long.valueOf(this.id));
        }
        // pkg starts as null, and in that case the column is stored with a null value.
        contentValues.put("pkgName", this.pkg);
        contentValues.put("miuiSuggest", this.miuiSuggest);
        contentValues.put("bgData", this.bgData);
        contentValues.put("bgLocation", this.bgLocation);
        return contentValues;
    }
}
