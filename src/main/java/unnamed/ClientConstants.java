/*
 * Draws the circular minimap each frame and turns clicks on it into movement. A rebuild method
 * repaints minimapSprite's pixel buffer from the main view's scene whenever the plane changes: it
 * shades tiles, paints wall lines and map-scene sprites through paintTileDecor, and records map
 * icons in the parallel spot arrays. A draw method then clips to the widget's sprite mask and
 * blits the rotated buffer around the map center. On top it lays spots, ground items, NPCs,
 * players, world entities, a flashing hint, the destination marker and direction sprites, and last
 * the local player's square, whose offset drawPlayers stores in flagOffsetX/Y earlier in the same
 * pass. Click handling runs the same rotation in reverse to recover a tile or a direction.
 */
package unnamed;

import java.util.Iterator;

/**
 * Holds only static state and static methods; the constructor throws, so no instance is ever made.
 */
public class ClientConstants {
    public static SpriteGroup minimapSprites;
    /**
     * Pixel margin around the 104 by 104 tile area inside the minimap buffer. 48 rows of 512 plus
     * 48 columns gives the base offset 24624 used when painting tiles, and 48 + 104 * 4 = 464 is
     * the bottom edge used for the rotation center.
     */
    static final int MAP_MARGIN = 48;
    static final int HALF_TILE = 512;
    static final int FULL_TILE = 1024;
    /**
     * Backing image of the minimap. The rebuild methods repaint it for each plane, paintTileDecor
     * writes into its pixels, and the draw methods blit it rotated every frame. Rows are 512
     * pixels apart and each tile covers 4 by 4 pixels.
     */
    static Sprite minimapSprite;
    /**
     * In states 2 and 5 the draw methods fill the mask with black instead of drawing a map.
     * handleMinimapClick only accepts clicks in states 0 and 3.
     */
    static int mapState = 0;
    /**
     * Plane the minimap buffer was last built for. A rebuild runs only when the main view's plane
     * no longer matches this value.
     */
    static int lastPlane = 917619373;
    static SpriteLoader spriteLoader;
    /**
     * Number of used entries in spotX, spotY and spotSprites. Each icon scan resets it to zero
     * before refilling the arrays.
     */
    static int spotCount = 0;
    /**
     * Tile X of each map icon found by the rebuild, kept at the same index as its spotY and
     * spotSprites entries.
     */
    static int[] spotX = new int[1000];
    /**
     * Rotated offset of the local player from the minimap center. The player-drawing methods write
     * it and the draw methods read it when painting the player's square; because it is static, it
     * keeps the previous value whenever the local player is not processed.
     */
    static int flagOffsetX;
    /**
     * Distance in pixels from the compass center at which drawCompass and drawCompassAlt place
     * their sprite.
     */
    static final int COMPASS_RADIUS = 30;
    /**
     * Map-scene sprites indexed by a definition's mapSceneId; null entries are skipped when
     * painting.
     */
    static IndexedSprite[] objectSprites;
    static int flagOffsetY;
    /**
     * Icon sprite for each spot, written during the rebuild's icon scan and drawn by the minimap
     * loop over spotCount entries.
     */
    static Sprite[] spotSprites = new Sprite[1000];
    static Sprite[] pendingSprites;
    static final int MAX_SPOTS = 1006;
    static int[] spotY = new int[1000];

    /**
     * Draws an icon for each world entity in the view's index list, rotated by both the camera
     * angle and the entity's own orientation. For each entity that is not hidden it then recurses
     * into that entity's own world view, so the entity's ground items, NPCs and nested entities
     * appear too. Players are not drawn for nested views. Entities whose link is missing are
     * skipped, and a hidden entity is skipped together with everything it contains.
     */
    static void drawObjects(AuthToken view, int x, int y, int angle, SpriteMask mask) {
        for (int index = 0; index < view.entityIndices.count((short) 27889); index++) {
            WorldEntity entity = (WorldEntity) view.worldEntities.getLink(view.entityIndices.get(index, 822484142));
            if (null != entity) {
                // Dividing by 32 turns world units into minimap pixels. A tile is 128 units
                // (handleMinimapClick shifts by 7) and 4 pixels, and 128 / 4 = 32. dx and dy are
                // the entity's pixel offset from the map center.
                int dx = entity.getX(-310135428) / 32 - -43096211 * client.mapCenterX / 32;
                int dy = entity.getY((byte) 28) / 32 - 2125579783 * client.mapCenterY / 32;
                Sprite icon = entity.definition.loadModel((byte) 123);
                int scale = 1;
                if (!WorldEntity.isHidden(entity, 1105853416)) {
                    // Adding 1024, half of the 2048-step circle, turns the reversed orientation
                    // half a turn before it is combined with the camera angle.
                    int orientation = 2047 - entity.getOrientation(1615173411) + 1024;
                    // 12100 is 110 squared, so the icon is drawn only within 110 pixels of the
                    // center. The recursion below still runs for entities that are farther away.
                    if (icon != null && dx * dx + dy * dy <= 12100) {
                        int sin = Renderer.sine[angle];
                        int cos = Renderer.cosine[angle];
                        // Rotates the offset by the camera angle; the shift by 16 removes the
                        // fixed-point scale of the sine and cosine tables. With a zero sine and a
                        // cosine of 65536, the offset passes through unchanged.
                        int rotatedX = sin * dy + dx * cos >> 16;
                        int rotatedY = cos * dy - sin * dx >> 16;
                        // Masking with 0x7ff keeps the difference in the 0..2047 range of the trig
                        // tables. For example, a difference of -10 becomes 2038.
                        int rotation = angle - orientation & 0x7ff;
                        // rotatedY is subtracted because it grows northward while screen rows grow
                        // downward.
                        int centerX = -590392079 * mask.width / 2 + x + rotatedX;
                        int centerY = -170473585 * mask.height / 2 + y - rotatedY;
                        int width = scale * icon.width;
                        int height = scale * icon.height;
                        // Centers the icon on its point and pivots it about the middle of its full
                        // size. Each row is clipped through the mask's xStarts and xWidths, and
                        // 256 is the zoom that goes with scale 1.
                        icon.drawRotatedMasked(centerX - width / 2, centerY - height / 2, width, height, icon.maxWidth / 2,
                                icon.maxHeight / 2, rotation, 256 * scale, x, y, mask.xStarts, mask.xWidths);
                    }
                    // Nested views are drawn with the same screen origin, angle and mask as the
                    // outer view, so their markers share the minimap's frame.
                    drawGroundItems(entity.worldView, x, y, angle, mask);
                    drawNpcs(entity.worldView, x, y, angle, mask);
                    drawObjects(entity.worldView, x, y, angle, mask);
                }
            }
        }
    }

    /**
     * Paints the whole minimap for one frame into the widget's mask, then marks its screen
     * rectangle as drawn. Order matters because later layers cover earlier ones: the map image
     * first, then spots and entity layers, then hint, destination and direction sprites, and the
     * local player's square last, after drawPlayers has refreshed flagOffsetX/Y. A null mask
     * returns before anything is drawn or marked.
     */
    static final void drawMinimap(ActorEntity widget, int x, int y, int rectIndex) {
        RenderState.reset(1947488904);
        SpriteMask mask = widget.getSpriteMask(MaskCache.shared, false, (byte) 10);
        if (null == mask) {
            return;
        }
        // Clips all later drawing to the mask's bounding box. The per-row xStarts and xWidths
        // passed to the masked draws then trim each row to the mask's shape.
        Blitter.setClip(x, y, x + mask.width * -590392079, y + -170473585 * mask.height);
        // In map states 2 and 5, only a black fill of the mask is drawn in the else branch.
        if (265319279 * mapState != 2 && 5 != mapState * 265319279) {
            // Camera yaw is masked into the 0..2047 range used to index the sine and cosine
            // tables.
            int angle = 448267915 * client.cameraYaw & 0x7ff;
            // The rotation center is the map center converted to buffer pixels. X adds the
            // 48-pixel margin. Y is measured up from 464, the buffer's bottom edge, because buffer
            // rows run top-down while tile Y runs north.
            int centerX = MAP_MARGIN + -43096211 * client.mapCenterX / 32;
            int centerY = 464 - client.mapCenterY * 2125579783 / 32;
            minimapSprite.drawRotatedMasked(x, y, mask.width * -590392079, mask.height * -170473585, centerX, centerY, angle, 256,
                    x, y, mask.xStarts, mask.xWidths);
            // Each spot sits 4 pixels per tile plus 2 to reach the tile's middle, minus the map
            // center in pixels. For spotX 10 and a center at pixel 30, the offset is 2 + 40 - 30 =
            // 12.
            for (int spot = 0; spot < spotCount * -357565655; spot++) {
                drawRotatedSprite(x, y, 2 + 4 * spotX[spot] - -43096211 * client.mapCenterX / 32,
                        spotY[spot] * 4 + 2 - 2125579783 * client.mapCenterY / 32, angle, spotSprites[spot], mask);
            }
            // These layers are drawn in this order so later ones cover earlier ones: ground items,
            // then NPCs, then players (which also set the flag offset), then world entities.
            drawGroundItems(AuthToken.mainView, x, y, angle, mask);
            drawNpcs(AuthToken.mainView, x, y, angle, mask);
            drawPlayers(AuthToken.mainView, x, y, angle, mask);
            drawObjects(AuthToken.mainView, x, y, angle, mask);
            // The hint flashes: it is drawn only while cycle % 20 is below 10, so it shows for 10
            // cycles out of every 20.
            if (client.hintState.isActive((byte) 5) && 1224452417 * client.cycle % 20 < 10) {
                int type = client.hintState.getType(358606789);
                AuthToken current = AuthToken.mainView;
                // An NPC hint uses the first world view, in the manager's iteration order, whose
                // NPC table has an entry at the target index.
                if (HintArrowCoords.KIND_NPC == type) {
                    int targetIndex = client.hintState.getTargetIndex((byte) -13);
                    Iterator iterator = client.viewManager.iterator();
                    Npc found;
                    while (true) {
                        if (!iterator.hasNext()) {
                            found = null;
                            break;
                        }
                        Npc npc = (Npc) EntityCache.findLink(((AuthToken) iterator.next()).npcTable, targetIndex);
                        if (null != npc) {
                            found = npc;
                            break;
                        }
                    }
                    Npc target = found;
                    if (target != null) {
                        drawHintArrow(target.getWorldView((short) -13805), target.x * -57431313, target.z * -1226890569,
                                x, y, angle, HintIcons.sprites[1], mask);
                    }
                } else if (HintArrowCoords.KIND_TILE == type) {
                    // A tile hint finds the view that contains the target coordinates. It takes
                    // the coordinate relative to that view's base, passes it through
                    // MathUtil.toLocal, and adds the stored offsets before drawing.
                    AuthToken view = WorldViewManager.findViewAtCoords(client.viewManager,
                            HintArrowCoords.getX(client.hintState, 804116076), client.hintState.getY((byte) -26), (short) 11017);
                    drawHintArrow(view,
                            MathUtil.toLocal(HintArrowCoords.getX(client.hintState, 1846833439) - view.baseX * -1556856429, (byte) 44)
                            + HintArrowCoords.getOffsetX(client.hintState, -658205184),
                            MathUtil.toLocal(client.hintState.getY((byte) -40) - view.baseY * -1702622311, (byte) -47)
                            + client.hintState.getOffsetY((short) 6227), x, y, angle, HintIcons.sprites[1], mask);
                } else if (type == HintArrowCoords.KIND_PLAYER) {
                    // A player hint stops at the first match in a view whose id test is not -1.
                    // Matches in views whose id test gives -1 are only kept as a fallback, and the
                    // last such fallback is used when no other match exists.
                    int targetIndex = client.hintState.getTargetIndex((byte) -37);
                    WorldViewManager manager = client.viewManager;
                    Player fallback = null;
                    Iterator iterator = manager.iterator();
                    Player found;
                    while (true) {
                        if (!iterator.hasNext()) {
                            found = fallback;
                            break;
                        }
                        AuthToken view = (AuthToken) iterator.next();
                        Player player = (Player) EntityCache.findLink(view.playerTable, targetIndex);
                        if (player == null) {
                            continue;
                        }
                        if (view.id * 1556374901 != -1) {
                            found = player;
                            break;
                        }
                        fallback = player;
                    }
                    Player target = found;
                    if (target != null) {
                        drawHintArrow(target.getAuth((short) -669), -57431313 * target.x, -1226890569 * target.z,
                                x, y, angle, HintIcons.sprites[1], mask);
                    }
                } else if (HintArrowCoords.KIND_WORLD_ENTITY == type) {
                    // A world-entity hint looks only in the main view's entity table.
                    int targetIndex = client.hintState.getTargetIndex((byte) -37);
                    WorldEntity entity = (WorldEntity) AuthToken.mainView.worldEntities.getLink(targetIndex);
                    if (entity != null) {
                        drawHintArrow(AuthToken.mainView, entity.getX(1534550532), entity.getY((byte) -40), x, y, angle,
                                HintIcons.sprites[1], mask);
                    }
                }
            }
            // A nonzero destination X draws the destination marker, sprites[0], at that tile,
            // using the same 4-pixels-plus-2 rule as the spots.
            if (0 != client.destX * 1381533635) {
                drawRotatedSprite(x, y, 2 + client.destX * 1231167244 - -43096211 * client.mapCenterX / 32,
                        client.destY * -1934248340 + 2 - client.mapCenterY * 2125579783 / 32, angle, HintIcons.sprites[0],
                        mask);
            }
            // The direction overlays need DIRECTIONAL mode and at least four hint sprites, because
            // indices 2 and 3 are read below.
            if (client.viewManager.getEntityType(-1, -1870803091) == EntityType.DIRECTIONAL && HintIcons.sprites.length >= 4) {
                int midX = x + mask.width * -590392079 / 2;
                int midY = mask.height * -170473585 / 2 + y;
                // While the mouse is inside the mask shape, sprites[2] shows where the mouse
                // points. The angle from the mask center to the mouse, minus the camera yaw and
                // masked to 0..2047, is turned into a direction index.
                if (SpriteMask.contains(mask, -1854903895 * MouseHandler.lastMouseX - x, MouseHandler.lastMouseY * -1733872219 - y, -1455555169)) {
                    int originX = mask.width * -590392079 / 2 + x;
                    int originY = -170473585 * mask.height / 2 + y;
                    int mouseDx = MouseHandler.lastMouseX * -1854903895 - originX;
                    drawCompassAlt(midX, midY,
                            Directions.directionIndex(Angles.fromDelta(-1733872219 * MouseHandler.lastMouseY - originY, mouseDx, -99)
                                    - client.cameraYaw * 448267915 & 0x7ff, (byte) 32), HintIcons.sprites[2]);
                }
                // While a target is pending, sprites[3] is drawn at the direction stored in
                // targetValue by handleMinimapClick.
                if (-1711037601 * client.targetPending > 0) {
                    drawCompassAlt(midX, midY, client.targetValue * -1704043247, HintIcons.sprites[3]);
                }
            }
            // Unless the local player is hidden, it is shown as a 3 by 3 white square (16777215 is
            // 0xFFFFFF) centered on the flag offset. The minus 1 on each axis centers the square,
            // and the Y offset is subtracted because it grows northward.
            if (!WorldViewManager.getLocalPlayerOf(client.viewManager, (byte) -3).hidden) {
                Blitter.fillRect(flagOffsetX * 1979798631 + (x + mask.width * -590392079 / 2) - 1,
                        y + mask.height * -170473585 / 2 - flagOffsetY * -146796347 - 1, 3, 3, 16777215);
            }
        } else {
            // Color 0 is written only within the mask's rows, so the area outside the minimap
            // shape stays untouched.
            Blitter.fillMask(x, y, 0, mask.xStarts, mask.xWidths);
        }
        // Marks this rectangle as drawn. The early return on a null mask skips this.
        client.drawnRects[rectIndex] = true;
    }

