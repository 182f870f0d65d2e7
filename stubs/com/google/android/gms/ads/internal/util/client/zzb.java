// Stand-in for the ads SDK's background executor; here jobs run on the calling thread.
package com.google.android.gms.ads.internal.util.client;

import java.util.concurrent.Executor;

public final class zzb {
   public static final Executor zzb = Runnable::run;
}
