package unnamed;

/**
 * The archive the sprite groups are read from, and the ground point in the middle of the view.
 */
public class SpriteArchive {
	static ArchiveLoader baseArchive;

	/**
	 * The first point of the view's terrain (on its current plane) that the ray from the camera
	 * at (cameraX, cameraHeight, cameraY) through the centre of the view meets, as a pooled vector
	 * (x, height, y), or null when it meets none within 64 tiles. The ray points along the
	 * camera's yaw (client.cameraYaw) tilted down by cameraPitch (2048 units per turn); heights
	 * grow downward. centerX, centerY and zoom, the viewport's centre and focal length, place the
	 * centre pixel straight ahead.
	 */
	static Vector3 screenToWorld(AuthToken view, int cameraPitch, int cameraX, int cameraHeight, int cameraY, int centerX, int centerY, int zoom, byte guard) {
		if (view == null) {
			return null;
		}
		double yaw = (client.cameraYaw * 448267915 & 2047) * Math.PI / 1024.0;
		double pitch = (cameraPitch & 2047) * Math.PI / 1024.0;
		double stepX = -Math.sin(yaw) * Math.cos(pitch) * 16.0;
		double stepY = Math.cos(yaw) * Math.cos(pitch) * 16.0;
		double stepHeight = Math.sin(pitch) * 16.0;
		int plane = view.plane * 267563645;
		int sizeX = view.tileHeights[plane].length - 1;
		int sizeY = view.tileHeights[plane][0].length - 1;
		double x = cameraX;
		double y = cameraY;
		double height = cameraHeight;
		for (int step = 0; step < 512; step++) {
			x += stepX;
			y += stepY;
			height += stepHeight;
			int tileX = (int) x >> 7;
			int tileY = (int) y >> 7;
			if (tileX < 0 || tileY < 0 || tileX >= sizeX || tileY >= sizeY) {
				return null;
			}
			int ground = view.tileHeights[plane][tileX][tileY];
			if (height >= ground) {
				return Vector3.create((float) x, (float) ground, (float) y);
			}
		}
		return null;
	}
}
