/*
 * Builds and draws one square area of a world map. The area's terrain comes either from one
 * Landscape record covering all 64x64 tiles or from a list of 8x8-tile RecordHeader chunks, and
 * nearly every loader and renderer branches on whether landscape is set. A typical pass first
 * picks the source with a setLandscape or loadRegions method, which also adds the externally
 * supplied icons that fall in the area. renderMap then loads the records, scans their locs into
 * keyed icons, paints ground before walls and scene images, caches the image in the shared
 * spriteCache and releases the records. Drawing uses the cached image plus drawIcons and
 * layoutAndPlace, which store each icon's screen position for the flashing and hit-test methods to
 * read.
 */
package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.runelite.api.worldmap.WorldMapRegion;

/**
 * Implements RuneLite's WorldMapRegion; getMapIcons is its only override here and exposes the
 * icons map read-only. Many members are near-duplicates; where one method of this class calls
 * another, the check value it passes keeps the callee's guard branches from firing.
 */
public class SceneTile implements WorldMapRegion {

    /**
     * Line color for wall locs whose definition has zero culling flags. The first side of a TYPE_2
     * corner always uses it, whatever the flags.
     */
    static final int DEFAULT_COLOR = -3355444;
    /**
     * TILE_SIZE and CACHE_CAPACITY are used only in the ObjectCache constructor below; nothing in
     * this class uses TILE_SIZE as a pixel size.
     */
    static final int TILE_SIZE = 256;
    static final int CACHE_CAPACITY = 37748736;
    /**
     * Takes the place of DEFAULT_COLOR when a wall loc's definition has nonzero culling flags.
     */
    static final int HIGHLIGHT_COLOR = -3407872;
    /**
     * Static, so all SceneTile instances share one cache. renderMap stores finished area images in
     * it through cacheSprite, and drawCached looks them up, so one render serves every later draw
     * of the same area at the same size.
     */
    public static ObjectCache spriteCache = new ObjectCache(CACHE_CAPACITY, TILE_SIZE);
    /**
     * When non-null, all terrain comes from this one record and the loaders and renderers ignore
     * regions. When null, terrain comes from the chunks in regions.
     */
    Landscape landscape;
    /**
     * Maps a LoginHandler font size to its Font. It may be null, and it must hold
     * LoginHandler.DEFAULT before createMapIcon builds any label.
     */
    final HashMap fonts;
    /**
     * Area column and row. addObjectsAt and loadRegions compare them with region coordinates (a
     * position shifted right by 6), and renderMap uses them in the cache key.
     */
    int baseX;
    int baseY;
    /**
     * Opaque background color set by the constructor. It fills tiles with neither underlay nor
     * overlay, fills tiles whose underlay is 0, and is passed to Region.itemColor for overlay
     * colors.
     */
    int fillColor;
    /**
     * Chunk headers added by loadRegions and its copies. Nothing in this class removes them, and
     * renderMap takes the shading group id from the first entry.
     */
    LinkedList regions;
    /**
     * Set from the size argument of renderMap. Its product with 1426857859 is the width and height
     * in pixels of one tile in every fill and line call here.
     */
    int tileSize;
    /**
     * Icons copied from the externally supplied lists by addObjectsAt. The loaders clear only
     * icons, so this list keeps its earlier entries across reloads.
     */
    List mapObjects;
    /**
     * Icons found by scanning locs, keyed by MathUtil(0, x, y) in local tile coordinates. A tile
     * column therefore holds at most one icon, whatever its plane, and every loader clears this
     * map before rescanning.
     */
    HashMap icons;

    /**
     * Same steps as loadLandscape without its guards. It returns false while any record is still
     * loading, and it can simply be called again later, because it clears icons and rescans each
     * time.
     */
    boolean loadTerrain(ArchiveLoader source) {
        icons.clear();
        // Whole-area case: the single record must be loaded before all 64x64 tiles are scanned.
        if (null != landscape) {
            Record.load(landscape, source, (byte) -80);
            if (landscape.isLoaded((byte) -80)) {
                addLocsInArea(0, 0, 64, 64, landscape, (short) 22226);
                return true;
            }
            return false;
        }
        boolean ready = true;
        // Every chunk gets a load request on every call, because &= does not short-circuit. ready
        // stays true only if all chunks report loaded, and an empty list counts as ready with
        // nothing to scan.
        for (RecordHeader chunk : (LinkedList<RecordHeader>) regions) {
            Record.load(chunk, source, (byte) -21);
            ready &= chunk.isLoaded((byte) -74);
        }
        if (ready) {
            // Each chunk covers 8x8 tiles starting at its chunk coordinates times 8. For example,
            // chunk (3, 5) scans x 24..31 and y 40..47.
            for (RecordHeader chunk : (LinkedList<RecordHeader>) regions) {
                addLocsInArea(chunk.getChunkX((byte) 5) * 8, chunk.getChunkY(826640575) * 8, 8, 8, chunk, (short) 30936);
            }
        }
        return ready;
    }

    /**
     * Static form of addRegionsFrom. It keeps the set's chunks whose region X and region Y equal
     * this area's base, then adds the supplied icons that fall inside the area. The set's
     * iteration order decides the order of regions, and so which chunk renderMap takes the group
     * id from.
     */
    public static void addRegionsFromSet(SceneTile tile, HashSet set, List list) {
        // Only the scanned icons are dropped. regions and mapObjects keep their entries, so a
        // second call with the same inputs appends the same chunks and icons again.
        tile.icons.clear();
        for (RecordHeader chunk : (HashSet<RecordHeader>) set) {
            if (chunk.getRegionX(-433146419) == tile.baseX * 1394367255
                    && Record.getRegionY(chunk, (byte) 1) == tile.baseY * -782690463) {
                tile.regions.add(chunk);
            }
        }
        tile.addObjectsAt(list, 1333604768);
    }

