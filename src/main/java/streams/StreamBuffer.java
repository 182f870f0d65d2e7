package streams;

import java.io.InputStream;
import java.util.ArrayDeque;

/**
 * Inbound messages waiting to be read; source is the buffer a reader takes them from.
 */
public final class StreamBuffer {
   public final Object source;
   public final ArrayDeque<InputStream> queue = new ArrayDeque<>();

   public StreamBuffer(Object source) {
      this.source = source;
   }
}
