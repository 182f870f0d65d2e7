// Stand-in for the store's in-app review ReviewManager: there is no review screen, so requesting and launching
// a review flow both succeed on the main looper without showing anything.
package com.google.android.play.core.review;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import tasks.Task;
import tasks.TaskCompletionSource;

public final class ReviewManager {
    ReviewManager() {
    }

    public Task<ReviewInfo> requestReviewFlow() {
        return completed(new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        return completed(null);
    }

    private static <T> Task<T> completed(T result) {
        TaskCompletionSource source = new TaskCompletionSource();
        new Handler(Looper.getMainLooper()).post(() -> source.setResult(result));
        return source.task;
    }
}
