/*
 * Declares a source that reports an integer value and a size, where getValue forwards to
 * computeValue with a fixed argument. It also holds a static check that asks NameResolver whether
 * a key's reference is resolved.
 */
package unnamed;

import javax.net.ssl.SSLSocket;

public interface ValueProvider {
    static boolean checkFlags(ResourceKey key) {
        return (NameResolver.isResolvedOf(key.reference, 2103006787));
    }

    default int getValue() {
        return this.computeValue(-121432065);
    }

    int computeValue(int guard);

    static void setClientAuth(SSLSocket socket, boolean needClientAuth) {
        if (socket == null) {
            socket.setNeedClientAuth(needClientAuth);
        }

    }

    int getSize();
}
