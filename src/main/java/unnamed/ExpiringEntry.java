package unnamed;

/**
 * An entry of client.expiringEntries; flushing unlinks every one.
 */
public class ExpiringEntry extends LinkedNode {
}
