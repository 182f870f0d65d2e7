/*
 * Names an instrumented object by a label and number, printed as name<id>, for example name<7>.
 */
package rpc;

public final class LogId {
   public final String name;
   public final long id;

   public LogId(String name, long id) {
      this.name = name;
      this.id = id;
   }

   @Override
   public String toString() {
      return this.name + "<" + this.id + ">";
   }
}
