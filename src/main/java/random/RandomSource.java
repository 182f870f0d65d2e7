package random;

import platform.SdkInfo;

import platformrandom.PlatformRandom;

public abstract class RandomSource {
   public static final DefaultRandom DEFAULT = new DefaultRandom();
   public static final JavaRandom ACTIVE;

   public abstract int nextInt2(int bound);

   static {
      Integer sdkInt = SdkInfo.sdkVersion;
      // A null SDK version counts as new, so only a known level below 34 picks the fallback.
      ACTIVE = (JavaRandom)(sdkInt != null && sdkInt < 34 ? new FallbackRandom() : new PlatformRandom());
   }
}
