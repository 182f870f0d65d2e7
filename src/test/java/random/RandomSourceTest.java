/*
 * Tests RandomSource under Robolectric at SDK 35. There the active source must be a
 * PlatformRandom, and DEFAULT.nextInt(bound) must stay within [0, bound). A bound that is not
 * positive must throw IllegalArgumentException, as java.util.Random.nextInt(int) does.
 */
package random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import platformrandom.PlatformRandom;

@RunWith(RobolectricTestRunner.class)
public class RandomSourceTest {
   @Test
   public void defaultGivesBoundedIntsThroughThePlatformSourceFromSdk34() {
      // The platform branch depends on this SDK level, so the test first checks that the runner
      // really reports 35.
      assertEquals(Integer.valueOf(35), platform.SdkInfo.sdkVersion);
      assertTrue(RandomSource.ACTIVE instanceof PlatformRandom);
      // 200 draws with bound 3 must each be 0, 1 or 2.
      for (int i = 0; i < 200; i++) {
         int value = RandomSource.DEFAULT.nextInt(3);
         assertTrue(value >= 0 && value < 3);
      }
   }

   @Test
   public void nonPositiveBoundFailsAsJavaRandomDoes() {
      assertThrows(IllegalArgumentException.class, () -> RandomSource.DEFAULT.nextInt(0));
      // ACTIVE is the platform source here, so FallbackRandom is checked on its own instance to
      // cover the same rule.
      assertThrows(IllegalArgumentException.class, () -> new FallbackRandom().nextInt(-1));
   }
}
