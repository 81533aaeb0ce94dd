package unnamed;

/**
 * The base of classes that only hold static helpers.
 */
public abstract class UtilityBase {
}
