package unnamed;

/**
 * The archive the sprite groups are read from, and the ground point in the middle of the view.
 */
public class SpriteArchive {
	static ArchiveLoader baseArchive;

	/**
	 * The first point of the view's terrain (on its current plane) that the ray from the camera
	 * at (cameraX, cameraHeight, cameraY) through the screen point (x, y) meets, as a pooled vector
	 * (x, height, y), or null when it meets none within 64 tiles. The camera looks along its yaw
	 * (client.cameraYaw) tilted down by cameraPitch (2048 units per turn); heights grow downward.
	 * The screen point is taken as the renderer projects: from its centre, zoom the focal length.
	 */
	static Vector3 screenToWorld(AuthToken view, int cameraPitch, int cameraX, int cameraHeight, int cameraY, int x, int y, int zoom, byte guard) {
		if (view == null) {
			return null;
		}
		// 2048 units make one turn, so 512 is a quarter turn (π/2).
		double yaw = (client.cameraYaw * 448267915 & 2047) * Math.PI / 1024.0;
		double pitch = (cameraPitch & 2047) * Math.PI / 1024.0;
		// A screen offset divided by zoom is the ray's slope. For example, 256 pixels right at
		// zoom 512 gives 0.5.
		double right = (x - Renderer.getCenterX()) / (double) zoom;
		double down = (y - Renderer.getCenterY()) / (double) zoom;
		double ahead = Math.cos(pitch) - Math.sin(pitch) * down;
		double stepX = right * Math.cos(yaw) - ahead * Math.sin(yaw);
		double stepY = right * Math.sin(yaw) + ahead * Math.cos(yaw);
		double stepHeight = Math.sin(pitch) + Math.cos(pitch) * down;
		// Each step is 16 units long, so 512 steps cover 8192 units, which is 64 tiles of 128.
		double scale = 16.0 / Math.sqrt(stepX * stepX + stepY * stepY + stepHeight * stepHeight);
		stepX *= scale;
		stepY *= scale;
		stepHeight *= scale;
		int plane = view.plane * 267563645;
		// The last row and column of heights are left out of the search area.
		int sizeX = view.tileHeights[plane].length - 1;
		int sizeY = view.tileHeights[plane][0].length - 1;
		double pointX = cameraX;
		double pointY = cameraY;
		double height = cameraHeight;
		for (int step = 0; step < 512; step++) {
			pointX += stepX;
			pointY += stepY;
			height += stepHeight;
			// A tile is 128 units wide.
			int tileX = (int) pointX >> 7;
			int tileY = (int) pointY >> 7;
			if (tileX < 0 || tileY < 0 || tileX >= sizeX || tileY >= sizeY) {
				return null;
			}
			int ground = view.tileHeights[plane][tileX][tileY];
			// Heights grow downward, so the ray meets the ground once its height reaches the
			// tile's height or passes it.
			if (height >= ground) {
				return Vector3.create((float) pointX, (float) ground, (float) pointY);
			}
		}
		return null;
	}
}
