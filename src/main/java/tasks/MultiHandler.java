/*
 * A single class that plays several unrelated roles, picked by constructor and type code, with
 * payload, holder and flag reinterpreted by each role. As a task listener queue, payload is the
 * lock, holder is a lazily made ArrayDeque of TaskListeners, and flag marks a drain in progress.
 * As the type-7 factory, payload maps types to registered creators, holder lists reflection
 * filters, and flag permits allocation without a constructor. As a transport listener, holder is
 * the Subchannel, payload is the ManagedTransport, and flag records shutdown. Other roles report
 * one error into an Ff, relay outcomes to Kw and Gw, or run a Runnable once before reading a
 * StreamBuffer.
 */
package tasks;

import android.content.Context;
import android.os.Binder;
import android.util.Log;

import com.google.android.gms.ads.internal.client.zzbe;
import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.ads.internal.util.client.zzb;
import com.google.android.gms.internal.ads.A4;
import com.google.android.gms.internal.ads.DB;
import com.google.android.gms.internal.ads.Ff;
import com.google.android.gms.internal.ads.Gw;
import com.google.android.gms.internal.ads.J6;
import com.google.android.gms.internal.ads.Kw;
import com.google.android.gms.internal.ads.X6;
import com.google.android.gms.internal.ads.d8;
import com.google.android.gms.internal.ads.jr;
import com.google.android.gms.internal.ads.kr;
import com.google.android.gms.internal.ads.yD;
import com.google.gson.reflect.TypeToken;

import app.delegate.TaggedDelegate;

import construction.AccessChecks;
import construction.EnumConstructor;
import construction.ObjectConstructor;

import defaults.DefaultConstructor;

import errors.FailingConstructor;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ConcurrentNavigableMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledFuture;

import reflection.ReflectionUtil;

import rpc.RpcAttributes;
import rpc.RpcLogger;
import rpc.RpcStatus;
import rpc.SerialExecutor;

import streams.StreamBuffer;

import transport.ConnectionTransport;
import transport.InUseUpdate;
import transport.ListenerTask;
import transport.ManagedTransport;
import transport.MessageSource;
import transport.Subchannel;
import transport.TaggedTask;
import transport.TransportListener;

import validation.Checks;

public class MultiHandler implements DB, MessageSource, TransportListener
{
    public final int type;
    public Object payload;
    public Object holder;
    public boolean flag;

    /**
     * Type 3 stores the zzb executor in holder; type 6 starts an empty list in payload with yD.b
     * in holder. Every other type gets a fresh Object in payload, which methods such as
     * addListener and flushListeners synchronize on.
     */
    public MultiHandler(final int type) {
        this.type = type;
        switch (type) {
            case 3 -> {
                this.holder = zzb.zzb;
            }
            case 6 -> {
                this.payload = new ArrayList<Object>();
                this.holder = yD.b;
                this.flag = false;
            }
            default -> this.payload = new Object();
        }
    }

    /**
     * Type 3 also submits a task holding this handler and the context to that executor, so work is
     * queued during construction; other types only get the lock object.
     */
    public MultiHandler(final Context context, final int type) {
        this.type = type;
        switch (type) {
            case 3 -> {
                final Executor executor = zzb.zzb;
                this.holder = executor;
                executor.execute(new com.google.android.gms.internal.play_billing.s0_2(17, this, context));
            }
            default -> this.payload = new Object();
        }
    }

    /**
     * Type 7 constructor factory: payload maps types to registered creators, holder is the filter
     * list checked before reflective access, and flag is always true, which enables the
     * last-resort allocation path in createInstanceCreator.
     */
    public MultiHandler(final List holder, final Map payload) {
        this.type = 7;
        this.payload = payload;
        this.flag = true;
        this.holder = holder;
    }

    public MultiHandler(final Object payload) {
        this.type = 10;
        this.payload = payload;
    }

    public MultiHandler(final String payload, final boolean flag) {
        this.type = 1;
        this.payload = payload;
        this.flag = flag;
        this.holder = A4.A();
    }

    public MultiHandler(final Kw payload, final Gw holder, final boolean flag) {
        this.type = 5;
        this.payload = payload;
        this.holder = holder;
        this.flag = flag;
    }

    public MultiHandler(final jr payload, final Ff holder) {
        this.type = 4;
        this.payload = payload;
        this.holder = holder;
        this.flag = false;
    }

    public MultiHandler(final int type, final Object holder, final Object payload) {
        this.type = type;
        this.holder = holder;
        this.flag = false;
        this.payload = payload;
    }

