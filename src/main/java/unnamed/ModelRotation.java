package unnamed;

public class ModelRotation {

	/**
	 * Turns the model about the y axis by angle (2048 units per turn).
	 */
	static void rotate(ModelData3 model, int angle) {
		double radians = (double) angle * Math.PI / 1024.0D;
		// Sine and cosine are 16.16 fixed point, and the >> 16 below scales back. Angle 512 gives
		// sin 65536 and cos 0, so x becomes z and z becomes -x.
		int sin = (int) (65536.0D * Math.sin(radians));
		int cos = (int) (65536.0D * Math.cos(radians));
		for (int v = 0; v < model.vertexCount; ++v) {
			int x = model.vertexX[v];
			int z = model.vertexZ[v];
			model.vertexX[v] = x * cos + z * sin >> 16;
			model.vertexZ[v] = z * cos - x * sin >> 16;
		}
		// Normals are stale after rotating, so they are dropped.
		model.vertexNormals = null;
	}
}
