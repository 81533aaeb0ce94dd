package unnamed;

/**
 * A source of the strings the client reads from buffers.
 */
public interface StringProvider {
}
