package binder

import android.os.IBinder

/** A remote binder with the interface [descriptor] its calls are written under. */
open class BinderProxy(@JvmField val remote: IBinder, @JvmField val descriptor: String)

object ParcelCompat {
    /** No extra flags on written parcels. */
    const val flags = 0
}
