// Stand-in for the billing library's BillingResult (obfuscated name i_2): a response code and a debug message.
package f;

public final class i_2 {
    private final int responseCode;
    private final String debugMessage;

    public i_2(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    /** One of BillingClient.BillingResponseCode. */
    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}
