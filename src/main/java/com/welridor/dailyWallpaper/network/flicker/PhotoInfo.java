package com.welridor.dailyWallpaper.network.flicker;

import android.text.TextUtils;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

/**
 * Inner object of the flicker photo
 */
public class PhotoInfo {

    //region non-private fields - Xml parsing
    @Element(name = "owner")
    private Owner owner;
    /**
     * Both elements are required by default, so a response without owner or title fails to parse.
     */
    @Element(name = "title")
    private String title;
    //endregion

    //region getters
    public Owner getOwner() {
        return owner;
    }

    public String getTitle() {
        return title;
    }
    //endregion

    //region Owner class - Xml parsing
    public static class Owner {
        /**
         * Both attributes are required by default, but either may be present and empty.
         */
        @Attribute(name = "username")
        String userName;
        @Attribute(name = "realname")
        String realName;

        /**
         * Return name of the creator. First attempt will return the real name,
         * second attempt will return the username, the last will be empty.
         *
         * @return
         */
        public String getName() {
            // TextUtils.isEmpty covers null and "". For example, realname="" with username="jd"
            // returns "jd". The username is returned as is, even when empty.
            if (!TextUtils.isEmpty(realName)) {
                return realName;
            }
            return userName;
        }
    }
    //endregion
}
