/*
 * Random source whose nextInt draws from the java.util.Random instance that each subclass supplies
 * through getRandom.
 */
package random;

import java.util.Random;

public abstract class JavaRandom extends RandomSource {
   @Override
   public final int nextInt(int bound) {
      return this.getRandom().nextInt(bound);
   }

   public abstract Random getRandom();
}
