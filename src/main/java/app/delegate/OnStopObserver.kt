package app.delegate

import com.google.android.gms.common.api.internal.LifecycleCallback
import com.google.firebase.firestore.s_2
import common.LifecycleHost

/** Removes the Firestore listener registrations bound to an activity when the activity stops. */
class OnStopObserver(host: LifecycleHost) : LifecycleCallback(host) {
    var listeners: MutableList<s_2> = ArrayList()

    override fun h() {
        synchronized(this) {
            for (listener in listeners) {
                listener.remove()
            }
            listeners.clear()
        }
    }
}
