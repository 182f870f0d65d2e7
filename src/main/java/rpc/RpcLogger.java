/*
 * Writes messages to the Android log under one fixed tag, either as given or built by
 * MessageFormat.
 */
package rpc;

import android.util.Log;

import java.text.MessageFormat;

/**
 * Logs under a tag; level is an android.util.Log priority.
 */
public final class RpcLogger {
   public final String tag;

   public RpcLogger(String tag) {
      this.tag = tag;
   }

   public void logMessage(int level, String message) {
      Log.println(level, this.tag, message);
   }

   public void logFormatted(int level, String format, Object... args) {
      // MessageFormat fills {0}, {1} and so on, and treats single quotes as escapes, so a lone
      // quote in format disappears.
      this.logMessage(level, MessageFormat.format(format, args));
   }
}
