/*
 * Abstract bounded-int random source with two shared instances: DEFAULT, and ACTIVE, which is
 * chosen once at class load from the SDK version.
 */
package random;

import android.os.Build;

import platform.SdkInfo;

import platformrandom.PlatformRandom;

public abstract class RandomSource {
   public static final DefaultRandom DEFAULT = new DefaultRandom();
   public static final JavaRandom ACTIVE;

   public abstract int nextInt(int bound);

   static {
      Integer sdkInt = SdkInfo.sdkVersion;
      // An unknown (null) SDK version selects PlatformRandom; only a known version below
      // UPSIDE_DOWN_CAKE selects FallbackRandom.
      ACTIVE = sdkInt != null && sdkInt < Build.VERSION_CODES.UPSIDE_DOWN_CAKE ? new FallbackRandom() : new PlatformRandom();
   }
}
