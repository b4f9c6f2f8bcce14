/*
 * Maps the root rsp element of a Flickr photo-list reply, whose photos child becomes the PhotoList
 * returned by getPhotoList.
 */
package com.welridor.dailyWallpaper.network.flicker;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Multiple photos response.
 */
@Root(name = "rsp")
public class PhotosListResponse {


    /**
     * The stat attribute is parsed but has no getter.
     */
    @Attribute(name = "stat")
    private String status;

    @Element(name = "photos")
    PhotoList photoList;


    //region Getters
    public PhotoList getPhotoList() {
        return photoList;
    }
    //endregion
}