    /**
     * Disconnects and drops the J6 in holder under the payload lock; the null check makes a second
     * call a no-op. Binder.flushPendingCommands then pushes any binder commands pending on this
     * thread to the driver.
     */
    public static void disconnectClient(final MultiHandler multiHandler) {
        synchronized (multiHandler.payload) {
            final J6 client = (J6) multiHandler.holder;
            if (client != null) {
                client.disconnect();
                multiHandler.holder = null;
                Binder.flushPendingCommands();
            }
        }
    }

    /**
     * Returns a message for interfaces and abstract classes, and null for any concrete class; for
     * java.util.List, for example, it returns the interface message ending in java.util.List.
     */
    public static String getInstantiationError(final Class clazz) {
        final int modifiers = clazz.getModifiers();
        String message;
        String name;
        if (Modifier.isInterface(modifiers)) {
            message = "Interfaces can't be instantiated! Register an InstanceCreator or a TypeAdapter for this type. Interface name: ";
            name = clazz.getName();
        } else {
            if (!Modifier.isAbstract(modifiers)) {
                return null;
            }
            message = "Abstract classes can't be instantiated! Register an InstanceCreator or a TypeAdapter for this type. Class name: ";
            name = clazz.getName();
        }
        return message.concat(name);
    }

    /**
     * Setting flag is what lets transportTerminated's state check pass later; the shutdown work
     * itself is queued on the subchannel's serial executor.
     */
    @Override
    public void transportShutdown(final RpcStatus status) {
        final Subchannel subchannel = (Subchannel) this.holder;
        subchannel.logger.logFormatted(Log.VERBOSE, "{0} SHUTDOWN with {1}", ((ManagedTransport) this.payload).getLogId(), Subchannel.printStatus(status));
        this.flag = true;
        subchannel.executor.execute(new TaggedTask(18, this, status));
    }

    @Override
    public void inUseChanged(final boolean inUse) {
        final ManagedTransport transport = (ManagedTransport) this.payload;
        final Subchannel subchannel = (Subchannel) this.holder;
        // The in-use change is applied on the subchannel's executor, not on the calling thread.
        subchannel.executor.execute(new InUseUpdate(subchannel, (ConnectionTransport) transport, inUse));
    }

    @Override
    public String toString() {
        // Only the type-7 factory prints its creator map; other types use Object's default.
        if (this.type != 7) {
            return super.toString();
        }
        return ((Map) this.payload).toString();
    }

