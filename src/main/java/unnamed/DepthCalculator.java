package unnamed;

/**
 * The depth a picked model is registered at: the camera-space depth of the centre of its box.
 */
public class DepthCalculator {

	/**
	 * dx, dy and dz place the model relative to the camera; the trig values are scaled by 65536.
	 * depthBias is added to the result.
	 */
	static int compute(int dx, int dy, int dz, int pitchSin, int pitchCos, int yawSin, int yawCos, int scale, int depthBias, FaceRef box, byte guard) {
		int x = dx;
		int y = dy;
		int z = dz;
		if (box != null) {
			x += box.x * 43871951;
			y += box.y * -583263237;
			z += box.z * -1223661219;
		}
		int rotatedZ = z * yawCos - x * yawSin >> 16;
		return (y * pitchSin + rotatedZ * pitchCos >> 16) + depthBias;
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
			float sin = rotation == 0 ? 0.0F : Renderer.sineFloat[rotation];
			float cos = rotation == 0 ? 1.0F : Renderer.cosineFloat[rotation];
			worldX += box.z * -1223661219 * sin + box.x * 43871951 * cos;
			worldY += box.y * -583263237;
			worldZ += box.z * -1223661219 * cos - box.x * 43871951 * sin;
		}
		float viewZ = worldZ * yawCos - worldX * yawSin;
		return (int) (worldY * pitchSin + viewZ * pitchCos);
	}
}
