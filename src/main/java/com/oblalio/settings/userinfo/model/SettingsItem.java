/*
 * Serializable settings entry: label is a public field, while position, value and extra are
 * private and exposed only through getters.
 */
package com.oblalio.settings.userinfo.model;

import java.io.Serializable;

/**
 * 设置相关类
 */
@SuppressWarnings("serial")
public final class SettingsItem implements Serializable {

    public String label;
    private int position;
    private String value;
    private Object extra;

    public int getPosition() {
        return position;
    }


    public String getValue() {
        return value;
    }


    public Object getExtra() {
        return extra;
    }
}
