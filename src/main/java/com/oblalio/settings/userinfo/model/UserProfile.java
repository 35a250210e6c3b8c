/*
 * Serializable holder of a name, content, URL, type and enabled flag as public fields.
 */
package com.oblalio.settings.userinfo.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class UserProfile implements Serializable {

    public String name;

    public String content;

    public String url;

    public String type;

    public boolean enabled;
}
