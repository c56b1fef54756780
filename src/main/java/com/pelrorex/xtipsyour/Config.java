/*
 * Holds the fixed address of the tips JSON and the key names and mode values that the activities
 * use with Shared. Ad settings are read under keys such as ModeAdBanner and ModeAdInter, and each
 * result is compared with the mode values MyAds, Unity and Nothing to choose how banners and
 * interstitials are handled.
 */
package com.pelrorex.xtipsyour;

public class Config {

    public static final String jsonDataUrl = "https://tipsfeed.example/new/rdp/a/a/c.json";
    /**
     * Mode values. MainActivity and SnActivity compare the stored ModeAdBanner and ModeAdInter
     * strings with these three values.
     */
    public static final String MyAds = "myAds";
    public static final String Nothing = "0";
    public static final String Unity = "unity";
    public static final String ModeAdBanner = "ModeAdBanner";
    public static final String ModeAdInter = "ModeAdInter";
    public static final String UnityAdBannerId = "UnityAdBannerId";
    public static final String UnityAdInterId = "UnityAdInterId";
    public static final String UnityAdAppId = "UnityAdAppId";
    public static final String MyAdBannerImage = "MyAdBannerImage";
    public static final String MyAdInterImage = "MyAdInterImage";
    public static final String MyAdLink = "MyAdLink";

    /**
     * Keys for stored update-dialog settings, read through Shared like the ad keys.
     */
    public static final String UpdateEnable = "UpdateEnable";
    public static final String UpdateEnableClosed = "UpdateEnableClosed";
    public static final String UpdateUrl = "UpdateUrl";
    public static final String UpdateIcon = "UpdateIcon";
    public static final String UpdateTitle = "UpdateTitle";
    public static final String UpdateDescription = "UpdateDescription";
    public static final String UpdateButtonText = "UpdateButtonText";

}
