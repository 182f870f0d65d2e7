package construction;

/**
 * Makes a new instance of the type it was created for.
 */
public interface ObjectConstructor {
   Object construct();
}
