/*
 * A selectable tag item carrying display text, a background color, an icon reference held as a
 * String, an id and a checked flag.
 */
package com.ixlano.storytree.bean;

import java.io.Serializable;

public class AllStoryFlagItem implements Serializable {
    public boolean hasChecked;
    public String text;
    public int backgroundColor;
    public String iconResId;
    public int id;

    /**
     * Leaves hasChecked at its default false. Use the five-argument constructor to create an item
     * that starts checked.
     */
    public AllStoryFlagItem(String text, int backgroundColor, String iconResId, int id) {
        this.text = text;
        this.backgroundColor = backgroundColor;
        this.iconResId = iconResId;
        this.id = id;
    }

    public AllStoryFlagItem(String text, int backgroundColor, String iconResId, int id, boolean hasChecked) {
        this.hasChecked = hasChecked;
        this.text = text;
        this.backgroundColor = backgroundColor;
        this.iconResId = iconResId;
        this.id = id;
    }
}
