package com.privilin.sdk.locate;

import java.util.Comparator;

/**
* Class used to compare the Received Signal Strength Indication (RSSI) in a descending
* way
*/
public final class RssiDescComparator implements Comparator
{
    public RssiDescComparator(final NearbyLocator locator) {}

    @Override
    public final  int compare(final Object a, final Object b) 
    {
        // Strongest first: -60 sorts before -70.
        return ((WeightedBeacon)b).getRssi() - ((WeightedBeacon)a).getRssi();
    }
}