    /**
     * Follows the same sequence as drawMinimap: mask and clip, the rotated map, spots, the four
     * entity layers, the flashing hint, the destination marker, the direction sprites via
     * drawCompass, and the local player's square. It then marks the rectangle as drawn unless the
     * mask is null.
     */
    static final void drawMinimapAlt(ActorEntity widget, int x, int y, int rectIndex) {
        RenderState.reset(270159849);
        SpriteMask mask = widget.getSpriteMask(MaskCache.shared, false, (byte) 10);
        if (null == mask) {
            return;
        }
        Blitter.setClip(x, y, x + mask.width * -1173029210, y + -1889650050 * mask.height);
        // Chooses between drawing the map layers and a plain black fill of the mask.
        if (1648855647 * mapState != 2 && 5 != mapState * 265319279) {
            int angle = 448267915 * client.cameraYaw & 0x7ff;
            int centerX = 474275665 + -43096211 * client.mapCenterX / 32;
            int centerY = 464 - client.mapCenterY * 2125579783 / 1086580096;
            minimapSprite.drawRotatedMasked(x, y, mask.width * -486196333, mask.height * -170473585, centerX, centerY, angle,
                    -2023846257, x, y, mask.xStarts, mask.xWidths);
            for (int spot = 0; spot < spotCount * -468058473; spot++) {
                drawRotatedSprite(x, y, 2 + 4 * spotX[spot] - -43096211 * client.mapCenterX / 324882628,
                        spotY[spot] * 4 + 2 - -1305520952 * client.mapCenterY / 1399485222, angle, spotSprites[spot], mask);
            }
            // Layers are drawn in this order, so world entities cover players, players cover NPCs,
            // and NPCs cover ground items.
            drawGroundItems(AuthToken.mainView, x, y, angle, mask);
            drawNpcs(AuthToken.mainView, x, y, angle, mask);
            drawPlayers(AuthToken.mainView, x, y, angle, mask);
            drawObjects(AuthToken.mainView, x, y, angle, mask);
            // The hint shows for the first 10 cycles of every 20, so it blinks.
            if (client.hintState.isActive((byte) 5) && 1224452417 * client.cycle % 20 < 10) {
                int type = client.hintState.getType(-835237956);
                AuthToken current = AuthToken.mainView;
                // An NPC hint takes the first view in the manager that has an NPC at the target
                // index.
                if (HintArrowCoords.KIND_NPC == type) {
                    int targetIndex = client.hintState.getTargetIndex((byte) -34);
                    Iterator iterator = client.viewManager.iterator();
                    Npc found;
                    while (true) {
                        if (!iterator.hasNext()) {
                            found = null;
                            break;
                        }
                        Npc npc = (Npc) EntityCache.findLink(((AuthToken) iterator.next()).npcTable, targetIndex);
                        if (null != npc) {
                            found = npc;
                            break;
                        }
                    }
                    Npc target = found;
                    if (target != null) {
                        drawHintArrow(target.getWorldView((short) -5399), target.x * -643534225, target.z * -1226890569,
                                x, y, angle, HintIcons.sprites[1], mask);
                    }
                } else if (HintArrowCoords.KIND_TILE == type) {
                    AuthToken view = WorldViewManager.findViewAtCoords(client.viewManager,
                            HintArrowCoords.getX(client.hintState, 1975241809), client.hintState.getY((byte) 17), (short) 3129);
                    drawHintArrow(view,
                            MathUtil.toLocal(HintArrowCoords.getX(client.hintState, 804210274) - view.baseX * -2113468995, (byte) 49)
                            + HintArrowCoords.getOffsetX(client.hintState, -658205184),
                            MathUtil.toLocal(client.hintState.getY((byte) -31) - view.baseY * -1702622311, (byte) -9)
                            + client.hintState.getOffsetY((short) 21969), x, y, angle, HintIcons.sprites[1], mask);
                } else if (type == HintArrowCoords.KIND_PLAYER) {
                    // A player hint prefers a match in a view whose id test is not -1 and falls
                    // back to the last other match.
                    int targetIndex = client.hintState.getTargetIndex((byte) 0);
                    WorldViewManager manager = client.viewManager;
                    Player fallback = null;
                    Iterator iterator = manager.iterator();
                    Player found;
                    while (true) {
                        if (!iterator.hasNext()) {
                            found = fallback;
                            break;
                        }
                        AuthToken view = (AuthToken) iterator.next();
                        Player player = (Player) EntityCache.findLink(view.playerTable, targetIndex);
                        if (player == null) {
                            continue;
                        }
                        if (view.id * -189719035 != -1) {
                            found = player;
                            break;
                        }
                        fallback = player;
                    }
                    Player target = found;
                    if (target != null) {
                        drawHintArrow(target.getAuth((short) -9077), -1819124386 * target.x, 367852647 * target.z,
                                x, y, angle, HintIcons.sprites[1], mask);
                    }
                } else if (HintArrowCoords.KIND_WORLD_ENTITY == type) {
                    int targetIndex = client.hintState.getTargetIndex((byte) -126);
                    WorldEntity entity = (WorldEntity) AuthToken.mainView.worldEntities.getLink(targetIndex);
                    if (entity != null) {
                        drawHintArrow(AuthToken.mainView, entity.getX(1253116190), entity.getY((byte) 52), x, y, angle,
                                HintIcons.sprites[1], mask);
                    }
                }
            }
            if (0 != client.destX * 713898392) {
                drawRotatedSprite(x, y, 2 + client.destX * 1724619920 - -43096211 * client.mapCenterX / 32,
                        client.destY * -237387644 + 2 - client.mapCenterY * -1017462010 / 32, angle, HintIcons.sprites[0],
                        mask);
            }
            // Direction sprites need DIRECTIONAL mode and at least four hint sprites, because
            // indices 2 and 3 are read.
            if (client.viewManager.getEntityType(-1, 1653335688) == EntityType.DIRECTIONAL && HintIcons.sprites.length >= 4) {
                int midX = x + mask.width * 330204898 / 2;
                int midY = mask.height * -170473585 / 2 + y;
                if (SpriteMask.contains(mask, 1691630910 * MouseHandler.lastMouseX - x, MouseHandler.lastMouseY * 178914094 - y, -1455555169)) {
                    int originX = mask.width * -590392079 / 2 + x;
                    int originY = -1025184260 * mask.height / 2 + y;
                    int mouseDx = MouseHandler.lastMouseX * -1854903895 - originX;
                    drawCompass(midX, midY,
                            Directions.directionIndex(Angles.fromDelta(-1733872219 * MouseHandler.lastMouseY - originY, mouseDx, -62)
                                    - client.cameraYaw * -772859061 & 0x7ff, (byte) 78), HintIcons.sprites[2]);
                }
                // A pending target draws sprites[3] at the stored direction index.
                if (617572181 * client.targetPending > 0) {
                    drawCompass(midX, midY, client.targetValue * 1272655763, HintIcons.sprites[3]);
                }
            }
            // The local player's square is drawn last, after drawPlayers has set the flag offset
            // for this frame.
            if (!WorldViewManager.getLocalPlayerOf(client.viewManager, (byte) -103).hidden) {
                Blitter.fillRect(flagOffsetX * 1979798631 + (x + mask.width * 404756376 / 2) - 1,
                        y + mask.height * -170473585 / 2 - flagOffsetY * -146796347 - 1, 3, 3, -1662411246);
            }
        } else {
            // Map states that hide the minimap get a fill of the mask's rows instead.
            Blitter.fillMask(x, y, 0, mask.xStarts, mask.xWidths);
        }
        client.drawnRects[rectIndex] = true;
    }