    /**
     * Tries sources in a fixed order, and the first hit wins: EnumSet/EnumMap, then a declared
     * no-arg constructor, then defaults for Collection and Map types, then a failure for abstract
     * types, then the flag-controlled fallback. For example, ArrayList has a no-arg constructor
     * and gets the reflective TaggedDelegate. The List interface skips reflection and gets
     * DefaultConstructor 20. A concrete class with only argument-taking constructors reaches the
     * flag check at the end.
     */
    public ObjectConstructor createInstanceCreator(final TypeToken typeToken) {
        final Type type = typeToken.getType();
        final Class rawType = typeToken.getRawType();
        final Map map = (Map) this.payload;
        X6.n(map.get(type));
        X6.n(map.get(rawType));
        Object constructor;
        // EnumSet is abstract and EnumMap has no no-arg constructor, so both get an
        // EnumConstructor built from the full type, which still carries its type arguments.
        if (EnumSet.class.isAssignableFrom(rawType)) {
            constructor = new EnumConstructor(0, type);
        } else if (rawType == EnumMap.class) {
            constructor = new EnumConstructor(1, type);
        } else {
            constructor = null;
        }
        if (constructor != null) {
            return (ObjectConstructor)constructor;
        }
        // The filter list is checked before any reflective access to the class's constructors.
        AccessChecks.checkFilters((List)this.holder);
        ObjectConstructor creator = null;
        reflective: {
            ObjectConstructor reflectiveCreator;
            // Abstract classes and interfaces skip the reflective path; so does a class with no
            // declared no-arg constructor, through the break out of the labelled block.
            if (Modifier.isAbstract(rawType.getModifiers())) {
                reflectiveCreator = null;
            } else {
                Constructor<Object> declaredConstructor;
                try {
                    declaredConstructor = rawType.getDeclaredConstructor(new Class[0]);
                }
                catch (final NoSuchMethodException ex) {
                    reflectiveCreator = null;
                    break reflective;
                }
                String message;
                // If setAccessible throws, the message is kept, and a FailingConstructor carrying
                // it is returned instead of falling through to the collection defaults.
                try {
                    declaredConstructor.setAccessible(true);
                    message = null;
                }
                catch (final Exception ex2) {
                    message = "Failed making constructor '" + ReflectionUtil.constructorToString(declaredConstructor) + "' accessible; either increase its visibility or write a custom InstanceCreator or TypeAdapter for its declaring type: " + ex2.getMessage();
                }
                // creator is still null here, so a null message leads straight to the reflective
                // TaggedDelegate below.
                constructor = creator;
                if (message != null) {
                    constructor = new FailingConstructor(message, 7);
                }
                if (constructor != null) {
                    return (ObjectConstructor)constructor;
                }
                reflectiveCreator = new TaggedDelegate(declaredConstructor, 21);
            }
            if (reflectiveCreator != null) {
                return reflectiveCreator;
            }
        }
        // Collection and Map types without a usable no-arg constructor, interfaces included, get a
        // default chosen by their most specific interface, tested in order: SortedSet before Set,
        // and ConcurrentNavigableMap before ConcurrentMap before SortedMap. For example, Deque is
        // a Queue and gets code 19.
        if (Collection.class.isAssignableFrom(rawType)) {
            if (SortedSet.class.isAssignableFrom(rawType)) {
                constructor = new DefaultConstructor(17);
            } else if (Set.class.isAssignableFrom(rawType)) {
                constructor = new DefaultConstructor(18);
            } else if (Queue.class.isAssignableFrom(rawType)) {
                constructor = new DefaultConstructor(19);
            } else {
                constructor = new DefaultConstructor(20);
            }
        } else if (Map.class.isAssignableFrom(rawType)) {
            if (ConcurrentNavigableMap.class.isAssignableFrom(rawType)) {
                constructor = new DefaultConstructor(21);
            } else if (ConcurrentMap.class.isAssignableFrom(rawType)) {
                constructor = new DefaultConstructor(22);
            } else if (SortedMap.class.isAssignableFrom(rawType)) {
                constructor = new DefaultConstructor(23);
            } else if (type instanceof ParameterizedType && !String.class.isAssignableFrom(TypeToken.get(((ParameterizedType)type).getActualTypeArguments()[0]).getRawType())) {
                constructor = new DefaultConstructor(24);
            } else {
                constructor = new DefaultConstructor(25);
            }
        }
        else {
            constructor = null;
        }
        if (constructor != null) {
            return (ObjectConstructor)constructor;
        }
        // At this point, any remaining abstract class or interface gets a FailingConstructor that
        // names why it can't be instantiated.
        final String instantiationError = getInstantiationError(rawType);
        if (instantiationError != null) {
            return new FailingConstructor(instantiationError, 6);
        }
        // Only a concrete class without a no-arg constructor reaches here. flag chooses between
        // allocating it without a constructor and failing with a message that this option is off.
        if (this.flag) {
            creator = new TaggedDelegate(rawType, 20);
        } else {
            creator = new FailingConstructor("Unable to create instance of " + rawType + "; usage of JDK Unsafe is disabled. Registering an InstanceCreator or a TypeAdapter for this type, adding a no-args constructor, or enabling usage of JDK Unsafe may fix this problem.", 5);
        }
        return creator;
    }

    /**
     * Acts only when gw.zzk() holds: the error goes to gw.c, gw.r gets false, and gw is passed to
     * kw.a. kw.h is also called when flag was set at construction, matching a() below except for
     * the zzk check and the value given to r.
     */
    @Override
    public void v(final Throwable error) {
        final Gw gw = (Gw) this.holder;
        if (gw.zzk()) {
            gw.c(error);
            gw.r(false);
            final Kw kw = (Kw) this.payload;
            kw.a(gw);
            if (this.flag) {
                kw.h();
            }
        }
    }

    @Override
    public RpcAttributes filterAttributes(final RpcAttributes attributes) {
        final Iterator iterator = ((Subchannel) this.holder).filters.iterator();
        if (iterator.hasNext()) {
            // Any registered filter fails with a NullPointerException.
            X6.n(iterator.next());
            throw null;
        }
        return attributes;
    }

    /**
     * Stores the future in holder under the payload lock, and only while flag is false; once flag
     * is set, later futures are ignored.
     */
    public void setScheduledFuture(final ScheduledFuture scheduledFuture) {
        synchronized (this.payload) {
            if (!this.flag) {
                this.holder = scheduledFuture;
            }
        }
    }

    @Override
    public void transportReady() {
        final Subchannel subchannel = (Subchannel) this.holder;
        subchannel.logger.logMessage(Log.VERBOSE, "READY");
        // READY is logged on the calling thread, but the listener notification runs on the
        // subchannel's serial executor.
        subchannel.executor.execute(new ListenerTask(this, 0));
    }

