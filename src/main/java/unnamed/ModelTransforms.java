package unnamed;

/**
 * Vertex transforms of raw model data.
 */
public class ModelTransforms {

	/**
	 * Scales every vertex by x, y and z in 128ths per axis.
	 */
	static void scale(ModelData3 data, int x, int y, int z) {
		for (int i = 0; i < data.vertexCount; i++) {
			// Multiplying before dividing keeps precision. 128 leaves a coordinate unchanged, 64
			// halves it, and results truncate toward zero.
			data.vertexX[i] = data.vertexX[i] * x / 128;
			data.vertexY[i] = data.vertexY[i] * y / 128;
			data.vertexZ[i] = data.vertexZ[i] * z / 128;
		}
	}
}
