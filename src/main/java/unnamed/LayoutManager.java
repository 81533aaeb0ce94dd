package unnamed;

/**
 * Lays out the root interface on the game screen and draws it.
 */
public class LayoutManager {

	/**
	 * Gives each top-level component of interface rootId (those in no layer) the screen's width
	 * and height and places it on the screen; each other component keeps its decoded size and is
	 * placed in its layer. -1 or an interface not loaded changes nothing.
	 */
	static void resize(int width, int height, int rootId, boolean highDetail, byte guard) {
		if (rootId == -1 || rootId >= CacheIndex.widgetCache.entries.length || CacheIndex.widgetCache.entries[rootId] == null) {
			return;
		}
		ActorEntity[] components = CacheIndex.widgetCache.entries[rootId];
		for (ActorEntity component : components) {
			// Top level is parent -1. Each is sized to the screen first, then its children are
			// laid out inside it.
			if (component != null && component.parentId * 866954779 == -1) {
				component.width = width * -370439533;
				component.height = height * -2035320123;
				KeyComparator.layoutWidget(component, width, height, 0);
				layout(components, component);
			}
		}
	}

	/**
	 * Lays out the components whose parent is layer at their decoded size within it, then their
	 * children. The parent links must form a tree, or this recursion never ends.
	 */
	static void layout(ActorEntity[] components, ActorEntity layer) {
		for (ActorEntity component : components) {
			if (component != null && component.parentId * 866954779 == layer.id * -117435851) {
				// Reset from the decoded size on every pass, so a size set by an earlier pass does
				// not carry over.
				component.width = component.scaleB * -786329281 * -370439533;
				component.height = component.baseHeight * -1890986465 * -2035320123;
				KeyComparator.layoutWidget(component, layer.getWidth(), layer.getHeight(), 0);
				TextEditor field = component.getWidget(0);
				if (field != null) {
					// Set up after layoutWidget, so the field takes the component's final size.
					TextEditor.applyInputState(field, Fonts.font, 0);
					TextEditor.setWidthOf(field, component.getWidth());
					field.setMaxLines(1);
					field.setViewSize(component.getWidth(), component.getHeight(), -650973462);
				}
				layout(components, component);
			}
		}
	}

	/**
	 * Draws the visible components in layer parentId (-1 for the top level) with the layer's top
	 * left at (x, y), each followed by its own children: rectangles, text in Fonts.font, sprites
	 * and text fields (their text, and the caret while it shows). A layer's children are drawn
	 * within it, moved up by its scroll; a layer whose content is taller than it has its scrollbar
	 * at its right.
	 */
	static void draw(ActorEntity[] components, int parentId, int x, int y) {
		for (ActorEntity component : components) {
			// A hidden component's children are skipped too, since children are drawn only from
			// here.
			if (component == null || component.hidden || component.parentId * 866954779 != parentId) {
				continue;
			}
			int left = x + component.x * -278344495;
			int top = y + component.y * 1344029017;
			int type = component.type * 1917044539;
			if (type == 3 && component.filled) {
				Blitter.fillRect(left, top, component.getWidth(), component.getHeight(), component.color * 2085876989);
			} else if (type == 3) {
				Blitter.drawRect(left, top, component.getWidth(), component.getHeight(), component.color * 2085876989);
			} else if (type == 4 && Fonts.font != null) {
				// A shadow argument of 0 draws the shadow, -1 draws none.
				Fonts.font.drawLines(component.text, left, top, component.getWidth(), component.getHeight(), component.color * 2085876989, component.textShadow ? 0 : -1, component.textXAlign * -1930803243, component.textYAlign * 938536461, component.lineHeight * 1507726339);
			} else if (type == 5 && component.spriteId * 735613015 >= 0 && client.archives[CacheStores.SPRITES] != null) {
				Sprite sprite = ModelLoader.loadSprite(client.archives[CacheStores.SPRITES], component.spriteId * 735613015, 0, (byte) 0);
				if (sprite != null) {
					Drawable.applyRenderState(component, sprite);
					sprite.drawTransparent(left, top);
				}
			} else if (type == ActorEntity.TEXT_FIELD && component.getWidget(0) != null) {
				drawField(component.getWidget(0), left, top, component.getWidth(), component.getHeight());
			}
			// Children are clipped to this component; the old clip is kept to restore.
			int[] clip = clipTo(left, top, component.getWidth(), component.getHeight());
			// Children move up by the scroll: with scrollY 20, a child at y 30 draws 10 below the
			// top.
			draw(components, component.id * -117435851, left, top - component.scrollY * -1117844689);
			// Restored before the scrollbar, which sits right of the box, outside its clip.
			Blitter.setClip(clip[0], clip[1], clip[2], clip[3]);
			int content = component.scrollHeight * 871558989;
			// Only layers (type 0) scroll. Content taller than the box also keeps content - height
			// above 0 for the division in drawScrollbar.
			if (type == 0 && content > component.getHeight()) {
				drawScrollbar(left + component.getWidth(), top, component.getHeight(), content, component.scrollY * -1117844689);
			}
		}
	}

