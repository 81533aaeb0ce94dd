package unnamed;

/**
 * The depth a picked model is registered at: for a model picked by its bounding box, how far the
 * centre of its box lies along the pointer's pick ray; for a model picked face by face, the
 * camera-space depth of that centre.
 */
public class DepthCalculator {

	/**
	 * dx, dy and dz place the model relative to the camera, as ScriptOps.setViewportBounds places
	 * the two ends of the pick ray. The result is the distance from the ray's start to the box
	 * centre's foot on the ray, 0 for a ray of no length.
	 */
	static int compute(int dx, int dy, int dz, int startX, int startY, int startZ, int endX, int endY, int endZ, FaceRef box, byte guard) {
		int x = dx;
		int y = dy;
		int z = dz;
		// Without a box, the model's own position stands for the centre.
		if (box != null) {
			// The box fields are stored encoded; these multipliers give back the offsets.
			x += box.x * 43871951;
			y += box.y * -583263237;
			z += box.z * -1223661219;
		}
		double rayX = endX - startX;
		double rayY = endY - startY;
		double rayZ = endZ - startZ;
		double length = Math.sqrt(rayX * rayX + rayY * rayY + rayZ * rayZ);
		// Guards the division below, since a ray of no length has no direction.
		if (length == 0.0D) {
			return 0;
		}
		// This is the projection onto the unit ray. For example, ray (0,0,10) and a centre offset
		// of (3,4,5) give 50 / 10 = 5.
		return (int) (((x - startX) * rayX + (y - startY) * rayY + (z - startZ) * rayZ) / length);
	}

	/**
	 * The same depth for a model turned by rotation and placed at (x, y, z) relative to the camera,
	 * with the trig values as floats.
	 */
	static int compute(Packet model, int rotation, int x, int y, int z, float pitchSin, float pitchCos, float yawSin, float yawCos, int centerX, int centerY, int zoom, int guard) {
		FaceRef box = model.findNodeById(rotation);
		float worldX = x;
		float worldY = y;
		float worldZ = z;
		if (box != null) {
			// Rotation 0 uses an exact sine of 0 and cosine of 1 without reading the tables.
			float sin = rotation == 0 ? 0.0F : Renderer.sineFloat[rotation];
			float cos = rotation == 0 ? 1.0F : Renderer.cosineFloat[rotation];
			// Turns the box offset in the x-z plane by rotation; y is left as it is.
			worldX += box.z * -1223661219 * sin + box.x * 43871951 * cos;
			worldY += box.y * -583263237;
			worldZ += box.z * -1223661219 * cos - box.x * 43871951 * sin;
		}
		// Only the depth is needed, so the sideways camera coordinate is never computed.
		float viewZ = worldZ * yawCos - worldX * yawSin;
		return (int) (worldY * pitchSin + viewZ * pitchCos);
	}
}
