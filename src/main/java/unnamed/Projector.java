package unnamed;

/**
 * Sends a scene's tiles, vertex buffers and entities to the screen. Subclasses transform world
 * points to screen points; the static helpers here draw the transformed results through the
 * renderer.
 */
public abstract class Projector {

	public abstract float[] project(float x, float y, float z);

	public abstract float[] project(float x, float y, float z, float[] out);

	public abstract void projectTile(Position position, TileShape tile, int level, int tileX, int tileY);

	public abstract void projectVertices(Position position, VertexBuffer buffer, int level, int offset);

	abstract void drawTileChecked(Position position, TileShape tile, int level, int tileX, int tileY, byte guard);

	abstract void drawTileOverlay(Position position, TileShape tile, int level, int tileX, int tileY);

	abstract void drawTileOutline(Position position, TileShape tile, int level, int tileX, int tileY);

	abstract void drawTileTint(Position position, TileShape tile, int level, int tileX, int tileY);

	abstract void projectVerticesNear(Position position, VertexBuffer buffer, int level, int offset);

	abstract void projectVerticesFar(Position position, VertexBuffer buffer, int level, int offset);

	abstract void projectVerticesShade(Position position, VertexBuffer buffer, int level, int offset);

	abstract void projectVerticesDepth(Position position, VertexBuffer buffer, int level, int offset);

	abstract void projectVerticesChecked(Position position, VertexBuffer buffer, int level, int offset, byte guard);

	abstract void renderEntity(Entity3 model, int context, int localX, int localY, int height, long renderKey);

	abstract void renderEntityKeyed(Entity3 model, int context, int localX, int localY, int height, long renderKey);

	/**
	 * The z of (x, z) turned by the angle whose cosine and sine (scaled by 65536) are given.
	 */
	static int projectCoord(int x, int z, int cos, int sin, int guard) {
		// The shift applies to the whole difference, since >> binds looser than -. Each product
		// must fit an int: with cos or sin at 65536, x and z must stay within 32767 either way.
		// Example: x 0, z 100, cos 65536 gives 100; the shift rounds down, so -1 stays -1.
		return z * cos - x * sin >> 16;
	}

	/**
	 * Fills a projected tile, corners A, B, C and D, as the triangles ABC and ACD in the tile's
	 * colour. A tile without a shape draws nothing.
	 */
	static void projectQuad(TileRenderer projector, Position position, TileShape tile, int tileX, int tileY, float xA, float xB, float xC, float xD, float yA, float yB, float yC, float yD, float zA, float zB, float zC, float zD, int guard) {
		// Returns before any division, so a tile without a shape needs no valid depths.
		if (tile == null) {
			return;
		}
		// Centre plus coordinate times zoom over depth. Example: centre 256, zoom 512, x 100, z
		// 200 gives 512. A z of 0 gives an infinite or NaN point, not an exception.
		float screenXA = Renderer.getCenterX() + xA * Renderer.getZoom() / zA;
		float screenXB = Renderer.getCenterX() + xB * Renderer.getZoom() / zB;
		float screenXC = Renderer.getCenterX() + xC * Renderer.getZoom() / zC;
		float screenXD = Renderer.getCenterX() + xD * Renderer.getZoom() / zD;
		float screenYA = Renderer.getCenterY() + yA * Renderer.getZoom() / zA;
		float screenYB = Renderer.getCenterY() + yB * Renderer.getZoom() / zB;
		float screenYC = Renderer.getCenterY() + yC * Renderer.getZoom() / zC;
		float screenYD = Renderer.getCenterY() + yD * Renderer.getZoom() / zD;
		// Corners A and C are shared by both triangles, so their depths are worked out once.
		float depthA = ClientState2.shadeFor(zA, (short) 0);
		float depthC = ClientState2.shadeFor(zC, (short) 0);
		// drawFlatTriangle takes the three y values first, then the x values, then the depths.
		Renderer.drawFlatTriangle(screenYA, screenYB, screenYC, screenXA, screenXB, screenXC, depthA, ClientState2.shadeFor(zB, (short) 0), depthC, tile.color);
		Renderer.drawFlatTriangle(screenYA, screenYC, screenYD, screenXA, screenXC, screenXD, depthA, depthC, ClientState2.shadeFor(zD, (short) 0), tile.color);
	}

	/**
	 * Fills the buffer's triangles, each three vertices in a row from offset, with the screen
	 * points and depths the projector left in VertexBuffer.outX, outY and shades.
	 */
	static void projectVertexBuffer(TileRenderer projector, Position position, VertexBuffer buffer, int level, int offset, int guard) {
		// Only whole triangles are drawn; one or two leftover vertices are skipped. Example: 10
		// vertices from offset 0 draw at 0, 3 and 6. The bound comes from buffer.xs, so the shared
		// out arrays must be at least that long.
		for (int a = offset; a + 2 < buffer.xs.length; a += 3) {
			int b = a + 1;
			int c = a + 2;
			Renderer.drawFlatTriangle(VertexBuffer.outY[a], VertexBuffer.outY[b], VertexBuffer.outY[c], VertexBuffer.outX[a], VertexBuffer.outX[b], VertexBuffer.outX[c], VertexBuffer.shades[a], VertexBuffer.shades[b], VertexBuffer.shades[c], buffer.color);
		}
	}
}
