package com.welridor.dailyWallpaper.network.flicker;

import org.simpleframework.xml.Attribute;

/**
 * Photo entry of the flicker photos list, with the attributes
 * id, owner, secret, server, farm, title, ispublic, isfriend and isfamily.
 */
public class Photo {
    /**
     * Simple XML attributes are required by default, so a photo entry missing any of these
     * attributes fails to parse.
     */
    @Attribute(name = "id")
    private String photoId;
    @Attribute(name = "owner")
    private String owner;
    @Attribute(name = "secret")
    private String secret;
    @Attribute(name = "server")
    private String server;
    @Attribute(name = "farm")
    private String farm;
    @Attribute(name = "title")
    private String title;
    @Attribute(name = "ispublic")
    private boolean ispublic;
    @Attribute(name = "isfriend")
    private boolean isfriend;
    @Attribute(name = "isfamily")
    private boolean isfamily;

    public String getPhotoId() {
        return photoId;
    }

    /**
     * Passed to getPhotoInfo together with the id.
     */
    public String getPhotoSecret() {
        return this.secret;
    }
}
