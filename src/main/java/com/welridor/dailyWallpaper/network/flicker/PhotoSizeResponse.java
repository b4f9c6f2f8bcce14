package com.welridor.dailyWallpaper.network.flicker;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Photo sizes response, holding the size entries of the sizes element.
 */
@Root(name = "rsp")
public class PhotoSizeResponse {
    @Attribute(name = "stat")
    private String status;

    /**
     * Not inline: size entries are wrapped in a sizes element and kept in response order. stat is
     * parsed but not exposed.
     */
    @ElementList(name = "sizes", entry = "size")
    private List<PhotoSize> photoSizes;

    //region Getters
    public List<PhotoSize> getPhotoSizes() {
        return photoSizes;
    }
    //endregion
}
