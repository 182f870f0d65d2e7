// Stand-in for the mobile ads SDK's MediaContent: the media of a native ad (stand-in ads have none).
package com.google.android.gms.ads;

public interface MediaContent {
}
