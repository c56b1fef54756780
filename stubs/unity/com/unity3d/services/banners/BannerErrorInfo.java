// Stand-in for the Unity Ads SDK (not served here): only the members that UnityAd calls.
package com.unity3d.services.banners;

/**
 * Unity's class also carries an error code; this one holds only a message.
 */
public class BannerErrorInfo {

    public String errorMessage;
}
