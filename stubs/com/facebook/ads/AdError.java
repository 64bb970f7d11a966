/*
 * Stand-in for the Facebook Audience Network SDK, which can't be had here: why an ad did not load.
 * The stand-in ads always fail with "no fill".
 */
package com.facebook.ads;

public class AdError {

    public static final AdError NO_FILL = new AdError();
}
