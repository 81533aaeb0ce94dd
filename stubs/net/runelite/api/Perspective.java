/*
 * Stand-in for the host's Perspective (net.runelite.api.Perspective): projection of local
 * positions of a world view onto the canvas and the minimap, from the camera the client reports.
 * Angles run from 0 to 2047 for a full turn; SINE and COSINE hold them scaled by 65536.
 */
package net.runelite.api;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Shape;

import net.runelite.api.coords.LocalPoint;
import net.runelite.api.model.Jarvis;

public final class Perspective {

	public static final int LOCAL_TILE_SIZE = 128;

	public static final int[] SINE = new int[2048];
	public static final int[] COSINE = new int[2048];

	static {
		for (int i = 0; i < 2048; i++) {
			SINE[i] = (int) (65536.0D * Math.sin(i * Math.PI / 1024.0D));
			COSINE[i] = (int) (65536.0D * Math.cos(i * Math.PI / 1024.0D));
		}
	}

	private Perspective() {
	}

	/**
	 * The canvas point of a local position standing zOffset above the ground, or null when it is
	 * off the view or behind the camera.
	 */
	public static Point localToCanvas(Client client, LocalPoint point, int plane, int zOffset) {
		WorldView view = client.getWorldView(point.getWorldView());
		if (view == null) {
			return null;
		}
		int height = getTileHeight(view, point.getX(), point.getY(), plane);
		if (height == Integer.MIN_VALUE) {
			return null;
		}
		return localToCanvas(client, point.getX(), point.getY(), height - zOffset);
	}

	/**
	 * Projects a point given in local units of the top-level view (z grows downwards).
	 */
	public static Point localToCanvas(Client client, int x, int y, int z) {
		int[] projected = project(client, x, y, z);
		return projected == null ? null : new Point(projected[0], projected[1]);
	}

	/**
	 * The outline of a sizeX by sizeY tile area centred on a local position.
	 */
	public static Polygon getCanvasTileAreaPoly(Client client, LocalPoint point, int sizeX, int sizeY, int plane, int zOffset) {
		WorldView view = client.getWorldView(point.getWorldView());
		if (view == null) {
			return null;
		}
		int halfX = sizeX * LOCAL_TILE_SIZE / 2;
		int halfY = sizeY * LOCAL_TILE_SIZE / 2;
		int[][] corners = {
			{point.getX() - halfX, point.getY() - halfY},
			{point.getX() + halfX, point.getY() - halfY},
			{point.getX() + halfX, point.getY() + halfY},
			{point.getX() - halfX, point.getY() + halfY},
		};
		Polygon polygon = new Polygon();
		for (int[] corner : corners) {
			int height = getTileHeight(view, corner[0], corner[1], plane);
			if (height == Integer.MIN_VALUE) {
				return null;
			}
			Point canvas = localToCanvas(client, corner[0], corner[1], height - zOffset);
			if (canvas == null) {
				return null;
			}
			polygon.addPoint(canvas.getX(), canvas.getY());
		}
		return polygon;
	}

	/**
	 * Where to draw text so that it is centred over a local position.
	 */
	public static Point getCanvasTextLocation(Client client, Graphics2D graphics, LocalPoint point, String text, int zOffset) {
		WorldView view = client.getWorldView(point.getWorldView());
		if (view == null) {
			return null;
		}
		Point canvas = localToCanvas(client, point, view.getPlane(), zOffset);
		if (canvas == null) {
			return null;
		}
		FontMetrics metrics = graphics.getFontMetrics();
		return new Point(canvas.getX() - metrics.stringWidth(text) / 2, canvas.getY());
	}

	/**
	 * The minimap point of a local position, or null when it lies beyond the minimap's reach
	 * (6400 local units, 50 tiles) from the local player.
	 */
	public static Point localToMinimap(Client client, LocalPoint point) {
		LocalPoint player = client.getLocalPlayerLocation();
		Point center = client.getMinimapCenter();
		if (player == null || center == null) {
			return null;
		}
		int dx = point.getX() - player.getX();
		int dy = point.getY() - player.getY();
		if (dx * dx + dy * dy >= 6400 * 6400) {
			return null;
		}
		double zoom = client.getMinimapZoom() / LOCAL_TILE_SIZE;
		int x = (int) (dx * zoom);
		int y = (int) (dy * zoom);
		int angle = client.getMapAngle() & 2047;
		int sin = SINE[angle];
		int cos = COSINE[angle];
		int rotatedX = y * sin + x * cos >> 16;
		int rotatedY = y * cos - x * sin >> 16;
		return new Point(center.getX() + rotatedX, center.getY() - rotatedY);
	}

