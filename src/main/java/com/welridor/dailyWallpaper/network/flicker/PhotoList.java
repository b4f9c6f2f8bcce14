package com.welridor.dailyWallpaper.network.flicker;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Photos element with the attributes page, pages, perpage and total,
 * holding the photo entries.
 */
@Root(name = "photos")
public class PhotoList {
    @Attribute(name = "page")
    private int page;
    @Attribute(name = "pages")
    private int pagesCount;
    @Attribute(name = "perpage")
    private int perpage;
    @Attribute(name = "total")
    private int total;

    /**
     * Inline: photo entries sit directly under the photos element with no wrapper. Only the photos
     * and the pages count are exposed; page, perpage and total are parsed and kept.
     */
    @ElementList(entry = "photo", inline = true)
    private List<Photo> photos;

    //region Getters
    public List<Photo> getPhotos() {
        return photos;
    }

    public int getPagesCount() {
        return pagesCount;
    }
    //endregion
}
