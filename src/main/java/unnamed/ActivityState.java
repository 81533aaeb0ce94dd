/*
 * Defines six fixed ActivityState instances. Each is built from an index and a weight, and the
 * constructor multiplies both by constants before storing them. Callers test identity by comparing
 * against the CHAT instance by reference. getSize and computeValue read the weight back by
 * multiplying it by a second constant.
 */
package unnamed;

public class ActivityState implements ValueProvider {

    public static final ActivityState NONE = new ActivityState(1, 0);
    public static final ActivityState CHAT = new ActivityState(2, 2);
    static final ActivityState GAME;
    static final ActivityState LOGIN;
    static final ActivityState UNKNOWN;
    static final ActivityState PLAYER;
    final int index;
    final int weight;
    public static final int CODE = 67;
    static Lookup handler;

    @Override
    public int getSize() {
        return weight * 46445913;
    }

    /**
     * Compares by reference, so only the CHAT constant itself passes; another instance built with
     * the same arguments would not.
     */
    public boolean isDefault() {
        return CHAT == this;
    }

    @Override
    public int computeValue(int guard) {
        try {
            return weight * 46445913;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "xi.ax(" + ')');
        }
    }

    public static boolean isCurrent(ActivityState state) {
        if(state == null) {
            state.isDefault();
        }

        return CHAT == state;
    }

    public boolean isSelf(int guard) {
        try {
            boolean result;
            if(CHAT == this) {
                // At or below this threshold, the CHAT case throws instead of returning true.
                // Every other instance returns false whatever the guard is.
                if(guard <= -2093939003) {
                    throw new IllegalStateException();
                }

                result = true;
            } else {
                result = false;
            }

            return result;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "xi.ac(" + ')');
        }
    }

    static {
        // These four are assigned in the static initializer, which runs after the NONE and CHAT
        // declarations. The creation order is therefore NONE, CHAT, UNKNOWN, GAME, LOGIN, PLAYER.
        UNKNOWN = new ActivityState(0, 6);
        GAME = new ActivityState(4, 5);
        LOGIN = new ActivityState(5, 7);
        PLAYER = new ActivityState(3, 8);
    }

    /**
     * Both arguments are stored multiplied by fixed constants, so the fields never hold the raw
     * values. Readers multiply them by another constant before use.
     */
    ActivityState(int index, int weight) {
        this.index = index * -1563605067;
        this.weight = weight * -2128198935;
    }
}