    /**
     * flag makes error reporting once-only across reportErrorMessage, reportErrorCode and
     * reportError, all synchronized on this handler. A null message is replaced by one built from
     * jr's field a and the code.
     */
    public synchronized void reportErrorMessage(final int code, final String message) {
        if (this.flag) {
            return;
        }
        this.flag = true;
        final String text = message == null ? "Error from: " + ((jr) this.payload).a + ", code: " + code : message;
        this.notifyError(new zze(code, text, "undefined", null, null));
    }

    /**
     * The deque is created on the first add. Adds share the payload lock with flushListeners, so a
     * listener added while a drain is running is polled by that same loop.
     */
    public void addListener(final TaskListener taskListener) {
        synchronized (this.payload) {
            if (this.holder == null) {
                this.holder = new ArrayDeque();
            }
            ((ArrayDeque) this.holder).add(taskListener);
        }
    }

    @Override
    public void transportTerminated() {
        // Requires the flag set by transportShutdown; calling this first fails the state check.
        Checks.checkState(this.flag, "transportShutdown() must be called before transportTerminated().");
        final Subchannel subchannel = (Subchannel) this.holder;
        final RpcLogger logger = subchannel.logger;
        final ManagedTransport transport = (ManagedTransport) this.payload;
        logger.logFormatted(Log.VERBOSE, "{0} Terminated", transport.getLogId());
        // The transport is removed from the registry by its log id before the not-in-use update is
        // queued on the serial executor.
        subchannel.registry.transports.remove(transport.getLogId().id);
        final InUseUpdate update = new InUseUpdate(subchannel, (ConnectionTransport) transport, false);
        final SerialExecutor executor = subchannel.executor;
        executor.execute(update);
        final Iterator iterator = subchannel.filters.iterator();
        if (iterator.hasNext()) {
            X6.n(iterator.next());
            transport.release();
            throw null;
        }
        executor.execute(new ListenerTask(this, 1));
    }

    /**
     * Each listener is called outside the lock, so callbacks may add listeners or re-enter without
     * deadlock. flag marks a drain in progress: a nested or concurrent call returns at once, and
     * the running loop delivers its listeners instead. Nothing happens before the first
     * addListener, and flag is cleared only when poll finds the queue empty.
     */
    public void flushListeners(final Task task) {
        synchronized (this.payload) {
            if (this.holder == null) {
                return;
            }
            if (this.flag) {
                return;
            }
            this.flag = true;
        }
        while (true) {
            TaskListener listener;
            synchronized (this.payload) {
                listener = (TaskListener) ((ArrayDeque) this.holder).poll();
                if (listener == null) {
                    this.flag = false;
                    return;
                }
            }
            listener.onComplete(task);
        }
    }

    /**
     * Same once-only guard as reportErrorMessage; for code 3 the text is "Error from: " followed
     * by jr's field a and ", code: 3".
     */
    public synchronized void reportErrorCode(final int code) {
        if (this.flag) {
            return;
        }
        this.flag = true;
        final String message = "Error from: " + ((jr) this.payload).a + ", code: " + code;
        this.notifyError(new zze(code, message, "undefined", null, null));
    }

    @Override
    public void a(final Object result) {
        final Gw gw = (Gw) this.holder;
        gw.r(true);
        final Kw kw = (Kw) this.payload;
        kw.a(gw);
        if (this.flag) {
            kw.h();
        }
    }

    /**
     * Forwards the given error unchanged, still subject to the once-only flag.
     */
    public synchronized void reportError(final zze error) {
        if (this.flag) {
            return;
        }
        this.flag = true;
        this.notifyError(error);
    }

    /**
     * Unlike the error methods, this neither checks nor sets flag before calling b(null) on the Ff
     * in holder.
     */
    public synchronized void resolveSuccess() {
        ((Ff)this.holder).b(null);
    }

    /**
     * The kr gets code 3 when zzbe.zzc().a(d8.m5) yields true, and 1 otherwise, before it is
     * passed to holder's c. The report methods set flag before calling this, but a direct call
     * skips that guard.
     */
    public synchronized void notifyError(final zze error) {
        kr failure;
        if ((boolean)zzbe.zzc().a(d8.m5)) {
            failure = new kr(3, error);
        } else {
            failure = new kr(1, error);
        }
        ((Ff)this.holder).c(failure);
    }

    /**
     * The first call runs the Runnable in payload, then sets flag so later calls skip it; every
     * call then polls one stream from the queue of the StreamBuffer reached through holder's
     * source.
     */
    @Override
    public InputStream next() {
        if (!this.flag) {
            ((Runnable)this.payload).run();
            this.flag = true;
        }
        return ((StreamBuffer)((StreamBuffer)this.holder).source).queue.poll();
    }
}
