/*
 * Stand-in for the ad service's rewarded ad, which no package registry reachable here serves.
 * CustomDialogs only takes it as a parameter, so the type alone is enough; it shows no ad.
 */
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAd {
}
