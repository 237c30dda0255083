package com.privilin.sdk.locate;

import java.util.Comparator;

/**
* Class used to compare the weight of a push
*/
public final class PushWeightComparator implements Comparator
{

	public PushWeightComparator(final NearbyLocator locator) {}

	@Override
	public int compare(final Object a, final Object b) 
    {
		// Highest push weight first. Weights are in hundredths, so 1.0 against 0.67 gives 33. A
		// gap under 0.01 counts as equal.
		return (int)((((PriviLin)b).getPushWeight() - ((PriviLin)a).getPushWeight()) * 100);
	}

}
