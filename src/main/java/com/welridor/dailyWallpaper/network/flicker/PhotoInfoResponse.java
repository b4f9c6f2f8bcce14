package com.welridor.dailyWallpaper.network.flicker;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Single photo response.
 */
@Root(name = "rsp")
public class PhotoInfoResponse {

    //region private fields
    @Attribute(name = "stat")
    String status;
    /**
     * stat is parsed but not exposed. The photo element is required, so a response lacking it
     * fails to parse instead of giving null.
     */
    @Element(name = "photo")
    PhotoInfo photoInfo;
    //endregion

    //region getters
    public PhotoInfo getPhotoInfo() {
        return photoInfo;
    }
    //endregion

}
