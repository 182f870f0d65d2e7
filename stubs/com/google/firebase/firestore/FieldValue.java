// Stand-in for Cloud Firestore's FieldValue: a write that adds to a number field where it is stored.
package com.google.firebase.firestore;

public class FieldValue {
    private final long increment;

    private FieldValue(long increment) {
        this.increment = increment;
    }

    public static FieldValue increment(long l) {
        return new FieldValue(l);
    }

    /** The stored number plus the increment; a missing or non-number field counts as 0. */
    Long applyTo(Object stored) {
        return (stored instanceof Number ? ((Number) stored).longValue() : 0L) + increment;
    }
}
