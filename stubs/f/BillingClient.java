// Stand-in for the billing library's BillingClient. The store always answers unpaid: setup succeeds, the
// purchase query finds only `owned` (empty unless a test fills it), and a purchase flow ends cancelled by the
// user without a purchase. Answers arrive on the main looper.
package f;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BillingClient {
    /** Purchases the user owns. Only test code may add to it (to switch to paid); the app never does. */
    public static final List<Purchase> owned = new ArrayList<>();

    private final n_2 purchasesListener;
    private boolean connected;

    private BillingClient(n_2 purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(a_2 listener) {
        connected = true;
        post(() -> listener.b(new i_2(BillingResponseCode.OK, "")));
    }

    public void endConnection() {
        connected = false;
    }

    /** The owned purchases of the product type (BillingClient.ProductType). */
    public void queryPurchasesAsync(String productType, n_2 listener) {
        List<Purchase> found = new ArrayList<>();
        for (Purchase purchase : owned) {
            if (connected && purchase.productType.equals(productType)) {
                found.add(purchase);
            }
        }
        i_2 result = connected ? new i_2(BillingResponseCode.OK, "") : disconnected();
        post(() -> listener.a(result, found));
    }

    /** Starts buying the product; the builder's listener then hears USER_CANCELED and no purchases. */
    public i_2 launchBillingFlow(Activity activity, String productId) {
        if (!connected) {
            return disconnected();
        }
        post(() -> purchasesListener.a(new i_2(BillingResponseCode.USER_CANCELED, "The user canceled the purchase"), Collections.emptyList()));
        return new i_2(BillingResponseCode.OK, "");
    }

    private static i_2 disconnected() {
        return new i_2(BillingResponseCode.SERVICE_DISCONNECTED, "Call startConnection first");
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static final class Builder {
        private n_2 listener;

        /** The listener of purchase flows. */
        public Builder setListener(n_2 listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }
}
