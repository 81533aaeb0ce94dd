/*
 * Loads sprite models from an archive: loadModels asks Clock.loadSpriteData for the entry and, on
 * success, returns SpriteData.getModels.
 */
package unnamed;

public class TableResolver {

    public static final int LIMIT = 5;
    static Handler[] handlers;
    static final int FLAG_TWO = 2;
    static Cache cache;
    static int counter;

    /**
     * Always throws, so the class is never instantiated.
     */
    TableResolver() throws Throwable {
        throw new Error();
    }

    /**
     * Returns the models, or null when the check on the archive entry fails.
     */
    public static Sprite[] loadModels(ArchiveLoader resource, int version, int model, byte flags) {
        try {
            if (!Clock.loadSpriteData(resource, version, model, -159726816)) {
                // When the load fails, a flags value of -1 raises IllegalStateException instead of
                // returning null.
                if (flags == -1) {
                    throw new IllegalStateException();
                }

                return null;
            } else {
                return SpriteData.getModels(1489500484);
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "ko.ax(" + ')');
        }
    }
}
