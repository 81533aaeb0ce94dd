/*
 * Two static routines: one moves a Helper part way between two others in position and heading, and
 * the other builds the GraphicsHost table from an archive group.
 */
package unnamed;

public final class SpriteUtil {

	SpriteUtil() throws Throwable {
		throw new Error();
	}

	public static final int FLAG_A = 4;
	public static final int FLAG_B = 34;
	public static final int FLAG_C = 5;
	public static final int FLAG_D = 8;
	public static final int FLAG_E = 14;
	public static final int FLAG_F = 1;

	static void interpolatePosition(Helper from, Helper to, float progress, Helper target, byte guard) {
		try {
			// Clamps progress to 0..1 and moves target along the straight line between the two
			// positions. Each offset is truncated toward zero, so progress 0.5 over dx 3 adds 1.
			progress = Math.max(0.0F, Math.min(progress, 1.0F));
			int dx = to.getX(-1720246340) - from.getX(-1297925613);
			int dy = to.getY(2084132012) - from.getY(2084132012);
			target.setPosition(from.getX(85319747) + (int) (progress * dx), from.getY(2084132012) + (int) (progress * dy), -1870514764);
			int startAngle = Helper.getOrientation(from, (byte) 11);
			// Masking gives the forward difference in the range 0 to 2047. For example, going from
			// 2000 to 100 gives delta 148, so the turn is +148 through the wrap point. The
			// resulting angle is masked again to stay in the range 0 to 2047.
			int delta = Helper.getOrientation(to, (byte) 11) - startAngle & 2047;
			int turn;
			// take the shorter way around the circle
			if (delta > 1024) {
				if (guard != 3) {
					throw new IllegalStateException();
				}

				turn = -(2048 - delta);
			} else {
				turn = delta;
			}

			// Masking keeps the interpolated heading in 0..2047 even when the turn is negative.
			target.setOrientation(Helper.getOrientation(from, (byte) 11) + (int) (progress * turn) & 2047, (byte) -84);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "od.ai(" + ')');
		}
	}

	/**
	 * Sets hostCount from the file count of group 35 in loader and creates a GraphicsHost for
	 * every index, even those without data. Only non-null file data is loaded and finished. The
	 * archive argument is just stored on GraphicsHost.
	 */
	public static void loadSprites(ArchiveLoader loader, ArchiveLoader archive, int guard) {
		try {
			GraphicsHost.archive = archive;
			GraphicsHost.hostCount = loader.getFileCount(35, (byte) -75) * 986974159;
			HostTable.hosts = new GraphicsHost[GraphicsHost.hostCount * 1333239599];

			for (int index = 0; index < 1333239599 * GraphicsHost.hostCount; index++) {
				if (guard != -1634997918) {
					throw new IllegalStateException();
				}

				byte[] data = ArchiveLoader.readFile(loader, 35, index, -1387722187);
				HostTable.hosts[index] = new GraphicsHost(index);
				if (null != data) {
					if (guard != -1634997918) {
						return;
					}

					HostTable.hosts[index].load(new AbstractBuffer(data), -29053280);
					HostTable.hosts[index].finish((short) 3432);
				}
			}

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "od.ac(" + ')');
		}
	}
}
