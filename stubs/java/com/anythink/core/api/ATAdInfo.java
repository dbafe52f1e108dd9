// Stand-in for the AnyThink (TopOn) ad SDK's ATAdInfo (not the SDK): the placement of one played
// ad.
package com.anythink.core.api;

public class ATAdInfo {
    private final String placementId;

    public ATAdInfo(String placementId) {
        this.placementId = placementId;
    }

    /**
     * The ad network's placement id, derived from the app's placement id.
     */
    public String getNetworkPlacementId() {
        // Derived here rather than reported by an ad network as in the SDK: placement "p1" gives
        // "net_p1".
        return "net_" + placementId;
    }

    @Override
    public String toString() {
        return "ATAdInfo{placement=" + placementId + "}";
    }
}
