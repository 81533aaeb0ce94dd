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
			if (component != null && component.parentId * 866954779 == -1) {
				component.width = width * -370439533;
				component.height = height * -2035320123;
				KeyComparator.layoutWidget(component, width, height, 0);
				layout(components, component);
			}
		}
	}

	static void layout(ActorEntity[] components, ActorEntity layer) {
		for (ActorEntity component : components) {
			if (component != null && component.parentId * 866954779 == layer.id * -117435851) {
				component.width = component.scaleB * -786329281 * -370439533;
				component.height = component.baseHeight * -1890986465 * -2035320123;
				KeyComparator.layoutWidget(component, layer.getWidth(), layer.getHeight(), 0);
				layout(components, component);
			}
		}
	}

	/**
	 * Draws the visible components in layer parentId (-1 for the top level) with the layer's top
	 * left at (x, y), each followed by its own children: rectangles, text in Fonts.font and
	 * sprites.
	 */
	static void draw(ActorEntity[] components, int parentId, int x, int y) {
		for (ActorEntity component : components) {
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
				Fonts.font.drawLines(component.text, left, top, component.getWidth(), component.getHeight(), component.color * 2085876989, component.textShadow ? 0 : -1, component.textXAlign * -1930803243, component.textYAlign * 938536461, component.lineHeight * 1507726339);
			} else if (type == 5 && component.spriteId * 735613015 >= 0 && client.archives[CacheStores.SPRITES] != null) {
				Sprite sprite = ModelLoader.loadSprite(client.archives[CacheStores.SPRITES], component.spriteId * 735613015, 0, (byte) 0);
				if (sprite != null) {
					Drawable.applyRenderState(component, sprite);
					sprite.drawTransparent(left, top);
				}
			}
			draw(components, component.id * -117435851, left, top);
		}
	}
}
