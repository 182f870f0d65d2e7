/*
 * Runs TaggedDelegate, built with different collaborators and int arguments, through unrelated
 * behaviours. These are connection finding with suppressed failures, consent codes, measurement
 * sessions, logging and event reporting, app set ID error handling, checked flow collection, a
 * binder call, and signal-generation retries with request timing. Fakes append to the shared calls
 * list, and the assertions compare it in order. Robolectric supplies Android classes such as
 * Binder, Log and Bundle on the JVM.
 */
package app.delegate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Log;

import api.ApiFailure;
import com.google.android.gms.ads.internal.zzj;
import com.google.android.gms.ads.nonagon.signalgeneration.zzap;
import com.google.android.gms.ads.nonagon.signalgeneration.zzbd;
import com.google.android.gms.internal.ads.nm;
import common.Helpers;
import connection.ConnectAttempt;
import connection.DefaultConnectPlanner;
import connection.PooledConnection;
import flow.Collector;
import http.ServerAddress;
import measurement.ConsentSource;
import measurement.ConsentState;
import measurement.ConsentType;
import measurement.Logger;
import measurement.LoggingService;
import measurement.MeasurementService;
import measurement.SessionComponent;
import measurement.SessionEvents;
import measurement.SessionPreferences;
import measurement.SessionTracker;
import safeflow.CheckedCollector;
import services.ServiceClient;
import services.ServiceProxy;
import tasks.Task;
import tasks.TaskCompletionSource;
import tasks.TaskImpl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TaggedDelegateTest {
   /**
    * JUnit makes a new instance per test method, so each test starts with an empty list.
    */
   private final List<Object> calls = new ArrayList<>();
   /**
    * resumeWith does nothing, so these tests only pass if each suspend call they make returns
    * without suspending.
    */
   private final Continuation<Object> caller = new Continuation<Object>() {
      @Override
      public CoroutineContext getContext() {
         return EmptyCoroutineContext.INSTANCE;
      }

      @Override
      public void resumeWith(Object result) {
      }
   };

   /**
    * startConnect reports the given follow-up attempt and failure. finishConnect reports neither,
    * and toConnection hands back connection, which may be null.
    */
   private static ConnectAttempt attempt(IOException failure, ConnectAttempt next, PooledConnection connection) {
      return new ConnectAttempt() {
         public boolean isReady() {
            return false;
         }

         public Result startConnect() {
            return new Result(next, failure);
         }

         public Result finishConnect() {
            return new Result(null, null);
         }

         public PooledConnection toConnection() {
            return connection;
         }
      };
   }

   private static TaggedDelegate finder(ConnectAttempt... routes) {
      Iterator<ConnectAttempt> plans = List.of(routes).iterator();
      // Host "h" on port 443; the planner takes the routes from plans in order.
      return new TaggedDelegate(new TaggedDelegate(new DefaultConnectPlanner(() -> false, new ServerAddress("h", 443), plans), 0), 0);
   }

   @Test
   public void findsAConnectionKeepingTheFirstFailureWithLaterOnesSuppressed() throws IOException {
      IOException first = new IOException("first");
      IOException second = new IOException("second");
      PooledConnection connection = new PooledConnection() {
      };
      ConnectAttempt followUp = attempt(null, null, connection);
      // The first route fails. The second yields followUp, and the connection that followUp gives
      // is what findConnection returns.
      assertSame(connection, finder(attempt(first, null, null), attempt(null, followUp, null)).findConnection());

      // When both routes fail, the first failure is thrown and the second is attached to it as a
      // suppressed exception.
      IOException thrown = assertThrows(IOException.class, () -> finder(attempt(first, null, null), attempt(second, null, null)).findConnection());
      assertSame(first, thrown);
      assertArrayEquals(new Throwable[] {second}, thrown.getSuppressed());
   }

   @Test
   public void encodesAndDecodesConsent() {
      TaggedDelegate consent = new TaggedDelegate(4);
      // The expected strings are compared literally, before and after the two consent changes.
      assertEquals("100", consent.toString());
      consent.setConsentFromCode(ConsentType.AD_STORAGE, -30);
      consent.setConsent(ConsentType.ANALYTICS_STORAGE, ConsentSource.API);
      assertEquals("132", consent.toString());
      assertEquals(ConsentState.GRANTED, TaggedDelegate.fromCode("1").target);
      // A code of a different length, or an unrecognized character, leaves the state
      // uninitialized.
      assertEquals(ConsentState.UNINITIALIZED, TaggedDelegate.fromCode("10").target);
      assertEquals(ConsentState.UNINITIALIZED, TaggedDelegate.fromCode("x").target);
   }

   @Test
   public void startsAndExpiresMeasurementSessions() {
      SessionPreferences prefs = new SessionPreferences(1000);
      // An array, so the anonymous service can read a value the test changes later; a plain local
      // would have to be effectively final.
      boolean[] enabled = {true};
      MeasurementService service = new MeasurementService() {
         public boolean isEnabled() {
            return enabled[0];
         }

         public SessionTracker sessionTracker() {
            return () -> calls.add("expired");
         }
      };
      TaggedDelegate session = new TaggedDelegate(new SessionComponent() {
         public Object getService() {
            return service;
         }

         public void checkOnWorkerThread() {
         }

         public void checkInitialized() {
         }

         public SessionPreferences preferences() {
            return prefs;
         }

         public Logger logger() {
            return new Logger();
         }

         public SessionEvents events() {
            return new SessionEvents() {
               public void setUserProperty(long timeMs, long value, String origin, String name) {
                  calls.add(name + "=" + value);
               }

               public void logEvent(String origin, String name, Bundle params, long timeMs) {
                  calls.add(name + " " + params);
               }
            };
         }
      }, 0);
      // The referrer is set before the first update, which is why "_ssr" carries _ffr=ref.
      prefs.getReferrer().set("ref");
      session.updateSession(true, 5000);
      session.updateSession(true, 5500);
      // The expected _sid of 5 matches the 5000 ms time divided by 1000. The update 500 ms later
      // adds no calls and only moves the last active time to 5500.
      assertEquals(List.of("expired", "_sid=5", "_s Bundle[{_sid=5}]", "_ssr Bundle[{_ffr=ref}]"), calls);
      assertEquals(5500, prefs.getLastActiveTime().get());

      session.checkForForegroundSession();
      // Allows 1 of slack in case the second ticks over between the call and the assertion.
      assertEquals(System.currentTimeMillis() / 1000, prefs.getSessionId().get(), 1);
      enabled[0] = false;
      // With the service disabled, an update 2000 later leaves the session marked pending.
      session.updateSession(true, prefs.getLastActiveTime().get() + 2000);
      assertTrue(prefs.getSessionPending().get());
   }

   @Test
   public void logsAtALevelAndRecordsOriginlessEventsAsErrors() {
      TaggedDelegate log = new TaggedDelegate(new LoggingService(), 0);
      log.log(Log.ERROR, "Lost", List.of("x"), false, true);
      log.log(Log.WARN, "Slow", List.of(), true, false);
      // ShadowLog keeps what android.util.Log received, in order, so the items line up with the
      // two log calls.
      List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("Measurement");
      assertEquals(Log.ERROR, items.get(0).type);
      assertEquals("Internal: Lost: x", items.get(0).msg);
      assertEquals("Service: Slow", items.get(1).msg);

      TaggedDelegate reporter = new TaggedDelegate((measurement.EventRecorder) (origin, name, params, ephemeral, direct, timeMs) -> calls.add(origin + " " + name), 0);
      // A null origin is recorded as origin "auto" with name "_err". A non-null origin then throws
      // IllegalStateException.
      reporter.onEvent(null, "click", null);
      assertEquals(List.of("auto _err"), calls);
      assertThrows(IllegalStateException.class, () -> reporter.onEvent("app", "click", null));
   }

   @Test
   public void mapsAndRetriesAppSetIdErrors() {
      TaskImpl<Object> refetched = new TaskImpl<>();
      TaggedDelegate appSet = new TaggedDelegate(new nm((appset.AppSetIdSource) () -> refetched), 3);
      // Status 43001 yields the task from the given source. Status 15 yields a new failed task
      // with the timed-out message, and status 8 returns its input unchanged.
      assertSame(refetched, appSet.apply(Helpers.failedResult(new ApiFailure(new ApiFailure.Status(43001)))));
      Task<?> timedOut = (Task<?>) appSet.apply(Helpers.failedResult(new ApiFailure(new ApiFailure.Status(15))));
      assertEquals("The operation to get app set ID timed out. Please try again later.", timedOut.getException().getMessage());
      Task<Object> other = Helpers.failedResult(new ApiFailure(new ApiFailure.Status(8)));
      assertSame(other, appSet.apply(other));
   }

   @Test
   public void collectsAFlowSafely() {
      // Returns Unit at once, so emit never suspends with the do-nothing caller.
      Collector downstream = (value, continuation) -> {
         calls.add(value);
         return Unit.INSTANCE;
      };
      CheckedCollector[] leaked = new CheckedCollector[1];
      Function2<CheckedCollector, Continuation<? super Unit>, Object> block = (collector, continuation) -> {
         // Keeps the collector after collect returns. The late emit must then fail with
         // IllegalStateException, the type that CheckedCollector.emit's check calls throw.
         leaked[0] = collector;
         collector.emit("a", continuation);
         return collector.emit("b", continuation);
      };
      new TaggedDelegate(block, 0).collect(downstream, caller);
      assertEquals(List.of("a", "b"), calls);
      assertThrows(IllegalStateException.class, () -> leaked[0].emit("late", caller));
   }

   @Test
   public void makesAOneWayBinderCallThenCompletesTheSource() {
      Binder remote = new Binder() {
         @Override
         protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // Fails the transaction unless the interface token is "service". Each call records the
            // code, the first int and the flags; flags 1 is IBinder.FLAG_ONEWAY.
            data.enforceInterface("service");
            calls.add(code + " " + data.readInt() + " " + flags);
            return true;
         }
      };
      TaskCompletionSource completion = new TaskCompletionSource();
      new TaggedDelegate(null, 0).accept(new ServiceClient(new ServiceProxy(remote, "service")), completion);
      assertEquals(List.of("1 0 1"), calls);
      assertTrue(completion.task.isSuccessful());
   }

   @Test
   public void reportsAndRetriesSignalGenerationAndTimesRequests() {
      zzap generator = new zzap(null);
      TaggedDelegate signals = new TaggedDelegate(generator, 17);
      // Four calls are expected to raise initializationsRequested to 3. After a(new zzbd()), one
      // more call leaves it at 3.
      for (int i = 0; i < 4; i++) {
         signals.v(new Exception("no webview"));
      }
      assertEquals(3, generator.initializationsRequested);
      signals.a(new zzbd());
      assertTrue(generator.initialized.get());
      signals.v(new Exception("no webview"));
      assertEquals(3, generator.initializationsRequested);

      zzj timing = new zzj() {
         public void c(int result, long elapsedMs) {
            calls.add(result + " " + (elapsedMs >= 50));
         }

         public void d(int result, long elapsedMs, Object request, Object response, String error) {
            calls.add(result + " " + error);
         }
      };
      // The start time is 50 ms in the past, so the elapsed time recorded by c is at least 50 and
      // the entry is "2 true".
      new TaggedDelegate(timing, 0).b(2, System.currentTimeMillis() - 50);
      new TaggedDelegate(timing, 0).f(3, "timeout", System.currentTimeMillis());
      assertEquals(List.of("2 true", "3 timeout"), calls);
   }
}
