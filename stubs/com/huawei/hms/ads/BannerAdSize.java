/* Plain stand-in for the HMS Ads kit's BannerAdSize, not the kit's code: the one size named. */
package com.huawei.hms.ads;

public class BannerAdSize {
    public static final BannerAdSize BANNER_SIZE_360_57 = new BannerAdSize();
}
