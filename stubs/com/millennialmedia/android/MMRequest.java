// Stand-in for the ad service's request: the ad service can't be had here, and it shows no ad.
package com.millennialmedia.android;

/**
 * Has no members here, unlike the ad service's request, which carries targeting settings.
 */
public class MMRequest
{
}
