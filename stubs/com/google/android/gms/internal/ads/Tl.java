// Stand-in for the ads SDK's signal callback, a signal listener.
package com.google.android.gms.internal.ads;

public abstract class Tl implements pH {
}
