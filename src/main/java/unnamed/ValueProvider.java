package unnamed;

import javax.net.ssl.SSLSocket;

public interface ValueProvider {
    static boolean checkFlags(ResourceKey var0) {
        return (NameResolver.isResolvedOf(var0.reference, 2103006787));
    }

    /**
     * Delegates to computeValue with a fixed argument.
     */
    default int getValue() {
        return this.computeValue(-121432065);
    }

    int computeValue(int var1);

    static void setClientAuth(SSLSocket var0, boolean var1) {
        if (var0 == null) {
            var0.setNeedClientAuth(var1);
        }

    }

    int getSize();
}
