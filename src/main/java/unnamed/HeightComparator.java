/*
 * Sorts Locatables by projecting their coordinates through a shared static Projector and taking
 * the third component as depth; floor-layer items are lowered by 12. The projector field must be
 * set before compare is used.
 */
package unnamed;

import java.util.Comparator;

class HeightComparator implements Comparator
{
	public static Projector projector;

	@Override
	public int compare(Object first, Object second) {
		return compareHeights((Locatable)first, (Locatable)second);
	}

	// Sorts by projected depth, deepest first
	public int compareHeights(Locatable first, Locatable second) {
		return Integer.compare(getAdjustedHeight(second), getAdjustedHeight(first));
	}

	public HeightComparator() {
	}

	public static boolean hasTarget(Attachable attachable) {
		return null != attachable.target;
	}

	public static int getAdjustedHeight(Locatable locatable) {
		int height = (int)projector.project(locatable.x * -1244786385, locatable.y * -1081666601, locatable.z * 1608458535)[2];
		if(locatable.layer == Layer.FLOOR) {
			// A floor item that projects to 100 becomes 88, so it sorts after a non-floor item at
			// 100.
			height -= 12;
		}

		return height;
	}

	public static void setAttachment(WorldEntity regionView, Attachment attachment) {
		if(regionView == null) {
			regionView.detach();
		}

		regionView.attachment = attachment;
	}
}
