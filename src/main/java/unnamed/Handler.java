package unnamed;

/**
 * A handler registered in TableResolver.handlers.
 */
public class Handler {
}
