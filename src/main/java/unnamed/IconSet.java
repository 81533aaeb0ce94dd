/*
 * Shares one static array of icon lookups, null until assigned.
 */
package unnamed;

public class IconSet {

	static Lookup[] icons;
}
