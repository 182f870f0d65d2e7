package platform;

public final class SdkInfo {
   /**
    * The Android SDK level the code runs on, or null when it does not run on Android.
    */
   public static final Integer sdkVersion = readSdkVersion();

   private static Integer readSdkVersion() {
      try {
         int sdk = Class.forName("android.os.Build$VERSION").getField("SDK_INT").getInt(null);
         return sdk > 0 ? sdk : null;
      } catch (Throwable notAndroid) {
         return null;
      }
   }
}