    /**
     * Draws the cached area image with its top-left corner at (x, y). It draws pixel for pixel
     * when size equals the canvas side renderMap created, and otherwise scales to size by size.
     * Nothing is drawn until renderMap has cached the image.
     */
    void drawCachedChecked(int x, int y, int size, int check) {
        try {
            Sprite sprite = getSpriteForKey(baseX * 1394367255, baseY * -782690463, 1426857859 * tileSize);
            if (null == sprite) {
                if (check <= 1505983788) {
                    return;
                }
                return;
            }
            // The same expression as the canvas side in renderMap, so a match means no scaling is
            // needed.
            if (size == 1124589760 * tileSize) {
                if (check <= 1505983788) {
                    throw new IllegalStateException();
                }
                sprite.draw(x, y);
            } else {
                Sprite.drawScaled(sprite, x, y, size, size);
            }
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "le.ao(" + ')');
        }
    }

    /**
     * Guard-free copy of addObjectsAt. Entries whose GraphicsHost is not visible, or whose
     * position lies outside this area, are skipped. Each kept entry becomes a new StaticMapIcon
     * with a freshly built label in mapObjects.
     */
    void addObjectsInRegion(List list) {
        for (StaticMapIcon entry : (List<StaticMapIcon>) list) {
            // Position >> 6 is the 64-tile region index. For example, an x of 3210 gives 3210 >> 6
            // = 50, so only the area whose base column is 50 keeps that entry.
            if (!EntryType.getOrCreate(1173175873 * entry.elementId, (byte) 25).visible
                    || (entry.position.x * -57120625 >> 6 != 1394367255 * baseX
                    || baseY * -782690463 != entry.position.y * 993901363 >> 6)) {
                continue;
            }
            // For supplied icons, the same position serves as both source and world position, and
            // the label is rebuilt from the element id rather than copied from the entry.
            StaticMapIcon mapIcon = new StaticMapIcon(entry.position, entry.position, entry.elementId * 1173175873,
                    createIconForId(1173175873 * entry.elementId, -1470072427));
            mapObjects.add(mapIcon);
        }
    }

    /**
     * Draws one icon at screen point (x, y): the element's sprite placed by its alignment, then
     * the label if the scale allows it. The check argument is not used.
     */
    public static void placeIcon(SceneTile tile, MapIcon mapIcon, int x, int y, float scale, int check) {
        if (tile == null) {
            tile.placeIconChecked(mapIcon, x, x, scale, x);
        }
        try {
            // The element id picks the GraphicsHost that supplies the sprite, the alignment and
            // the label color.
            GraphicsHost graphicsHost = EntryType.getOrCreate(mapIcon.getElementId(1446169346), (byte) 24);
            tile.drawIconSprite(graphicsHost, x, y, 34118785);
            tile.drawIconText(mapIcon, graphicsHost, x, y, scale, 13848960);
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "le.bk(" + ')');
        }
    }

    /**
     * Draws the element's sprite centred on (x, y) and, during the first half of each period, two
     * filled circles over it. A period of 0 makes the modulo throw ArithmeticException, which is
     * rewrapped like any other runtime exception.
     */
    public static void drawFlashingIcon(SceneTile tile, GraphicsHost graphicsHost, int x, int y, int time, int period, byte check) {
        if (tile == null) {
            tile.drawFlashingIconChecked(graphicsHost, x, x, x, x, check);
        }
        try {
            Sprite sprite = graphicsHost.getSprite(false, -1188527561);
            if (null == sprite) {
                return;
            }
            // Half the width and height are subtracted so the sprite's centre lands on the point.
            // A 15x11 sprite at (100, 50) starts at (93, 45), because 15 / 2 = 7 and 11 / 2 = 5.
            sprite.drawTransparent(x - sprite.width / 2, y - sprite.height / 2);
            // Flash the highlight rings during the first half of each period
            if (time % period < period / 2) {
                if (check <= 1) {
                    throw new IllegalStateException();
                }
                // With period 40, times whose remainder is 0..19 show the circles and 20..39 do
                // not. The radius 15 circle is drawn before the radius 7 one, so the smaller sits
                // on top.
                Blitter.fillCircle(x, y, 15, 16776960, 128);
                Blitter.fillCircle(x, y, 7, 16777215, 256);
            }
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "le.bm(" + ')');
        }
    }

    /**
     * Turns one loc definition at local tile (x, y) on a plane into a map icon and stores it under
     * the key (0, x, y). The world position adds the local tile to the area's base. The source
     * position is built from the terrain record's own plane and origin; for a chunk it also adds
     * the chunk's source chunk coordinates times 8.
     */
    void addObject(AmbientDefinition objectDef, int plane, int x, int y, Record record, int check) {
        try {
            MathUtil worldPos = new MathUtil(plane, -954808896 * baseX + x, 1447417920 * baseY + y);
            MathUtil sourcePos;
            if (null != landscape) {
                // Callers in this class never pass -550724893, so none of the three early returns
                // happens on their paths.
                if (check == -550724893) {
                    return;
                }
                sourcePos = new MathUtil(plane + landscape.plane * 375512237, x + landscape.originX * -1427798208,
                        landscape.originY * 238120896 + y);
            } else {
                RecordHeader recordHeader = (RecordHeader) record;
                sourcePos = new MathUtil(recordHeader.plane * 375512237 + plane,
                        x + -1427798208 * recordHeader.originX + recordHeader.getSourceChunkX(-1483531567) * 8,
                        y + recordHeader.originY * 238120896 + RecordHeader.getSourceChunkY(recordHeader, 1139430377) * 8);
            }
            MapIcon mapIcon;
            // A definition with impostor ids gets a DynamicMapIcon that holds this area, and the
            // update loops below refresh it. Any other definition gets a StaticMapIcon whose
            // element and label are fixed now from its mapIconId.
            if (objectDef.impostorIds != null) {
                if (check == -550724893) {
                    return;
                }
                mapIcon = new DynamicMapIcon(sourcePos, worldPos, 1263099805 * objectDef.id, this);
            } else {
                GraphicsHost graphicsHost = EntryType.getOrCreate(objectDef.mapIconId * -610747083, (byte) 86);
                mapIcon = new StaticMapIcon(sourcePos, worldPos, graphicsHost.id * 917990275, createMapIcon(graphicsHost, 1965460885));
            }
            // An icon whose GraphicsHost is not visible is never stored, so later draw and
            // hit-test code does not see it at all.
            if (EntryType.getOrCreate(mapIcon.getElementId(1637596310), (byte) 41).visible) {
                if (check == -550724893) {
                    return;
                }
                icons.put(new MathUtil(0, x, y), mapIcon);
            }
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "le.as(" + ')');
        }
    }

    /**
     * Copies the supplied StaticMapIcon entries that fall inside this area into mapObjects, as new
     * icons with freshly built labels. Every call from this class passes a check above 1128794955,
     * so an invisible entry is skipped rather than ending the method, and the throw never happens.
     */
    void addObjectsAt(List list, int check) {
        try {
            for (StaticMapIcon entry : (List<StaticMapIcon>) list) {
                if (!EntryType.getOrCreate(1173175873 * entry.elementId, (byte) 110).visible) {
                    if (check <= 1128794955) {
                        return;
                    }
                    continue;
                }
                // Column and row are tested separately, both as the region index position >> 6. An
                // entry in the right column but the wrong row is skipped.
                if (entry.position.x * -57120625 >> 6 == 1394367255 * baseX) {
                    if (check <= 1128794955) {
                        throw new IllegalStateException();
                    }
                    if (baseY * -782690463 == entry.position.y * 993901363 >> 6) {
                        StaticMapIcon mapIcon = new StaticMapIcon(entry.position, entry.position, entry.elementId * 1173175873,
                                createIconForId(1173175873 * entry.elementId, -1553710194));
                        mapObjects.add(mapIcon);
                    }
                }
            }
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "le.ab(" + ')');
        }
    }

    /**
     * Releases the terrain records after renderMap has cached the image. Every caller here passes
     * a value above 151140176, so each record is released and no guard throws.
     */
    void flushRegions(int check) {
        try {
            if (null != landscape) {
                if (check <= 151140176) {
                    throw new IllegalStateException();
                }
                Record.release(landscape, 1589623987);
            } else {
                Iterator iterator = regions.iterator();
                while (iterator.hasNext()) {
                    if (check <= 151140176) {
                        throw new IllegalStateException();
                    }
                    Record.release((RecordHeader) iterator.next(), 1589623987);
                }
            }
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "le.av(" + ')');
        }
    }

    /**
     * Returns the live map rather than a copy, so later loads and clears show through, and changes
     * made by the caller reach this area.
     */
    public HashMap getIcons() {
        return this.icons;
    }

    /**
     * Draws only the element's sprite at (x, y), shifted by its horizontal and vertical alignment.
     * No label text is drawn.
     */
    public static void drawLabel(SceneTile tile, GraphicsHost graphicsHost, int x, int y) {
        if (tile == null) {
            tile.drawCachedChecked(x, x, x, x);
            return;
        }
        Sprite sprite = graphicsHost.getSprite(false, 25904472);
        if (sprite != null) {
            sprite.drawTransparent(getSpriteXOffset(tile, sprite, graphicsHost.horizontalAlignment, 2062400337) + x,
                    y + tile.getIconYOffset(sprite, graphicsHost.verticalAlignment, 1688957229));
        }
    }

    /**
     * Paints the whole landscape in two full passes: first the ground of all 64x64 tiles (plane 0,
     * then the overlays of upper planes), then walls and scene images. Because all ground is
     * painted first, no later tile's ground covers lines or images that a neighbouring tile's locs
     * reach into. renderMap passes a check other than 1888325953, so the guards stay off.
     */
    void renderTerrain(ColourUtil colourUtil, SessionState[] mapScenes, ShadeInfo shadeInfo, int check) {
        try {
            for (int x = 0; x < 64; x++) {
                if (check == 1888325953) {
                    throw new IllegalStateException();
                }
                for (int y = 0; y < 64; y++) {
                    if (check == 1888325953) {
                        throw new IllegalStateException();
                    }
                    renderTile(this, x, y, landscape, colourUtil, shadeInfo, (byte) 60);
                    // renderUnderlay paints planes 1 and up, so it must run after renderTile has
                    // painted plane 0 of the same tile.
                    renderUnderlay(this, x, y, landscape, colourUtil, -1042657507);
                }
            }
            for (int x = 0; x < 64; x++) {
                if (check == 1888325953) {
                    return;
                }
                for (int y = 0; y < 64; y++) {
                    // The second pass reaches this point only after every tile's ground is done.
                    renderTileLocs(this, x, y, landscape, colourUtil, mapScenes, 537126633);
                }
            }
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "le.aa(" + ')');
        }
    }

    /**
     * Renders this area at the given size into a new sprite and caches it. It does nothing when
     * there is no terrain or when a sprite is already cached for this area. Each early return
     * leaves the cache empty, so the same call can be repeated until the records and the shading
     * group have arrived.
     */
    void renderMap(int size, ColourUtil colourUtil, SessionState[] mapScenes, ArchiveLoader source, ArchiveLoader source2, double brightness) {
        try {
            // tileSize must be set before anything else, because every pixel size used while
            // rendering derives from it.
            tileSize = size * 1564698411;
            if (null == landscape && regions.isEmpty()) {
                return;
            }
            if (getSpriteForKey(1394367255 * baseX, baseY * -782690463, size) != null) {
                return;
            }
            // The ColorTable brightness is global state. It is set only when it differs, so areas
            // rendered with different brightness values reset it each time.
            if (ColorTable.getBrightness() != brightness) {
                ColorTable.setBrightness(brightness);
            }
            // Loading also clears icons and rescans the locs, so icons are rebuilt on every
            // attempt in which the records are already loaded.
            boolean ready = true & loadLandscape(source, 270388781);
            int groupId;
            if (null != landscape) {
                // In chunk mode only the first chunk's group id is used, and it selects the
                // shading data for the whole area.
                groupId = landscape.groupId * 662392271;
            } else {
                groupId = ((Record) regions.getFirst()).groupId * 662392271;
            }
            // Both operands use the non-short-circuit &, so hasGroup is called even while the
            // records are still loading.
            if (!(ready & source2.hasGroup(groupId, 1266665187))) {
                return;
            }
            byte[] data = source2.getGroup(groupId, 1216940591);
            ShadeInfo shadeInfo;
            // A missing group, or data that does not decode to a sprite, falls back to a default
            // ShadeInfo, and rendering goes ahead without that shading.
            if (data == null) {
                shadeInfo = new ShadeInfo();
            } else {
                Sprite decoded = LoginHandler.decodeSprite(data, (byte) 0);
                if (null == decoded) {
                    shadeInfo = new ShadeInfo();
                } else {
                    shadeInfo = new ShadeInfo(decoded.pixels);
                }
            }
            // Square canvas, made the raster target before drawing. Tile columns run left to right
            // and rows are flipped, so tile row 63 is at the top and row 0 at the bottom.
            Sprite canvas = new Sprite(tileSize * 1124589760, 1124589760 * tileSize);
            canvas.setRaster();
            if (null != landscape) {
                renderTerrain(colourUtil, mapScenes, shadeInfo, 1461082179);
            } else {
                renderRegions(colourUtil, mapScenes, shadeInfo, -1948086679);
            }
            // Stored under baseX, baseY and the tileSize product, the same values drawCached looks
            // up. The records are released only after the image is safely in the cache.
            cacheSprite(canvas, 1394367255 * baseX, baseY * -782690463, tileSize * 1426857859);
            flushRegions(911144675);
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "le.ag(" + ')');
        }
    }

    /**
     * Paints the plane-0 ground of tile (x, y). Underlay and overlay ids are stored one higher,
     * with 0 meaning none, so after subtracting 1 the value -1 means absent. Neither present fills
     * with fillColor. An overlay with shape 0 fills with the overlay color. No overlay fills with
     * the shaded underlay color. Otherwise drawMaskedSprite combines both colors using the tile's
     * shape and rotation. No caller here passes 15, the only check that trips the guards.
     */
    public static void renderTile(SceneTile tile, int x, int y, Record record, ColourUtil colourUtil, ShadeInfo shadeInfo, byte check) {
        if (tile == null) {
            tile.renderTileChecked(x, x, record, colourUtil, shadeInfo, check);
        }
        try {
            int underlay = record.underlays[0][x][y] - 1;
            int overlay = record.overlays[0][x][y] - 1;
            if (-1 == underlay) {
                if (check == 15) {
                    throw new IllegalStateException();
                }
                if (overlay == -1) {
                    if (check == 15) {
                        return;
                    }
                    // Tile (x, y) covers the pixel square starting at column x times the tile size
                    // and row 63 - y times the tile size. With a 4-pixel tile, tile (3, 0) fills
                    // (12, 252) to (15, 255).
                    Blitter.fillRect(x * (tile.tileSize * 1426857859), tile.tileSize * 1426857859 * (63 - y),
                            1426857859 * tile.tileSize, tile.tileSize * 1426857859, 277158727 * tile.fillColor);
                }
            }
            // This value is kept only when there is no overlay, and on that path it is never
            // drawn.
            int overlayColor = 16711935;
            if (overlay != -1) {
                if (check == 15) {
                    return;
                }
                // The overlay color depends on the overlay id, with fillColor passed to
                // Region.itemColor as well.
                overlayColor = Region.itemColor(overlay, 277158727 * tile.fillColor, -980853444);
            }
            if (overlay > -1) {
                if (check == 15) {
                    return;
                }
                // Shape 0 means the overlay covers the whole tile, so the underlay is not drawn at
                // all.
                if (0 == record.shapes[0][x][y]) {
                    if (check == 15) {
                        throw new IllegalStateException();
                    }
                    Blitter.fillRect(tile.tileSize * 1426857859 * x, (63 - y) * (1426857859 * tile.tileSize),
                            1426857859 * tile.tileSize, tile.tileSize * 1426857859, overlayColor);
                    return;
                }
            }
            // getTileColor returns fillColor when the raw underlay is 0. A tile with an overlay
            // but no underlay therefore blends the overlay with the background color.
            int tileColor = tile.getTileColor(x, y, record, shadeInfo, -1052569763);
            if (-1 == overlay) {
                if (check == 15) {
                    throw new IllegalStateException();
                }
                Blitter.fillRect(tile.tileSize * 1426857859 * x, 1426857859 * tile.tileSize * (63 - y),
                        1426857859 * tile.tileSize, 1426857859 * tile.tileSize, tileColor);
                return;
            }
            // The last case: a shaped overlay over an underlay, where the shape and rotation
            // decide which pixels take which color.
            colourUtil.drawMaskedSprite(1426857859 * tile.tileSize * x, 1426857859 * tile.tileSize * (63 - y), tileColor,
                    overlayColor, 1426857859 * tile.tileSize, 1426857859 * tile.tileSize, record.shapes[0][x][y],
                    record.rotations[0][x][y], -859262203);
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "le.an(" + ')');
        }
    }

    /**
     * Hit test: returns the visible icons whose area contains (x, y), scanned icons first and then
     * mapObjects. This happens only when the point lies inside the square [left, left + size) by
     * [top, top + size); otherwise the list is empty. With left 100, top 50 and size 256, the
     * point (356, 60) is outside, because 356 is not below 356.
     */
    List findIconsInArea(int left, int top, int size, int x, int y, byte check) {
        try {
            LinkedList list = new LinkedList<>();
            if (x >= left) {
                if (check <= 0) {
                    throw new IllegalStateException();
                }
                if (y >= top) {
                    if (x < left + size) {
                        if (check <= 0) {
                            throw new IllegalStateException();
                        }
                        if (y < size + top) {
                            Iterator iterator = icons.values().iterator();
                            while (iterator.hasNext()) {
                                if (check <= 0) {
                                    throw new IllegalStateException();
                                }
                                MapIcon mapIcon = (MapIcon) iterator.next();
                                // contains decides on the icon's own extent, so overlapping icons
                                // can all be returned for one point.
                                if (mapIcon.isVisible(1178602683) && mapIcon.contains(x, y, -1035788503)) {
                                    if (check <= 0) {
                                        throw new IllegalStateException();
                                    }
                                    list.add(mapIcon);
                                }
                            }
                            Iterator iterator2 = mapObjects.iterator();
                            while (iterator2.hasNext()) {
                                if (check <= 0) {
                                    throw new IllegalStateException();
                                }
                                MapIcon mapIcon = (MapIcon) iterator2.next();
                                if (mapIcon.isVisible(1178602683)) {
                                    if (check <= 0) {
                                        throw new IllegalStateException();
                                    }
                                    if (mapIcon.contains(x, y, -2046996087)) {
                                        if (check <= 0) {
                                            throw new IllegalStateException();
                                        }
                                        list.add(mapIcon);
                                    }
                                }
                            }
                            return list;
                        }
                        if (check <= 0) {
                            throw new IllegalStateException();
                        }
                    }
                    return list;
                }
                if (check <= 0) {
                    throw new IllegalStateException();
                }
            }
            return list;
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "le.bu(" + ')');
        }
    }

    /**
     * Static twin of addObject without its guards. It builds the same world and source positions
     * and the same kind of icon, and stores it under (0, x, y) only when its GraphicsHost is
     * visible.
     */
    public static void addObjectStatic(SceneTile tile, AmbientDefinition objectDef, int plane, int x, int y, Record record) {
        if (tile == null) {
            tile.refreshDynamicIcons();
        }
        MathUtil worldPos = new MathUtil(plane, -954808896 * tile.baseX + x, 1447417920 * tile.baseY + y);
        MathUtil sourcePos;
        if (null != tile.landscape) {
            sourcePos = new MathUtil(plane + tile.landscape.plane * 375512237, x + tile.landscape.originX * -1427798208,
                    tile.landscape.originY * 238120896 + y);
        } else {
            RecordHeader recordHeader = (RecordHeader) record;
            sourcePos = new MathUtil(recordHeader.plane * 375512237 + plane,
                    x + -1427798208 * recordHeader.originX + recordHeader.getSourceChunkX(-890350113) * 8,
                    y + recordHeader.originY * 238120896 + RecordHeader.getSourceChunkY(recordHeader, 2142869265) * 8);
        }
        MapIcon mapIcon;
        if (objectDef.impostorIds != null) {
            mapIcon = new DynamicMapIcon(sourcePos, worldPos, 1263099805 * objectDef.id, tile);
        } else {
            GraphicsHost graphicsHost = EntryType.getOrCreate(objectDef.mapIconId * -610747083, (byte) 119);
            mapIcon = new StaticMapIcon(sourcePos, worldPos, graphicsHost.id * 917990275, tile.createMapIcon(graphicsHost, 1653489651));
        }
        if (EntryType.getOrCreate(mapIcon.getElementId(991766387), (byte) 52).visible) {
            tile.icons.put(new MathUtil(0, x, y), mapIcon);
        }
    }

    /**
     * Calls update on each DynamicMapIcon in icons and leaves static icons alone.
     * refreshDynamicIcons, updateFlashingIcons and updateBlinkingIcons run the same loop.
     */
    void updateAnimatedIcons() {
        for (MapIcon mapIcon : (Collection<MapIcon>) icons.values()) {
            if (mapIcon instanceof DynamicMapIcon) {
                ((DynamicMapIcon) mapIcon).update(1620462927);
            }
        }
    }

    /**
     * Draws the scanned icons for an area whose screen square starts at (x, y) with side size.
     * Each key's tile is scaled by size / 64, flipped so row 0 is at the bottom, and moved back by
     * half a tile. The result is stored in the icon's screenX and screenY, and the icon is drawn
     * unless its GraphicsHost category is in set.
     */
    void drawIcons(int x, int y, HashSet set, int size, short check) {
        try {
            float scale = size / 64.0F;
            float halfScale = scale / 2.0F;
            Iterator iterator = icons.entrySet().iterator();
            while (iterator.hasNext()) {
                // Every caller passes a value above 142, so these guards never return or throw.
                if (check <= 142) {
                    throw new IllegalStateException();
                }
                Map.Entry entry = (Map.Entry) iterator.next();
                MathUtil mathUtil = (MathUtil) entry.getKey();
                // With size 256, scale is 4 and halfScale is 2. A key at column 10, row 5 lands at
                // (x + 40 - 2, y + 256 - 20 - 2), which is (x + 38, y + 234).
                int screenX = (int) (x + -57120625 * mathUtil.x * scale - halfScale);
                int screenY = (int) (y + size - scale * (993901363 * mathUtil.y) - halfScale);
                MapIcon mapIcon = (MapIcon) entry.getValue();
                if (null != mapIcon) {
                    if (check <= 142) {
                        return;
                    }
                    if (mapIcon.isVisible(1178602683)) {
                        if (check <= 142) {
                            throw new IllegalStateException();
                        }
                        // The positions are stored multiplied by 852054023 and 1857415845. Readers
                        // here multiply screenX by -872342089 and screenY by -2052068051, so both
                        // sides must change together.
                        mapIcon.screenX = screenX * 852054023;
                        mapIcon.screenY = screenY * 1857415845;
                        // An icon in a category listed in set still gets its screen position here,
                        // so the flashing pass can find it, but it is not drawn normally.
                        if (!set.contains(GraphicsHost.getCategory(EntryType.getOrCreate(mapIcon.getElementId(1465913514), (byte) 116), 674118689))) {
                            if (check <= 142) {
                                return;
                            }
                            placeIcon(this, mapIcon, screenX, screenY, scale, 629654112);
                        }
                    }
                }
            }
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "le.ap(" + ')');
        }
    }

    /**
     * Chunk version of renderTerrain. It paints the ground of every chunk's 8x8 tiles first, then
     * the walls and scene images of the same tiles, so no chunk's ground covers locs drawn for
     * another chunk. Tiles outside every chunk are not painted. The guards fire only for checks of
     * -474540583 or more, and renderMap passes smaller values.
     */
    void renderRegions(ColourUtil colourUtil, SessionState[] mapScenes, ShadeInfo shadeInfo, int check) {
        try {
            Iterator iterator = regions.iterator();
            while (iterator.hasNext()) {
                if (check >= -474540583) {
                    throw new IllegalStateException();
                }
                RecordHeader recordHeader = (RecordHeader) iterator.next();
                // getChunkX is read twice for the bounds, so the loop runs x from chunkX * 8 up to
                // chunkX * 8 + 7.
                for (int x = recordHeader.getChunkX((byte) 54) * 8; x < recordHeader.getChunkX((byte) 15) * 8 + 8; x++) {
                    for (int y = recordHeader.getChunkY(676434668) * 8; y < recordHeader.getChunkY(305017469) * 8 + 8; y++) {
                        renderTile(this, x, y, recordHeader, colourUtil, shadeInfo, (byte) -69);
                        renderUnderlay(this, x, y, recordHeader, colourUtil, -1042657507);
                    }
                }
            }
            Iterator iterator2 = regions.iterator();
            while (iterator2.hasNext()) {
                if (check >= -474540583) {
                    throw new IllegalStateException();
                }
                RecordHeader recordHeader = (RecordHeader) iterator2.next();
                for (int x = recordHeader.getChunkX((byte) 17) * 8; x < recordHeader.getChunkX((byte) 16) * 8 + 8; x++) {
                    for (int y = recordHeader.getChunkY(-887465937) * 8; y < recordHeader.getChunkY(1467547140) * 8 + 8; y++) {
                        if (check >= -474540583) {
                            throw new IllegalStateException();
                        }
                        renderTileLocs(this, x, y, recordHeader, colourUtil, mapScenes, -1750253897);
                    }
                }
            }
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "le.az(" + ')');
        }
    }

    /**
     * Scans the rectangle starting at (left, top) with the given width and height. For each tile
     * it walks the planes from 0 upward, and the first loc whose definition can show a map icon
     * becomes the tile's icon. The labelled break then ends the plane walk, so lower planes win
     * and each tile gets at most one icon. All calls here pass checks above 255, which keep the
     * guards off.
     */
    void addLocsInArea(int left, int top, int width, int height, Record record, short check) {
        try {
            for (int x = left; x < width + left; x++) {
                if (check <= 255) {
                    throw new IllegalStateException();
                }
                for (int y = top; y < height + top; y++) {
                    if (check <= 255) {
                        throw new IllegalStateException();
                    }
                    l1:
                    for (int plane = 0; plane < record.planeCount * -1458552655; plane++) {
                        if (check <= 255) {
                            throw new IllegalStateException();
                        }
                        // A null or empty loc array means nothing stands there on this plane, and
                        // the walk moves on to the next plane.
                        LocEntry[] locs = record.locs[plane][x][y];
                        if (locs != null) {
                            if (check <= 255) {
                                throw new IllegalStateException();
                            }
                            if (locs.length != 0) {
                                for (int i = 0; i < locs.length; i++) {
                                    // Only the first definition in array order that passes
                                    // hasMapIcon is used, even if later locs on the same plane
                                    // would also qualify.
                                    AmbientDefinition objectDef = AmbientDefinition.load(-1660787691 * locs[i].objectId);
                                    if (hasMapIcon(objectDef)) {
                                        // addObject stores under (0, x, y), so stopping after one
                                        // loc keeps an upper plane from replacing the icon already
                                        // chosen.
                                        addObject(objectDef, plane, x, y, record, -1546859712);
                                        break l1;
                                    }
                                }
                                // Reached when no loc on this plane qualified; it continues with
                                // the next plane, not the next tile.
                                continue;
                            }
                            if (check <= 255) {
                                throw new IllegalStateException();
                            }
                        }
                    }
                }
            }
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "le.al(" + ')');
        }
    }

    /**
     * Draws scene images for the locs on tile (x, y) across all planes. A loc qualifies if its
     * type is extended or equals TYPE_11; all others are skipped. A definition whose mapSceneId is
     * -1 has no image. Callers pass checks below 1066480791, so the guards neither return nor
     * throw.
     */
    void drawLocations(int x, int y, Record record, SessionState[] mapScenes, int check) {
        try {
            for (int plane = 0; plane < record.planeCount * -1458552655; plane++) {
                if (check >= 1066480791) {
                    throw new IllegalStateException();
                }
                LocEntry[] locs = record.locs[plane][x][y];
                if (null != locs) {
                    if (0 == locs.length) {
                        if (check >= 1066480791) {
                            throw new IllegalStateException();
                        }
                    } else {
                        for (int i = 0; i < locs.length; i++) {
                            if (check >= 1066480791) {
                                throw new IllegalStateException();
                            }
                            LocEntry locEntry = locs[i];
                            // For a loc whose type is not extended, the diagonal flag below is 1
                            // only for TYPE_11, and a flag of 0 skips the loc.
                            if (!ActionType.isExtendedType(1344574765 * locEntry.type)) {
                                if (check >= 1066480791) {
                                    throw new IllegalStateException();
                                }
                                int type = 1344574765 * locEntry.type;
                                int diagonal;
                                if (1210136731 * ActionType.TYPE_11.id == type) {
                                    if (check >= 1066480791) {
                                        throw new IllegalStateException();
                                    }
                                    diagonal = 1;
                                } else {
                                    diagonal = 0;
                                }
                                if (diagonal == 0) {
                                    if (check >= 1066480791) {
                                        throw new IllegalStateException();
                                    }
                                    continue;
                                }
                            }
                            AmbientDefinition objectDef = AmbientDefinition.load(locEntry.objectId * -1660787691);
                            if (-1 != objectDef.mapSceneId * -1270488351) {
                                if (check >= 1066480791) {
                                    return;
                                }
                                int length;
                                // Rotations 1 and 3 turn the object a quarter, so its sizeX
                                // becomes its extent along y. Rotations 0 and 2 keep sizeY.
                                if (locEntry.rotation * -979632873 != 1) {
                                    if (3 != -979632873 * locEntry.rotation) {
                                        length = objectDef.sizeY * -729016067;
                                    } else {
                                        if (check >= 1066480791) {
                                            throw new IllegalStateException();
                                        }
                                        length = -1969198077 * objectDef.sizeX;
                                    }
                                } else {
                                    length = -1969198077 * objectDef.sizeX;
                                }
                                // The image's top row is 64 - length - y. An object at y 10 with
                                // extent 2 starts at row 52, the flipped row of tile 11, one row
                                // above the loc's own row 53.
                                mapScenes[objectDef.mapSceneId * -1270488351].drawScaled(x * (1426857859 * tileSize),
                                        (64 - length - y) * (1426857859 * tileSize), -1441251578 * tileSize, -1441251578 * tileSize);
                            }
                        }
                    }
                }
            }
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "le.at(" + ')');
        }
    }

    /**
     * Builds the text label for an element. It returns null when the element has no name, the font
     * map is null, the map lacks the default font, the text size matches no font size, or no font
     * is loaded for that size. Callers here pass checks above 808857586, so none of the guards
     * throw.
     */
    LoginWidget createMapIcon(GraphicsHost graphicsHost, int check) {
        try {
            if (null != graphicsHost.name) {
                if (check <= 808857586) {
                    throw new IllegalStateException();
                }
                if (null != fonts) {
                    if (check <= 808857586) {
                        throw new IllegalStateException();
                    }
                    if (fonts.get(LoginHandler.DEFAULT) != null) {
                        LoginHandler fontSize = LoginHandler.forId(graphicsHost.textSize * -1029683451, 2021185567);
                        if (null == fontSize) {
                            if (check <= 808857586) {
                                throw new IllegalStateException();
                            }
                            return null;
                        }
                        Font font = (Font) fonts.get(fontSize);
                        if (null == font) {
                            if (check <= 808857586) {
                                throw new IllegalStateException();
                            }
                            return null;
                        }
                        // The array is sized by countLines first, so splitLines fills it exactly.
                        String[] lines = new String[FontMetrics2.countLines(font, graphicsHost.name, 1000000)];
                        font.splitLines(graphicsHost.name, null, lines);
                        // The label keeps half the total text height: three lines of line height
                        // 12 give 18.
                        int height = lines.length * font.lineHeight / 2;
                        int width = 0;
                        for (int i = 0; i < lines.length; i++) {
                            if (check <= 808857586) {
                                throw new IllegalStateException();
                            }
                            // The width is that of the widest line, so a short first line and a
                            // long second line give the second line's width.
                            int lineWidth = FontMetrics2.stringWidth(font, lines[i]);
                            if (lineWidth > width) {
                                width = lineWidth;
                            }
                        }
                        return new LoginWidget(graphicsHost.name, width, height, fontSize);
                    }
                    if (check <= 808857586) {
                        throw new IllegalStateException();
                    }
                }
            }
            return null;
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "le.bv(" + ')');
        }
    }

    /**
     * Guard-free copy of layoutAndPlace.
     */
    void layoutIcons(int x, int y, HashSet set, int size) {
        float scale = size / 64.0F;
        for (MapIcon mapIcon : (List<MapIcon>) mapObjects) {
            if (!mapIcon.isVisible(1178602683)) {
                continue;
            }
            int localX = -57120625 * mapIcon.position.x % 64;
            int localY = mapIcon.position.y * 993901363 % 64;
            mapIcon.screenX = (int) (x + scale * localX) * 852054023;
            mapIcon.screenY = (int) (y + scale * (63 - localY)) * 1857415845;
            if (set.contains(mapIcon.getElementId(955970840))) {
                continue;
            }
            placeIcon(this, mapIcon, -872342089 * mapIcon.screenX, -2052068051 * mapIcon.screenY, scale, -648791002);
        }
    }

    /**
     * Flashes each visible mapObjects icon whose GraphicsHost category is in set, at the screen
     * position layoutAndPlace last stored. The only call here passes -1939493496, below the
     * -43119551 threshold, so the guards stay off.
     */
    void drawLabels(HashSet set, int time, int period, int check) {
        try {
            Iterator iterator = mapObjects.iterator();
            while (iterator.hasNext()) {
                if (check >= -43119551) {
                    throw new IllegalStateException();
                }
                MapIcon mapIcon = (MapIcon) iterator.next();
                if (!mapIcon.isVisible(1178602683)) {
                    if (check >= -43119551) {
                        return;
                    }
                    continue;
                }
                GraphicsHost graphicsHost = EntryType.getOrCreate(mapIcon.getElementId(1615499307), (byte) 19);
                if (null != graphicsHost) {
                    if (check >= -43119551) {
                        throw new IllegalStateException();
                    }
                    // Matching here is by category, while findIconsInSet matches scanned icons by
                    // element id.
                    if (set.contains(GraphicsHost.getCategory(graphicsHost, 413688217))) {
                        if (check >= -43119551) {
                            throw new IllegalStateException();
                        }
                        drawFlashingIcon(this, graphicsHost, -872342089 * mapIcon.screenX, mapIcon.screenY * -2052068051,
                                time, period, (byte) 90);
                    }
                }
            }
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "le.aj(" + ')');
        }
    }

    /**
     * Copy of loadLandscape without its guards.
     */
    boolean loadIfReady(ArchiveLoader source) {
        icons.clear();
        if (null != landscape) {
            Record.load(landscape, source, (byte) -99);
            if (landscape.isLoaded((byte) -58)) {
                addLocsInArea(0, 0, 64, 64, landscape, (short) 27164);
                return true;
            }
            return false;
        }
        boolean ready = true;
        for (RecordHeader recordHeader : (LinkedList<RecordHeader>) regions) {
            Record.load(recordHeader, source, (byte) -11);
            ready &= recordHeader.isLoaded((byte) -118);
        }
        if (ready) {
            for (RecordHeader recordHeader : (LinkedList<RecordHeader>) regions) {
                addLocsInArea(recordHeader.getChunkX((byte) 84) * 8, recordHeader.getChunkY(-1909940553) * 8, 8, 8,
                        recordHeader, (short) 24344);
            }
        }
        return ready;
    }

    /**
     * Draws the element's sprite so that its alignment point sits on (x, y). getSpriteXOffset
     * moves it left by none, half or all of its width, and getIconYOffset moves it up by half,
     * none or all of its height. A missing sprite draws nothing.
     */
    void drawIconSprite(GraphicsHost graphicsHost, int x, int y, int check) {
        try {
            Sprite sprite = graphicsHost.getSprite(false, 324514654);
            if (sprite != null) {
                if (check == 208368007) {
                    throw new IllegalStateException();
                }
                sprite.drawTransparent(getSpriteXOffset(this, sprite, graphicsHost.horizontalAlignment, -1968358397) + x,
                        y + getIconYOffset(sprite, graphicsHost.verticalAlignment, 1798621928));
            }
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "le.bd(" + ')');
        }
    }

    /**
     * Draws the icon's label centred on x with its top at y, but only when LoginHandler.isShownAt
     * accepts the label's size at this scale. The font is looked up again by label size at draw
     * time, from the shared fonts map.
     */
    void drawIconText(MapIcon mapIcon, GraphicsHost graphicsHost, int x, int y, float scale, int check) {
        try {
            LoginWidget label = mapIcon.getLabel(-924142176);
            if (label == null) {
                if (check >= 502205979) {
                    throw new IllegalStateException();
                }
                return;
            }
            if (!LoginHandler.isShownAt(label.size, scale, (byte) 17)) {
                return;
            }
            Font font = (Font) fonts.get(label.size);
            // The text starts half the label width left of x, so a label of width 60 at x 200
            // starts at 170. Or-ing with 0xFF000000 makes the element's color fully opaque.
            font.drawLines(label.text, x - -951665473 * label.width / 2, y, -951665473 * label.width, label.height * 30964813,
                    0xFF000000 | graphicsHost.color * 2117375089, 0, 1, 0, font.lineHeight / 2);
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "le.bt(" + ')');
        }
    }

    /**
     * Positions and draws the mapObjects icons for an area square at (x, y) with side size.
     * Positions are reduced modulo 64 to local tiles, scaled by size / 64 and flipped with 63 -
     * row. Unlike drawIcons, there is no half-tile shift. Icons whose element id is in set still
     * get stored positions but are left for the flashing pass. Every call here passes -1012291551,
     * which keeps the early returns off.
     */
    void layoutAndPlace(int x, int y, HashSet set, int size, int check) {
        try {
            float scale = size / 64.0F;
            for (MapIcon mapIcon : (List<MapIcon>) mapObjects) {
                if (!mapIcon.isVisible(1178602683)) {
                    if (check != -1012291551) {
                        return;
                    }
                    continue;
                }
                // An x of 3210 gives local column 3210 % 64 = 10, so with size 256 (scale 4) the
                // screen x is x + 40. A local row of 5 gives a screen y of y + 4 * 58 = y + 232.
                int localX = -57120625 * mapIcon.position.x % 64;
                int localY = mapIcon.position.y * 993901363 % 64;
                mapIcon.screenX = (int) (x + scale * localX) * 852054023;
                mapIcon.screenY = (int) (y + scale * (63 - localY)) * 1857415845;
                if (set.contains(mapIcon.getElementId(375008348))) {
                    if (check != -1012291551) {
                        return;
                    }
                    continue;
                }
                placeIcon(this, mapIcon, -872342089 * mapIcon.screenX, -2052068051 * mapIcon.screenY, scale, 155123678);
            }
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "le.bq(" + ')');
        }
    }

    /**
     * Vertical alignment: 0 centres the sprite on the point, 1 puts its top on the point, and any
     * other value puts its bottom on it. For height 15 the centred case gives -7, because integer
     * division rounds toward zero.
     */
    int getIconYOffset(Sprite canvas, PacketFactory alignment, int check) {
        try {
            switch (1958491635 * alignment.value) {
                case 0:
                    return -canvas.height / 2;
                case 1:
                    return 0;
                default:
                    return -canvas.height;
            }
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "le.bo(" + ')');
        }
    }

    /**
     * Looks up the GraphicsHost for id and builds its label with createMapIcon. The result is null
     * whenever createMapIcon cannot make one.
     */
    LoginWidget createIconForId(int id, int check) {
        try {
            return createMapIcon(EntryType.getOrCreate(id, (byte) 76), 1962004313);
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "le.bj(" + ')');
        }
    }

    /**
     * Same painting as renderUnderlay for this area. Overlays on planes 1 and up are drawn over
     * the plane-0 ground: a full fill for shape 0, otherwise masked with 0 in the underlay color
     * slot.
     */
    void renderOverlay(int x, int y, Record record, ColourUtil colourUtil) {
        for (int plane = 1; plane < -1458552655 * record.planeCount; plane++) {
            int overlay = record.overlays[plane][x][y] - 1;
            if (overlay > -1) {
                int color = Region.itemColor(overlay, 277158727 * fillColor, -980853444);
                if (0 == record.shapes[plane][x][y]) {
                    Blitter.fillRect(tileSize * 1426857859 * x, (63 - y) * (tileSize * 1426857859), 1426857859 * tileSize,
                            1426857859 * tileSize, color);
                } else {
                    colourUtil.drawMaskedSprite(x * (1426857859 * tileSize), tileSize * 1426857859 * (63 - y), 0, color,
                            1426857859 * tileSize, tileSize * 1426857859, record.shapes[plane][x][y],
                            record.rotations[plane][x][y], -1101071191);
                }
            }
        }
    }

    /**
     * Switches this area to whole-landscape mode and adds the supplied icons that fall inside it.
     * Only icons is cleared. regions keeps its chunks, but the loaders and renderers ignore them
     * while landscape is set.
     */
    void setLandscape(Landscape landscape, List list) {
        icons.clear();
        this.landscape = landscape;
        addObjectsAt(list, 1165413012);
    }

    /**
     * Returns a new list holding mapObjects followed by the scanned icons. Later changes to either
     * collection do not alter the returned list.
     */
    List getAllIcons(byte check) {
        try {
            List list = new LinkedList<>();
            list.addAll(mapObjects);
            list.addAll(icons.values());
            return list;
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "le.bl(" + ')');
        }
    }

    /**
     * Static copy of renderTerrain for the given area, with the same order: all ground over 64x64
     * tiles, then all locs.
     */
    public static void renderAllTiles(SceneTile tile, ColourUtil colourUtil, SessionState[] mapScenes, ShadeInfo shadeInfo) {
        if (tile == null) {
            tile.renderRegionsAll(colourUtil, mapScenes, shadeInfo);
        }
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                renderTile(tile, x, y, tile.landscape, colourUtil, shadeInfo, (byte) 74);
                renderUnderlay(tile, x, y, tile.landscape, colourUtil, -1042657507);
            }
        }
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                renderTileLocs(tile, x, y, tile.landscape, colourUtil, mapScenes, 404461712);
            }
        }
    }

    /**
     * Draws one edge of tile (x, y) as a line one tile long, chosen by rotation % 4: 0 is the left
     * edge, 1 the top, 2 the right and 3 the bottom, as seen after the row flip. A negative
     * rotation gives a negative remainder and draws nothing. The guards trip only at 7 or below,
     * and every caller passes more.
     */
    void drawWallSide(int x, int y, int rotation, int color, byte check) {
        try {
            int side = rotation % 4;
            if (0 == side) {
                if (check <= 7) {
                    throw new IllegalStateException();
                }
                Blitter.drawVerticalLine(1426857859 * tileSize * x, 1426857859 * tileSize * (63 - y), tileSize * 1426857859, color);
            }
            if (1 == side) {
                if (check <= 7) {
                    throw new IllegalStateException();
                }
                Blitter.drawHorizontalLine(x * (1426857859 * tileSize), tileSize * 1426857859 * (63 - y), tileSize * 1426857859, color);
            }
            if (2 == side) {
                if (check <= 7) {
                    throw new IllegalStateException();
                }
                // The right edge is the tile's last pixel column, x * size + size - 1. That is 15
                // for column 3 with a 4-pixel tile.
                Blitter.drawVerticalLine(x * (tileSize * 1426857859) + tileSize * 1426857859 - 1, tileSize * 1426857859 * (63 - y),
                        1426857859 * tileSize, color);
            }
            if (3 == side) {
                if (check <= 7) {
                    throw new IllegalStateException();
                }
                // The bottom edge is the tile's last pixel row, size + (63 - y) * size - 1. That
                // is 255 for row 0 with a 4-pixel tile.
                Blitter.drawHorizontalLine(1426857859 * tileSize * x, 1426857859 * tileSize + (63 - y) * (tileSize * 1426857859) - 1,
                        tileSize * 1426857859, color);
            }
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "le.bc(" + ')');
        }
    }

    /**
     * Guard-free copy of drawWallSide with the same edge choice.
     */
    void drawWall(int x, int y, int rotation, int color) {
        int side = rotation % 4;
        if (0 == side) {
            Blitter.drawVerticalLine(1426857859 * tileSize * x, 1426857859 * tileSize * (63 - y), tileSize * 1426857859, color);
        }
        if (1 == side) {
            Blitter.drawHorizontalLine(x * (1426857859 * tileSize), tileSize * 1426857859 * (63 - y), tileSize * 1426857859, color);
        }
        if (2 == side) {
            Blitter.drawVerticalLine(x * (tileSize * 1426857859) + tileSize * 1426857859 - 1, tileSize * 1426857859 * (63 - y),
                    1426857859 * tileSize, color);
        }
        if (3 == side) {
            Blitter.drawHorizontalLine(1426857859 * tileSize * x, 1426857859 * tileSize + (63 - y) * (tileSize * 1426857859) - 1,
                    tileSize * 1426857859, color);
        }
    }

    // Packs plane, x and y into one cache key
    static long packPosition(int x, int y, int plane) {
        // The shifts are done on int before widening to long, so x and y each fit only 8 bits.
        // Plane 1, x 2, y 3 gives 65536 + 512 + 3 = 66051, while an x or y of 256 or more runs
        // into the next field.
        return plane << 16 | x << 8 | y;
    }

    /**
     * Same packing as packPosition.
     */
    static long packIndex(int x, int y, int plane) {
        return plane << 16 | x << 8 | y;
    }

    /**
     * Same packing as packPosition.
     */
    static long packCell(int x, int y, int plane) {
        return plane << 16 | x << 8 | y;
    }

    /**
     * Looks up a cached area image by x, y and plane packed through SpriteCacheKeys. Callers take
     * null to mean the area has not been rendered at that size.
     */
    static Sprite getSpriteForKey(int x, int y, int plane) {
        return (Sprite) spriteCache.get(SpriteCacheKeys.pack(x, y, plane, 2016805074));
    }

    /**
     * Same lookup as getSpriteForKey with a different last argument to the packer.
     */
    static Sprite getSpriteForPos(int x, int y, int plane) {
        return (Sprite) spriteCache.get(SpriteCacheKeys.pack(x, y, plane, 827239108));
    }

    /**
     * Same lookup as getSpriteForKey with a different last argument to the packer.
     */
    static Sprite getSpriteForCell(int x, int y, int plane) {
        return (Sprite) spriteCache.get(SpriteCacheKeys.pack(x, y, plane, -1930885616));
    }

    /**
     * Starts with empty chunk, scanned-icon and supplied-icon collections and no landscape, so
     * nothing renders until a loader sets a source. The fonts map is kept as given and may be
     * null.
     */
    SceneTile(int baseX, int baseY, int color, HashMap fonts) {
        this.baseX = 1557171367 * baseX;
        this.baseY = baseY * -491271007;
        this.regions = new LinkedList<>();
        this.mapObjects = new LinkedList<>();
        this.icons = new HashMap<>();
        // Setting the top byte with 0xFF000000 makes any given color fully opaque before it is
        // stored.
        this.fillColor = -626909577 * (color | 0xFF000000);
        this.fonts = fonts;
    }

    /**
     * Stores the image under plane << 16 | x << 8 | y, packed in int as in packPosition, with a
     * size of four per pixel because each pixel is one int. renderMap passes baseX, baseY and the
     * tileSize product in those three slots.
     */
    static void cacheSprite(Sprite canvas, int x, int y, int plane) {
        ObjectCache.putNode(spriteCache, canvas, plane << 16 | x << 8 | y, 4 * canvas.pixels.length);
    }

    /**
     * Performs exactly the hasMapIcon test.
     */
    static boolean isVisibleObject(AmbientDefinition objectDef) {
        if (objectDef.impostorIds != null) {
            int[] transforms = objectDef.impostorIds;
            for (int i = 0; i < transforms.length; i++) {
                if (-610747083 * AmbientDefinition.load(transforms[i]).mapIconId != -1) {
                    return true;
                }
            }
        } else if (objectDef.mapIconId * -610747083 != -1) {
            return true;
        }
        return false;
    }

    /**
     * True when a definition can show a map icon. A definition with impostors qualifies when any
     * impostor's definition has a mapIconId other than -1, and its own mapIconId is then ignored.
     * A definition without impostors qualifies when its own mapIconId is not -1. An empty impostor
     * array gives false.
     */
    static boolean hasMapIcon(AmbientDefinition objectDef) {
        if (objectDef.impostorIds != null) {
            int[] transforms = objectDef.impostorIds;
            for (int i = 0; i < transforms.length; i++) {
                if (-610747083 * AmbientDefinition.load(transforms[i]).mapIconId != -1) {
                    return true;
                }
            }
        } else if (objectDef.mapIconId * -610747083 != -1) {
            return true;
        }
        return false;
    }

    /**
     * Performs exactly the hasMapIcon test.
     */
    static boolean hasObjectModels(AmbientDefinition objectDef) {
        if (objectDef.impostorIds != null) {
            int[] transforms = objectDef.impostorIds;
            for (int i = 0; i < transforms.length; i++) {
                if (-610747083 * AmbientDefinition.load(transforms[i]).mapIconId != -1) {
                    return true;
                }
            }
        } else if (objectDef.mapIconId * -610747083 != -1) {
            return true;
        }
        return false;
    }

    /**
     * Guard-free copy of drawCachedChecked: draws the cached image at (x, y), scaled unless size
     * equals the canvas side.
     */
    void drawCached(int x, int y, int size) {
        Sprite sprite = getSpriteForKey(baseX * 1394367255, baseY * -782690463, 1426857859 * tileSize);
        if (null == sprite) {
            return;
        }
        if (size == 1124589760 * tileSize) {
            sprite.draw(x, y);
        } else {
            Sprite.drawScaled(sprite, x, y, size, size);
        }
    }

    /**
     * Same as setLandscape.
     */
    void setLandscapeAlt(Landscape landscape, List list) {
        icons.clear();
        this.landscape = landscape;
        addObjectsAt(list, 2023502845);
    }

    /**
     * Same as setLandscape.
     */
    void changeLandscape(Landscape landscape, List list) {
        icons.clear();
        this.landscape = landscape;
        addObjectsAt(list, 1342138540);
    }

    /**
     * Same as setLandscape.
     */
    void replaceLandscape(Landscape landscape, List list) {
        icons.clear();
        this.landscape = landscape;
        addObjectsAt(list, 1712151477);
    }

    /**
     * Instance form of addRegionsFromSet. Matching chunks are appended to regions, which is not
     * cleared first.
     */
    void addRegionsFrom(HashSet set, List list) {
        icons.clear();
        for (RecordHeader recordHeader : (HashSet<RecordHeader>) set) {
            if (recordHeader.getRegionX(-433146419) == baseX * 1394367255
                    && Record.getRegionY(recordHeader, (byte) 1) == baseY * -782690463) {
                regions.add(recordHeader);
            }
        }
        addObjectsAt(list, 1624708811);
    }

    void drawWallAlt(int x, int y, int rotation, int color) {
        int side = rotation % 4;
        if (0 == side) {
            Blitter.drawVerticalLine(-778204351 * tileSize * x, 1339571366 * tileSize * (63 - y), tileSize * 1426857859, color);
        }
        if (1 == side) {
            Blitter.drawHorizontalLine(x * (1426857859 * tileSize), tileSize * 1426857859 * (63 - y), tileSize * 915518893, color);
        }
        if (2 == side) {
            Blitter.drawVerticalLine(x * (tileSize * 1426857859) + tileSize * 759830552 - 1, tileSize * 158702625 * (63 - y),
                    -1273063214 * tileSize, color);
        }
        if (3 == side) {
            Blitter.drawHorizontalLine(1426857859 * tileSize * x, 1426857859 * tileSize + (63 - y) * (tileSize * 1426857859) - 1,
                    tileSize * -659653832, color);
        }
    }

    /**
     * Guard-free copy of addLocsInArea. The check it passes to addObject keeps addObject's early
     * returns off.
     */
    void addLocsToRegion(int left, int top, int width, int height, Record record) {
        for (int x = left; x < width + left; x++) {
            for (int y = top; y < height + top; y++) {
                l1:
                for (int plane = 0; plane < record.planeCount * -1458552655; plane++) {
                    LocEntry[] locs = record.locs[plane][x][y];
                    if (locs != null && locs.length != 0) {
                        for (int i = 0; i < locs.length; i++) {
                            AmbientDefinition objectDef = AmbientDefinition.load(-1660787691 * locs[i].objectId);
                            if (hasMapIcon(objectDef)) {
                                addObject(objectDef, plane, x, y, record, -2071451274);
                                break l1;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Guard-free copy of addObject with the same key (0, x, y) and the same visibility filter.
     */
    void addObjectAt(AmbientDefinition objectDef, int plane, int x, int y, Record record) {
        MathUtil worldPos = new MathUtil(plane, -954808896 * baseX + x, 1447417920 * baseY + y);
        MathUtil sourcePos;
        if (null != landscape) {
            sourcePos = new MathUtil(plane + landscape.plane * 375512237, x + landscape.originX * -1427798208,
                    landscape.originY * 238120896 + y);
        } else {
            RecordHeader recordHeader = (RecordHeader) record;
            sourcePos = new MathUtil(recordHeader.plane * 375512237 + plane,
                    x + -1427798208 * recordHeader.originX + recordHeader.getSourceChunkX(-2129418119) * 8,
                    y + recordHeader.originY * 238120896 + RecordHeader.getSourceChunkY(recordHeader, 1238260800) * 8);
        }
        MapIcon mapIcon;
        if (objectDef.impostorIds != null) {
            mapIcon = new DynamicMapIcon(sourcePos, worldPos, 1263099805 * objectDef.id, this);
        } else {
            GraphicsHost graphicsHost = EntryType.getOrCreate(objectDef.mapIconId * -610747083, (byte) 58);
            mapIcon = new StaticMapIcon(sourcePos, worldPos, graphicsHost.id * 917990275, createMapIcon(graphicsHost, 957433948));
        }
        if (EntryType.getOrCreate(mapIcon.getElementId(407099542), (byte) 10).visible) {
            icons.put(new MathUtil(0, x, y), mapIcon);
        }
    }

    /**
     * Color for the plane-0 underlay of tile (x, y). It is fillColor when the raw underlay is 0;
     * otherwise it is ShadeInfo's color for the tile position, so the underlay id itself does not
     * pick the color. Callers here never pass 1336884569, the value that throws.
     */
    int getTileColor(int x, int y, Record record, ShadeInfo shadeInfo, int check) {
        try {
            if (0 == record.underlays[0][x][y]) {
                if (check == 1336884569) {
                    throw new IllegalStateException();
                }
                return 277158727 * fillColor;
            }
            return shadeInfo.getColor(x, y, -564416430);
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "le.ak(" + ')');
        }
    }

    /**
     * Guard-free copy of flushRegions.
     */
    void flushCaches() {
        if (null != landscape) {
            Record.release(landscape, 1589623987);
        } else {
            for (RecordHeader recordHeader : (LinkedList<RecordHeader>) regions) {
                Record.release(recordHeader, 1589623987);
            }
        }
    }

    /**
     * Same loop as updateAnimatedIcons.
     */
    void refreshDynamicIcons() {
        for (MapIcon mapIcon : (Collection<MapIcon>) icons.values()) {
            if (mapIcon instanceof DynamicMapIcon) {
                ((DynamicMapIcon) mapIcon).update(1591098882);
            }
        }
    }

    void updateFlashingIcons() {
        for (MapIcon mapIcon : (Collection<MapIcon>) icons.values()) {
            if (mapIcon instanceof DynamicMapIcon) {
                ((DynamicMapIcon) mapIcon).update(2054907615);
            }
        }
    }

    /**
     * Same painting as renderOverlay.
     */
    void renderOverlayTiles(int x, int y, Record record, ColourUtil colourUtil) {
        for (int plane = 1; plane < -1458552655 * record.planeCount; plane++) {
            int overlay = record.overlays[plane][x][y] - 1;
            if (overlay > -1) {
                int color = Region.itemColor(overlay, 277158727 * fillColor, -980853444);
                if (0 == record.shapes[plane][x][y]) {
                    Blitter.fillRect(tileSize * 1426857859 * x, (63 - y) * (tileSize * 1426857859), 1426857859 * tileSize,
                            1426857859 * tileSize, color);
                } else {
                    colourUtil.drawMaskedSprite(x * (1426857859 * tileSize), tileSize * 1426857859 * (63 - y), 0, color,
                            1426857859 * tileSize, tileSize * 1426857859, record.shapes[plane][x][y],
                            record.rotations[plane][x][y], -340716518);
                }
            }
        }
    }

    /**
     * Guard-free copy of drawLabels: flashes visible supplied icons whose category is in set.
     */
    void drawIconsInSet(HashSet set, int time, int period) {
        for (MapIcon mapIcon : (List<MapIcon>) mapObjects) {
            if (!mapIcon.isVisible(1178602683)) {
                continue;
            }
            GraphicsHost graphicsHost = EntryType.getOrCreate(mapIcon.getElementId(402725132), (byte) 110);
            if (null != graphicsHost && set.contains(GraphicsHost.getCategory(graphicsHost, 323712482))) {
                drawFlashingIcon(this, graphicsHost, -872342089 * mapIcon.screenX, mapIcon.screenY * -2052068051, time, period, (byte) 113);
            }
        }
    }

    /**
     * Guard-free copy of flushRegions.
     */
    void clearRegionCaches() {
        if (null != landscape) {
            Record.release(landscape, 1589623987);
        } else {
            for (RecordHeader recordHeader : (LinkedList<RecordHeader>) regions) {
                Record.release(recordHeader, 1589623987);
            }
        }
    }

    void updateBlinkingIcons() {
        for (MapIcon mapIcon : (Collection<MapIcon>) icons.values()) {
            if (mapIcon instanceof DynamicMapIcon) {
                ((DynamicMapIcon) mapIcon).update(2001224487);
            }
        }
    }

    /**
     * Static copy of drawCached for the given area.
     */
    public static void drawCachedStatic(SceneTile tile, int x, int y, int size) {
        Sprite sprite = getSpriteForKey(tile.baseX * 1394367255, tile.baseY * -782690463, 1426857859 * tile.tileSize);
        if (null == sprite) {
            return;
        }
        if (size == 1124589760 * tile.tileSize) {
            sprite.draw(x, y);
        } else {
            Sprite.drawScaled(sprite, x, y, size, size);
        }
    }

    /**
     * Guard-free copy of addLocsInArea.
     */
    void addLocsNear(int left, int top, int width, int height, Record record) {
        for (int x = left; x < width + left; x++) {
            for (int y = top; y < height + top; y++) {
                l1:
                for (int plane = 0; plane < record.planeCount * -1458552655; plane++) {
                    LocEntry[] locs = record.locs[plane][x][y];
                    if (locs != null && locs.length != 0) {
                        for (int i = 0; i < locs.length; i++) {
                            AmbientDefinition objectDef = AmbientDefinition.load(-1660787691 * locs[i].objectId);
                            if (hasMapIcon(objectDef)) {
                                addObject(objectDef, plane, x, y, record, -352218564);
                                break l1;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Guard-free copy of drawIconText.
     */
    void drawIconLabel(MapIcon mapIcon, GraphicsHost graphicsHost, int x, int y, float scale) {
        LoginWidget label = mapIcon.getLabel(-1773590672);
        if (label == null) {
            return;
        }
        if (!LoginHandler.isShownAt(label.size, scale, (byte) -6)) {
            return;
        }
        Font font = (Font) fonts.get(label.size);
        font.drawLines(label.text, x - -951665473 * label.width / 2, y, -951665473 * label.width, label.height * 30964813,
                0xFF000000 | graphicsHost.color * 2117375089, 0, 1, 0, font.lineHeight / 2);
    }

    /**
     * Copy of loadLandscape without guards.
     */
    boolean loadRegionData(ArchiveLoader source) {
        icons.clear();
        if (null != landscape) {
            Record.load(landscape, source, (byte) -39);
            if (landscape.isLoaded((byte) -61)) {
                addLocsInArea(0, 0, 64, 64, landscape, (short) 16564);
                return true;
            }
            return false;
        }
        boolean ready = true;
        for (RecordHeader recordHeader : (LinkedList<RecordHeader>) regions) {
            Record.load(recordHeader, source, (byte) -74);
            ready &= recordHeader.isLoaded((byte) -100);
        }
        if (ready) {
            for (RecordHeader recordHeader : (LinkedList<RecordHeader>) regions) {
                addLocsInArea(recordHeader.getChunkX((byte) 27) * 8, recordHeader.getChunkY(-1181172819) * 8, 8, 8,
                        recordHeader, (short) 12387);
            }
        }
        return ready;
    }

    /**
     * Copy of loadLandscape without guards.
     */
    boolean loadRegionGroup(ArchiveLoader source) {
        icons.clear();
        if (null != landscape) {
            Record.load(landscape, source, (byte) -91);
            if (landscape.isLoaded((byte) -127)) {
                addLocsInArea(0, 0, 64, 64, landscape, (short) 24387);
                return true;
            }
            return false;
        }
        boolean ready = true;
        for (RecordHeader recordHeader : (LinkedList<RecordHeader>) regions) {
            Record.load(recordHeader, source, (byte) -115);
            ready &= recordHeader.isLoaded((byte) -112);
        }
        if (ready) {
            for (RecordHeader recordHeader : (LinkedList<RecordHeader>) regions) {
                addLocsInArea(recordHeader.getChunkX((byte) 45) * 8, recordHeader.getChunkY(-2001941343) * 8, 8, 8,
                        recordHeader, (short) 15354);
            }
        }
        return ready;
    }

    /**
     * Guard-free copy of renderMap with the same order of steps: size, cache check, brightness,
     * loading, shading group, painting, caching, release.
     */
    void renderFrame(int size, ColourUtil colourUtil, SessionState[] mapScenes, ArchiveLoader source, ArchiveLoader source2, double brightness) {
        tileSize = size * 1564698411;
        if (null == landscape && regions.isEmpty()) {
            return;
        }
        if (getSpriteForKey(1394367255 * baseX, baseY * -782690463, size) != null) {
            return;
        }
        if (ColorTable.getBrightness() != brightness) {
            ColorTable.setBrightness(brightness);
        }
        boolean ready = true & loadLandscape(source, 270388781);
        int groupId;
        if (null != landscape) {
            groupId = landscape.groupId * 662392271;
        } else {
            groupId = ((Record) regions.getFirst()).groupId * 662392271;
        }
        if (!(ready & source2.hasGroup(groupId, 1266665187))) {
            return;
        }
        byte[] data = source2.getGroup(groupId, 1216940591);
        ShadeInfo shadeInfo;
        if (data == null) {
            shadeInfo = new ShadeInfo();
        } else {
            Sprite decoded = LoginHandler.decodeSprite(data, (byte) 0);
            if (null == decoded) {
                shadeInfo = new ShadeInfo();
            } else {
                shadeInfo = new ShadeInfo(decoded.pixels);
            }
        }
        Sprite canvas = new Sprite(tileSize * 1124589760, 1124589760 * tileSize);
        canvas.setRaster();
        if (null != landscape) {
            renderTerrain(colourUtil, mapScenes, shadeInfo, 1627224332);
        } else {
            renderRegions(colourUtil, mapScenes, shadeInfo, -1859720297);
        }
        cacheSprite(canvas, 1394367255 * baseX, baseY * -782690463, tileSize * 1426857859);
        flushRegions(292140430);
    }

    /**
     * Another guard-free copy of renderMap.
     */
    void renderFrameAlt(int size, ColourUtil colourUtil, SessionState[] mapScenes, ArchiveLoader source, ArchiveLoader source2, double brightness) {
        tileSize = size * 1564698411;
        if (null == landscape && regions.isEmpty()) {
            return;
        }
        if (getSpriteForKey(1394367255 * baseX, baseY * -782690463, size) != null) {
            return;
        }
        if (ColorTable.getBrightness() != brightness) {
            ColorTable.setBrightness(brightness);
        }
        boolean ready = true & loadLandscape(source, 270388781);
        int groupId;
        if (null != landscape) {
            groupId = landscape.groupId * 662392271;
        } else {
            groupId = ((Record) regions.getFirst()).groupId * 662392271;
        }
        if (!(ready & source2.hasGroup(groupId, 1266665187))) {
            return;
        }
        byte[] data = source2.getGroup(groupId, 1216940591);
        ShadeInfo shadeInfo;
        if (data == null) {
            shadeInfo = new ShadeInfo();
        } else {
            Sprite decoded = LoginHandler.decodeSprite(data, (byte) 0);
            if (null == decoded) {
                shadeInfo = new ShadeInfo();
            } else {
                shadeInfo = new ShadeInfo(decoded.pixels);
            }
        }
        Sprite canvas = new Sprite(tileSize * 1124589760, 1124589760 * tileSize);
        canvas.setRaster();
        if (null != landscape) {
            renderTerrain(colourUtil, mapScenes, shadeInfo, 23581914);
        } else {
            renderRegions(colourUtil, mapScenes, shadeInfo, -1027368348);
        }
        cacheSprite(canvas, 1394367255 * baseX, baseY * -782690463, tileSize * 1426857859);
        flushRegions(1741166101);
    }

    /**
     * Draws the scanned icons, then the supplied ones, for the area square at (x, y). A null set
     * is treated as empty, so every visible icon is drawn.
     */
    void drawIconsAt(int x, int y, int size, HashSet set) {
        if (set == null) {
            set = new HashSet<>();
        }
        drawIcons(x, y, set, size, (short) 16534);
        layoutAndPlace(x, y, set, size, -1012291551);
    }

    /**
     * Static copy of setLandscape for the given area.
     */
    public static void applyLandscape(SceneTile tile, Landscape landscape, List list) {
        if (tile == null) {
            tile.assignLandscape(landscape, list);
        }
        tile.icons.clear();
        tile.landscape = landscape;
        tile.addObjectsAt(list, 1311627178);
    }

    /**
     * Horizontal alignment: 0 puts the sprite's left edge on the point, 1 centres it, and any
     * other value puts its right edge on it. For width 15 the centred offset is -7.
     */
    public static int getSpriteXOffset(SceneTile tile, Sprite canvas, Constants2 alignment, int check) {
        if (tile == null) {
            return tile.getSpriteOffset(canvas, alignment, check);
        }
        try {
            switch (alignment.value * 1148356703) {
                case 0:
                    return 0;
                case 1:
                    return -canvas.width / 2;
                default:
                    return -canvas.width;
            }
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "le.bh(" + ')');
        }
    }

    /**
     * Draws wall lines for the basic-type locs on tile (x, y) across all planes. NONE draws one
     * edge, TYPE_2 a corner of two edges, TYPE_3 a single corner pixel and TYPE_9 a diagonal.
     * Callers pass checks below -626928781, so the guards neither return nor throw.
     */
    void drawWallsAt(int x, int y, Record record, int check) {
        try {
            for (int plane = 0; plane < record.planeCount * -1458552655; plane++) {
                if (check >= -626928781) {
                    return;
                }
                LocEntry[] locs = record.locs[plane][x][y];
                if (null != locs) {
                    if (check >= -626928781) {
                        return;
                    }
                    if (locs.length == 0) {
                        if (check >= -626928781) {
                            throw new IllegalStateException();
                        }
                    } else {
                        for (int i = 0; i < locs.length; i++) {
                            if (check >= -626928781) {
                                throw new IllegalStateException();
                            }
                            LocEntry locEntry = locs[i];
                            // Only basic types draw lines here; scene images for other types are
                            // drawn by drawLocations.
                            if (ActionType.isBasicType(1344574765 * locEntry.type)) {
                                if (check >= -626928781) {
                                    throw new IllegalStateException();
                                }
                                int color;
                                // The definition is loaded again for every basic loc just to read
                                // its culling flags, which choose between the two colors.
                                if (AmbientDefinition.load(locEntry.objectId * -1660787691).cullingFlags * 1243669917 != 0) {
                                    if (check >= -626928781) {
                                        throw new IllegalStateException();
                                    }
                                    color = HIGHLIGHT_COLOR;
                                } else {
                                    color = DEFAULT_COLOR;
                                }
                                if (1344574765 * locEntry.type == 1210136731 * ActionType.NONE.id) {
                                    if (check >= -626928781) {
                                        throw new IllegalStateException();
                                    }
                                    drawWallSide(x, y, -979632873 * locEntry.rotation, color, (byte) 118);
                                }
                                // TYPE_2 draws two adjacent edges: the rotation's edge in
                                // DEFAULT_COLOR and the next edge clockwise in the chosen color.
                                // Rotation 0 therefore gives a grey left edge and a top edge in
                                // the chosen color.
                                if (ActionType.TYPE_2.id * 1210136731 == 1344574765 * locEntry.type) {
                                    if (check >= -626928781) {
                                        throw new IllegalStateException();
                                    }
                                    drawWallSide(x, y, locEntry.rotation * -979632873, DEFAULT_COLOR, (byte) 84);
                                    drawWallSide(x, y, locEntry.rotation * -979632873 + 1, color, (byte) 50);
                                }
                                // TYPE_3 marks one corner pixel: rotation 0 top-left, 1 top-right,
                                // 2 bottom-right, 3 bottom-left of the tile.
                                if (locEntry.type * 1344574765 == 1210136731 * ActionType.TYPE_3.id) {
                                    if (check >= -626928781) {
                                        throw new IllegalStateException();
                                    }
                                    if (0 == locEntry.rotation * -979632873) {
                                        if (check >= -626928781) {
                                            throw new IllegalStateException();
                                        }
                                        Blitter.drawHorizontalLine(tileSize * 1426857859 * x, (63 - y) * (tileSize * 1426857859), 1, color);
                                    }
                                    if (1 == -979632873 * locEntry.rotation) {
                                        if (check >= -626928781) {
                                            throw new IllegalStateException();
                                        }
                                        Blitter.drawHorizontalLine(tileSize * 1426857859 * x + tileSize * 1426857859 - 1,
                                                (63 - y) * (1426857859 * tileSize), 1, color);
                                    }
                                    if (2 == -979632873 * locEntry.rotation) {
                                        Blitter.drawHorizontalLine(x * (tileSize * 1426857859) + tileSize * 1426857859 - 1,
                                                tileSize * 1426857859 + (63 - y) * (1426857859 * tileSize) - 1, 1, color);
                                    }
                                    if (-979632873 * locEntry.rotation == 3) {
                                        if (check >= -626928781) {
                                            throw new IllegalStateException();
                                        }
                                        Blitter.drawHorizontalLine(tileSize * 1426857859 * x,
                                                tileSize * 1426857859 * (63 - y) + 1426857859 * tileSize - 1, 1, color);
                                    }
                                }
                                // TYPE_9 draws one pixel per step along a diagonal: even rotations
                                // from bottom-left to top-right, odd ones from top-left to
                                // bottom-right. With a 4-pixel tile at (0, 63), even rotations
                                // give (0, 3), (1, 2), (2, 1), (3, 0).
                                if (locEntry.type * 1344574765 == ActionType.TYPE_9.id * 1210136731) {
                                    if (check >= -626928781) {
                                        throw new IllegalStateException();
                                    }
                                    if (0 == locEntry.rotation * -979632873 % 2) {
                                        if (check >= -626928781) {
                                            return;
                                        }
                                        for (int step = 0; step < 1426857859 * tileSize; step++) {
                                            if (check >= -626928781) {
                                                throw new IllegalStateException();
                                            }
                                            Blitter.drawHorizontalLine(x * (tileSize * 1426857859) + step,
                                                    (64 - y) * (1426857859 * tileSize) - 1 - step, 1, color);
                                        }
                                    } else {
                                        for (int step = 0; step < 1426857859 * tileSize; step++) {
                                            if (check >= -626928781) {
                                                return;
                                            }
                                            Blitter.drawHorizontalLine(x * (tileSize * 1426857859) + step,
                                                    (63 - y) * (1426857859 * tileSize) + step, 1, color);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "le.am(" + ')');
        }
    }

    /**
     * Guard-free copy of renderTerrain.
     */
    void renderTerrainFull(ColourUtil colourUtil, SessionState[] mapScenes, ShadeInfo shadeInfo) {
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                renderTile(this, x, y, landscape, colourUtil, shadeInfo, (byte) 28);
                renderUnderlay(this, x, y, landscape, colourUtil, -1042657507);
            }
        }
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                renderTileLocs(this, x, y, landscape, colourUtil, mapScenes, 1317758667);
            }
        }
    }

    /**
     * Guard-free copy of renderRegions.
     */
    void renderRegionChunks(ColourUtil colourUtil, SessionState[] mapScenes, ShadeInfo shadeInfo) {
        for (RecordHeader recordHeader : (LinkedList<RecordHeader>) regions) {
            for (int x = recordHeader.getChunkX((byte) 70) * 8; x < recordHeader.getChunkX((byte) 75) * 8 + 8; x++) {
                for (int y = recordHeader.getChunkY(1673847793) * 8; y < recordHeader.getChunkY(-982195524) * 8 + 8; y++) {
                    renderTile(this, x, y, recordHeader, colourUtil, shadeInfo, (byte) -71);
                    renderUnderlay(this, x, y, recordHeader, colourUtil, -1042657507);
                }
            }
        }
        for (RecordHeader recordHeader : (LinkedList<RecordHeader>) regions) {
            for (int x = recordHeader.getChunkX((byte) 12) * 8; x < recordHeader.getChunkX((byte) 40) * 8 + 8; x++) {
                for (int y = recordHeader.getChunkY(1955727803) * 8; y < recordHeader.getChunkY(941359292) * 8 + 8; y++) {
                    renderTileLocs(this, x, y, recordHeader, colourUtil, mapScenes, 772589888);
                }
            }
        }
    }

    /**
     * Requests the area's records from source. Once they are loaded, it rescans them into icons,
     * which it always clears first, and it returns whether everything is loaded. renderMap passes
     * 270388781, the only value that keeps these guards from throwing.
     */
    boolean loadLandscape(ArchiveLoader source, int check) {
        try {
            icons.clear();
            if (null != landscape) {
                if (check != 270388781) {
                    throw new IllegalStateException();
                }
                Record.load(landscape, source, (byte) -101);
                // The landscape is scanned only once it reports loaded; until then icons stays
                // empty and false tells renderMap to stop.
                if (landscape.isLoaded((byte) -83)) {
                    if (check != 270388781) {
                        throw new IllegalStateException();
                    }
                    addLocsInArea(0, 0, 64, 64, landscape, (short) 8298);
                    return true;
                }
                return false;
            }
            boolean ready = true;
            // Every chunk is asked to load on each call, and ready turns false if any one of them
            // is not loaded yet.
            for (RecordHeader recordHeader : (LinkedList<RecordHeader>) regions) {
                Record.load(recordHeader, source, (byte) -107);
                ready &= recordHeader.isLoaded((byte) -36);
            }
            if (ready) {
                if (check != 270388781) {
                    throw new IllegalStateException();
                }
                // Each chunk is scanned over its own 8x8 tiles, so tiles outside every chunk never
                // get icons.
                for (RecordHeader recordHeader : (LinkedList<RecordHeader>) regions) {
                    addLocsInArea(recordHeader.getChunkX((byte) 101) * 8, recordHeader.getChunkY(-1558216141) * 8, 8, 8,
                            recordHeader, (short) 9651);
                }
            }
            return ready;
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "le.ai(" + ')');
        }
    }

    /**
     * Static copy of flushRegions without guards.
     */
    public static void flushRegionsStatic(SceneTile tile) {
        if (null != tile.landscape) {
            Record.release(tile.landscape, 1589623987);
        } else {
            for (RecordHeader recordHeader : (LinkedList<RecordHeader>) tile.regions) {
                Record.release(recordHeader, 1589623987);
            }
        }
    }

    /**
     * Guard-free copy of renderTile with the same four cases.
     */
    void renderTileBase(int x, int y, Record record, ColourUtil colourUtil, ShadeInfo shadeInfo) {
        int underlay = record.underlays[0][x][y] - 1;
        int overlay = record.overlays[0][x][y] - 1;
        if (-1 == underlay && overlay == -1) {
            Blitter.fillRect(x * (tileSize * 1426857859), tileSize * 1426857859 * (63 - y), 1426857859 * tileSize,
                    tileSize * 1426857859, 277158727 * fillColor);
        }
        int overlayColor = 16711935;
        if (overlay != -1) {
            overlayColor = Region.itemColor(overlay, 277158727 * fillColor, -980853444);
        }
        if (overlay > -1 && 0 == record.shapes[0][x][y]) {
            Blitter.fillRect(tileSize * 1426857859 * x, (63 - y) * (1426857859 * tileSize), 1426857859 * tileSize,
                    tileSize * 1426857859, overlayColor);
            return;
        }
        int tileColor = getTileColor(x, y, record, shadeInfo, 1076980407);
        if (-1 == overlay) {
            Blitter.fillRect(tileSize * 1426857859 * x, 1426857859 * tileSize * (63 - y), 1426857859 * tileSize,
                    1426857859 * tileSize, tileColor);
            return;
        }
        colourUtil.drawMaskedSprite(1426857859 * tileSize * x, 1426857859 * tileSize * (63 - y), tileColor, overlayColor,
                1426857859 * tileSize, 1426857859 * tileSize, record.shapes[0][x][y], record.rotations[0][x][y], -1379782919);
    }

    /**
     * Updates the DynamicMapIcons among the area's scanned icons. A check of 31816854 ends it
     * before any icon is updated.
     */
    public static void updateIconsStatic(SceneTile tile, int check) {
        if (tile == null) {
            tile.updateDynamicIcons(check);
        }
        try {
            Iterator iterator = tile.icons.values().iterator();
            while (iterator.hasNext()) {
                if (check == 31816854) {
                    return;
                }
                MapIcon mapIcon = (MapIcon) iterator.next();
                if (mapIcon instanceof DynamicMapIcon) {
                    if (check == 31816854) {
                        throw new IllegalStateException();
                    }
                    ((DynamicMapIcon) mapIcon).update(1139906683);
                }
            }
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "le.aw(" + ')');
        }
    }

    /**
     * Same body as renderTileBase.
     */
    void renderTileWithHeight(int x, int y, Record record, ColourUtil colourUtil, ShadeInfo shadeInfo) {
        int underlay = record.underlays[0][x][y] - 1;
        int overlay = record.overlays[0][x][y] - 1;
        if (-1 == underlay && overlay == -1) {
            Blitter.fillRect(x * (tileSize * 1426857859), tileSize * 1426857859 * (63 - y), 1426857859 * tileSize,
                    tileSize * 1426857859, 277158727 * fillColor);
        }
        int overlayColor = 16711935;
        if (overlay != -1) {
            overlayColor = Region.itemColor(overlay, 277158727 * fillColor, -980853444);
        }
        if (overlay > -1 && 0 == record.shapes[0][x][y]) {
            Blitter.fillRect(tileSize * 1426857859 * x, (63 - y) * (1426857859 * tileSize), 1426857859 * tileSize,
                    tileSize * 1426857859, overlayColor);
            return;
        }
        int tileColor = getTileColor(x, y, record, shadeInfo, 354880283);
        if (-1 == overlay) {
            Blitter.fillRect(tileSize * 1426857859 * x, 1426857859 * tileSize * (63 - y), 1426857859 * tileSize,
                    1426857859 * tileSize, tileColor);
            return;
        }
        colourUtil.drawMaskedSprite(1426857859 * tileSize * x, 1426857859 * tileSize * (63 - y), tileColor, overlayColor,
                1426857859 * tileSize, 1426857859 * tileSize, record.shapes[0][x][y], record.rotations[0][x][y], -661923082);
    }

    void renderTileScaled(int x, int y, Record record, ColourUtil colourUtil, ShadeInfo shadeInfo) {
        int underlay = record.underlays[0][x][y] - 1;
        int overlay = record.overlays[0][x][y] - 1;
        if (-1 == underlay && overlay == -1) {
            Blitter.fillRect(x * (tileSize * 1426857859), tileSize * 1426857859 * (63 - y), 1426857859 * tileSize,
                    tileSize * -138627721, 485783709 * fillColor);
        }
        int overlayColor = -1211672707;
        if (overlay != -1) {
            overlayColor = Region.itemColor(overlay, 277158727 * fillColor, -980853444);
        }
        if (overlay > -1 && 0 == record.shapes[0][x][y]) {
            Blitter.fillRect(tileSize * 1426857859 * x, (63 - y) * (1426857859 * tileSize), 1421890720 * tileSize,
                    tileSize * 1426857859, overlayColor);
            return;
        }
        int tileColor = getTileColor(x, y, record, shadeInfo, -41527357);
        if (-1 == overlay) {
            Blitter.fillRect(tileSize * -730583760 * x, 783786535 * tileSize * (63 - y), 1426857859 * tileSize,
                    1426857859 * tileSize, tileColor);
            return;
        }
        colourUtil.drawMaskedSprite(94234268 * tileSize * x, 1426857859 * tileSize * (1879899706 - y), tileColor, overlayColor,
                1426857859 * tileSize, 766191540 * tileSize, record.shapes[0][x][y], record.rotations[0][x][y], -1297928708);
    }

    void renderOverlayExtra(int x, int y, Record record, ColourUtil colourUtil) {
        for (int plane = 1; plane < 162845141 * record.planeCount; plane++) {
            int overlay = record.overlays[plane][x][y] - 1;
            if (overlay > -1) {
                int color = Region.itemColor(overlay, 277158727 * fillColor, -980853444);
                if (0 == record.shapes[plane][x][y]) {
                    Blitter.fillRect(tileSize * 1426857859 * x, (63 - y) * (tileSize * 1426857859), 1426857859 * tileSize,
                            1532785471 * tileSize, color);
                } else {
                    colourUtil.drawMaskedSprite(x * (-943059645 * tileSize), tileSize * 1426857859 * (63 - y), 0, color,
                            968014894 * tileSize, tileSize * 1426857859, record.shapes[plane][x][y],
                            record.rotations[plane][x][y], 1167957763);
                }
            }
        }
    }

    /**
     * Flashing pass: flashes each visible scanned icon whose element id is in set at its stored
     * screen position, then runs drawLabels for mapObjects, which matches on category instead. Any
     * check other than 1 ends it before the first icon.
     */
    void findIconsInSet(HashSet set, int time, int period, byte check) {
        try {
            Iterator iterator = icons.values().iterator();
            while (iterator.hasNext()) {
                if (check != 1) {
                    return;
                }
                MapIcon mapIcon = (MapIcon) iterator.next();
                if (!mapIcon.isVisible(1178602683)) {
                    if (check != 1) {
                        throw new IllegalStateException();
                    }
                    continue;
                }
                int elementId = mapIcon.getElementId(804796853);
                if (set.contains(elementId)) {
                    if (check != 1) {
                        throw new IllegalStateException();
                    }
                    drawFlashingIcon(this, EntryType.getOrCreate(elementId, (byte) 122), mapIcon.screenX * -872342089,
                            mapIcon.screenY * -2052068051, time, period, (byte) 32);
                }
            }
            drawLabels(set, time, period, -1939493496);
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "le.aq(" + ')');
        }
    }

    /**
     * Static copy of placeIcon for the given area.
     */
    public static void drawIconStatic(SceneTile tile, MapIcon mapIcon, int x, int y, float scale) {
        if (tile == null) {
            tile.updateFlashingIcons();
            return;
        }
        GraphicsHost graphicsHost = EntryType.getOrCreate(mapIcon.getElementId(1645066839), (byte) 70);
        tile.drawIconSprite(graphicsHost, x, y, -30506169);
        tile.drawIconText(mapIcon, graphicsHost, x, y, scale, 264501101);
    }

    /**
     * Guard-free copy of drawIcons, including the half-tile shift and the stored screen positions.
     */
    void placeIcons(int x, int y, HashSet set, int size) {
        float scale = size / 64.0F;
        float halfScale = scale / 2.0F;
        for (Map.Entry entry : (Set<Map.Entry>) icons.entrySet()) {
            MathUtil mathUtil = (MathUtil) entry.getKey();
            int screenX = (int) (x + -57120625 * mathUtil.x * scale - halfScale);
            int screenY = (int) (y + size - scale * (993901363 * mathUtil.y) - halfScale);
            MapIcon mapIcon = (MapIcon) entry.getValue();
            if (null != mapIcon && mapIcon.isVisible(1178602683)) {
                mapIcon.screenX = screenX * 852054023;
                mapIcon.screenY = screenY * 1857415845;
                if (!set.contains(GraphicsHost.getCategory(EntryType.getOrCreate(mapIcon.getElementId(1648978183), (byte) 30), 1175412253))) {
                    placeIcon(this, mapIcon, screenX, screenY, scale, 390326502);
                }
            }
        }
    }

    void renderOverlayBig(int x, int y, Record record, ColourUtil colourUtil) {
        for (int plane = 1; plane < 359045124 * record.planeCount; plane++) {
            int overlay = record.overlays[plane][x][y] - 1;
            if (overlay > -1) {
                int color = Region.itemColor(overlay, 277158727 * fillColor, -980853444);
                if (0 == record.shapes[plane][x][y]) {
                    Blitter.fillRect(tileSize * 1426857859 * x, (63 - y) * (tileSize * 14911276), 1426857859 * tileSize,
                            1803051643 * tileSize, color);
                } else {
                    colourUtil.drawMaskedSprite(x * (1426857859 * tileSize), tileSize * 38792899 * (63 - y), 0, color,
                            -325858575 * tileSize, tileSize * -1200534230, record.shapes[plane][x][y],
                            record.rotations[plane][x][y], 406293988);
                }
            }
        }
    }

    /**
     * Same as drawIconsAt.
     */
    void drawLabelsAt(int x, int y, int size, HashSet set) {
        if (set == null) {
            set = new HashSet<>();
        }
        drawIcons(x, y, set, size, (short) 28238);
        layoutAndPlace(x, y, set, size, -1012291551);
    }

    /**
     * Guard-free copy of getTileColor.
     */
    int getTileColorAlt(int x, int y, Record record, ShadeInfo shadeInfo) {
        if (0 == record.underlays[0][x][y]) {
            return 277158727 * fillColor;
        }
        return shadeInfo.getColor(x, y, -573128465);
    }

    /**
     * Guard-free copy of drawLocations, written with conditional expressions but choosing the same
     * locs and extents.
     */
    void drawMapScenes(int x, int y, Record record, SessionState[] mapScenes) {
        for (int plane = 0; plane < record.planeCount * -1458552655; plane++) {
            LocEntry[] locs = record.locs[plane][x][y];
            if (null != locs && 0 != locs.length) {
                for (int i = 0; i < locs.length; i++) {
                    LocEntry locEntry = locs[i];
                    if (!ActionType.isExtendedType(1344574765 * locEntry.type)) {
                        int type = 1344574765 * locEntry.type;
                        if ((1210136731 * ActionType.TYPE_11.id == type ? 1 : 0) == 0) {
                            continue;
                        }
                    }
                    AmbientDefinition objectDef = AmbientDefinition.load(locEntry.objectId * -1660787691);
                    if (-1 != objectDef.mapSceneId * -1270488351) {
                        int length = locEntry.rotation * -979632873 != 1 && 3 != -979632873 * locEntry.rotation
                                ? objectDef.sizeY * -729016067
                                : -1969198077 * objectDef.sizeX;
                        mapScenes[objectDef.mapSceneId * -1270488351].drawScaled(x * (1426857859 * tileSize),
                                (64 - length - y) * (1426857859 * tileSize), -1441251578 * tileSize, -1441251578 * tileSize);
                    }
                }
            }
        }
    }

    /**
     * Guard-free copy of drawIconText.
     */
    void drawIconLabelAlt(MapIcon mapIcon, GraphicsHost graphicsHost, int x, int y, float scale) {
        LoginWidget label = mapIcon.getLabel(-2018867892);
        if (label == null) {
            return;
        }
        if (!LoginHandler.isShownAt(label.size, scale, (byte) 31)) {
            return;
        }
        Font font = (Font) fonts.get(label.size);
        font.drawLines(label.text, x - -951665473 * label.width / 2, y, -951665473 * label.width, label.height * 30964813,
                0xFF000000 | graphicsHost.color * 2117375089, 0, 1, 0, font.lineHeight / 2);
    }

    void drawWallsAlt(int x, int y, Record record) {
        for (int plane = 0; plane < record.planeCount * -1458552655; plane++) {
            LocEntry[] locs = record.locs[plane][x][y];
            if (null != locs && locs.length != 0) {
                for (int i = 0; i < locs.length; i++) {
                    LocEntry locEntry = locs[i];
                    if (ActionType.isBasicType(-1022233195 * locEntry.type)) {
                        int color = AmbientDefinition.load(locEntry.objectId * -1660787691).cullingFlags * 1243669917 != 0
                                ? 18203534 : -1880134805;
                        if (1005146789 * locEntry.type == 1887559916 * ActionType.NONE.id) {
                            drawWallSide(x, y, -979632873 * locEntry.rotation, color, (byte) 106);
                        }
                        if (ActionType.TYPE_2.id * -608124244 == 1344574765 * locEntry.type) {
                            drawWallSide(x, y, locEntry.rotation * -461470682, 964576779, (byte) 50);
                            drawWallSide(x, y, locEntry.rotation * 1064282796 + 1, color, (byte) 112);
                        }
                        if (locEntry.type * 1344574765 == 1334488335 * ActionType.TYPE_3.id) {
                            if (0 == locEntry.rotation * -979632873) {
                                Blitter.drawHorizontalLine(tileSize * -1799087693 * x, (-545895942 - y) * (tileSize * -1524391037), 1, color);
                            }
                            if (1 == 66626885 * locEntry.rotation) {
                                Blitter.drawHorizontalLine(tileSize * 1426857859 * x + tileSize * 1426857859 - 1,
                                        (63 - y) * (1048509526 * tileSize), 1, color);
                            }
                            if (2 == 1749084450 * locEntry.rotation) {
                                Blitter.drawHorizontalLine(x * (tileSize * 1426857859) + tileSize * 1426857859 - 1,
                                        tileSize * 1426857859 + (63 - y) * (1426857859 * tileSize) - 1, 1, color);
                            }
                            if (1282881234 * locEntry.rotation == 3) {
                                Blitter.drawHorizontalLine(tileSize * 2007596204 * x,
                                        tileSize * 1426857859 * (-1301576388 - y) + 1426857859 * tileSize - 1, 1, color);
                            }
                        }
                        if (locEntry.type * 1344574765 == ActionType.TYPE_9.id * 1210136731) {
                            if (0 == locEntry.rotation * -979632873 % 2) {
                                for (int step = 0; step < -1370271637 * tileSize; step++) {
                                    Blitter.drawHorizontalLine(x * (tileSize * 1426857859) + step,
                                            (64 - y) * (-317655210 * tileSize) - 1 - step, 1, color);
                                }
                            } else {
                                for (int step = 0; step < 1426857859 * tileSize; step++) {
                                    Blitter.drawHorizontalLine(x * (tileSize * 1426857859) + step,
                                            (-132365522 - y) * (1426857859 * tileSize) + step, 1, color);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Guard-free copy of drawWallsAt with the same colors and shapes.
     */
    void drawWallsPlain(int x, int y, Record record) {
        for (int plane = 0; plane < record.planeCount * -1458552655; plane++) {
            LocEntry[] locs = record.locs[plane][x][y];
            if (null != locs && locs.length != 0) {
                for (int i = 0; i < locs.length; i++) {
                    LocEntry locEntry = locs[i];
                    if (ActionType.isBasicType(1344574765 * locEntry.type)) {
                        int color = AmbientDefinition.load(locEntry.objectId * -1660787691).cullingFlags * 1243669917 != 0
                                ? HIGHLIGHT_COLOR : DEFAULT_COLOR;
                        if (1344574765 * locEntry.type == 1210136731 * ActionType.NONE.id) {
                            drawWallSide(x, y, -979632873 * locEntry.rotation, color, (byte) 92);
                        }
                        if (ActionType.TYPE_2.id * 1210136731 == 1344574765 * locEntry.type) {
                            drawWallSide(x, y, locEntry.rotation * -979632873, DEFAULT_COLOR, (byte) 20);
                            drawWallSide(x, y, locEntry.rotation * -979632873 + 1, color, (byte) 42);
                        }
                        if (locEntry.type * 1344574765 == 1210136731 * ActionType.TYPE_3.id) {
                            if (0 == locEntry.rotation * -979632873) {
                                Blitter.drawHorizontalLine(tileSize * 1426857859 * x, (63 - y) * (tileSize * 1426857859), 1, color);
                            }
                            if (1 == -979632873 * locEntry.rotation) {
                                Blitter.drawHorizontalLine(tileSize * 1426857859 * x + tileSize * 1426857859 - 1,
                                        (63 - y) * (1426857859 * tileSize), 1, color);
                            }
                            if (2 == -979632873 * locEntry.rotation) {
                                Blitter.drawHorizontalLine(x * (tileSize * 1426857859) + tileSize * 1426857859 - 1,
                                        tileSize * 1426857859 + (63 - y) * (1426857859 * tileSize) - 1, 1, color);
                            }
                            if (-979632873 * locEntry.rotation == 3) {
                                Blitter.drawHorizontalLine(tileSize * 1426857859 * x,
                                        tileSize * 1426857859 * (63 - y) + 1426857859 * tileSize - 1, 1, color);
                            }
                        }
                        if (locEntry.type * 1344574765 == ActionType.TYPE_9.id * 1210136731) {
                            if (0 == locEntry.rotation * -979632873 % 2) {
                                for (int step = 0; step < 1426857859 * tileSize; step++) {
                                    Blitter.drawHorizontalLine(x * (tileSize * 1426857859) + step,
                                            (64 - y) * (1426857859 * tileSize) - 1 - step, 1, color);
                                }
                            } else {
                                for (int step = 0; step < 1426857859 * tileSize; step++) {
                                    Blitter.drawHorizontalLine(x * (tileSize * 1426857859) + step,
                                            (63 - y) * (1426857859 * tileSize) + step, 1, color);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    void drawWallsScaled(int x, int y, Record record) {
        for (int plane = 0; plane < record.planeCount * 1762101101; plane++) {
            LocEntry[] locs = record.locs[plane][x][y];
            if (null != locs && locs.length != 0) {
                for (int i = 0; i < locs.length; i++) {
                    LocEntry locEntry = locs[i];
                    if (ActionType.isBasicType(-482965820 * locEntry.type)) {
                        int color = AmbientDefinition.load(locEntry.objectId * -1660787691).cullingFlags * 1616161854 != 0
                                ? -629959485 : -852054131;
                        if (-608280873 * locEntry.type == 468106737 * ActionType.NONE.id) {
                            drawWallSide(x, y, -979632873 * locEntry.rotation, color, (byte) 14);
                        }
                        if (ActionType.TYPE_2.id * -243018572 == -1555627745 * locEntry.type) {
                            drawWallSide(x, y, locEntry.rotation * -979632873, DEFAULT_COLOR, (byte) 109);
                            drawWallSide(x, y, locEntry.rotation * -979632873 + 1, color, (byte) 125);
                        }
                        if (locEntry.type * -1513145468 == 239154104 * ActionType.TYPE_3.id) {
                            if (0 == locEntry.rotation * 1647151050) {
                                Blitter.drawHorizontalLine(tileSize * -231699959 * x, (151721063 - y) * (tileSize * 1453489348), 1, color);
                            }
                            if (1 == -979632873 * locEntry.rotation) {
                                Blitter.drawHorizontalLine(tileSize * 1426857859 * x + tileSize * -2007374934 - 1,
                                        (63 - y) * (1426857859 * tileSize), 1, color);
                            }
                            if (2 == -636231203 * locEntry.rotation) {
                                Blitter.drawHorizontalLine(x * (tileSize * 1426857859) + tileSize * 1426857859 - 1,
                                        tileSize * 1217916627 + (1065208202 - y) * (1426857859 * tileSize) - 1, 1, color);
                            }
                            if (-979632873 * locEntry.rotation == 3) {
                                Blitter.drawHorizontalLine(tileSize * 1426857859 * x,
                                        tileSize * -2031420308 * (63 - y) + -1354973501 * tileSize - 1, 1, color);
                            }
                        }
                        if (locEntry.type * -63580648 == ActionType.TYPE_9.id * -856238990) {
                            if (0 == locEntry.rotation * 1981784158 % 2) {
                                for (int step = 0; step < 1261736318 * tileSize; step++) {
                                    Blitter.drawHorizontalLine(x * (tileSize * 713864099) + step,
                                            (447952366 - y) * (-555217835 * tileSize) - 1 - step, 1, color);
                                }
                            } else {
                                for (int step = 0; step < 1426857859 * tileSize; step++) {
                                    Blitter.drawHorizontalLine(x * (tileSize * 261070718) + step,
                                            (63 - y) * (-605078922 * tileSize) + step, 1, color);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Guard-free copy of renderRegions.
     */
    void renderRegionsAlt(ColourUtil colourUtil, SessionState[] mapScenes, ShadeInfo shadeInfo) {
        for (RecordHeader recordHeader : (LinkedList<RecordHeader>) regions) {
            for (int x = recordHeader.getChunkX((byte) 85) * 8; x < recordHeader.getChunkX((byte) 65) * 8 + 8; x++) {
                for (int y = recordHeader.getChunkY(-1605678916) * 8; y < recordHeader.getChunkY(-2052883996) * 8 + 8; y++) {
                    renderTile(this, x, y, recordHeader, colourUtil, shadeInfo, (byte) 5);
                    renderUnderlay(this, x, y, recordHeader, colourUtil, -1042657507);
                }
            }
        }
        for (RecordHeader recordHeader : (LinkedList<RecordHeader>) regions) {
            for (int x = recordHeader.getChunkX((byte) 65) * 8; x < recordHeader.getChunkX((byte) 30) * 8 + 8; x++) {
                for (int y = recordHeader.getChunkY(-720739461) * 8; y < recordHeader.getChunkY(1865638103) * 8 + 8; y++) {
                    renderTileLocs(this, x, y, recordHeader, colourUtil, mapScenes, 504468335);
                }
            }
        }
    }

    /**
     * Guard-free copy of drawLabels.
     */
    void drawHighlighted(HashSet set, int time, int period) {
        for (MapIcon mapIcon : (List<MapIcon>) mapObjects) {
            if (!mapIcon.isVisible(1178602683)) {
                continue;
            }
            GraphicsHost graphicsHost = EntryType.getOrCreate(mapIcon.getElementId(1424472178), (byte) 43);
            if (null != graphicsHost && set.contains(GraphicsHost.getCategory(graphicsHost, 1848305703))) {
                drawFlashingIcon(this, graphicsHost, -872342089 * mapIcon.screenX, mapIcon.screenY * -2052068051, time, period, (byte) 10);
            }
        }
    }

    void addObjectAtAlt(AmbientDefinition objectDef, int plane, int x, int y, Record record) {
        MathUtil worldPos = new MathUtil(plane, -954808896 * baseX + x, 1447417920 * baseY + y);
        MathUtil sourcePos;
        if (null != landscape) {
            sourcePos = new MathUtil(plane + landscape.plane * 821526445, x + landscape.originX * -1000314061,
                    landscape.originY * 1537409827 + y);
        } else {
            RecordHeader recordHeader = (RecordHeader) record;
            sourcePos = new MathUtil(recordHeader.plane * 375512237 + plane,
                    x + -1427798208 * recordHeader.originX + recordHeader.getSourceChunkX(-936471169) * 8,
                    y + recordHeader.originY * 238120896 + RecordHeader.getSourceChunkY(recordHeader, 1247187311) * 8);
        }
        MapIcon mapIcon;
        if (objectDef.impostorIds != null) {
            mapIcon = new DynamicMapIcon(sourcePos, worldPos, 1263099805 * objectDef.id, this);
        } else {
            GraphicsHost graphicsHost = EntryType.getOrCreate(objectDef.mapIconId * 1711712678, (byte) 58);
            mapIcon = new StaticMapIcon(sourcePos, worldPos, graphicsHost.id * 917990275, createMapIcon(graphicsHost, 1614483467));
        }
        if (EntryType.getOrCreate(mapIcon.getElementId(668432521), (byte) 78).visible) {
            icons.put(new MathUtil(0, x, y), mapIcon);
        }
    }

    /**
     * Same storage as cacheSprite.
     */
    static void cacheSpriteAt(Sprite canvas, int x, int y, int plane) {
        ObjectCache.putNode(spriteCache, canvas, plane << 16 | x << 8 | y, 4 * canvas.pixels.length);
    }

    /**
     * Same drawing as drawFlashingIcon, without its guard or exception wrapping; a period of 0
     * still throws.
     */
    void drawCursor(GraphicsHost graphicsHost, int x, int y, int time, int period) {
        Sprite sprite = graphicsHost.getSprite(false, 458229122);
        if (null == sprite) {
            return;
        }
        sprite.drawTransparent(x - sprite.width / 2, y - sprite.height / 2);
        if (time % period < period / 2) {
            Blitter.fillCircle(x, y, 15, 16776960, 128);
            Blitter.fillCircle(x, y, 7, 16777215, 256);
        }
    }

    void drawCursorAlt(GraphicsHost graphicsHost, int x, int y, int time, int period) {
        Sprite sprite = graphicsHost.getSprite(false, 204176048);
        if (null == sprite) {
            return;
        }
        sprite.drawTransparent(x - sprite.width / 2, y - sprite.height / 2);
        if (time % period < period / 2) {
            Blitter.fillCircle(x, y, 15, -334649507, 1283747520);
            Blitter.fillCircle(x, y, 7, -1786483319, 256);
        }
    }

    /**
     * Static copy of drawLabels for the given area.
     */
    public static void drawLabelsStatic(SceneTile tile, HashSet set, int time, int period) {
        for (MapIcon mapIcon : (List<MapIcon>) tile.mapObjects) {
            if (!mapIcon.isVisible(1178602683)) {
                continue;
            }
            GraphicsHost graphicsHost = EntryType.getOrCreate(mapIcon.getElementId(1880061238), (byte) 97);
            if (null != graphicsHost && set.contains(GraphicsHost.getCategory(graphicsHost, 406082283))) {
                drawFlashingIcon(tile, graphicsHost, -872342089 * mapIcon.screenX, mapIcon.screenY * -2052068051, time, period, (byte) 90);
            }
        }
    }

    /**
     * Same drawing as drawCursor.
     */
    void drawSelector(GraphicsHost graphicsHost, int x, int y, int time, int period) {
        Sprite sprite = graphicsHost.getSprite(false, 412045273);
        if (null == sprite) {
            return;
        }
        sprite.drawTransparent(x - sprite.width / 2, y - sprite.height / 2);
        if (time % period < period / 2) {
            Blitter.fillCircle(x, y, 15, 16776960, 128);
            Blitter.fillCircle(x, y, 7, 16777215, 256);
        }
    }

    /**
     * Same as placeIcon.
     */
    void drawIconFull(MapIcon mapIcon, int x, int y, float scale) {
        GraphicsHost graphicsHost = EntryType.getOrCreate(mapIcon.getElementId(2002188807), (byte) 88);
        drawIconSprite(graphicsHost, x, y, -2042420678);
        drawIconText(mapIcon, graphicsHost, x, y, scale, -1135506811);
    }

    /**
     * Same sprite placement as drawIconSprite, without a label.
     */
    void drawSpriteOffset(GraphicsHost graphicsHost, int x, int y) {
        Sprite sprite = graphicsHost.getSprite(false, 264507094);
        if (sprite != null) {
            sprite.drawTransparent(getSpriteXOffset(this, sprite, graphicsHost.horizontalAlignment, 99541771) + x,
                    y + getIconYOffset(sprite, graphicsHost.verticalAlignment, -289647033));
        }
    }

    /**
     * Same sprite placement as drawIconSprite.
     */
    void drawSpriteOffsetAlt(GraphicsHost graphicsHost, int x, int y) {
        Sprite sprite = graphicsHost.getSprite(false, -1347875715);
        if (sprite != null) {
            sprite.drawTransparent(getSpriteXOffset(this, sprite, graphicsHost.horizontalAlignment, 460354000) + x,
                    y + getIconYOffset(sprite, graphicsHost.verticalAlignment, 1793967238));
        }
    }

    /**
     * Same offsets as getSpriteXOffset.
     */
    public static int getSpriteXOffsetStatic(SceneTile tile, Sprite canvas, Constants2 alignment) {
        if (tile == null) {
            tile.updateBlinkingIcons();
        }
        switch (alignment.value * 1148356703) {
            case 0:
                return 0;
            case 1:
                return -canvas.width / 2;
            default:
                return -canvas.width;
        }
    }

    /**
     * Static form of loadRegions. A check of 999011256 throws on the first chunk examined, so
     * callers must avoid that value.
     */
    public static void loadRegionsStatic(SceneTile tile, HashSet set, List list, int check) {
        if (tile == null) {
            tile.loadRegions(set, list, check);
        }
        try {
            tile.icons.clear();
            Iterator iterator = set.iterator();
            while (iterator.hasNext()) {
                if (check == 999011256) {
                    throw new IllegalStateException();
                }
                RecordHeader recordHeader = (RecordHeader) iterator.next();
                if (recordHeader.getRegionX(-433146419) == tile.baseX * 1394367255) {
                    if (check == 999011256) {
                        throw new IllegalStateException();
                    }
                    if (Record.getRegionY(recordHeader, (byte) 1) == tile.baseY * -782690463) {
                        tile.regions.add(recordHeader);
                    }
                }
            }
            tile.addObjectsAt(list, 1175900928);
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "le.ay(" + ')');
        }
    }

    /**
     * Like drawIconsAt, except that with a null set and a check of 1 or less it returns without
     * drawing anything.
     */
    void drawIconsSafe(int x, int y, int size, HashSet set, byte check) {
        try {
            if (set == null) {
                if (check <= 1) {
                    return;
                }
                set = new HashSet<>();
            }
            drawIcons(x, y, set, size, (short) 26172);
            layoutAndPlace(x, y, set, size, -1012291551);
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "le.au(" + ')');
        }
    }

    void layoutIconsAlt(int x, int y, HashSet set, int size) {
        float scale = size / 64.0F;
        for (MapIcon mapIcon : (List<MapIcon>) mapObjects) {
            if (!mapIcon.isVisible(1178602683)) {
                continue;
            }
            int localX = -57120625 * mapIcon.position.x % 64;
            int localY = mapIcon.position.y * 1940482783 % -1078006133;
            mapIcon.screenX = (int) (x + scale * localX) * 852054023;
            mapIcon.screenY = (int) (y + scale * (63 - localY)) * -403165108;
            if (set.contains(mapIcon.getElementId(677535488))) {
                continue;
            }
            placeIcon(this, mapIcon, 845357811 * mapIcon.screenX, -1222157353 * mapIcon.screenY, scale, 953675894);
        }
    }

    void renderOverlayFast(int x, int y, Record record, ColourUtil colourUtil) {
        for (int plane = 1; plane < 17933374 * record.planeCount; plane++) {
            int overlay = record.overlays[plane][x][y] - 1;
            if (overlay > -1) {
                int color = Region.itemColor(overlay, 1656576298 * fillColor, -980853444);
                if (0 == record.shapes[plane][x][y]) {
                    Blitter.fillRect(tileSize * 1638781737 * x, (63 - y) * (tileSize * 1426857859), 1426857859 * tileSize,
                            1426857859 * tileSize, color);
                } else {
                    colourUtil.drawMaskedSprite(x * (1426857859 * tileSize), tileSize * 1426857859 * (63 - y), 0, color,
                            1426857859 * tileSize, tileSize * 1426857859, record.shapes[plane][x][y],
                            record.rotations[plane][x][y], -917717137);
                }
            }
        }
    }

    /**
     * Guard-free copy of findIconsInArea with the same half-open bounds and order.
     */
    List findIconsAt(int left, int top, int size, int x, int y) {
        LinkedList list = new LinkedList<>();
        if (x >= left && y >= top) {
            if (x < left + size && y < size + top) {
                for (MapIcon mapIcon : (Collection<MapIcon>) icons.values()) {
                    if (mapIcon.isVisible(1178602683) && mapIcon.contains(x, y, -367940611)) {
                        list.add(mapIcon);
                    }
                }
                for (MapIcon mapIcon : (List<MapIcon>) mapObjects) {
                    if (mapIcon.isVisible(1178602683) && mapIcon.contains(x, y, -638689969)) {
                        list.add(mapIcon);
                    }
                }
                return list;
            }
            return list;
        }
        return list;
    }

    void drawMapScenesAlt(int x, int y, Record record, SessionState[] mapScenes) {
        for (int plane = 0; plane < record.planeCount * -1458552655; plane++) {
            LocEntry[] locs = record.locs[plane][x][y];
            if (null != locs && 0 != locs.length) {
                for (int i = 0; i < locs.length; i++) {
                    LocEntry locEntry = locs[i];
                    if (!ActionType.isExtendedType(1344574765 * locEntry.type)) {
                        int type = 1344574765 * locEntry.type;
                        if ((644254931 * ActionType.TYPE_11.id == type ? 1 : 0) == 0) {
                            continue;
                        }
                    }
                    AmbientDefinition objectDef = AmbientDefinition.load(locEntry.objectId * 1004272742);
                    if (-1 != objectDef.mapSceneId * 1555300606) {
                        int length = locEntry.rotation * 977648862 != 1 && 3 != -979632873 * locEntry.rotation
                                ? objectDef.sizeY * -729016067
                                : -1969198077 * objectDef.sizeX;
                        mapScenes[objectDef.mapSceneId * -735813813].drawScaled(x * (1068391193 * tileSize),
                                (-545732230 - length - y) * (1426857859 * tileSize), -1621148025 * tileSize, -775842956 * tileSize);
                    }
                }
            }
        }
    }

    /**
     * Same offsets as getSpriteXOffset.
     */
    int getSpriteXOffsetPlain(Sprite canvas, Constants2 alignment) {
        switch (alignment.value * 1148356703) {
            case 0:
                return 0;
            case 1:
                return -canvas.width / 2;
            default:
                return -canvas.width;
        }
    }

    /**
     * Same offsets as getIconYOffset.
     */
    int getIconYOffsetAlt(Sprite canvas, PacketFactory alignment) {
        switch (1958491635 * alignment.value) {
            case 0:
                return -canvas.height / 2;
            case 1:
                return 0;
            default:
                return -canvas.height;
        }
    }

    /**
     * Draws what stands on tile (x, y): wall lines first, then scene images, so images cover lines
     * where they overlap. The checks it passes keep the guards in both callees off.
     */
    public static void renderTileLocs(SceneTile tile, int x, int y, Record record, ColourUtil colourUtil, SessionState[] mapScenes, int check) {
        if (tile == null) {
            tile.renderTileLocations(x, x, record, colourUtil, mapScenes, x);
        }
        try {
            tile.drawWallsAt(x, y, record, -2051793693);
            tile.drawLocations(x, y, record, mapScenes, 115482248);
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "le.ar(" + ')');
        }
    }

    /**
     * Same offsets as getIconYOffset.
     */
    int getIconYOffsetPlain(Sprite canvas, PacketFactory alignment) {
        switch (1958491635 * alignment.value) {
            case 0:
                return -canvas.height / 2;
            case 1:
                return 0;
            default:
                return -canvas.height;
        }
    }

    /**
     * Read-only view over the scanned icons' values. It reflects later loads and clears, and it
     * leaves out mapObjects.
     */
    @Override
    public Collection getMapIcons() {
        return Collections.unmodifiableCollection(this.getIcons().values());
    }

    /**
     * Same as placeIcon.
     */
    void drawIconFullAlt(MapIcon mapIcon, int x, int y, float scale) {
        GraphicsHost graphicsHost = EntryType.getOrCreate(mapIcon.getElementId(288106950), (byte) 106);
        drawIconSprite(graphicsHost, x, y, -2070864266);
        drawIconText(mapIcon, graphicsHost, x, y, scale, -1128362467);
    }

    /**
     * Same as createIconForId.
     */
    LoginWidget createIconAt(int id) {
        return createMapIcon(EntryType.getOrCreate(id, (byte) 29), 1715664931);
    }

    /**
     * Same as setLandscape; mode is not used.
     */
    void loadLandscapeFull(Landscape landscape, List list, byte mode) {
        try {
            icons.clear();
            this.landscape = landscape;
            addObjectsAt(list, 2108533450);
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "le.ad(" + ')');
        }
    }

    /**
     * Same as getAllIcons.
     */
    List getAllIconsList() {
        List list = new LinkedList<>();
        list.addAll(mapObjects);
        list.addAll(icons.values());
        return list;
    }

    /**
     * Same as renderTileLocs for this area.
     */
    void drawTileLocs(int x, int y, Record record, ColourUtil colourUtil, SessionState[] mapScenes) {
        drawWallsAt(x, y, record, -1542060733);
        drawLocations(x, y, record, mapScenes, 133093043);
    }

    /**
     * Static copy of addLocsInArea for the given area, with one icon per tile taken from the
     * lowest qualifying plane.
     */
    public static void addLocsStatic(SceneTile tile, int left, int top, int width, int height, Record record) {
        if (tile == null) {
            tile.drawWallsAlt(left, left, record);
            return;
        }
        for (int x = left; x < width + left; x++) {
            for (int y = top; y < height + top; y++) {
                l1:
                for (int plane = 0; plane < record.planeCount * 845938599; plane++) {
                    LocEntry[] locs = record.locs[plane][x][y];
                    if (locs != null && locs.length != 0) {
                        for (int i = 0; i < locs.length; i++) {
                            AmbientDefinition objectDef = AmbientDefinition.load(-1660787691 * locs[i].objectId);
                            if (hasMapIcon(objectDef)) {
                                tile.addObject(objectDef, plane, x, y, record, 195014149);
                                break l1;
                            }
                        }
                    }
                }
            }
        }
    }

    void drawWallScaled(int x, int y, int rotation, int color) {
        int side = rotation % 4;
        if (0 == side) {
            Blitter.drawVerticalLine(1841783076 * tileSize * x, -2113165857 * tileSize * (1258257834 - y), tileSize * 1426857859, color);
        }
        if (1 == side) {
            Blitter.drawHorizontalLine(x * (1220007624 * tileSize), tileSize * 1381054763 * (63 - y), tileSize * 1426857859, color);
        }
        if (2 == side) {
            Blitter.drawVerticalLine(x * (tileSize * 1426857859) + tileSize * 1480077904 - 1, tileSize * 645649264 * (63 - y),
                    1426857859 * tileSize, color);
        }
        if (3 == side) {
            Blitter.drawHorizontalLine(1426857859 * tileSize * x, 1426857859 * tileSize + (-1002394309 - y) * (tileSize * -19005555) - 1,
                    tileSize * 1399021067, color);
        }
    }

    /**
     * Keeps the set's chunks whose region X and Y match this area, then adds the supplied icons
     * inside it. icons is cleared first, but regions and mapObjects only grow. A check of
     * 999011256 throws on the first chunk.
     */
    void loadRegions(HashSet set, List list, int check) {
        try {
            icons.clear();
            Iterator iterator = set.iterator();
            while (iterator.hasNext()) {
                if (check == 999011256) {
                    throw new IllegalStateException();
                }
                RecordHeader recordHeader = (RecordHeader) iterator.next();
                // Region X is tested first, and region Y only for chunks in the right column.
                if (recordHeader.getRegionX(-433146419) == baseX * 1394367255) {
                    if (check == 999011256) {
                        throw new IllegalStateException();
                    }
                    if (Record.getRegionY(recordHeader, (byte) 1) == baseY * -782690463) {
                        regions.add(recordHeader);
                    }
                }
            }
            // addObjectsAt works from the list positions alone, so supplied icons are added even
            // if no chunk matched.
            addObjectsAt(list, 1175900928);
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "le.ay(" + ')');
        }
    }

    /**
     * Instance form of updateIconsStatic; a check of 31816854 ends it before any update.
     */
    void updateDynamicIcons(int check) {
        try {
            Iterator iterator = icons.values().iterator();
            while (iterator.hasNext()) {
                if (check == 31816854) {
                    return;
                }
                MapIcon mapIcon = (MapIcon) iterator.next();
                if (mapIcon instanceof DynamicMapIcon) {
                    if (check == 31816854) {
                        throw new IllegalStateException();
                    }
                    ((DynamicMapIcon) mapIcon).update(1139906683);
                }
            }
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "le.aw(" + ')');
        }
    }

    /**
     * Same as renderTileLocs for this area.
     */
    void renderTileLocations(int x, int y, Record record, ColourUtil colourUtil, SessionState[] mapScenes, int check) {
        try {
            drawWallsAt(x, y, record, -2051793693);
            drawLocations(x, y, record, mapScenes, 115482248);
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "le.ar(" + ')');
        }
    }

    void renderTileChecked(int x, int y, Record record, ColourUtil colourUtil, ShadeInfo shadeInfo, byte check) {
        try {
            int underlay = record.overlays[0][x][y] - 1;
            int overlay = record.overlays[0][x][y] - 1;
            if (-1 == underlay) {
                if (check == 15) {
                    throw new IllegalStateException();
                }
                if (overlay == -1) {
                    if (check == 15) {
                        return;
                    }
                    Blitter.fillRect(x * (baseX * 1426857859), baseX * 1426857859 * (63 - y), 1426857859 * fillColor,
                            fillColor * 1426857859, 277158727 * baseY);
                }
            }
            int overlayColor = 16711935;
            if (overlay != -1) {
                if (check == 15) {
                    return;
                }
                overlayColor = Region.itemColor(overlay, 277158727 * baseX, -980853444);
            }
            if (overlay > -1) {
                if (check == 15) {
                    return;
                }
                if (0 == record.shapes[0][x][y]) {
                    if (check == 15) {
                        throw new IllegalStateException();
                    }
                    Blitter.fillRect(baseX * 1426857859 * x, (63 - y) * (1426857859 * baseY), 1426857859 * baseY,
                            baseX * 1426857859, overlayColor);
                    return;
                }
            }
            int tileColor = getTileColor(x, y, record, shadeInfo, -1052569763);
            if (-1 == overlay) {
                if (check == 15) {
                    throw new IllegalStateException();
                }
                Blitter.fillRect(baseY * 1426857859 * x, 1426857859 * baseX * (63 - y), 1426857859 * baseX,
                        1426857859 * fillColor, tileColor);
                return;
            }
            colourUtil.drawMaskedSprite(1426857859 * tileSize * x, 1426857859 * baseY * (63 - y), tileColor, overlayColor,
                    1426857859 * tileSize, 1426857859 * baseX, record.shapes[0][x][y], record.shapes[0][x][y], -859262203);
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "le.an(" + ')');
        }
    }

    /**
     * Same as placeIcon.
     */
    void placeIconChecked(MapIcon mapIcon, int x, int y, float scale, int check) {
        try {
            GraphicsHost graphicsHost = EntryType.getOrCreate(mapIcon.getElementId(1446169346), (byte) 24);
            drawIconSprite(graphicsHost, x, y, 34118785);
            drawIconText(mapIcon, graphicsHost, x, y, scale, 13848960);
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "le.bk(" + ')');
        }
    }

    /**
     * Paints the overlays of planes 1 and up for tile (x, y) over the plane-0 ground. Shape 0
     * fills the whole tile; other shapes are masked with 0 in the underlay color slot, so only the
     * overlay's part is painted. Every caller passes -1042657507, the only value that keeps the
     * guards off.
     */
    public static void renderUnderlay(SceneTile tile, int x, int y, Record record, ColourUtil colourUtil, int check) {
        if (tile == null) {
            tile.renderUnderlayChecked(x, x, record, colourUtil, x);
            return;
        }
        try {
            for (int plane = 1; plane < -1458552655 * record.planeCount; plane++) {
                if (check != -1042657507) {
                    throw new IllegalStateException();
                }
                int overlay = record.overlays[plane][x][y] - 1;
                if (overlay > -1) {
                    // Each plane's overlay color is worked out separately, so a higher plane can
                    // paint over a lower one's overlay.
                    int color = Region.itemColor(overlay, 277158727 * tile.fillColor, -980853444);
                    if (0 == record.shapes[plane][x][y]) {
                        if (check != -1042657507) {
                            throw new IllegalStateException();
                        }
                        Blitter.fillRect(tile.tileSize * 1426857859 * x, (63 - y) * (tile.tileSize * 1426857859),
                                1426857859 * tile.tileSize, 1426857859 * tile.tileSize, color);
                    } else {
                        colourUtil.drawMaskedSprite(x * (1426857859 * tile.tileSize), tile.tileSize * 1426857859 * (63 - y), 0,
                                color, 1426857859 * tile.tileSize, tile.tileSize * 1426857859, record.shapes[plane][x][y],
                                record.rotations[plane][x][y], 907138705);
                    }
                }
            }
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "le.ae(" + ')');
        }
    }

    void drawFlashingIconChecked(GraphicsHost graphicsHost, int x, int y, int time, int period, byte check) {
        try {
            Sprite sprite = graphicsHost.getSprite(false, -1188527561);
            if (null == sprite) {
                return;
            }
            sprite.drawTransparent(x - sprite.offsetX / 2, y - sprite.width / 2);
            if (time % period < period / 2) {
                if (check <= 1) {
                    throw new IllegalStateException();
                }
                Blitter.fillCircle(x, y, 15, 16776960, 128);
                Blitter.fillCircle(x, y, 7, 16777215, 256);
            }
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "le.bm(" + ')');
        }
    }

    int getSpriteOffset(Sprite canvas, Constants2 alignment, int check) {
        try {
            switch (alignment.value * 1148356703) {
                case 0:
                    return 0;
                case 1:
                    return -canvas.offsetY / 2;
                default:
                    return -canvas.height;
            }
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "le.bh(" + ')');
        }
    }

    /**
     * Same as setLandscape.
     */
    void assignLandscape(Landscape landscape, List list) {
        icons.clear();
        this.landscape = landscape;
        addObjectsAt(list, 1342138540);
    }

    /**
     * Guard-free copy of renderRegions.
     */
    void renderRegionsAll(ColourUtil colourUtil, SessionState[] mapScenes, ShadeInfo shadeInfo) {
        for (RecordHeader recordHeader : (LinkedList<RecordHeader>) regions) {
            for (int x = recordHeader.getChunkX((byte) 70) * 8; x < recordHeader.getChunkX((byte) 75) * 8 + 8; x++) {
                for (int y = recordHeader.getChunkY(1673847793) * 8; y < recordHeader.getChunkY(-982195524) * 8 + 8; y++) {
                    renderTile(this, x, y, recordHeader, colourUtil, shadeInfo, (byte) -71);
                    renderUnderlay(this, x, y, recordHeader, colourUtil, -1042657507);
                }
            }
        }
        for (RecordHeader recordHeader : (LinkedList<RecordHeader>) regions) {
            for (int x = recordHeader.getChunkX((byte) 12) * 8; x < recordHeader.getChunkX((byte) 40) * 8 + 8; x++) {
                for (int y = recordHeader.getChunkY(1955727803) * 8; y < recordHeader.getChunkY(941359292) * 8 + 8; y++) {
                    renderTileLocs(this, x, y, recordHeader, colourUtil, mapScenes, 772589888);
                }
            }
        }
    }

    void renderUnderlayChecked(int x, int y, Record record, ColourUtil colourUtil, int check) {
        try {
            for (int plane = 1; plane < -1458552655 * record.originX; plane++) {
                if (check != -1042657507) {
                    throw new IllegalStateException();
                }
                int overlay = record.overlays[plane][x][y] - 1;
                if (overlay > -1) {
                    int color = Region.itemColor(overlay, 277158727 * baseX, -980853444);
                    if (0 == record.rotations[plane][x][y]) {
                        if (check != -1042657507) {
                            throw new IllegalStateException();
                        }
                        Blitter.fillRect(baseY * 1426857859 * x, (63 - y) * (baseY * 1426857859), 1426857859 * baseY,
                                1426857859 * baseY, color);
                    } else {
                        colourUtil.drawMaskedSprite(x * (1426857859 * tileSize), baseX * 1426857859 * (63 - y), 0, color,
                                1426857859 * baseX, fillColor * 1426857859, record.rotations[plane][x][y],
                                record.rotations[plane][x][y], 907138705);
                    }
                }
            }
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrapException(ex, "le.ae(" + ')');
        }
    }
}
