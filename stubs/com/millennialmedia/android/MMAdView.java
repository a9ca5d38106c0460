// Stand-in for the ad service's banner view: the ad service can't be had here, so this view asks
// for nothing and shows no ad. Only the members that the app calls.
package com.millennialmedia.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MMAdView extends View
{
	public MMAdView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * The request is ignored here, whereas the ad service's view keeps it for getAd.
	 */
	public void setMMRequest(MMRequest request)
	{
	}

	// The real service would fetch a banner for the request; here no ad is shown.
	public void getAd()
	{
	}
}
