/*
 * Bundles many callback roles into one class: each instance holds a target and an integer kind,
 * the constructors choose the target for a kind, and most methods cast target to the type their
 * role needs, so calling a method meant for another kind throws ClassCastException. Methods with
 * several behaviors switch on kind and send unlisted kinds to a default branch. The connection
 * methods forward to a DefaultConnectPlanner, and findConnection loops over planned attempts. The
 * session methods share a SessionComponent's preferences, where the pending flag set by the expiry
 * checks is cleared only by startSession.
 */
package app.delegate

import android.app.Activity
import android.app.ActivityManager
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.SystemClock
import android.text.TextUtils
import android.util.Pair

import api.ApiFailure
import appset.AppSetIdSource
import binder.BinderProxy
import binder.ParcelCompat
import collections.RingDeque
import com.google.android.gms.ads.AdFormat
import com.google.android.gms.ads.internal.client.zzbe
import com.google.android.gms.ads.internal.util.client.zzm
import com.google.android.gms.ads.internal.zzj
import com.google.android.gms.ads.internal.zzu
import com.google.android.gms.ads.nonagon.signalgeneration.zzap
import com.google.android.gms.ads.nonagon.signalgeneration.zzbd
import com.google.android.gms.ads.nonagon.signalgeneration.zzv
import com.google.android.gms.common.api.internal.LifecycleCallback
import com.google.android.gms.internal.ads.DB
import com.google.android.gms.internal.ads.Ff
import com.google.android.gms.internal.ads.Tl
import com.google.android.gms.internal.ads.V3
import com.google.android.gms.internal.ads.X3
import com.google.android.gms.internal.ads.bC
import com.google.android.gms.internal.ads.d8
import com.google.android.gms.internal.ads.gy
import com.google.android.gms.internal.ads.l5
import com.google.android.gms.internal.ads.nm
import com.google.android.gms.internal.ads.pH
import common.Helpers
import concurrent.JobRunner
import connection.ConnectAttempt
import connection.ConnectPlanner
import connection.ConnectionFinder
import connection.ConnectionPoolImpl
import connection.DefaultConnectPlanner
import connection.PooledConnection
import coroutines.CancellableWaiter
import enums.EnumOrdinals
import flow.Collectable
import flow.Collector
import http.ClientSettings
import http.PoolListener
import http.ServerAddress
import http.WebUrl
import inject.ValueProvider
import instances.InstanceAllocator
import construction.ObjectConstructor
import measurement.ConsentCodes
import measurement.ConsentSource
import measurement.ConsentState
import measurement.ConsentType
import measurement.EventRecorder
import measurement.EventReporter
import measurement.LogChannel
import measurement.LogLevelSwitch
import measurement.LoggingComponent
import measurement.LoggingService
import measurement.MeasurementService
import measurement.ServiceHelper
import measurement.SessionComponent
import reflection.ReflectionUtil
import safeflow.CheckedCollector
import services.ServiceClient
import services.ServiceProxy
import tasks.Task
import tasks.TaskImpl
import tasks.OnCanceledListener
import tasks.OnCompleteListener
import tasks.OnFailureListener
import tasks.TaskCompletionSource
import tasks.OnSuccessListener
import tasks.Continuation
import threads.NamedThreadFactory

import java.io.IOException
import java.lang.ref.WeakReference
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.util.EnumMap
import java.util.LinkedHashSet
import java.util.concurrent.CountDownLatch
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.coroutines.coroutineContext

/**
 * Multi-purpose delegate; [kind] selects what [target] holds and how the callbacks behave.
 */
