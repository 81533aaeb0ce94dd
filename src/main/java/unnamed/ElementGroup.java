package unnamed;

/**
 * A group of elements, by index.
 */
public class ElementGroup {
	/**
	 * Null until assigned; the index into it is the element's number.
	 */
	GroupElement[] elements;
}
