/* Plain stand-in for the AnyThink SDK's ATAdInfo, not the SDK's code: names the placement shown. */
package com.anythink.core.api;

public class ATAdInfo {
    private final String placementId;

    public ATAdInfo(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String toString() {
        return "ATAdInfo " + placementId;
    }
}