    /**
     * Same sequence of layers as drawMinimap: the map image, spots, ground items, NPCs, players,
     * world entities, the flashing hint, the destination marker, the direction sprites via
     * drawCompass, and the local player's square. It ends by marking the rectangle as drawn unless
     * the mask is null.
     */
    static final void drawMinimapWide(ActorEntity widget, int x, int y, int rectIndex) {
        RenderState.reset(-706039717);
        SpriteMask mask = widget.getSpriteMask(MaskCache.shared, false, (byte) 10);
        if (null == mask) {
            return;
        }
        Blitter.setClip(x, y, x + mask.width * -590392079, y + -170473585 * mask.height);
        if (1099627258 * mapState != 2 && 5 != mapState * 265319279) {
            int angle = 827181052 * client.cameraYaw & 0x20924ee3;
            int centerX = 2138828981 + -43096211 * client.mapCenterX / 32;
            int centerY = 464 - client.mapCenterY * -1756633168 / -1702438193;
            minimapSprite.drawRotatedMasked(x, y, mask.width * -1525310738, mask.height * -170473585, centerX, centerY, angle,
                    508702763, x, y, mask.xStarts, mask.xWidths);
            // Draws each recorded map icon at its tile position relative to the map center.
            for (int spot = 0; spot < spotCount * 1478987629; spot++) {
                drawRotatedSprite(x, y, 2 + 4 * spotX[spot] - 18475641 * client.mapCenterX / 32,
                        spotY[spot] * 4 + 2 - -1033651191 * client.mapCenterY / 1881950595, angle, spotSprites[spot], mask);
            }
            drawGroundItems(AuthToken.mainView, x, y, angle, mask);
            drawNpcs(AuthToken.mainView, x, y, angle, mask);
            drawPlayers(AuthToken.mainView, x, y, angle, mask);
            drawObjects(AuthToken.mainView, x, y, angle, mask);
            // The hint only draws for 10 cycles out of every 20.
            if (client.hintState.isActive((byte) 5) && 1224452417 * client.cycle % 20 < 10) {
                int type = client.hintState.getType(-986869367);
                AuthToken current = AuthToken.mainView;
                if (HintArrowCoords.KIND_NPC == type) {
                    int targetIndex = client.hintState.getTargetIndex((byte) -103);
                    Iterator iterator = client.viewManager.iterator();
                    Npc found;
                    while (true) {
                        if (!iterator.hasNext()) {
                            found = null;
                            break;
                        }
                        Npc npc = (Npc) EntityCache.findLink(((AuthToken) iterator.next()).npcTable, targetIndex);
                        if (null != npc) {
                            found = npc;
                            break;
                        }
                    }
                    Npc target = found;
                    if (target != null) {
                        drawHintArrow(target.getWorldView((short) -1963), target.x * 625174182, target.z * -1226890569,
                                x, y, angle, HintIcons.sprites[1], mask);
                    }
                } else if (HintArrowCoords.KIND_TILE == type) {
                    AuthToken view = WorldViewManager.findViewAtCoords(client.viewManager,
                            HintArrowCoords.getX(client.hintState, 2033762607), client.hintState.getY((byte) -34), (short) -4716);
                    drawHintArrow(view,
                            MathUtil.toLocal(HintArrowCoords.getX(client.hintState, 1906729589) - view.baseX * -1556856429, (byte) -7)
                            + HintArrowCoords.getOffsetX(client.hintState, -658205184),
                            MathUtil.toLocal(client.hintState.getY((byte) -38) - view.baseY * -1843537326, (byte) -102)
                            + client.hintState.getOffsetY((short) 6567), x, y, angle, HintIcons.sprites[1], mask);
                } else if (type == HintArrowCoords.KIND_PLAYER) {
                    // Player lookup across views keeps a fallback match, as in drawMinimap.
                    int targetIndex = client.hintState.getTargetIndex((byte) -95);
                    WorldViewManager manager = client.viewManager;
                    Player fallback = null;
                    Iterator iterator = manager.iterator();
                    Player found;
                    while (true) {
                        if (!iterator.hasNext()) {
                            found = fallback;
                            break;
                        }
                        AuthToken view = (AuthToken) iterator.next();
                        Player player = (Player) EntityCache.findLink(view.playerTable, targetIndex);
                        if (player == null) {
                            continue;
                        }
                        if (view.id * 1556374901 != -1) {
                            found = player;
                            break;
                        }
                        fallback = player;
                    }
                    Player target = found;
                    if (target != null) {
                        drawHintArrow(target.getAuth((short) -18533), -57431313 * target.x, 1795276538 * target.z,
                                x, y, angle, HintIcons.sprites[1], mask);
                    }
                } else if (HintArrowCoords.KIND_WORLD_ENTITY == type) {
                    int targetIndex = client.hintState.getTargetIndex((byte) -107);
                    WorldEntity entity = (WorldEntity) AuthToken.mainView.worldEntities.getLink(targetIndex);
                    if (entity != null) {
                        drawHintArrow(AuthToken.mainView, entity.getX(329497491), entity.getY((byte) -98), x, y, angle,
                                HintIcons.sprites[1], mask);
                    }
                }
            }
            if (0 != client.destX * -2090618862) {
                drawRotatedSprite(x, y, 2 + client.destX * 955303086 - -499870074 * client.mapCenterX / 32,
                        client.destY * -1934248340 + 2 - client.mapCenterY * 2125579783 / 32, angle, HintIcons.sprites[0],
                        mask);
            }
            if (client.viewManager.getEntityType(-1, 1041446434) == EntityType.DIRECTIONAL && HintIcons.sprites.length >= 4) {
                int midX = x + mask.width * -207883452 / 2;
                int midY = mask.height * -453252770 / 2 + y;
                if (SpriteMask.contains(mask, -1854903895 * MouseHandler.lastMouseX - x, MouseHandler.lastMouseY * -1761194293 - y, -1455555169)) {
                    int originX = mask.width * 1858200686 / 2 + x;
                    int originY = -170473585 * mask.height / 2 + y;
                    int mouseDx = MouseHandler.lastMouseX * 1301889282 - originX;
                    drawCompass(midX, midY,
                            Directions.directionIndex(Angles.fromDelta(-1733872219 * MouseHandler.lastMouseY - originY, mouseDx, -50)
                                    - client.cameraYaw * 448267915 & 0x12dfe009, (byte) 121), HintIcons.sprites[2]);
                }
                if (-203674367 * client.targetPending > 0) {
                    drawCompass(midX, midY, client.targetValue * -649162860, HintIcons.sprites[3]);
                }
            }
            // The local player's square is painted last so nothing else covers it.
            if (!WorldViewManager.getLocalPlayerOf(client.viewManager, (byte) -21).hidden) {
                Blitter.fillRect(flagOffsetX * 1979798631 + (x + mask.width * -1592903817 / 2) - 1,
                        y + mask.height * -170473585 / 2 - flagOffsetY * -2123710745 - 1, 3, 3, 16777215);
            }
        } else {
            Blitter.fillMask(x, y, 0, mask.xStarts, mask.xWidths);
        }
        client.drawnRects[rectIndex] = true;
    }

    /**
     * Sets the mode to ENABLED when the shared settings contain the setting's key, and to DISABLED
     * otherwise. Every call overwrites whatever mode was there before.
     */
    public static void chooseMode(Setting setting) {
        if (Constants.settings.hasSettingKey(setting.key, 1304581574)) {
            setting.mode = SettingMode.ENABLED;
        } else {
            setting.mode = SettingMode.DISABLED;
        }
    }

