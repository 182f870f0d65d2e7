/*
 * A single listener object for three unrelated callbacks: purchase query results, native ad loads
 * and task completion. Each one is forwarded to a static handler, with owner cast to the matching
 * activity or listener type.
 */
package news.banyumas.chord;

import com.google.android.gms.ads.nativead.NativeAd;

import f.i_2;
import f.n_2;

import java.util.List;

import tasks.OnCompleteListener;
import tasks.Task;

public final class AdLoadCallbacks implements n_2, NativeAd.OnNativeAdLoadedListener, OnCompleteListener {
    /**
     * Its runtime type must match the callback that fires, or the cast throws ClassCastException.
     */
    public final Object owner;

    public AdLoadCallbacks(Object owner) {
        this.owner = owner;
    }

    @Override
    public final void a(i_2 result, List list) {
        MainActivity.BillingStateListener.onPurchaseQueryResult((MainActivity.BillingStateListener) this.owner, result, list);
    }

    @Override
    public final void onComplete(Task task) {
        ReadActivity.onHandleIntentResult((ReadActivity) this.owner, task);
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        ListActivity.showNativeAd((ListActivity) this.owner, nativeAd);
    }
}
