// Stand-in for the store's in-app review ReviewInfo: the permission to launch one review flow.
package com.google.android.play.core.review;

public final class ReviewInfo {
    ReviewInfo() {
    }
}
