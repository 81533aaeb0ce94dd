package unnamed;

/**
 * A scene carried inside its parent world (a world entity's map): its origin and orientation in
 * the parent, in fine units and 2048 units per turn. A point turns by the orientation the same
 * way Projector.projectCoord does.
 */
public class SubScene {
	final Helper transform = new Helper();

	/**
	 * The parent-world point of local (x, z), as a pooled vector with y 0.
	 */
	Vector3 toParentCoords(int x, int z, int guard) {
		double angle = Helper.getOrientation(this.transform, (byte) 0) * Math.PI / 1024.0;
		double cos = Math.cos(angle);
		double sin = Math.sin(angle);
		return Vector3.create((float) (x * cos + z * sin + this.transform.getX(guard)), 0.0F, (float) (z * cos - x * sin + this.transform.getY(guard)));
	}

	/**
	 * The local point of parent-world (x, z), as a pooled vector with y 0.
	 */
	static Vector3 toLocalCoords(SubScene scene, int x, int z, byte guard) {
		double angle = Helper.getOrientation(scene.transform, (byte) 0) * Math.PI / 1024.0;
		double cos = Math.cos(angle);
		double sin = Math.sin(angle);
		double dx = x - scene.transform.getX(0);
		double dz = z - scene.transform.getY(0);
		return Vector3.create((float) (dx * cos - dz * sin), 0.0F, (float) (dx * sin + dz * cos));
	}
}
