/*
 * Orders RenderNodes nearest first by squared distance from a shared Position, taking each node's
 * point from its tile coordinates. The file also holds a sprite drawing helper, which clips a
 * sprite against the Sprite clip rectangle and blends the remaining pixels with an alpha, and a
 * toggle getter.
 */
package unnamed;

import java.util.Comparator;

class DistanceComparator implements Comparator
{
	public final Position center;

	public static void drawSprite(Sprite sprite, int x, int y, int alpha) {
		if(sprite == null) {
			sprite.drawAt(x, x, x);
		} else {
			x += sprite.offsetX;
			y += sprite.offsetY;
			int destIndex = x + y * Sprite.rasterWidth;
			int srcIndex = 0;
			int height = sprite.height;
			int width = sprite.width;
			int destStep = Sprite.rasterWidth - width;
			int srcStep = 0;
			int clip;
			// Clipping at the top drops whole rows. With clipTop 0, y -3 and width 10, three rows
			// are dropped, srcIndex moves 30 and destIndex moves three raster rows.
			if(y < Sprite.clipTop) {
				clip = Sprite.clipTop - y;
				height -= clip;
				y = Sprite.clipTop;
				srcIndex += clip * width;
				destIndex += clip * Sprite.rasterWidth;
			}

			if(y + height > Sprite.clipBottom) {
				height -= y + height - Sprite.clipBottom;
			}

			// Cutting columns on the left or right also widens both row steps, so each row still
			// ends at the first kept pixel of the next row.
			if(x < Sprite.clipLeft) {
				clip = Sprite.clipLeft - x;
				width -= clip;
				x = Sprite.clipLeft;
				srcIndex += clip;
				destIndex += clip;
				srcStep += clip;
				destStep += clip;
			}

			if(x + width > Sprite.clipRight) {
				clip = x + width - Sprite.clipRight;
				width -= clip;
				srcStep += clip;
				destStep += clip;
			}

			if(width > 0 && height > 0) {
				Sprite.blend(Sprite.raster, sprite.pixels, 0, srcIndex, destIndex, width, height, destStep, srcStep, alpha);
			}

		}
	}

	public static boolean isEnabled(Toggle toggle) {
		return toggle.enabled;
	}

	@Override
	public int compare(Object first, Object second) {
		RenderNode firstNode = (RenderNode)first;
		RenderNode secondNode = (RenderNode)second;
		return this.compareNodes(firstNode, secondNode);
	}

	public int compareNodes(RenderNode first, RenderNode second) {
		int firstDistance = this.distanceSquared(first);
		int secondDistance = this.distanceSquared(second);
		return Integer.compare(firstDistance, secondDistance);
	}

	public int distanceSquared(RenderNode node) {
		// The shift applies after the additions. So tileX 1 with baseOffset 0 gives 12 << 7 =
		// 1536, and a center x of 1000 leaves dx 536.
		int dx = (node.tileX * 8 + 4 - this.center.baseOffset << 7) - this.center.x;
		int dy = (node.tileY * 8 + 4 - this.center.baseOffset << 7) - this.center.y;
		return dy * dy + dx * dx;
	}

	public DistanceComparator(Position center) {
		this.center = center;
	}
}
