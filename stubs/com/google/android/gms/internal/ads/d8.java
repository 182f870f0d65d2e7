// Stand-in for the ads SDK's flag table: m5 (report load errors with code 3), l9 (signal generator reports
// and retries), m9 (its retry limit); the values here are assumed defaults.
package com.google.android.gms.internal.ads;

public final class d8 {
   public static final Y7 m5 = new Y7("report_load_error_code_3", false);
   public static final Y7 l9 = new Y7("signal_generator_retry", true);
   public static final Y7 m9 = new Y7("signal_generator_max_retries", 3);
}