	/**
	 * A scrollbar of height at (x, y), as TlComparator.handleDragInput takes the mouse on it: an
	 * arrow button 16 pixels square at each end and, on the track between, the thumb, as tall
	 * against the track as the view is against the content (at least 8) and placed as far down it
	 * as the scroll is.
	 */
	static void drawScrollbar(int x, int y, int height, int content, int scroll) {
		// 32 is the two 16-pixel arrows.
		int track = height - 32;
		// Height 100, content 400: track 68, thumb 100 * 68 / 400 = 17.
		int thumb = Math.max(8, height * track / content);
		Blitter.fillRect(x, y, 16, height, 0x404040);
		Blitter.fillRect(x, y, 16, 16, 0x909090);
		Blitter.fillRect(x, y + height - 16, 16, 16, 0x909090);
		// Scroll runs 0 to content - height. With the numbers above, scroll 150 puts the thumb 150
		// * 51 / 300 = 25 below the top arrow.
		Blitter.fillRect(x, y + 16 + scroll * (track - thumb) / (content - height), 16, thumb, 0xc0c0c0);
	}

	/**
	 * A one-line text field in its box at (x, y): its text from its scroll, and the caret where it
	 * stands while it shows.
	 */
	static void drawField(TextEditor field, int x, int y, int width, int height) {
		Blitter.drawRect(x, y, width, height, 0xffffff);
		IntPair offset = field.getTextOffset((byte) 0);
		String text = field.textBuffer.getContent((byte) 0);
		// The editor's offset, less the view's scroll; the clip below hides what falls outside the
		// box.
		int left = x + (Integer) offset.first - field.viewX * -1094344957;
		int top = y + (Integer) offset.second - field.viewY * 654771521;
		int[] clip = clipTo(x, y, width, height);
		Fonts.font.drawLines(text, left, top, 0, 0, 0xffffff, -1, 0, 0, 0);
		if (TextEditor.isCaretVisibleOf(field, 0)) {
			// The caret sits after the width of the text before the cursor. The cursor must lie
			// within the text, or substring throws.
			Blitter.drawVerticalLine(left + Fonts.font.stringWidth(text.substring(0, field.cursor * -1796706371)), top, Fonts.font.lineHeight, 0xffffff);
		}
		// Restores the clip saved before drawing.
		Blitter.setClip(clip[0], clip[1], clip[2], clip[3]);
	}

	/**
	 * Narrows the drawing to the box at (x, y) within what it was limited to, and returns the
	 * limits it had, to be set again after.
	 */
	static int[] clipTo(int x, int y, int width, int height) {
		// Copied before it is narrowed, so the caller can set it back.
		int[] clip = {Blitter.clipLeft, Blitter.clipTop, Blitter.clipRight, Blitter.clipBottom};
		// An intersection: a box partly outside the current clip is narrowed, never widened.
		Blitter.setClip(Math.max(x, clip[0]), Math.max(y, clip[1]), Math.min(x + width, clip[2]), Math.min(y + height, clip[3]));
		return clip;
	}
}
