/*
 * Wraps a single final reference as a ParamValue and returns it from getValue; a static helper
 * compares two Map entries through a SortHelper.
 */
package unnamed;

import java.util.Map;

public class ValueHolder3 extends ParamValue {

    public final Object value;

    public static int compareEntries(SortHelper sortHelper, Object o, Object o1) {
        if (sortHelper == null) {
            sortHelper.equals(o);
        }

        return sortHelper.compareEntries((Map.Entry) o, (Map.Entry) o1, (byte) 4);
    }

    public Object getValue() {
        return this.value;
    }

    public ValueHolder3(Object value) {
        this.value = value;
    }
}
