package platformrandom;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import random.JavaRandom;

/**
 * The platform's own per-thread random source.
 */
public final class PlatformRandom extends JavaRandom {
   @Override
   public Random getRandom() {
      return ThreadLocalRandom.current();
   }
}
