/*
 * Camera-focusable screen object that adds size, transform and tile accessors. Its default getters
 * just forward to other abstract members, and two static helpers lowercase a name or enqueue a
 * context's ambient sound areas.
 */
package unnamed;

import java.util.Locale;

import net.runelite.api.CameraFocusableEntity;

public interface Focusable extends CameraFocusableEntity {

	default int getScreenX() {
		return this.getFlags(-1310315608);
	}

	int getWidthPx(byte dummy);

	int getHeightPx(byte dummy);

	float getScale();

	int getRotation();

	int getOffsetX();

	int getOffsetY();

	int getLayer();

	default int getCenterX() {
		return this.getHeightPx((byte) 10);
	}

	static String lowerName (NameHolder name)
	{
		if (name == null) {
			name.check();
		}

		// Locale.ENGLISH keeps the result the same whatever the default locale is.
		return name.getName(636928166).toLowerCase(Locale.ENGLISH);
	}

	float getAlpha();

	default int getCenterY() {
		return this.getWidthPx((byte) 8);
	}

	static void drawGraphics (AuthToken ctx)
	{
		if (ctx == null) {
			AuthToken.getList(ctx, 0);
		}

		// Iteration stops at the first null returned by first() or next(), and each area enqueues
		// itself.
		for (AmbientSoundArea area = (AmbientSoundArea) ctx.ambientSounds.first(); null != area; area = (AmbientSoundArea) ctx.ambientSounds.next()) {
			area.enqueueSelf((byte) 2);
		}
	}

	int getFlags(int dummy);

	int getTileX();

	int getTileY();

	int getPlane();

	int getX(int dummy);

	int getY(byte dummy);
}
