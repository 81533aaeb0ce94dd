package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The archive ids the client was started with, sorted, and the null check of script arrays.
 */
public class ValidationUtil {

	/**
	 * The list starts empty.
	 */
	static List<Integer> validIds = new ArrayList<>();

	static void checkArray(PackedArray array, int guard) {
		if (array == null) {
			// A null array throws here; any other array passes unchecked.
			throw new NullPointerException();
		}
	}
}
