/*
 * Binds a remote binder to its interface descriptor and hands that proxy to clients through
 * getService.
 */
package services

import android.os.IBinder
import binder.BinderProxy
import com.google.android.gms.common.internal.f_2

class ServiceProxy(remote: IBinder, descriptor: String) : BinderProxy(remote, descriptor)

/** A client connected to [service]. */
class ServiceClient(private val service: ServiceProxy) : f_2 {
    override fun getService(): Any = service
}
