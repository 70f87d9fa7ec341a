// Stand-in for the TopOn ads SDK's description of a shown ad, handed to the show/reward/close
// callbacks; the ad adapter reads revenue, eCPM, currency, network type and the network's
// placement id from it and logs its text.
package com.anythink.core.api;

/**
 * Currency and network type are fixed strings in this stub, while the SDK's ATAdInfo fills them
 * from the ad that was shown.
 */
public class ATAdInfo {
    private final String placementId;
    private final double ecpm;
    private final String scenario;

    public ATAdInfo(String placementId, double ecpm, String scenario) {
        this.placementId = placementId;
        this.ecpm = ecpm;
        this.scenario = scenario;
    }

    /** Revenue of this one impression: the eCPM over a thousand. */
    public double getPublisherRevenue() {
        return ecpm / 1000d;
    }

    public double getEcpm() {
        return ecpm;
    }

    public String getCurrency() {
        return "CNY";
    }

    public String getAdNetworkType() {
        return "stand-in";
    }

    public String getNetworkPlacementId() {
        return placementId;
    }

    @Override
    public String toString() {
        return "ATAdInfo{placementId=" + placementId + ", ecpm=" + ecpm + ", revenue=" + getPublisherRevenue()
                + ", currency=" + getCurrency() + ", network=" + getAdNetworkType() + ", scenario=" + scenario + "}";
    }
}
