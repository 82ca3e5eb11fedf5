/* Plain stand-in for the HMS Ads kit's AdParam, not the kit's code: a request carries nothing. */
package com.huawei.hms.ads;

public class AdParam {
    public static class Builder {
        public AdParam build() {
            return new AdParam();
        }
    }
}
