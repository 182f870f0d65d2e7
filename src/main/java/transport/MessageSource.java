package transport;

import java.io.InputStream;

public interface MessageSource {
   /**
    * The next inbound message, or null when there is none.
    */
   InputStream next();
}
