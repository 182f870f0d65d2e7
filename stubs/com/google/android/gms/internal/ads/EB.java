// Stand-in for an ads SDK runnable; it is the project's kind-dispatch runnable, common.TaggedRunnable.
package com.google.android.gms.internal.ads;

import common.TaggedRunnable;

public final class EB extends TaggedRunnable {
   public EB(Object owner, Object task, int kind, boolean unused) {
      super(owner, task, kind, unused);
   }
}
