// Stand-in for an internal Play runnable; it is the project's kind-dispatch runnable, common.TaggedRunnable.
package com.google.android.gms.internal.play_billing;

import common.TaggedRunnable;

public final class s0_2 extends TaggedRunnable {
   public s0_2(Object owner, Object task, int kind, boolean unused) {
      super(owner, task, kind, unused);
   }

   public s0_2(int kind, Object owner, Object argument) {
      super(kind, owner, argument);
   }
}