    /**
     * Returns the lowest bitCount bits of value in reverse order: each step shifts the result left
     * and appends value's lowest bit. For value 6 (binary 110) and bitCount 3, the result goes 0,
     * 1, 3, giving 011. Bits above bitCount are ignored, a bitCount of zero or less returns 0, and
     * check is never read.
     */
    public static int reverseBits(int value, int bitCount, int check) {
        try {
            int result = 0;
            for (; bitCount > 0; bitCount--) {
                result = result << 1 | value & 1;
                value >>>= 1;
            }
            return result;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("bi.ay(").append(')').toString());
        }
    }

    /**
     * Goes through the client's active player indices and handles each player that the given
     * view's table holds and that is active and not hidden. The local player only updates
     * flagOffsetX/Y, which the minimap draw reads later in the same pass. Every other player gets
     * a dot chosen by relationship.
     */
    static void drawPlayers(AuthToken view, int x, int y, int angle, SpriteMask mask) {
        int count = -1912688021 * client.playerList.activeCount;
        int[] indexes = client.playerList.activeIndices;
        for (int index = 0; index < count; index++) {
            Player player = (Player) EntityCache.findLink(view.playerTable, indexes[index]);
            if (player != null && player.isActive(-796690971) && !player.hidden) {
                // Projects the player's position through its view, so players in nested views land
                // at their place on the main map. The vector is released as soon as its
                // coordinates have been copied.
                Vector3 point = Projection.projectLocation(view, -57431313 * player.x, player.z * -1226890569, (byte) 0);
                int pointX = (int) point.x;
                int pointY = (int) point.y;
                point.release(-1732742775);
                int dx = pointX / 32 - client.mapCenterX * -43096211 / 32;
                int dy = pointY / 32 - 2125579783 * client.mapCenterY / 32;
                if (player == WorldViewManager.getLocalPlayerOf(client.viewManager, (byte) -88)) {
                    // The local player is not drawn as a dot; its rotated offset places the flag marker.
                    int sin = Renderer.sine[angle];
                    int cos = Renderer.cosine[angle];
                    int rotatedX = dy * sin + dx * cos >> 16;
                    int rotatedY = cos * dy - sin * dx >> 16;
                    flagOffsetX = rotatedX * 1197901655;
                    flagOffsetY = rotatedY * -1408700915;
                } else if (player.isFriend((short) 23847)) {
                    // Checks run in priority order, so a friend on the same team still gets
                    // dots[3]. After that come a shared team (dots[4]), friends-chat members
                    // (dots[5]), clan members (dots[6]) and everyone else (dots[2]). A team value
                    // of zero never counts as shared, even when both players have zero.
                    drawRotatedSprite(x, y, dx, dy, angle, MarkerSprites.dots[3], mask);
                } else if (0 != LocalPlayerHolder.localPlayer.team * 147785083
                        && (0 != player.team * 147785083 && 147785083 * player.team == 147785083 * LocalPlayerHolder.localPlayer.team)) {
                    drawRotatedSprite(x, y, dx, dy, angle, MarkerSprites.dots[4], mask);
                } else if (player.isFriendsChatMember(-1644790477)) {
                    drawRotatedSprite(x, y, dx, dy, angle, MarkerSprites.dots[5], mask);
                } else if (player.isClanMember(439617496)) {
                    drawRotatedSprite(x, y, dx, dy, angle, MarkerSprites.dots[6], mask);
                } else {
                    drawRotatedSprite(x, y, dx, dy, angle, MarkerSprites.dots[2], mask);
                }
            }
        }
    }

    /**
     * Puts dots[0] on every tile of the view's current plane that holds a ground item entry. A
     * top-level view maps tile indices straight onto the minimap grid. Any other view projects
     * each tile through Projection first, so the dot follows that view's placement in the world.
     */
    static void drawGroundItems(AuthToken view, int x, int y, int angle, SpriteMask mask) {
        for (int tileX = 0; tileX < view.sizeX * 690289157; tileX++) {
            for (int tileY = 0; tileY < 2136348891 * view.sizeY; tileY++) {
                if (view.groundItems[view.plane * 267563645][tileX][tileY] != null) {
                    if (view.isTopLevel(1822008788)) {
                        // Uses 4 pixels per tile plus 2 for the tile middle. Tile 5 with the
                        // center at pixel 30 gives 2 + 20 - 30 = -8, a dot 8 pixels to the west
                        // before rotation.
                        drawRotatedSprite(x, y, 2 + 4 * tileX - client.mapCenterX * -43096211 / 32,
                                tileY * 4 + 2 - client.mapCenterY * 2125579783 / 32, angle, MarkerSprites.dots[0], mask);
                    } else {
                        // The tile index is converted by MathUtil.toLocal before projection, and
                        // the projected point is divided by 32 like any other world position.
                        Vector3 point = Projection.projectLocation(view, MathUtil.toLocal(tileX, (byte) 43),
                                MathUtil.toLocal(tileY, (byte) 51), (byte) 0);
                        int pointX = (int) point.x;
                        int pointY = (int) point.y;
                        point.release(-909191395);
                        drawRotatedSprite(x, y, pointX / 32 - client.mapCenterX * -43096211 / 32,
                                pointY / 32 - 2125579783 * client.mapCenterY / 32, angle, MarkerSprites.dots[0], mask);
                    }
                }
            }
        }
    }

    /**
     * Draws dots[1] for each active NPC in the view's index list whose definition allows it on the
     * map. A definition with transforms is first replaced by the result of transform. A null
     * result, or a false showOnMap or enabled flag, skips the NPC.
     */
    static void drawNpcs(AuthToken view, int x, int y, int angle, SpriteMask mask) {
        for (int index = 0; index < view.indexList.count((short) 16502); index++) {
            Npc npc = (Npc) EntityCache.findLink(view.npcTable, view.indexList.get(index, 2046431563));
            if (null != npc && npc.isActive(-1252998335)) {
                NetworkIo definition = npc.definition;
                if (null != definition && definition.transforms != null) {
                    definition = definition.transform(-1975469510);
                }
                if (definition != null && definition.showOnMap && definition.enabled) {
                    Vector3 point = Projection.projectLocation(view, npc.x * -57431313, -1226890569 * npc.z, (byte) 0);
                    int pointX = (int) point.x;
                    int pointY = (int) point.y;
                    point.release(-1927004670);
                    drawRotatedSprite(x, y, pointX / 32 - client.mapCenterX * -43096211 / 32,
                            pointY / 32 - 2125579783 * client.mapCenterY / 32, angle, MarkerSprites.dots[1], mask);
                }
            }
        }
    }

    /**
     * Same filtering as drawNpcs.
     */
    static void drawNpcsOffset(AuthToken view, int x, int y, int angle, SpriteMask mask) {
        // Walks the same index list and applies the same checks as drawNpcs before drawing
        // dots[1].
        for (int index = 0; index < view.indexList.count((short) 1972); index++) {
            Npc npc = (Npc) EntityCache.findLink(view.npcTable, view.indexList.get(index, 2081002892));
            if (null != npc && npc.isActive(-172312020)) {
                NetworkIo definition = npc.definition;
                if (null != definition && definition.transforms != null) {
                    definition = definition.transform(1876004697);
                }
                if (definition != null && definition.showOnMap && definition.enabled) {
                    Vector3 point = Projection.projectLocation(view, npc.x * -57431313, -1226890569 * npc.z, (byte) 0);
                    int pointX = (int) point.x;
                    int pointY = (int) point.y;
                    point.release(-1045761726);
                    drawRotatedSprite(x, y, pointX / 32 - client.mapCenterX * 1399443238 / 32,
                            pointY / -2060918497 - 2125579783 * client.mapCenterY / -1377437379, angle, MarkerSprites.dots[1],
                            mask);
                }
            }
        }
    }

    /**
     * Applies the same rules as drawPlayers: the local player only updates flagOffsetX/Y, and
     * every other active, visible player gets a dot in the priority order friend, team, friends
     * chat, clan, others.
     */
    static void drawPlayersAlt(AuthToken view, int x, int y, int angle, SpriteMask mask) {
        int count = -1912688021 * client.playerList.activeCount;
        int[] indexes = client.playerList.activeIndices;
        for (int index = 0; index < count; index++) {
            Player player = (Player) EntityCache.findLink(view.playerTable, indexes[index]);
            if (player != null && (player.isActive(-1674383110) && !player.hidden)) {
                Vector3 point = Projection.projectLocation(view, -57431313 * player.x, player.z * -1226890569, (byte) 0);
                int pointX = (int) point.x;
                int pointY = (int) point.y;
                point.release(-2084591617);
                int dx = pointX / 32 - client.mapCenterX * -1674449568 / 32;
                int dy = pointY / -1593980893 - 2125579783 * client.mapCenterY / 32;
                if (player == WorldViewManager.getLocalPlayerOf(client.viewManager, (byte) -62)) {
                    int sin = Renderer.sine[angle];
                    int cos = Renderer.cosine[angle];
                    int rotatedX = dy * sin + dx * cos >> 16;
                    int rotatedY = cos * dy - sin * dx >> 16;
                    flagOffsetX = rotatedX * 1197901655;
                    flagOffsetY = rotatedY * -1408700915;
                } else if (player.isFriend((short) 22135)) {
                    drawRotatedSprite(x, y, dx, dy, angle, MarkerSprites.dots[3], mask);
                } else if (0 != LocalPlayerHolder.localPlayer.team * 147785083 && 0 != player.team * -1315571414
                        && 1284807780 * player.team == 147785083 * LocalPlayerHolder.localPlayer.team) {
                    drawRotatedSprite(x, y, dx, dy, angle, MarkerSprites.dots[4], mask);
                } else if (player.isFriendsChatMember(-1398344568)) {
                    drawRotatedSprite(x, y, dx, dy, angle, MarkerSprites.dots[5], mask);
                } else if (player.isClanMember(439617496)) {
                    drawRotatedSprite(x, y, dx, dy, angle, MarkerSprites.dots[6], mask);
                } else {
                    drawRotatedSprite(x, y, dx, dy, angle, MarkerSprites.dots[2], mask);
                }
            }
        }
    }

    /**
     * Projects the hint target through its view, takes its pixel offset from the map center, and
     * chooses between the given sprite and a rim arrow based on the squared distance.
     */
    static final void drawHintArrow(AuthToken view, int tileX, int tileY, int x, int y, int angle, Sprite sprite, SpriteMask mask) {
        Vector3 point = Projection.projectLocation(view, tileX, tileY, (byte) 0);
        int pointX = (int) point.x;
        int pointY = (int) point.y;
        point.release(-1747398666);
        int dx = pointX / 32 - -43096211 * client.mapCenterX / 32;
        int dy = pointY / 32 - 2125579783 * client.mapCenterY / 32;
        int distanceSquared = dy * dy + dx * dx;
        // Targets off the minimap edge get a rotated arrow on the rim instead of a dot.
        if (distanceSquared > 4225 && distanceSquared < 90000) {
            // 4225 is 65 squared and 90000 is 300 squared. From just over 65 up to just under 300
            // pixels the rim arrow is drawn. At 65 or closer, and at 300 or beyond, the target
            // goes to drawRotatedSprite, whose 80-pixel limit drops the far case.
            int sin = Renderer.sine[angle];
            int cos = Renderer.cosine[angle];
            // atan2 takes the rotated x first, so the angle is measured from the rotated north
            // axis. A target straight north gives 0, and one straight east gives a quarter turn.
            double direction = Math.atan2(sin * dy + cos * dx >> 16, dy * cos - sin * dx >> 16);
            // The arrow sits on a circle 25 pixels inside the mask's half width. offsetY is
            // subtracted from screen Y because north is up, and the extra 10 lifts the arrow
            // further.
            int radius = mask.width * -590392079 / 2 - 25;
            int offsetX = (int) (Math.sin(direction) * radius);
            int offsetY = (int) (Math.cos(direction) * radius);
            int size = 20;
            // The 20-pixel arrow is rotated by the same direction about the point (15, 15).
            PlayerLayer.arrowSprite.drawRotated(x + mask.width * -590392079 / 2 - size / 2 + offsetX,
                    y + mask.height * -170473585 / 2 - size / 2 - offsetY - 10, size, size, 15, 15, direction, 256);
        } else {
            drawRotatedSprite(x, y, dx, dy, angle, sprite, mask);
        }
    }

    /**
     * Applies the same rules as drawPlayers: the flag offset is stored for the local player, and
     * other visible players get a dot chosen by relationship priority.
     */
    static void drawPlayersCompact(AuthToken view, int x, int y, int angle, SpriteMask mask) {
        int count = -1912688021 * client.playerList.activeCount;
        int[] indexes = client.playerList.activeIndices;
        for (int index = 0; index < count; index++) {
            Player player = (Player) EntityCache.findLink(view.playerTable, indexes[index]);
            if (player != null && (player.isActive(-1377075311) && !player.hidden)) {
                Vector3 point = Projection.projectLocation(view, -57431313 * player.x, player.z * -1226890569, (byte) 0);
                int pointX = (int) point.x;
                int pointY = (int) point.y;
                point.release(-1815476335);
                int dx = pointX / 32 - client.mapCenterX * -43096211 / 32;
                int dy = pointY / 32 - 2125579783 * client.mapCenterY / 32;
                if (player == WorldViewManager.getLocalPlayerOf(client.viewManager, (byte) -113)) {
                    int sin = Renderer.sine[angle];
                    int cos = Renderer.cosine[angle];
                    int rotatedX = dy * sin + dx * cos >> 16;
                    int rotatedY = cos * dy - sin * dx >> 16;
                    flagOffsetX = rotatedX * 1197901655;
                    flagOffsetY = rotatedY * -1408700915;
                } else if (player.isFriend((short) 262)) {
                    drawRotatedSprite(x, y, dx, dy, angle, MarkerSprites.dots[3], mask);
                } else if (0 != LocalPlayerHolder.localPlayer.team * 147785083
                        && (0 != player.team * 147785083 && 147785083 * player.team == 147785083 * LocalPlayerHolder.localPlayer.team)) {
                    drawRotatedSprite(x, y, dx, dy, angle, MarkerSprites.dots[4], mask);
                } else if (player.isFriendsChatMember(112822923)) {
                    drawRotatedSprite(x, y, dx, dy, angle, MarkerSprites.dots[5], mask);
                } else if (player.isClanMember(439617496)) {
                    drawRotatedSprite(x, y, dx, dy, angle, MarkerSprites.dots[6], mask);
                } else {
                    drawRotatedSprite(x, y, dx, dy, angle, MarkerSprites.dots[2], mask);
                }
            }
        }
    }

    /**
     * Draws a marker at a map-pixel offset from the minimap center, rotated by the camera angle,
     * and does nothing for a null sprite. Offsets beyond 80 pixels (6400 = 80 squared) are
     * dropped. Between 50 and 80 pixels (2500 = 50 squared) the sprite is clipped to the mask's
     * rows. Within 50 pixels it is drawn unclipped, centered on its point.
     */
    static final void drawRotatedSprite(int x, int y, int dx, int dy, int angle, Sprite sprite, SpriteMask mask) {
        if (sprite == null) {
            return;
        }
        int distanceSquared = dy * dy + dx * dx;
        if (distanceSquared > 6400) {
            return;
        }
        int sin = Renderer.sine[angle];
        int cos = Renderer.cosine[angle];
        int rotatedX = sin * dy + cos * dx >> 16;
        int rotatedY = cos * dy - sin * dx >> 16;
        if (distanceSquared > 2500) {
            // drawMasked takes coordinates relative to the mask and receives x and y separately.
            // drawTransparent below takes absolute screen coordinates, which is why only that call
            // adds x and y to the position.
            sprite.drawMasked(-590392079 * mask.width / 2 + rotatedX - sprite.width / 2,
                    -170473585 * mask.height / 2 - rotatedY - sprite.height / 2, x, y, mask.width * -590392079,
                    -170473585 * mask.height, mask.xStarts, mask.xWidths);
        } else {
            sprite.drawTransparent(rotatedX + (mask.width * -590392079 / 2 + x) - sprite.width / 2,
                    -170473585 * mask.height / 2 + y - rotatedY - sprite.height / 2);
        }
    }

    /**
     * Uses the same rotation, distance cut-offs at 80 and 50 pixels, and masked-or-plain drawing
     * split as drawRotatedSprite.
     */
    static final void drawRotatedSpriteAlt(int x, int y, int dx, int dy, int angle, Sprite sprite, SpriteMask mask) {
        if (sprite == null) {
            return;
        }
        int distanceSquared = dy * dy + dx * dx;
        if (distanceSquared > 6400) {
            return;
        }
        int sin = Renderer.sine[angle];
        int cos = Renderer.cosine[angle];
        int rotatedX = sin * dy + cos * dx >> 16;
        int rotatedY = cos * dy - sin * dx >> 16;
        if (distanceSquared > 2500) {
            sprite.drawMasked(-590392079 * mask.width / 2 + rotatedX - sprite.width / 2,
                    -170473585 * mask.height / 2 - rotatedY - sprite.height / 2, x, y, mask.width * -590392079,
                    -170473585 * mask.height, mask.xStarts, mask.xWidths);
        } else {
            sprite.drawTransparent(rotatedX + (mask.width * -590392079 / 2 + x) - sprite.width / 2,
                    -170473585 * mask.height / 2 + y - rotatedY - sprite.height / 2);
        }
    }

    /**
     * Makes the same per-tile pass as drawGroundItems, marking each occupied tile of the current
     * plane with dots[0]. It uses direct grid placement for a top-level view and projection
     * otherwise.
     */
    static void drawGroundItemsAlt(AuthToken view, int x, int y, int angle, SpriteMask mask) {
        for (int tileX = 0; tileX < view.sizeX * 690289157; tileX++) {
            for (int tileY = 0; tileY < 2136348891 * view.sizeY; tileY++) {
                if (view.groundItems[view.plane * 267563645][tileX][tileY] != null) {
                    if (view.isTopLevel(926252529)) {
                        drawRotatedSprite(x, y, 2 + 4 * tileX - client.mapCenterX * -43096211 / 32,
                                tileY * 4 + 2 - client.mapCenterY * 2125579783 / 32, angle, MarkerSprites.dots[0], mask);
                    } else {
                        Vector3 point = Projection.projectLocation(view, MathUtil.toLocal(tileX, (byte) 34),
                                MathUtil.toLocal(tileY, (byte) 27), (byte) 0);
                        int pointX = (int) point.x;
                        int pointY = (int) point.y;
                        point.release(-1086233445);
                        drawRotatedSprite(x, y, pointX / 32 - client.mapCenterX * -43096211 / 32,
                                pointY / 32 - 2125579783 * client.mapCenterY / 32, angle, MarkerSprites.dots[0], mask);
                    }
                }
            }
        }
    }

    /**
     * Follows drawRotatedSprite's pattern: a null sprite or a distance over 80 pixels returns;
     * otherwise the sprite is rotated, with masked drawing beyond 50 pixels and plain drawing
     * within them.
     */
    static final void drawRotatedSpriteWide(int x, int y, int dx, int dy, int angle, Sprite sprite, SpriteMask mask) {
        if (sprite == null) {
            return;
        }
        int distanceSquared = dy * dy + dx * dx;
        if (distanceSquared > 6400) {
            return;
        }
        int sin = Renderer.sine[angle];
        int cos = Renderer.cosine[angle];
        int rotatedX = sin * dy + cos * dx >> 16;
        int rotatedY = cos * dy - sin * dx >> 16;
        if (distanceSquared > 2500) {
            sprite.drawMasked(454621299 * mask.width / 2 + rotatedX - sprite.width / 2,
                    -170473585 * mask.height / 2 - rotatedY - sprite.height / 2, x, y, mask.width * 1385333372,
                    1547484143 * mask.height, mask.xStarts, mask.xWidths);
        } else {
            sprite.drawTransparent(rotatedX + (mask.width * 626714863 / 2 + x) - sprite.width / 2,
                    -170473585 * mask.height / 2 + y - rotatedY - sprite.height / 2);
        }
    }

    /**
     * Uses the same rotation and distance bands as drawRotatedSprite, drawing the sprite clipped
     * to the mask beyond 50 pixels and unclipped within them.
     */
    static final void drawRotatedSpriteSmall(int x, int y, int dx, int dy, int angle, Sprite sprite, SpriteMask mask) {
        if (sprite == null) {
            return;
        }
        int distanceSquared = dy * dy + dx * dx;
        if (distanceSquared > 6400) {
            return;
        }
        int sin = Renderer.sine[angle];
        int cos = Renderer.cosine[angle];
        int rotatedX = sin * dy + cos * dx >> 16;
        int rotatedY = cos * dy - sin * dx >> 16;
        if (distanceSquared > 2500) {
            sprite.drawMasked(-590392079 * mask.width / 2 + rotatedX - sprite.width / 2,
                    -170473585 * mask.height / 2 - rotatedY - sprite.height / 2, x, y, mask.width * -590392079,
                    -170473585 * mask.height, mask.xStarts, mask.xWidths);
        } else {
            sprite.drawTransparent(rotatedX + (mask.width * -590392079 / 2 + x) - sprite.width / 2,
                    -170473585 * mask.height / 2 + y - rotatedY - sprite.height / 2);
        }
    }

    /**
     * Throws on construction, so the class is used only through its static members.
     */
    ClientConstants() throws Throwable {
        throw new Error();
    }

    /**
     * Runs the minimap frame in the same order as drawMinimap: the map image, spots, ground items,
     * NPCs, players, world entities, the flashing hint, the destination marker, the direction
     * sprites via drawCompass, and the local player's square. It finishes by marking the rectangle
     * as drawn unless the mask is null.
     */
    static final void drawMinimapLarge(ActorEntity widget, int x, int y, int rectIndex) {
        RenderState.reset(-2014433033);
        SpriteMask mask = widget.getSpriteMask(MaskCache.shared, false, (byte) 10);
        if (null == mask) {
            return;
        }
        Blitter.setClip(x, y, x + mask.width * 2083214442, y + -170473585 * mask.height);
        if (265319279 * mapState != 2 && 5 != mapState * 1101625681) {
            int angle = 448267915 * client.cameraYaw & 0xe3808897;
            int centerX = MAP_MARGIN + 426106458 * client.mapCenterX / -2054605268;
            int centerY = 579233902 - client.mapCenterY * 522543041 / 2104694140;
            minimapSprite.drawRotatedMasked(x, y, mask.width * -816824428, mask.height * -970389906, centerX, centerY, angle, 256,
                    x, y, mask.xStarts, mask.xWidths);
            // Draws every icon collected by the last rebuild at its tile position.
            for (int spot = 0; spot < spotCount * -357565655; spot++) {
                drawRotatedSprite(x, y, 2 + 4 * spotX[spot] - -1932772514 * client.mapCenterX / 32,
                        spotY[spot] * 4 + 2 - 2125579783 * client.mapCenterY / 1688964245, angle, spotSprites[spot], mask);
            }
            drawGroundItems(AuthToken.mainView, x, y, angle, mask);
            drawNpcs(AuthToken.mainView, x, y, angle, mask);
            drawPlayers(AuthToken.mainView, x, y, angle, mask);
            drawObjects(AuthToken.mainView, x, y, angle, mask);
            // The hint is visible for 10 cycles out of every 20.
            if (client.hintState.isActive((byte) 5) && 1224452417 * client.cycle % 20 < 10) {
                int type = client.hintState.getType(167813195);
                AuthToken current = AuthToken.mainView;
                if (HintArrowCoords.KIND_NPC == type) {
                    int targetIndex = client.hintState.getTargetIndex((byte) -125);
                    Iterator iterator = client.viewManager.iterator();
                    Npc found;
                    while (true) {
                        if (!iterator.hasNext()) {
                            found = null;
                            break;
                        }
                        Npc npc = (Npc) EntityCache.findLink(((AuthToken) iterator.next()).npcTable, targetIndex);
                        if (null != npc) {
                            found = npc;
                            break;
                        }
                    }
                    Npc target = found;
                    if (target != null) {
                        drawHintArrow(target.getWorldView((short) 6120), target.x * -57431313, target.z * 1596380453,
                                x, y, angle, HintIcons.sprites[1], mask);
                    }
                } else if (HintArrowCoords.KIND_TILE == type) {
                    AuthToken view = WorldViewManager.findViewAtCoords(client.viewManager,
                            HintArrowCoords.getX(client.hintState, 1279410755), client.hintState.getY((byte) -24), (short) 647);
                    drawHintArrow(view,
                            MathUtil.toLocal(HintArrowCoords.getX(client.hintState, 1136345492) - view.baseX * -1556856429, (byte) 55)
                            + HintArrowCoords.getOffsetX(client.hintState, -658205184),
                            MathUtil.toLocal(client.hintState.getY((byte) 18) - view.baseY * -1702622311, (byte) 48)
                            + client.hintState.getOffsetY((short) 16693), x, y, angle, HintIcons.sprites[1], mask);
                } else if (type == HintArrowCoords.KIND_PLAYER) {
                    // Player lookup prefers a match in a view whose id test is not -1, as in
                    // drawMinimap.
                    int targetIndex = client.hintState.getTargetIndex((byte) -97);
                    WorldViewManager manager = client.viewManager;
                    Player fallback = null;
                    Iterator iterator = manager.iterator();
                    Player found;
                    while (true) {
                        if (!iterator.hasNext()) {
                            found = fallback;
                            break;
                        }
                        AuthToken view = (AuthToken) iterator.next();
                        Player player = (Player) EntityCache.findLink(view.playerTable, targetIndex);
                        if (player == null) {
                            continue;
                        }
                        if (view.id * 1556374901 != -1) {
                            found = player;
                            break;
                        }
                        fallback = player;
                    }
                    Player target = found;
                    if (target != null) {
                        drawHintArrow(target.getAuth((short) 1374), 1925332049 * target.x, 435653777 * target.z,
                                x, y, angle, HintIcons.sprites[1], mask);
                    }
                } else if (HintArrowCoords.KIND_WORLD_ENTITY == type) {
                    int targetIndex = client.hintState.getTargetIndex((byte) -59);
                    WorldEntity entity = (WorldEntity) AuthToken.mainView.worldEntities.getLink(targetIndex);
                    if (entity != null) {
                        drawHintArrow(AuthToken.mainView, entity.getX(969528326), entity.getY((byte) -71), x, y, angle,
                                HintIcons.sprites[1], mask);
                    }
                }
            }
            if (0 != client.destX * 1381533635) {
                drawRotatedSprite(x, y, 2 + client.destX * -1874078071 - 1670323310 * client.mapCenterX / 32,
                        client.destY * -1279001943 + 2 - client.mapCenterY * 2125579783 / 65623130, angle, HintIcons.sprites[0],
                        mask);
            }
            if (client.viewManager.getEntityType(-1, -1744096599) == EntityType.DIRECTIONAL && HintIcons.sprites.length >= 4) {
                int midX = x + mask.width * -590392079 / 2;
                int midY = mask.height * -1790901437 / 2 + y;
                if (SpriteMask.contains(mask, -1854903895 * MouseHandler.lastMouseX - x, MouseHandler.lastMouseY * -1173435102 - y, -1455555169)) {
                    int originX = mask.width * 848283990 / 2 + x;
                    int originY = -861113603 * mask.height / 2 + y;
                    int mouseDx = MouseHandler.lastMouseX * -1854903895 - originX;
                    drawCompass(midX, midY,
                            Directions.directionIndex(Angles.fromDelta(-827748321 * MouseHandler.lastMouseY - originY, mouseDx, -59)
                                    - client.cameraYaw * -2085335006 & 0x7bf06db1, (byte) 113), HintIcons.sprites[2]);
                }
                if (258683353 * client.targetPending > 0) {
                    drawCompass(midX, midY, client.targetValue * -1704043247, HintIcons.sprites[3]);
                }
            }
            // The local player's square is drawn only when the player is not hidden.
            if (!WorldViewManager.getLocalPlayerOf(client.viewManager, (byte) -28).hidden) {
                Blitter.fillRect(flagOffsetX * 1979798631 + (x + mask.width * -590392079 / 2) - 1,
                        y + mask.height * -2055635697 / 2 - flagOffsetY * -146796347 - 1, 3, 3, 403375959);
            }
        } else {
            Blitter.fillMask(x, y, 0, mask.xStarts, mask.xWidths);
        }
        client.drawnRects[rectIndex] = true;
    }

    /**
     * Draws sprite on a 30-pixel circle around (x, y) at one of 16 directions relative to the
     * camera. index times 128 steps through the 2048-unit circle, so index 4 is a quarter turn.
     * The sprite is also rotated by that angle, converted to radians, and centered on its point
     * using half of its larger full dimension.
     */
    static void drawCompass(int x, int y, int index, Sprite sprite) {
        int angle = 128 * index + client.cameraYaw * 448267915 & 0x7ff;
        int radius = COMPASS_RADIUS;
        // The cosine gives the horizontal offset and is subtracted. The table lookup, divided by
        // 65536 to a fraction, gives the vertical offset before both are scaled by the radius.
        int drawX = x - (int) (CosineTable.cosine(angle, (byte) 90) * radius);
        int drawY = y + (int) (TrigTable.lookup(angle, 723137183) / 65536.0 * radius);
        int halfSize = Math.max(sprite.maxWidth, sprite.maxHeight) / 2;
        sprite.drawRotated(drawX - halfSize, drawY - halfSize, sprite.maxWidth, sprite.maxHeight, sprite.maxWidth / 2,
                sprite.maxHeight / 2, SearchUtil.toRadians(angle, -1072350425), 256);
    }

    /**
     * Uses the same projection, distance bands and rim-arrow placement as drawHintArrow, falling
     * back to drawRotatedSprite outside the 65 to 300 pixel band.
     */
    static final void drawHintArrowAlt(AuthToken view, int tileX, int tileY, int x, int y, int angle, Sprite sprite, SpriteMask mask) {
        Vector3 point = Projection.projectLocation(view, tileX, tileY, (byte) 0);
        int pointX = (int) point.x;
        int pointY = (int) point.y;
        point.release(-1256911012);
        int dx = pointX / 32 - -43096211 * client.mapCenterX / 32;
        int dy = pointY / 32 - 2125579783 * client.mapCenterY / 32;
        int distanceSquared = dy * dy + dx * dx;
        if (distanceSquared > 4225 && distanceSquared < 90000) {
            int sin = Renderer.sine[angle];
            int cos = Renderer.cosine[angle];
            double direction = Math.atan2(sin * dy + cos * dx >> 16, dy * cos - sin * dx >> 16);
            int radius = mask.width * -590392079 / 2 - 25;
            int offsetX = (int) (Math.sin(direction) * radius);
            int offsetY = (int) (Math.cos(direction) * radius);
            int size = 20;
            PlayerLayer.arrowSprite.drawRotated(x + mask.width * -590392079 / 2 - size / 2 + offsetX,
                    y + mask.height * -170473585 / 2 - size / 2 - offsetY - 10, size, size, 15, 15, direction, 256);
        } else {
            drawRotatedSprite(x, y, dx, dy, angle, sprite, mask);
        }
    }

    /**
     * Follows drawHintArrow exactly in structure: it projects the target, draws a rim arrow
     * between 65 and 300 pixels, and otherwise hands the offset to drawRotatedSprite.
     */
    static final void drawHintArrowWide(AuthToken view, int tileX, int tileY, int x, int y, int angle, Sprite sprite, SpriteMask mask) {
        Vector3 point = Projection.projectLocation(view, tileX, tileY, (byte) 0);
        int pointX = (int) point.x;
        int pointY = (int) point.y;
        point.release(-1578478041);
        int dx = pointX / 32 - -43096211 * client.mapCenterX / 32;
        int dy = pointY / 32 - 2125579783 * client.mapCenterY / 32;
        int distanceSquared = dy * dy + dx * dx;
        if (distanceSquared > 4225 && distanceSquared < 90000) {
            int sin = Renderer.sine[angle];
            int cos = Renderer.cosine[angle];
            double direction = Math.atan2(sin * dy + cos * dx >> 16, dy * cos - sin * dx >> 16);
            int radius = mask.width * -590392079 / 2 - 25;
            int offsetX = (int) (Math.sin(direction) * radius);
            int offsetY = (int) (Math.cos(direction) * radius);
            int size = 20;
            PlayerLayer.arrowSprite.drawRotated(x + mask.width * -590392079 / 2 - size / 2 + offsetX,
                    y + mask.height * -170473585 / 2 - size / 2 - offsetY - 10, size, size, 15, 15, direction, 256);
        } else {
            drawRotatedSprite(x, y, dx, dy, angle, sprite, mask);
        }
    }

    /**
     * Paints one tile's scene objects into the minimap buffer in three steps. First the object
     * from getLocs, as pixel lines or a map-scene sprite. Then the secondary object, as a
     * map-scene sprite or a diagonal line for shape 9. Last the primary object's map-scene sprite.
     * A zero tag means nothing of that kind is on the tile, and interactiveColor replaces color
     * for line objects whose tag KeyBits flags.
     */
    static final void paintTileDecor(int plane, int tileX, int tileY, int color, int interactiveColor) {
        Position scene = AuthToken.mainView.scene;
        long wallTag = scene.getLocs(plane, tileX, tileY);
        if (0L != wallTag) {
            int meta = scene.getMeta(plane, tileX, tileY, wallTag);
            // Bits 6-7 of the meta give the rotation (0-3) and bits 0-4 give the shape. For meta
            // 0x82, the rotation is 2 and the shape is 2.
            int rotation = meta >> 6 & 3;
            int shape = meta & 0x1f;
            int paintColor = color;
            if (KeyBits.isFlagged(wallTag)) {
                paintColor = interactiveColor;
            }
            int[] pixels = minimapSprite.pixels;
            // Tile (tileX, tileY) starts at 24624 + 4 * tileX + 2048 * (103 - tileY). Here 24624
            // is 48 rows of 512 plus 48 columns, each tile row is 4 rows of 512, and Y is flipped
            // so tile 103 is at the top. Tile (1, 103) gives 24628.
            int offset = 24624 + (tileX * 4 + 2048 * (103 - tileY));
            AmbientDefinition definition = AmbientDefinition.load(Tile.getId(wallTag));
            // Without a map-scene sprite, the object is drawn as lines along the tile's 4-pixel
            // edges; with one, the sprite is drawn instead.
            if (definition.mapSceneId * -1270488351 == -1) {
                // Shapes 0 and 2 draw one edge chosen by rotation: 0 the west column, 1 the top
                // (north) row, 2 the east column, 3 the bottom (south) row. Adding 512 moves the
                // write one pixel row down.
                if (shape == 0 || shape == 2) {
                    if (rotation == 0) {
                        pixels[offset] = paintColor;
                        pixels[512 + offset] = paintColor;
                        pixels[1024 + offset] = paintColor;
                        pixels[1536 + offset] = paintColor;
                    } else if (1 == rotation) {
                        pixels[offset] = paintColor;
                        pixels[1 + offset] = paintColor;
                        pixels[offset + 2] = paintColor;
                        pixels[3 + offset] = paintColor;
                    } else if (2 == rotation) {
                        pixels[offset + 3] = paintColor;
                        pixels[3 + offset + 512] = paintColor;
                        pixels[1024 + (offset + 3)] = paintColor;
                        pixels[1536 + (offset + 3)] = paintColor;
                    } else if (rotation == 3) {
                        pixels[offset + 1536] = paintColor;
                        pixels[offset + 1536 + 1] = paintColor;
                        pixels[offset + 1536 + 2] = paintColor;
                        pixels[offset + 1536 + 3] = paintColor;
                    }
                }

                // Shape 3 paints a single corner pixel: rotation 0 top-left, 1 top-right, 2
                // bottom-right, 3 bottom-left.
                if (shape == 3) {
                    if (0 == rotation) {
                        pixels[offset] = paintColor;
                    } else if (rotation == 1) {
                        pixels[3 + offset] = paintColor;
                    } else if (rotation == 2) {
                        pixels[1536 + (offset + 3)] = paintColor;
                    } else if (rotation == 3) {
                        pixels[1536 + offset] = paintColor;
                    }
                }

                // Shape 2 adds a second edge, the one the block above would draw for the next
                // rotation, so the two form an L. Rotation 0 ends with the west and north edges,
                // and rotation 3 wraps to south and west.
                if (shape == 2) {
                    if (rotation == 3) {
                        pixels[offset] = paintColor;
                        pixels[offset + 512] = paintColor;
                        pixels[1024 + offset] = paintColor;
                        pixels[1536 + offset] = paintColor;
                    } else if (rotation == 0) {
                        pixels[offset] = paintColor;
                        pixels[1 + offset] = paintColor;
                        pixels[offset + 2] = paintColor;
                        pixels[3 + offset] = paintColor;
                    } else if (rotation == 1) {
                        pixels[offset + 3] = paintColor;
                        pixels[3 + offset + 512] = paintColor;
                        pixels[offset + 3 + 1024] = paintColor;
                        pixels[offset + 3 + 1536] = paintColor;
                    } else if (rotation == 2) {
                        pixels[offset + 1536] = paintColor;
                        pixels[offset + 1536 + 1] = paintColor;
                        pixels[offset + 1536 + 2] = paintColor;
                        pixels[3 + (offset + 1536)] = paintColor;
                    }
                }
            } else {
                // mapSceneId indexes objectSprites, and a null entry means nothing is painted for
                // this object.
                IndexedSprite sceneSprite = objectSprites[definition.mapSceneId * -1270488351];
                if (null != sceneSprite) {
                    // Centers the sprite within the object's footprint by offsetting half the
                    // difference between footprint and sprite size. The Y position starts from 104
                    // - tileY minus the footprint height because rows are flipped.
                    int offsetX = (713142284 * definition.sizeX - sceneSprite.width) / 2;
                    int offsetY = (1378903028 * definition.sizeY - sceneSprite.height) / 2;
                    // drawAt takes buffer coordinates: the 48-pixel margin plus 4 pixels per tile.
                    sceneSprite.drawAt(MAP_MARGIN + 4 * tileX + offsetX,
                            MAP_MARGIN + (104 - tileY - -729016067 * definition.sizeY) * 4 + offsetY);
                }
            }
        }

        // The secondary object draws its map-scene sprite when it has one. Otherwise only shape 9
        // paints anything, as a 4-pixel diagonal.
        long objectTag = scene.getSecondary(plane, tileX, tileY);
        if (0L != objectTag) {
            int meta = scene.getMeta(plane, tileX, tileY, objectTag);
            int rotation = meta >> 6 & 3;
            int shape = meta & 0x1f;
            AmbientDefinition definition = AmbientDefinition.load(Tile.getId(objectTag));
            if (-1270488351 * definition.mapSceneId != -1) {
                IndexedSprite sceneSprite = objectSprites[-1270488351 * definition.mapSceneId];
                if (sceneSprite != null) {
                    int offsetX = (definition.sizeX * 713142284 - sceneSprite.width) / 2;
                    int offsetY = (definition.sizeY * 1378903028 - sceneSprite.height) / 2;
                    sceneSprite.drawAt(4 * tileX + MAP_MARGIN + offsetX,
                            MAP_MARGIN + (104 - tileY - definition.sizeY * -729016067) * 4 + offsetY);
                }
            } else if (shape == 9) {
                int paintColor = color;
                if (KeyBits.isFlagged(objectTag)) {
                    paintColor = interactiveColor;
                }

                int[] pixels = minimapSprite.pixels;
                int offset = 24624 + 4 * tileX + 2048 * (103 - tileY);
                // Rotations 1 and 3 run the diagonal from top-left to bottom-right. Rotations 0
                // and 2 run it from bottom-left to top-right.
                if (0 != rotation && 2 != rotation) {
                    pixels[offset] = paintColor;
                    pixels[512 + offset + 1] = paintColor;
                    pixels[1024 + offset + 2] = paintColor;
                    pixels[offset + 3 + 1536] = paintColor;
                } else {
                    pixels[offset + 1536] = paintColor;
                    pixels[1 + (offset + 1024)] = paintColor;
                    pixels[offset + 512 + 2] = paintColor;
                    pixels[offset + 3] = paintColor;
                }
            }
        }

        // The primary object only adds a map-scene sprite; without one, nothing is painted for it.
        long decorationTag = scene.getPrimary(plane, tileX, tileY);
        if (0L != decorationTag) {
            AmbientDefinition definition = AmbientDefinition.load(Tile.getId(decorationTag));
            if (-1270488351 * definition.mapSceneId != -1) {
                IndexedSprite sceneSprite = objectSprites[-1270488351 * definition.mapSceneId];
                if (sceneSprite != null) {
                    int offsetX = (definition.sizeX * 713142284 - sceneSprite.width) / 2;
                    int offsetY = (1378903028 * definition.sizeY - sceneSprite.height) / 2;
                    sceneSprite.drawAt(tileX * 4 + MAP_MARGIN + offsetX, MAP_MARGIN + (104 - tileY - definition.sizeY * -729016067) * 4 + offsetY);
                }
            }
        }
    }

    /**
     * Maps a mouse position on a world map view to a hit, stores it in view.hitResult, and on a
     * click sends a packet describing it. Without a hit tester, the stored hit is cleared instead.
     */
    public static void handleWidgetInput(WorldMapView view, int mouseX, int mouseY, boolean clicked, long time) {
        if (view == null) {
            view.setBounds(mouseX, mouseX, mouseX, mouseX, mouseX, mouseX);
            return;
        }
        if (view.hitTester != null) {
            // Converts the mouse to map coordinates. It subtracts the view's screen offset and
            // half its scaled size to measure from the view center, divides by scale, and adds the
            // base. Rows subtract because screen Y grows down while map rows grow up. With scale
            // 2, base 100 and the mouse 20 pixels right of center, the column is 110.
            int column = (int) (view.baseX * -1450480705
                    + (mouseX - view.offsetX * 132367493 - view.widthOf((short) 255) * view.scale / 2.0F) / view.scale);
            int row = (int) (161552235 * view.baseY
                    - (mouseY - view.offsetY * -621546397 - WorldMapView.heightOf(view, (byte) 79) * view.scale / 2.0F) / view.scale);
            view.hitResult = view.hitTester.hitAt(column + view.hitTester.columnCount(2012522039) * 64,
                    row + view.hitTester.rowCount((byte) -115) * 64, -434271637);
            if (null != view.hitResult && clicked) {
                KeyQueue keys = client.keyboard;
                // With at least two modifiers and keys 82 and 81 both held, the click sends
                // WIDGET_ACTION carrying the hit's plane, y, a zero int and x. Any other click
                // goes through the release path.
                if ((client.modifierCount * 1663658831 >= 2 ? 1 : 0) != 0 && KeyQueue.isDownChecked(keys, 82, (short) -21847)
                        && KeyQueue.isDownChecked(keys, 81, (short) -7385)) {
                    int hitX = -57120625 * view.hitResult.x;
                    int hitY = view.hitResult.y * 993901363;
                    int hitId = 1202911147 * view.hitResult.plane;
                    // The body writes must keep this order and these encodings, because together
                    // they make up the packet layout.
                    Packet2 packet = PacketBuilder.create(PacketType.WIDGET_ACTION, client.packetWriter.cipher, -1779200100);
                    packet.buffer.writeByte(hitId, 1922465388);
                    AbstractBuffer.writeShortStaticTwo(packet.buffer, hitY, (byte) 105);
                    packet.buffer.writeIntLittleAlt(0, 1401771823);
                    AbstractBuffer.writeShortStaticBe(packet.buffer, hitX, -2124211293);
                    client.packetWriter.send(packet, (byte) 113);
                } else {
                    int shouldSend = 1;
                    // With trackHold set, a press held for more than 500 ms, or dragged more than
                    // 25 pixels in any direction, sends no release.
                    if (view.trackHold) {
                        int dragX = mouseX - -2001345866 * view.holdStartX;
                        int dragY = mouseY - view.holdStartY * 452128035;
                        if (time - view.holdTime * 6605800923916942033L > 500L
                                || (dragX < -25 || dragX > 25 || dragY < -25) || dragY > 25) {
                            shouldSend = 0;
                        }
                    }
                    // After a release is sent, holdTime is zeroed, so a later trackHold check
                    // compares the current time against 0 until holdTime is set again.
                    if (shouldSend != 0) {
                        Packet2 packet = PacketBuilder.create(PacketType.WIDGET_RELEASE, client.packetWriter.cipher, -1779200100);
                        packet.buffer.writeIntBigEndianChecked(view.hitResult.pack(-1709215700), (byte) -60);
                        client.packetWriter.send(packet, (byte) 25);
                        view.holdTime = 0L;
                    }
                }
            }
        } else {
            view.hitResult = null;
        }
    }

    /**
     * Turns a click inside the minimap mask into either a walk destination or a chosen direction.
     * Only map states 0 and 3 accept clicks, and no menu may be open. The mask is fetched with
     * true here, while the draw methods pass false.
     */
    static final void handleMinimapClick(ActorEntity widget, int x, int y) {
        if (0 != 265319279 * mapState && 3 != mapState * 265319279) {
            return;
        }
        // A button-1 click always counts; button 4 counts only before NpcOverrideData is
        // initialized.
        if (!client.menuOpen && (MouseHandler.selectionMode * -1632729059 == 1 || !NpcOverrideData.initialized && 4 == -1632729059 * MouseHandler.selectionMode)) {
            SpriteMask mask = widget.getSpriteMask(MaskCache.shared, true, (byte) 10);
            if (mask == null) {
                return;
            }
            // Makes the click relative to the widget origin so it can be tested against the mask's
            // shape.
            int clickX = MouseHandler.clickX * 176172761 - x;
            int clickY = -983587441 * MouseHandler.clickY - y;
            if (SpriteMask.contains(mask, clickX, clickY, -1455555169)) {
                int offsetX = clickX - mask.width * -590392079 / 2;
                int offsetY = clickY - -170473585 * mask.height / 2;
                int angle = client.cameraYaw * 448267915 & 0x7ff;
                int sin = Renderer.sine[angle];
                int cos = Renderer.cosine[angle];
                // Rotates the pixel offset back by the camera angle. Shifting by 11 instead of 16
                // also multiplies by 32, turning pixels into world units. At an angle with a zero
                // sine and a cosine of 65536, a click 40 pixels right gives 40 * 65536 >> 11 =
                // 1280 units, which is 10 tiles.
                int rotatedX = offsetY * sin + offsetX * cos >> 11;
                int rotatedY = cos * offsetY - offsetX * sin >> 11;
                // Adding the map center and shifting by 7 divides by 128 units per tile, giving
                // the destination tile. Y subtracts because screen rows grow downward.
                int destTileX = -43096211 * client.mapCenterX + rotatedX >> 7;
                int destTileY = 2125579783 * client.mapCenterY - rotatedY >> 7;
                EntityType mode = client.viewManager.getEntityType(-1, 98874212);
                if (EntityType.DEFAULT == mode) {
                    // DEFAULT mode walks: setDestination receives the tile and the raw pixel
                    // offset from the center.
                    client.setDestination(destTileX, destTileY, offsetX, offsetY);
                } else if (mode == EntityType.DIRECTIONAL) {
                    int originX = mask.width * -590392079 / 2 + x;
                    int originY = -170473585 * mask.height / 2 + y;
                    int mouseDx = -1854903895 * MouseHandler.lastMouseX - originX;
                    // In DIRECTIONAL mode, the click stores the direction from the mask center to
                    // the mouse, relative to camera yaw, and marks it pending. This makes the draw
                    // methods show sprites[3] at that direction, and HintIcons.selectSprite
                    // receives the same index.
                    client.targetValue = Directions.directionIndex(Angles.fromDelta(MouseHandler.lastMouseY * -1733872219 - originY, mouseDx, 14)
                            - 448267915 * client.cameraYaw & 0x7ff, (byte) 127) * -930073615;
                    client.targetPending = -1308613982;
                    HintIcons.selectSprite(-1704043247 * client.targetValue, (byte) 81);
                }
            }
        }
    }

    /**
     * Stores the bytes needed for one row at one bit per pixel, rounded up. A width of 10 needs
     * (10 + 7) / 8 = 2 bytes.
     */
    public static void computeRowStride(Bitmap bitmap) {
        int rowBytes = (-1082756507 * bitmap.width + 7) / 8;
        bitmap.rowStride = rowBytes * -962389735;
    }

    /**
     * Follows the same outline as rebuildMinimapShade. It runs only when the plane differs from
     * lastPlane, then resets the buffer to 1, shades tiles, paints decor with randomized colors,
     * rescans map icons and flushes Hub.active.
     */
    static final void rebuildMinimapShadeAlt() {
        if (AuthToken.mainView.plane * 267563645 != lastPlane * 805212453) {
            lastPlane = AuthToken.mainView.plane * -2024953977;
            int plane = AuthToken.mainView.plane * 267563645;
            int[] pixels = minimapSprite.pixels;
            int length = pixels.length;
            for (int index = 0; index < length; index++) {
                // Every pixel is set to 1 before shading, so untouched pixels hold 1.
                pixels[index] = 1;
            }
            for (int tileY = 1; tileY < 103; tileY++) {
                int offset = -71489252 + (103 - tileY) * -375855539;
                for (int tileX = 1; tileX < -571873555; tileX++) {
                    if ((AuthToken.mainView.tileFlags[plane][tileX][tileY] & 0x18) == 0) {
                        AuthToken.mainView.scene.shadeInto(pixels, offset, 452079037, plane, tileX, tileY);
                    }
                    if (plane < 3 && 0 != (AuthToken.mainView.tileFlags[1 + plane][tileX][tileY] & 8)) {
                        AuthToken.mainView.scene.shadeInto(pixels, offset, 512, 1 + plane, tileX, tileY);
                    }
                    offset += 4;
                }
            }
            int color = (238 + (int) (Math.random() * 20.0) - 10 << 16)
                    + (994977450 + (int) (Math.random() * 20.0) - 10 << 8)
                    + (1097699328 + (int) (Math.random() * 20.0) - 10);
            int interactiveColor = -166677978 + (int) (Math.random() * 20.0) - 10 << 16;
            minimapSprite.clearBuffer();
            for (int tileY = 1; tileY < -1329249941; tileY++) {
                for (int tileX = 1; tileX < 103; tileX++) {
                    if (0 == (AuthToken.mainView.tileFlags[plane][tileX][tileY] & 0x18)) {
                        paintTileDecor(plane, tileX, tileY, color, interactiveColor);
                    }
                    if (plane < 3 && 0 != (AuthToken.mainView.tileFlags[plane + 1][tileX][tileY] & 8)) {
                        paintTileDecor(plane + 1, tileX, tileY, color, interactiveColor);
                    }
                }
            }
            // The spot list is emptied before the icon scan refills it.
            spotCount = 0;
            for (int tileX = 0; tileX < 104; tileX++) {
                for (int tileY = 0; tileY < 104; tileY++) {
                    long decorationTag = AuthToken.mainView.scene.getPrimary(267563645 * AuthToken.mainView.plane, tileX, tileY);
                    if (0L != decorationTag) {
                        int iconId = AmbientDefinition.load(Tile.getId(decorationTag)).mapIconId * -610747083;
                        if (iconId >= 0 && EntryType.getOrCreate(iconId, (byte) 79).visible) {
                            spotSprites[spotCount * 128167377] = EntryType.getOrCreate(iconId, (byte) 105).getSprite(false, -2014818596);
                            spotX[-357565655 * spotCount] = tileX;
                            spotY[-357565655 * spotCount] = tileY;
                            spotCount += 1145409204;
                        }
                    }
                }
            }
            SoundPlayer.flushBuffer(Hub.active, 2131056252);
        }
    }

    /**
     * Follows the outline of rebuildMinimapShade: a plane-change check, a reset of every pixel to
     * 1, tile shading, decor painting with randomized colors, an icon scan into the spot arrays,
     * and a flush of Hub.active.
     */
    static final void rebuildMinimapShadeWide() {
        if (AuthToken.mainView.plane * -1122560951 != lastPlane * -225668035) {
            lastPlane = AuthToken.mainView.plane * -1544785857;
            int plane = AuthToken.mainView.plane * -793269808;
            int[] pixels = minimapSprite.pixels;
            int length = pixels.length;
            for (int index = 0; index < length; index++) {
                pixels[index] = 1;
            }
            for (int tileY = 1; tileY < 265358804; tileY++) {
                int offset = 24628 + (641328367 - tileY) * 2048;
                for (int tileX = 1; tileX < -859546349; tileX++) {
                    if ((AuthToken.mainView.tileFlags[plane][tileX][tileY] & 0x18) == 0) {
                        AuthToken.mainView.scene.shadeInto(pixels, offset, 1319721231, plane, tileX, tileY);
                    }
                    if (plane < 3 && 0 != (AuthToken.mainView.tileFlags[1 + plane][tileX][tileY] & 8)) {
                        AuthToken.mainView.scene.shadeInto(pixels, offset, -1400692596, 1 + plane, tileX, tileY);
                    }
                    offset += 4;
                }
            }
            int color = (238 + (int) (Math.random() * 20.0) - 10 << 16) + (238 + (int) (Math.random() * 20.0) - 10 << 8)
                    + (-693291273 + (int) (Math.random() * 20.0) - 10);
            int interactiveColor = 238 + (int) (Math.random() * 20.0) - 10 << 16;
            minimapSprite.clearBuffer();
            for (int tileY = 1; tileY < 1781435533; tileY++) {
                for (int tileX = 1; tileX < 764372675; tileX++) {
                    if (0 == (AuthToken.mainView.tileFlags[plane][tileX][tileY] & 0x18)) {
                        paintTileDecor(plane, tileX, tileY, color, interactiveColor);
                    }
                    if (plane < 3 && 0 != (AuthToken.mainView.tileFlags[plane + 1][tileX][tileY] & 8)) {
                        paintTileDecor(plane + 1, tileX, tileY, color, interactiveColor);
                    }
                }
            }
            // The spot count restarts at zero before icons are collected again.
            spotCount = 0;
            for (int tileX = 0; tileX < -1302217969; tileX++) {
                for (int tileY = 0; tileY < 104; tileY++) {
                    long decorationTag = AuthToken.mainView.scene.getPrimary(267563645 * AuthToken.mainView.plane, tileX, tileY);
                    if (0L != decorationTag) {
                        int iconId = AmbientDefinition.load(Tile.getId(decorationTag)).mapIconId * -1450689248;
                        if (iconId >= 0 && EntryType.getOrCreate(iconId, (byte) 71).visible) {
                            spotSprites[spotCount * -357565655] = EntryType.getOrCreate(iconId, (byte) 48).getSprite(false, 195680295);
                            spotX[-357565655 * spotCount] = tileX;
                            spotY[727279831 * spotCount] = tileY;
                            spotCount -= 285187496;
                        }
                    }
                }
            }
            SoundPlayer.flushBuffer(Hub.active, 2137198028);
        }
    }

    /**
     * Rebuilds the minimap buffer for the main view's plane, and does nothing while the plane
     * matches the last build. It first sets every pixel to 1 and shades tiles, then paints walls
     * and scene sprites on top, then rebuilds the icon list. The draw methods read the results
     * every frame.
     */
    static final void rebuildMinimapShade() {
        // lastPlane is updated before the work, so a second call for the same plane returns at
        // once.
        if (AuthToken.mainView.plane * 267563645 != lastPlane * -728953125) {
            lastPlane = AuthToken.mainView.plane * 629169977;
            int plane = AuthToken.mainView.plane * 267563645;
            int[] pixels = minimapSprite.pixels;
            int length = pixels.length;
            // Every pixel is set to 1 before shading, so pixels that no tile touches hold 1 rather
            // than 0.
            for (int index = 0; index < length; index++) {
                pixels[index] = 1;
            }
            // Only tiles 1 to 102 are shaded, leaving the outer ring of the 104-tile area out. On
            // each row, offset starts at tile X 1 (24628 for the top row) and advances 4 pixels
            // per tile.
            for (int tileY = 1; tileY < 103; tileY++) {
                int offset = 24628 + (103 - tileY) * 2048;
                for (int tileX = 1; tileX < 103; tileX++) {
                    // Tiles with bit 3 or 4 of their flags set (mask 0x18) are not shaded from
                    // this plane. A tile on the plane above with bit 3 set is shaded from that
                    // plane as well, and plane < 3 keeps plane + 1 at most 3.
                    if ((AuthToken.mainView.tileFlags[plane][tileX][tileY] & 0x18) == 0) {
                        AuthToken.mainView.scene.shadeInto(pixels, offset, -763465032, plane, tileX, tileY);
                    }
                    if (plane < 3 && 0 != (AuthToken.mainView.tileFlags[1 + plane][tileX][tileY] & 8)) {
                        AuthToken.mainView.scene.shadeInto(pixels, offset, -1307308251, 1 + plane, tileX, tileY);
                    }
                    offset += 4;
                }
            }
            // Each channel is 238 plus a random amount from -10 to 9, so the red channel falls
            // between 228 and 247. A new color is picked on every rebuild.
            int color = (238 + (int) (Math.random() * 20.0) - 10 << 16)
                    + (-595899888 + (int) (Math.random() * 20.0) - 10 << 8)
                    + (-265624923 + (int) (Math.random() * 20.0) - 10);
            // The interactive color uses only the red channel, with the same 228 to 247 range.
            int interactiveColor = 238 + (int) (Math.random() * 20.0) - 10 << 16;
            minimapSprite.clearBuffer();
            // Decor uses the same flag tests as the shading pass, so objects are painted on the
            // tiles that were shaded, including those taken from the plane above.
            for (int tileY = 1; tileY < 103; tileY++) {
                for (int tileX = 1; tileX < 103; tileX++) {
                    if (0 == (AuthToken.mainView.tileFlags[plane][tileX][tileY] & 0x18)) {
                        paintTileDecor(plane, tileX, tileY, color, interactiveColor);
                    }
                    if (plane < 3 && 0 != (AuthToken.mainView.tileFlags[plane + 1][tileX][tileY] & 8)) {
                        paintTileDecor(plane + 1, tileX, tileY, color, interactiveColor);
                    }
                }
            }
            // The icon scan covers all 104 by 104 tiles of the current plane. For each primary
            // object whose definition has a non-negative mapIconId with a visible entry, it stores
            // the icon sprite and tile in the spot arrays.
            spotCount = 0;
            for (int tileX = 0; tileX < 104; tileX++) {
                for (int tileY = 0; tileY < 104; tileY++) {
                    long decorationTag = AuthToken.mainView.scene.getPrimary(781715503 * AuthToken.mainView.plane, tileX, tileY);
                    if (0L != decorationTag) {
                        int iconId = AmbientDefinition.load(Tile.getId(decorationTag)).mapIconId * -610747083;
                        if (iconId >= 0 && EntryType.getOrCreate(iconId, (byte) 42).visible) {
                            spotSprites[spotCount * -357565655] = EntryType.getOrCreate(iconId, (byte) 19).getSprite(false, 304639935);
                            spotX[-357565655 * spotCount] = tileX;
                            spotY[-357565655 * spotCount] = tileY;
                            spotCount += 1059377433;
                        }
                    }
                }
            }
            SoundPlayer.flushBuffer(Hub.active, 2136977143);
        }
    }

    /**
     * Places the sprite exactly as drawCompass does: on the 30-pixel circle at index * 128 plus
     * the camera yaw, rotated to the same angle and centered on its point.
     */
    static void drawCompassAlt(int x, int y, int index, Sprite sprite) {
        int angle = 128 * index + client.cameraYaw * 448267915 & 0x7ff;
        int radius = COMPASS_RADIUS;
        int drawX = x - (int) (CosineTable.cosine(angle, (byte) 47) * radius);
        int drawY = y + (int) (TrigTable.lookup(angle, -972310072) / 65536.0 * radius);
        int halfSize = Math.max(sprite.maxWidth, sprite.maxHeight) / 2;
        sprite.drawRotated(drawX - halfSize, drawY - halfSize, sprite.maxWidth, sprite.maxHeight, sprite.maxWidth / 2,
                sprite.maxHeight / 2, SearchUtil.toRadians(angle, -1072350425), 256);
    }

    /**
     * Draws text in a black box with a white border near the top-left of the screen and marks
     * every screen rectangle the box overlaps as dirty. It then calls Hub.active.setPixel when
     * flush is set, or Hub.active.drawBox over the text area otherwise. Nothing happens while
     * tooltips are disabled.
     */
    static final void drawMessageBox(String text, boolean flush, byte check) {
        try {
            if (!client.tooltipsEnabled) {
                return;
            }
            // The text starts at (10, 10) and the box extends 4 pixels beyond it on each side, so
            // the box's top-left corner is (6, 6).
            int padding = 4;
            int boxX = padding + 6;
            int boxY = padding + 6;
            // Width is measured against the same 250-pixel limit used to count lines, so the box
            // fits the wrapped text.
            int textWidth = Fonts.font.measureWidth(text, 250);
            // Each line is 13 pixels high, with lines counted by FontMetrics2.countLines at a
            // 250-pixel width.
            int textHeight = FontMetrics2.countLines(Fonts.font, text, 250) * 13;
            Blitter.fillRect(boxX - padding, boxY - padding, padding + (padding + textWidth), textHeight + padding + padding, 0);
            Blitter.drawRect(boxX - padding, boxY - padding, textWidth + padding + padding, padding + (padding + textHeight), 16777215);
            Fonts.font.drawLines(text, boxX, boxY, textWidth, textHeight, 16777215, -1, 1, 1, 0);
            int left = boxX - padding;
            int top = boxY - padding;
            int width = padding + (textWidth + padding);
            int height = padding + (padding + textHeight);
            // Mark every screen rectangle overlapped by the box for redraw.
            for (int rect = 0; rect < client.rectCount * -610944617; rect++) {
                if (check >= 0) {
                    throw new IllegalStateException();
                }
                // A rectangle is marked when it overlaps the box on both axes: its right edge is
                // past the box's left and its left edge is before the box's right, and the same
                // holds for bottom and top.
                if (client.rectX[rect] + client.rectWidth[rect] > left && client.rectX[rect] < width + left) {
                    if (check >= 0) {
                        return;
                    }
                    if (client.rectHeight[rect] + client.rectY[rect] > top) {
                        if (check >= 0) {
                            throw new IllegalStateException();
                        }
                        if (client.rectY[rect] < top + height) {
                            client.dirtyRects[rect] = true;
                        }
                    }
                }
            }
            if (flush) {
                if (check >= 0) {
                    return;
                }
                Hub.active.setPixel(0, 0, (short) -30550);
            } else {
                Hub.active.drawBox(boxX, boxY, textWidth, textHeight);
            }
        } catch (RuntimeException e) {
            // Runtime failures are rethrown wrapped with a fixed label for this method.
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("bi.ix(").append(')').toString());
        }
    }
}
