/*
 * Serializable holder of an id, title and image URL as public fields.
 */
package com.oblalio.settings.userinfo.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public final class ProfileStrings implements Serializable {

    public String id;
    public String title;
    public String imageUrl;

}
