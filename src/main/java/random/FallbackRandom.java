package random;

import java.util.Random;

/**
 * For SDK levels below 34: one java.util.Random per thread.
 */
public final class FallbackRandom extends JavaRandom {
   private final ThreadLocal<Random> random = ThreadLocal.withInitial(Random::new);

   @Override
   public Random getRandom() {
      return this.random.get();
   }
}
