// Stand-in for the billing library's Purchase: a product the user owns.
package f;

import java.util.Collections;
import java.util.List;

public final class Purchase {
    /** BillingClient.ProductType.SUBS or INAPP. */
    final String productType;
    private final String productId;

    public Purchase(String productType, String productId) {
        this.productType = productType;
        this.productId = productId;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }
}
