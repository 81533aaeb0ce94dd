package unnamed;

/**
 * World vertices (xs, ys, zs) drawn as a list of triangles in one colour. A projector writes each
 * vertex's screen point to outX and outY and its depth to shades, and, when the buffer keeps
 * screenCoords, its camera-space point to screenX, screenY and screenZ. The out arrays are
 * shared, so one buffer is projected at a time.
 */
public class VertexBuffer {
	static final int MAX_VERTICES = 4096;
	/**
	 * These arrays are indexed by vertex, so a buffer projected through them holds at most
	 * MAX_VERTICES vertices.
	 */
	static final float[] outX = new float[MAX_VERTICES];
	static final float[] outY = new float[MAX_VERTICES];
	static final float[] shades = new float[MAX_VERTICES];
	static final int[] screenX = new int[MAX_VERTICES];
	static final int[] screenY = new int[MAX_VERTICES];
	static final int[] screenZ = new int[MAX_VERTICES];
	float[] xs;
	float[] ys;
	float[] zs;
	int[] screenCoords;
	/**
	 * There is one colour for the whole buffer; the triangles are not coloured separately.
	 */
	int color;
}
