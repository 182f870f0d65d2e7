// Stand-in for the ads SDK's signal result.
package com.google.android.gms.ads.nonagon.signalgeneration;

public final class zzbd {
}
