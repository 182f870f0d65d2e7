/*
 * Holds one TaggedDelegate, built with code 13 when the holder is created.
 */
package tasks;

import app.delegate.TaggedDelegate;

public final class TaskHolder {
   public final TaggedDelegate state = new TaggedDelegate(13);
}
