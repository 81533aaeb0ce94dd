package unnamed;

/**
 * A model lit for drawing, as ModelData.light makes it; fromCache marks one kept in a ModelSlot.
 */
public class LitModel {

	boolean fromCache;
}
