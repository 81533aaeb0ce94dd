package unnamed;

/**
 * Mouse picking against a model's box: the box for the model's orientation is projected onto the
 * viewport and the mouse must fall inside the screen rectangle it covers.
 */
public class WallDecoration {

	/**
	 * The box corners are turned by the model's orientation, moved to (x, y, z) and taken through
	 * view, the camera's view matrix.
	 */
	static boolean containsMouse(Packet model, int orientation, int x, int y, int z, Mat4 view, int centerX, int centerY, int zoom, int guard) {
		// The box is looked up by the orientation itself, and a model with no box for it is never
		// picked.
		FaceRef box = model.findNodeById(orientation);
		if (box == null) {
			return false;
		}
		// Orientation 0 gives sine 0 and cosine 1 without reading the tables, so the corners are
		// not turned.
		float sin = orientation == 0 ? 0.0F : Renderer.sineFloat[orientation];
		float cos = orientation == 0 ? 1.0F : Renderer.cosineFloat[orientation];
		float[] point = new float[3];
		// Starts empty, min at MAX_VALUE and max at MIN_VALUE, so the first projected corner sets
		// all four sides; if none projects, minX stays above maxX.
		int[] rect = {Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE};
		// Bit 0 of corner picks the x side, bit 1 the y side and bit 2 the z side, so 0 to 7 gives
		// all eight corners.
		for (int corner = 0; corner < 8; corner++) {
			float bx = cornerX(box, corner);
			float bz = cornerZ(box, corner);
			// This turns the corner about the vertical axis before moving it: with sin 1 and cos
			// 0, (x, z) = (1, 0) becomes (0, -1).
			view.transformPoint(bz * sin + bx * cos + x, cornerY(box, corner) + y, bz * cos - bx * sin + z, point, (byte) 0);
			addPoint(rect, point[0], point[1], point[2], centerX, centerY, zoom);
		}
		return inside(rect);
	}

	/**
	 * The box corners are turned by the model's own rotation, moved to (x, y, z), turned by the
	 * camera yaw and then by its pitch.
	 */
	static boolean containsMouse(Packet model, int rotation, int x, int y, int z, float pitchSin, float pitchCos, float yawSin, float yawCos, int centerX, int centerY, int zoom, int guard) {
		FaceRef box = model.findNodeById(rotation);
		if (box == null) {
			return false;
		}
		float sin = rotation == 0 ? 0.0F : Renderer.sineFloat[rotation];
		float cos = rotation == 0 ? 1.0F : Renderer.cosineFloat[rotation];
		int[] rect = {Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE};
		for (int corner = 0; corner < 8; corner++) {
			float bx = cornerX(box, corner);
			float bz = cornerZ(box, corner);
			float worldX = bz * sin + bx * cos + x;
			float worldY = cornerY(box, corner) + y;
			float worldZ = bz * cos - bx * sin + z;
			// The same turn as the model's, now by the camera yaw, and then the pitch turns y and
			// z.
			float viewX = worldZ * yawSin + worldX * yawCos;
			float viewZ = worldZ * yawCos - worldX * yawSin;
			addPoint(rect, viewX, worldY * pitchCos - viewZ * pitchSin, worldY * pitchSin + viewZ * pitchCos, centerX, centerY, zoom);
		}
		return inside(rect);
	}

	/**
	 * The corner is the centre plus or minus the extent, so the extent is half the box's size
	 * along x.
	 */
	static float cornerX(FaceRef box, int corner) {
		int extent = box.extentX * 275474051;
		return box.x * 43871951 + ((corner & 1) == 0 ? -extent : extent);
	}

	static float cornerY(FaceRef box, int corner) {
		int extent = box.extentY * -1991335067;
		return box.y * -583263237 + ((corner & 2) == 0 ? -extent : extent);
	}

	static float cornerZ(FaceRef box, int corner) {
		int extent = box.extentZ * -1991335067;
		return box.z * -1223661219 + ((corner & 4) == 0 ? -extent : extent);
	}

	/**
	 * Grows rect (minX, minY, maxX, maxY) by the screen point of a camera-space point; points
	 * nearer than 50 are not projected.
	 */
	static void addPoint(int[] rect, float x, float y, float z, int centerX, int centerY, int zoom) {
		// Nearer points are dropped so the division below never meets a zero or near-zero depth.
		if (z < 50.0F) {
			return;
		}
		// For example x 100, z 500, zoom 512 and centre 256 give 256 + 102.4, cut to 358.
		int screenX = (int) (centerX + x * zoom / z);
		int screenY = (int) (centerY + y * zoom / z);
		rect[0] = Math.min(rect[0], screenX);
		rect[1] = Math.min(rect[1], screenY);
		rect[2] = Math.max(rect[2], screenX);
		rect[3] = Math.max(rect[3], screenY);
	}

	static boolean inside(int[] rect) {
		int mouseX = GameState.cameraX * -1260829679;
		int mouseY = GameState.cameraY * -2141793005;
		// rect[0] <= rect[2] fails only when no corner was projected, so a box wholly nearer than
		// 50 never matches.
		return rect[0] <= rect[2] && mouseX >= rect[0] && mouseX <= rect[2] && mouseY >= rect[1] && mouseY <= rect[3];
	}
}
