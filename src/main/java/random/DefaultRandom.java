/*
 * Serializable random source that delegates every nextInt call to the shared ACTIVE source.
 */
package random;

import java.io.Serializable;

public final class DefaultRandom extends RandomSource implements Serializable {
   @Override
   public final int nextInt(int bound) {
      return RandomSource.ACTIVE.nextInt(bound);
   }
}