	/**
	 * The hull of a model drawn at local (x, y), height z, turned by orientation.
	 */
	public static Shape getClickbox(Client client, WorldView view, Model model, int orientation, int x, int y, int z) {
		if (model == null) {
			return null;
		}
		int count = model.getVerticesCount();
		int[] canvasX = new int[count];
		int[] canvasY = new int[count];
		modelToCanvas(client, view, count, x, y, z, orientation, model.getVerticesX(), model.getVerticesY(), model.getVerticesZ(), canvasX, canvasY);
		return Jarvis.convexHull(canvasX, canvasY);
	}

	/**
	 * Projects the first count vertices of a model, turned by orientation and moved to local
	 * (x, y) at height z. Vertices behind the camera get Integer.MIN_VALUE.
	 */
	public static void modelToCanvas(Client client, WorldView view, int count, int x, int y, int z, int orientation, float[] verticesX, float[] verticesY, float[] verticesZ, int[] canvasX, int[] canvasY) {
		int sin = SINE[orientation & 2047];
		int cos = COSINE[orientation & 2047];
		// view is ignored here, so points of an entity's view are projected as top-level ones;
		// RuneLite maps them through that view's projection.
		for (int i = 0; i < count; i++) {
			int vx = (int) verticesX[i];
			int vy = (int) verticesY[i];
			int vz = (int) verticesZ[i];
			if (orientation != 0) {
				int turnedX = vz * sin + vx * cos >> 16;
				vz = vz * cos - vx * sin >> 16;
				vx = turnedX;
			}
			int[] projected = project(client, vx + x, vz + y, vy + z);
			if (projected == null) {
				canvasX[i] = Integer.MIN_VALUE;
				canvasY[i] = Integer.MIN_VALUE;
			} else {
				canvasX[i] = projected[0];
				canvasY[i] = projected[1];
			}
		}
	}

	/**
	 * The ground height under a local position, interpolated between the four corners of its
	 * tile, or Integer.MIN_VALUE outside the view.
	 */
	public static int getTileHeight(WorldView view, int x, int y, int plane) {
		// Outside the view this stub gives Integer.MIN_VALUE, where RuneLite gives 0. It also
		// ignores the bridge flag that RuneLite uses to read heights from the plane above.
		int sceneX = x >> 7;
		int sceneY = y >> 7;
		if (sceneX < 0 || sceneY < 0 || sceneX >= view.getSizeX() || sceneY >= view.getSizeY()) {
			return Integer.MIN_VALUE;
		}
		int[][] heights = view.getTileHeights()[plane];
		int fineX = x & 127;
		int fineY = y & 127;
		int south = fineX * heights[sceneX + 1][sceneY] + (128 - fineX) * heights[sceneX][sceneY] >> 7;
		int north = fineX * heights[sceneX + 1][sceneY + 1] + (128 - fineX) * heights[sceneX][sceneY + 1] >> 7;
		return fineY * north + (128 - fineY) * south >> 7;
	}

	private static int[] project(Client client, int x, int y, int z) {
		x -= client.getCameraX();
		y -= client.getCameraY();
		z -= client.getCameraZ();
		int pitch = client.getCameraPitch() & 2047;
		int yaw = client.getCameraYaw() & 2047;
		int yawSin = SINE[yaw];
		int yawCos = COSINE[yaw];
		int pitchSin = SINE[pitch];
		int pitchCos = COSINE[pitch];
		int turnedX = y * yawSin + x * yawCos >> 16;
		int turnedY = y * yawCos - x * yawSin >> 16;
		int screenY = z * pitchCos - turnedY * pitchSin >> 16;
		int depth = turnedY * pitchCos + z * pitchSin >> 16;
		if (depth < 50) {
			return null;
		}
		int scale = client.getScale();
		return new int[] {
			client.getViewportWidth() / 2 + turnedX * scale / depth + client.getViewportXOffset(),
			client.getViewportHeight() / 2 + screenY * scale / depth + client.getViewportYOffset(),
		};
	}
}
