/*
 * Checks the Transform pool and composition. A recycled transform comes back from obtain equal to
 * a fresh one, release puts it where WeightedSpawner.acquire returns it, and combine folds a child
 * into its parent.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class TransformTest {

	@Test
	void pooledTransformComesBackReset() {
		Transform transform = Transform.obtain();
		transform.translation.x = 5.0F;
		transform.scale.y = 3.0F;
		Transform.recycle(transform, 0);
		Transform again = Transform.obtain();
		assertSame(transform, again);
		assertEquals(new Transform(), again);

		again.release();
		assertSame(again, WeightedSpawner.acquire(0));
	}

	@Test
	void combineAppliesTheOtherTransformFirst() {
		Transform parent = Transform.obtain();
		parent.matrix.setAxisAngle(0.0F, 0.0F, 1.0F, (float) (Math.PI / 2));
		parent.translation.set(10.0F, 0.0F, 0.0F, (byte) 0);
		parent.assignScale(2.0F, 2.0F, 2.0F, 0);
		Transform child = Transform.obtain();
		child.translation.set(1.0F, 0.0F, 0.0F, (byte) 0);
		child.assignScale(3.0F, 1.0F, 1.0F, 0);

		Transform.combine(parent, child, (byte) 0);
		// The child's offset is scaled and turned by the parent before it is added.
		assertArrayEquals(new float[] {10, 2, 0}, new float[] {parent.translation.x, parent.translation.y, parent.translation.z}, 1e-5f);
		// Scales multiply per axis: (2*3, 2*1, 2*1).
		assertArrayEquals(new float[] {6, 2, 2}, new float[] {parent.scale.x, parent.scale.y, parent.scale.z});
		Transform.recycle(parent, 0);
		Transform.recycle(child, 0);
	}
}
