/*
 * Plain serializable holder of a title, description and count as public fields, with no behavior.
 */
package com.oblalio.settings.userinfo.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ListItem implements Serializable {

    public String title;
    public String description;
    public int count;
}
