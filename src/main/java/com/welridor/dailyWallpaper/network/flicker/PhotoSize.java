/*
 * Holds one size variant of a Flickr photo, filled by Simple XML from the attributes of a size
 * element; callers read its pixel dimensions and image URL through the getters.
 */
package com.welridor.dailyWallpaper.network.flicker;

import org.simpleframework.xml.Attribute;

/**
 * Size entry of a photo, with the attributes label, width, height, source and media.
 */
public class PhotoSize {
    @Attribute(name = "label")
    private String label;
    @Attribute(name = "width")
    private int width;
    @Attribute(name = "height")
    private int height;
    @Attribute(name = "source")
    private String source;
    @Attribute(name = "media")
    private String media;

    @Override
    public String toString() {
        // Debug text leaves out label and media, for example Size(w:1024, h:768, url:...).
        return "Size(w:" + width + ", h:" + height + ", url:" + source + ")";
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getSource() {
        return source;
    }

}
