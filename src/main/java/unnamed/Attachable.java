package unnamed;

/**
 * Something that can be attached to a target.
 */
public class Attachable {
	Object target;
}