class TaggedDelegate(@JvmField val target: Any?, @JvmField val kind: Int) :
    com.google.android.gms.common.internal.e,
    ClientCall,
    Continuation,
    EventReporter,
    OnSuccessListener<Any?>,
    OnFailureListener,
    OnCanceledListener,
    V3,
    gy,
    DB,
    Collectable,
    ObjectConstructor,
    OnCompleteListener<Any?>,
    ValueProvider,
    ConnectPlanner,
    ConnectionFinder {

    /**
     * kind picks the target when none is given: 12 gives a one-shot latch, 13 a fresh TaskImpl,
     * 27 an insertion-ordered set, and any other kind an empty consent map.
     */
    constructor(kind: Int) : this(
        when (kind) {
            // With a count of 1, the first of onFailure, onCanceled or a non-kind-10 onSuccess
            // releases every thread waiting on this latch; later countDown calls have no further
            // effect.
            12 -> CountDownLatch(1)
            13 -> TaskImpl<Any?>()
            // Kinds other than 3 in apply copy this collection into a new list, so the set's
            // insertion order becomes the list's order.
            27 -> LinkedHashSet<Any?>()
            else -> EnumMap<ConsentType, ConsentSource>(ConsentType::class.java)
        },
        kind,
    )

    /**
     * Holding the observer weakly keeps this delegate from keeping it alive; once it is collected,
     * addOnStopListener throws instead of adding.
     */
    constructor(observer: OnStopObserver) : this(WeakReference(observer), 0)

    /**
     * The target is the new pool, not the passed delegate; the delegate is only handed to the
     * pool's ClientSettings, and the instance gets kind 23.
     */
    constructor(delegate: TaggedDelegate) : this(
        ConnectionPoolImpl(
            JobRunner.DEFAULT,
            5,
            5L,
            TimeUnit.MINUTES,
            PoolListener.NONE,
            ClientSettings(JobRunner.DEFAULT, 10000, 10000, 10000, 10000, 0, true, true, delegate),
        ),
        23,
    )

    constructor(helper: ServiceHelper) : this(helper, 6) {
        com.google.android.gms.common.internal.E_2.i(helper)
    }

    /**
     * The entries are copied into a fresh EnumMap, so later setConsent or setConsentFromCode calls
     * change only this delegate's map and never the caller's.
     */
    constructor(map: EnumMap<ConsentType, ConsentSource>) : this(
        EnumMap<ConsentType, ConsentSource>(ConsentType::class.java),
        4,
    ) {
        (target as EnumMap<ConsentType, ConsentSource>).putAll(map)
    }

    /**
     * With zero core threads and a SynchronousQueue, each task goes straight to an idle thread or
     * a new one, with no bound on the count, and idle threads end after 60 seconds.
     */
    constructor(factory: NamedThreadFactory) : this(
        ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue<Runnable>(), factory),
        25,
    )

    companion object {
        @JvmStatic
        fun forActivity(activity: Activity): TaggedDelegate {
            // Locking on the activity stops two concurrent calls from each creating and
            // registering an observer, so all delegates for one host share the single observer
            // stored under "LifecycleObserverOnStop".
            val observer = synchronized(activity) {
                val host = LifecycleCallback.b(activity)
                var found = host.getCallbackOrNull(OnStopObserver::class.java, "LifecycleObserverOnStop") as OnStopObserver?
                if (found == null) {
                    found = OnStopObserver(host)
                    // The list is assigned before addCallback publishes the observer, so
                    // addOnStopListener never reaches an observer without one.
                    found.listeners = ArrayList()
                    host.addCallback("LifecycleObserverOnStop", found)
                }
                found
            }
            return TaggedDelegate(observer)
        }

        @JvmStatic
        fun fromCode(code: String?): TaggedDelegate {
            // Only a code of exactly one character is mapped through ConsentCodes.stateFor; null,
            // empty or longer codes such as "12" give UNINITIALIZED, and the result is stored
            // under kind 5.
            val state =
                if (!TextUtils.isEmpty(code) && code!!.length <= 1) {
                    ConsentCodes.stateFor(code[0])
                } else {
                    ConsentState.UNINITIALIZED
                }
            return TaggedDelegate(state, 5)
        }
    }

    override fun a(result: Any?) {
        when (kind) {
            17 -> {
                val signalResult = result as zzbd
                zzm.zze("Initialized webview successfully for SDKCore.")
                // The "sgs" report and the flag below run only when d8.l9 reads true; setting zzD
                // is what makes v skip its zzI call for later failures.
                if (zzbe.zzc().a(d8.l9) as Boolean) {
                    val signalGenerator = target as zzap
                    zzv.zzd(zzap.zzp(signalGenerator), null, "sgs", Pair("se", "query_g"),
                        Pair("ad_format", AdFormat.BANNER.name),
                        Pair("rtype", Integer.toString(6)), Pair("scar", "true"),
                        Pair("sgi_rn", Integer.toString(zzap.zzE(signalGenerator).get())))
                    zzap.zzD(signalGenerator).set(true)
                }
            }
            else -> {
                // Kinds other than 17 wrap the result in l5 and pass it to N0 while holding the
                // listener's monitor, the same lock v takes, so calls from both methods reach the
                // listener one at a time.
                val listener: pH = target as Tl
                val signalResult = result as zzbd
                synchronized(listener) {
                    listener.N0(l5(signalResult, 24))
                }
            }
        }
    }

    override fun accept(client: Any?, completion: Any?) {
        val gmsClient: com.google.android.gms.common.internal.f_2 = client as ServiceClient
        val resultSource = completion as TaskCompletionSource
        val service: BinderProxy = gmsClient.getService() as ServiceProxy
        val parcel = Parcel.obtain()
        parcel.writeInterfaceToken(service.descriptor)
        // A leading 1 or 0 tells the reader of the parcel whether a parcelable follows, so a null
        // target is sent as a single 0 with no body.
        val telemetry = target as com.google.android.gms.common.internal.q_2?
        if (telemetry == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            telemetry.writeToParcel(parcel, ParcelCompat.flags)
        }
        try {
            // A one-way call, so no reply parcel is passed. If transact throws, the parcel is still
            // recycled but the result is never set.
            service.remote.transact(1, parcel, null, IBinder.FLAG_ONEWAY)
        } finally {
            parcel.recycle()
        }
        // The result is set to null as soon as the one-way call has been queued, since such a call
        // gets no reply.
        resultSource.setResult(null)
    }

    override fun b(result: Int, startTimeMs: Long) {
        // The elapsed time is wall-clock now minus the start: a start of 1000 read at 1250 passes
        // 250 to c along with the result.
        zzj.zza(target as zzj).c(result, System.currentTimeMillis() - startTimeMs)
    }

    override fun hasMoreRoutes(failedConnection: PooledConnection?): Boolean {
        return (target as DefaultConnectPlanner).hasMoreRoutes(failedConnection)
    }

    override suspend fun collect(collector: Collector) {
        // The CheckedCollector is bound to the caller's coroutine context, and the finally block
        // releases it even when the block throws or is cancelled.
        val checkedCollector = CheckedCollector(collector, coroutineContext)
        try {
            (target as suspend (CheckedCollector) -> Unit).invoke(checkedCollector)
        } finally {
            checkedCollector.releaseIntercepted()
        }
    }

    /**
     * Cancellation is checked before each plan, so a cancel stops the loop between attempts. The
     * first IOException becomes the thrown one and later ones are added as suppressed: two failed
     * routes with E1 then E2 and no routes left throw E1 carrying E2.
     */
    override fun findConnection(): PooledConnection {
        var firstException: IOException? = null
        while (true) {
            val planner = target as ConnectPlanner
            if (planner.isCanceled()) {
                throw IOException("Canceled")
            }
            try {
                val attempt = planner.plan()
                if (!attempt.isReady()) {
                    var result = attempt.startConnect()
                    // finishConnect runs only when startConnect reported neither a follow-up
                    // attempt nor a failure.
                    if (result.nextAttempt == null && result.failure == null) {
                        result = attempt.finishConnect()
                    }
                    val nextAttempt = result.nextAttempt
                    val failure = result.failure
                    if (failure != null) {
                        // The catch below records this failure only when it is an IOException; any
                        // other throwable leaves the loop at once.
                        throw failure
                    }
                    if (nextAttempt != null) {
                        // A follow-up attempt is pushed to the front of the planner's deferred
                        // attempts and the loop plans again, instead of returning a connection.
                        planner.deferredAttempts().addFirst(nextAttempt)
                        continue
                    }
                }
                return attempt.toConnection()
            } catch (e: IOException) {
                if (firstException == null) {
                    firstException = e
                } else {
                    Helpers.addSuppressed(firstException, e)
                }
                // Any IOException from plan or from connecting leads here; the loop keeps going
                // only while the planner still has routes.
                if (!planner.hasMoreRoutes(null)) {
                    throw firstException
                }
            }
        }
    }

    override fun isSameHost(url: WebUrl): Boolean {
        return (target as DefaultConnectPlanner).isSameHost(url)
    }

    override fun f(result: Int, error: String?, startTimeMs: Long) {
        zzj.zza(target as zzj).d(result, System.currentTimeMillis() - startTimeMs, null, null, error)
    }

    override fun g(event: X3) {
        (target as Ff).c(event)
    }

    override fun get(): Any? {
        return target
    }

    override fun apply(task: Task<*>): Any? {
        when (kind) {
            3 -> {
                var current: Task<*> = task
                // Kind 3 returns succeeded or cancelled tasks unchanged, and also failures whose
                // exception is not an ApiFailure.
                if (!current.isSuccessful() && !current.isCanceled()) {
                    val exception = current.getException()
                    if (exception is ApiFailure) {
                        val statusCode = exception.status.statusCode
                        // Status 43001, 43002, 43003 or 17 makes the code fetch again from the
                        // source and return that new task. 43000 and 15 swap the failure for a
                        // failed result with a fixed message, and any other status returns the
                        // original task.
                        if (statusCode != 43001 && statusCode != 43002 && statusCode != 43003 && statusCode != 17) {
                            val error: Exception
                            if (statusCode == 43000) {
                                error = Exception("Failed to get app set ID due to an internal error. Please try again later.")
                            } else {
                                if (statusCode != 15) {
                                    return current
                                }
                                error = Exception("The operation to get app set ID timed out. Please try again later.")
                            }
                            current = Helpers.failedResult(error)
                        } else {
                            // Ask the app set ID source again.
                            current = ((target as nm).r as AppSetIdSource).fetch()
                        }
                    }
                }
                return current
            }
            else -> {
                val list = ArrayList<Any?>()
                // The copy makes the completed result a snapshot, so later changes to the target
                // collection do not show in it.
                list.addAll(target as Collection<*>)
                return Helpers.completedResult(list)
            }
        }
    }

    override fun planner(): ConnectPlanner {
        return target as ConnectPlanner
    }

    override fun isCanceled(): Boolean {
        // This state is read by findConnection at the top of every pass, which is how a cancelled
        // call stops further attempts.
        return (target as DefaultConnectPlanner).call.isCanceled()
    }

    override fun address(): ServerAddress {
        return (target as DefaultConnectPlanner).address
    }

    override fun deferredAttempts(): RingDeque<ConnectAttempt> {
        return (target as DefaultConnectPlanner).deferredAttempts
    }

    @Throws(IOException::class)
    override fun plan(): ConnectAttempt {
        return (target as DefaultConnectPlanner).createPlan()
    }

    override fun construct(): Any? {
        val value = target
        when (kind) {
            // Kind 20 holds a Class and asks InstanceAllocator.DEFAULT for an instance; any
            // exception is wrapped with a message suggesting ways to register a creator for the
            // type.
            20 -> {
                val type = value as Class<*>
                try {
                    return InstanceAllocator.DEFAULT.allocate(type)
                } catch (e: Exception) {
                    throw RuntimeException(
                        "Unable to create instance of " + type +
                            ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
                        e,
                    )
                }
            }
            else -> {
                val constructor = value as Constructor<*>
                try {
                    return constructor.newInstance()
                } catch (e: InstantiationException) {
                    throw RuntimeException(
                        "Failed to invoke constructor '" + ReflectionUtil.constructorToString(constructor) +
                            "' with no args",
                        e,
                    )
                } catch (e: InvocationTargetException) {
                    // The constructor's own exception is unwrapped from InvocationTargetException,
                    // so the thrown error's cause is what the constructor threw.
                    throw RuntimeException(
                        "Failed to invoke constructor '" + ReflectionUtil.constructorToString(constructor) +
                            "' with no args",
                        e.cause,
                    )
                } catch (e: IllegalAccessException) {
                    throw RuntimeException(
                        "Unexpected IllegalAccessException occurred (Gson 2.10.1). Certain ReflectionAccessFilter " +
                            "features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, " +
                            "report this to the Gson maintainers.",
                        e,
                    )
                }
            }
        }
    }

    fun addOnStopListener(listener: com.google.firebase.firestore.s_2) {
        val observer = (target as WeakReference<OnStopObserver>).get()
        if (observer == null) {
            throw IllegalStateException("The target activity has already been GC'd")
        }
        // The listener list is guarded by the observer's monitor, so adds from several threads do
        // not interleave.
        synchronized(observer) {
            observer.listeners.add(listener)
        }
    }

    override fun onCanceled() {
        (target as CountDownLatch).countDown()
    }

    override fun onComplete(task: Task<Any?>) {
        val exception = task.getException()
        val continuation = target as CancellableWaiter<Any?>
        val result: Result<Any?>
        if (exception == null) {
            // The exception is checked before cancellation, so a cancelled task that still reports
            // an exception resumes with that failure. A clean cancel calls cancel and returns, so
            // resumeWith is not also called.
            if (task.isCanceled()) {
                continuation.cancel(null)
                return
            }
            result = Result.success(task.getResult())
        } else {
            result = Result.failure(exception)
        }
        continuation.resumeWith(result)
    }

    override fun onFailure(e: Exception) {
        (target as CountDownLatch).countDown()
    }

    override fun onSuccess(value: Any?) {
        // Kinds other than 10 treat success like failure and cancellation: the latch is released
        // and the value is dropped.
        when (kind) {
            10 -> {
                // Kind 10 wraps another delegate whose target is the TaskCompletionSource to cancel.
                val ignored = value as Void?
                ((target as TaggedDelegate).target as TaskCompletionSource).task.trySetCanceled()
            }
            else -> (target as CountDownLatch).countDown()
        }
    }

    fun checkForForegroundSession() {
        val component = target as SessionComponent
        // Must run on the worker thread. If the session has expired, the pending flag is set even
        // when the app is in the background, and the next updateSession then starts the session
        // because the flag is still set.
        component.checkOnWorkerThread()
        val prefs = component.preferences()
        if (prefs.isSessionExpired(System.currentTimeMillis())) {
            component.preferences().sessionPending.set(true)
            val info = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(info)
            // A session starts only when the process is in the foreground.
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                component.logger().verbose.logMessage("Detected application was in foreground")
                startSession(System.currentTimeMillis())
            }
        }
    }

    fun log(level: Int, message: String, args: List<*>, isService: Boolean, isInternal: Boolean) {
        // The level is turned into a case through LogLevelSwitch.mapping: 1 info, 2 error, 3
        // warning, 4 verbose, anything else debug. For errors and warnings isService outranks
        // isInternal, so level case 2 with isService false and isInternal true picks
        // internalError.
        val levelCase = LogLevelSwitch.mapping[EnumOrdinals.ordinal(level)]
        val source: LoggingComponent = target as LoggingService
        val channel: LogChannel =
            when (levelCase) {
                1 -> source.logger().info
                2 -> {
                    val logger = source.logger()
                    if (isService) {
                        logger.serviceError
                    } else if (!isInternal) {
                        logger.error
                    } else {
                        logger.internalError
                    }
                }
                3 -> {
                    val logger = source.logger()
                    if (isService) {
                        logger.serviceWarning
                    } else if (!isInternal) {
                        logger.warning
                    } else {
                        logger.internalWarning
                    }
                }
                4 -> source.logger().verbose
                else -> source.logger().debug
            }
        // Only one to three args use the argument overloads; an empty list or one with four or
        // more args logs the message alone and drops the args.
        when (args.size) {
            1 -> channel.logWithArg(args[0], message)
            2 -> channel.logWithTwoArgs(args[0], message, args[1])
            3 -> channel.logWithThreeArgs(message, args[0], args[1], args[2])
            else -> channel.logMessage(message)
        }
    }

    fun setConsentFromCode(type: ConsentType, code: Int) {
        // -10 maps to MANIFEST, both 0 and -20 map to API, -30 to TCF and 30 to INITIALIZATION;
        // every other code stores UNSET, so the entry is always written.
        val mapped = when (code) {
            -10 -> ConsentSource.MANIFEST
            0 -> ConsentSource.API
            -20 -> ConsentSource.API
            -30 -> ConsentSource.TCF
            30 -> ConsentSource.INITIALIZATION
            else -> ConsentSource.UNSET
        }

        val consents = target as EnumMap<ConsentType, ConsentSource>
        consents.put(type, mapped)
    }

    fun setConsent(type: ConsentType, source: ConsentSource) {
        val consents = target as EnumMap<ConsentType, ConsentSource>
        consents.put(type, source)
    }

    override fun toString(): String {
        when (kind) {
            4 -> {
                // Kind 4 writes "1" followed by one code per ConsentType in declaration order,
                // using UNSET's code for types missing from the map, so the string length is
                // always one more than the number of types.
                val builder = StringBuilder("1")
                for (type in ConsentType.values()) {
                    var source = (target as EnumMap<ConsentType, ConsentSource>)[type]
                    if (source == null) {
                        source = ConsentSource.UNSET
                    }
                    builder.append(source.code)
                }
                return builder.toString()
            }
            else -> return super.toString()
        }
    }

    fun updateSession(foreground: Boolean, timeMs: Long) {
        val component = target as SessionComponent
        // Requires the worker thread and an initialized component. lastActiveTime is written on
        // every call, and a session starts whenever the pending flag is set, whether this call set
        // it or an earlier check did.
        component.checkOnWorkerThread()
        component.checkInitialized()
        if (component.preferences().isSessionExpired(timeMs)) {
            component.preferences().sessionPending.set(true)
            (component.service as MeasurementService).sessionTracker().onSessionExpired()
        }
        component.preferences().lastActiveTime.set(timeMs)
        if (component.preferences().sessionPending.get()) {
            startSession(timeMs)
        }
    }

    override fun v(error: Throwable) {
        when (kind) {
            17 -> {
                zzu.zzo().i("SignalGeneratorImpl.initializeWebViewForSignalCollection", error)
                val signalGenerator = target as zzap
                // The "sgf" report goes out on every failure, before the d8.l9 check; sgi_rn
                // carries the zzE counter as it stands before this call increments it.
                zzv.zzd(zzap.zzp(signalGenerator), null, "sgf", Pair("sgf_reason", error.message),
                    Pair("se", "query_g"), Pair("ad_format", AdFormat.BANNER.name),
                    Pair("rtype", Integer.toString(6)), Pair("scar", "true"),
                    Pair("sgi_rn", Integer.toString(zzap.zzE(signalGenerator).get())))
                zzm.zzh("Failed to initialize webview for loading SDKCore. ", error)
                if (zzbe.zzc().a(d8.l9) as Boolean && !zzap.zzD(signalGenerator).get()) {
                    // getAndIncrement returns the count from before the increment: if d8.m9 is 3,
                    // counts 0, 1 and 2 call zzI and the fourth failure does not.
                    val retryCount = zzap.zzE(signalGenerator).getAndIncrement()
                    if (retryCount < (zzbe.zzc().a(d8.m9) as Int)) {
                        zzap.zzI(signalGenerator)
                    }
                }
            }
            else -> {
                val listener: pH = target as Tl
                val message = error.message
                synchronized(listener) {
                    // The message may be null when the throwable has none; it is passed on as is
                    // inside bC, under the same listener lock that a uses.
                    listener.N0(bC(message, 10))
                }
            }
        }
    }

    fun startSession(timeMs: Long) {
        val component = target as SessionComponent
        component.checkOnWorkerThread()
        val service = component.service as MeasurementService
        // A disabled service returns before anything is written, so the pending flag stays set and
        // the next updateSession tries again.
        if (!service.isEnabled()) {
            return
        }
        component.preferences().lastActiveTime.set(timeMs)
        val elapsedRealtime = SystemClock.elapsedRealtime()
        val logger = component.logger()
        logger.verbose.logWithArg(elapsedRealtime, "Session started, time")
        // The session ID is the start time in whole seconds, truncated: a timeMs of 5000123 gives
        // 5000. The same value goes to the "_sid" user property, the stored sessionId and the "_s"
        // event bundle.
        val sessionId = timeMs / 1000L
        component.events().setUserProperty(timeMs, sessionId, "auto", "_sid")
        component.preferences().sessionId.set(sessionId)
        // Clearing the flag here is what stops updateSession from starting a second session on
        // later calls.
        component.preferences().sessionPending.set(false)
        val bundle = Bundle()
        bundle.putLong("_sid", sessionId)
        component.events().logEvent("auto", "_s", bundle, timeMs)
        val referrer = component.preferences().referrer.get()
        // The "_ssr" event is logged only when a referrer is stored; null and empty values both
        // skip it.
        if (!TextUtils.isEmpty(referrer)) {
            val referrerBundle = Bundle()
            referrerBundle.putString("_ffr", referrer)
            component.events().logEvent("auto", "_ssr", referrerBundle, timeMs)
        }
    }

    override fun onEvent(origin: String?, name: String?, params: Bundle?) {
        val recorder = target as EventRecorder
        // Only an empty or null origin is accepted; the name is ignored, and the params are logged
        // as an "_err" event with origin "auto" at the current wall-clock time.
        if (!TextUtils.isEmpty(origin)) {
            throw IllegalStateException("Unexpected call on client side")
        }
        recorder.logEventDirect("auto", "_err", params, true, true, System.currentTimeMillis())
    }
}
