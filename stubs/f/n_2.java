// Stand-in for the billing library's purchases listener (obfuscated name n_2): hears a result and the
// purchases it concerns, from a purchase query or a purchase flow.
package f;

import java.util.List;

public interface n_2 {
    void a(i_2 result, List<Purchase> purchases);
}
