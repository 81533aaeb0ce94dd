package unnamed;

/**
 * A text encoding.
 */
public class EncodingType {
}
