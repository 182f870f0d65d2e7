/*
 * Tests MultiHandler, whose role depends on which constructor built it. With a list and a map it
 * creates instances of types from a TypeToken. Other constructors handle ad load reporting, a
 * request callback, a subchannel's transport events and reading inbound messages from a
 * StreamBuffer. Each test builds one role and checks either the ordered calls list or the state
 * left in the collaborators.
 */
package tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.internal.ads.Ff;
import com.google.android.gms.internal.ads.Gw;
import com.google.android.gms.internal.ads.Kw;
import com.google.android.gms.internal.ads.jr;
import com.google.android.gms.internal.ads.kr;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rpc.LogId;
import rpc.RpcLogger;
import rpc.RpcStatus;
import streams.StreamBuffer;
import transport.ConnectionTransport;
import transport.Subchannel;

@RunWith(RobolectricTestRunner.class)
public class MultiHandlerTest {
   /**
    * Records callback events in order. JUnit creates a new test instance per test, so the list
    * starts empty each time.
    */
   private final List<Object> calls = new ArrayList<>();
   private final MultiHandler creators = new MultiHandler(new ArrayList(), new HashMap());

   /**
    * Has no no-arg constructor. The test expects value to be 0, the field default, which shows
    * that no constructor ran.
    */
   static final class NoDefault {
      final int value;

      NoDefault(int value) {
         this.value = value;
      }
   }

   /**
    * Its constructor always throws, so the test can check both the wrapping message and the
    * preserved cause.
    */
   static final class Throwing {
      Throwing() {
         throw new IllegalStateException("inside");
      }
   }

   private Object create(TypeToken<?> type) {
      return this.creators.createInstanceCreator(type).construct();
   }

   @Test
   public void createsInstancesOfTypes() {
      assertEquals(ArrayList.class, create(TypeToken.get(ArrayList.class)).getClass());
      // The expected EnumSet is empty and typed by TimeUnit, the type argument of the token.
      assertEquals(EnumSet.noneOf(TimeUnit.class), create(new TypeToken<EnumSet<TimeUnit>>() {}));
      // Expected mappings: SortedSet gives TreeSet, Map with Integer keys gives LinkedHashMap, and
      // Map with String keys gives LinkedTreeMap.
      assertEquals(TreeSet.class, create(new TypeToken<SortedSet<String>>() {}).getClass());
      assertEquals(LinkedHashMap.class, create(new TypeToken<Map<Integer, String>>() {}).getClass());
      assertEquals(LinkedTreeMap.class, create(new TypeToken<Map<String, String>>() {}).getClass());
      assertEquals(0, ((NoDefault) create(TypeToken.get(NoDefault.class))).value);
   }

   @Test
   public void failsToCreateWithADescriptiveMessage() {
      RuntimeException inside = assertThrows(RuntimeException.class, () -> create(TypeToken.get(Throwing.class)));
      assertEquals("Failed to invoke constructor 'tasks.MultiHandlerTest$Throwing()' with no args", inside.getMessage());
      assertEquals("inside", inside.getCause().getMessage());
      String message = assertThrows(RuntimeException.class, () -> create(TypeToken.get(Runnable.class))).getMessage();
      assertTrue(message.startsWith("Interfaces can't be instantiated!"));
      // With flag cleared, NoDefault can no longer be created, and the message must mention that
      // JDK Unsafe is disabled.
      this.creators.flag = false;
      message = assertThrows(RuntimeException.class, () -> create(TypeToken.get(NoDefault.class))).getMessage();
      assertTrue(message.contains("usage of JDK Unsafe is disabled"));
   }

   @Test
   public void reportsTheFirstAdLoadErrorAndRequestOutcomes() {
      MultiHandler loads = new MultiHandler(new jr("source"), new Ff() {
         public void b(Object result) {
            calls.add("loaded");
         }

         public void c(Object event) {
            calls.add(event);
         }
      });
      // Only the first report may reach the listener. Code 3 yields an event with code 1 and the
      // message "Error from: source, code: 3". The later code-4 message adds nothing, because
      // index 1 already holds "loaded".
      loads.reportErrorCode(3);
      loads.reportErrorMessage(4, "later");
      loads.resolveSuccess();
      kr failure = (kr) calls.get(0);
      assertEquals(1, failure.code);
      assertEquals("Error from: source, code: 3", failure.error.message);
      assertEquals("loaded", calls.get(1));

      // live backs zzk(). It is true while a(null) runs and false when v is called.
      boolean[] live = {true};
      Gw request = new Gw() {
         public boolean zzk() {
            return live[0];
         }

         public void c(Throwable error) {
            calls.add(error);
         }

         public void r(boolean success) {
            calls.add("success " + success);
         }
      };
      MultiHandler callback = new MultiHandler(new Kw() {
         public void a(Gw finished) {
            calls.add("tracked");
         }

         public void h() {
            calls.add("flushed");
         }
      }, request, true);
      // Cleared so that only this callback's events are compared. a(null) must record "success
      // true", "tracked" and "flushed" in that order, and v must add nothing once live is false.
      calls.clear();
      callback.a(null);
      live[0] = false;
      callback.v(new Exception("dropped"));
      assertEquals(List.of("success true", "tracked", "flushed"), calls);
   }

   @Test
   public void followsASubchannelsTransportAndReadsInboundMessages() {
      Subchannel subchannel = new Subchannel(new RpcLogger("Subchannel"));
      ConnectionTransport transport = new ConnectionTransport() {
         public LogId getLogId() {
            return new LogId("transport", 7);
         }

         public void release() {
         }
      };
      // The registry key 7 matches the transport's LogId, so that termination can find the entry
      // and remove it.
      subchannel.registry.transports.put(7L, transport);
      subchannel.transports.add(transport);
      MultiHandler events = new MultiHandler(0, subchannel, transport);
      events.transportReady();
      events.inUseChanged(true);
      assertSame(transport, subchannel.activeTransport);
      assertTrue(subchannel.inUse.contains(transport));
      // Termination before shutdown must throw, so the order of events matters.
      assertThrows(IllegalStateException.class, events::transportTerminated);
      RpcStatus unavailable = new RpcStatus(14, "unavailable");
      // After shutdown with status 14, termination clears the active transport, keeps the status,
      // and removes the transport from the registry, from inUse and from the transport list.
      events.transportShutdown(unavailable);
      events.transportTerminated();
      assertNull(subchannel.activeTransport);
      assertSame(unavailable, subchannel.shutdownStatus);
      assertTrue(subchannel.registry.transports.isEmpty() && subchannel.inUse.isEmpty() && subchannel.transports.isEmpty());

      StreamBuffer buffer = new StreamBuffer(null);
      InputStream message = new ByteArrayInputStream(new byte[] {1});
      // The Runnable is the only code here that puts message into buffer's queue. The first next()
      // returns it, and the second finds nothing and returns null.
      MultiHandler inbound = new MultiHandler(0, new StreamBuffer(buffer), (Runnable) () -> buffer.queue.add(message));
      assertSame(message, inbound.next());
      assertNull(inbound.next());
   }
}
