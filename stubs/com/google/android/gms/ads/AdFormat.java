// Stand-in for the ads SDK's ad formats.
package com.google.android.gms.ads;

public enum AdFormat {
   BANNER, INTERSTITIAL, REWARDED, REWARDED_INTERSTITIAL, NATIVE, APP_OPEN_AD
}
