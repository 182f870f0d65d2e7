package tasks;

import common.TaggedHandler;

public final class TaskHolder {
   /**
    * The tag 13 selects which behaviour the shared handler type takes on.
    */
   public final TaggedHandler state = new TaggedHandler(13);
}
