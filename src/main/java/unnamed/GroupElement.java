package unnamed;

/**
 * One element of an element group.
 */
public class GroupElement {
}
