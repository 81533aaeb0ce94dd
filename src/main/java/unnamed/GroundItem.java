/*
 * Represents an item lying on a map tile and exposes it through the RuneLite TileItem interface.
 * Id, quantity, spawn and despawn times, ownership and flags are kept as scaled ints, and the
 * numeric TileItem getters multiply each by a fixed constant before returning it. The model
 * getters share one path: load the item definition, take a model from the attached renderer or
 * else by stack quantity, then rotate a copy so the base axis points along location. Tile
 * coordinates start at -1, which blocks tile lookup, first-spawn tracking and quantity-change
 * events. Static helpers for meshes, cached definitions, iterators and queued lists also sit here.
 */
package unnamed;

import java.util.ArrayList;

import net.runelite.api.TileItem;
import net.runelite.api.events.ItemQuantityChanged;

public final class GroundItem extends Entity3 implements TileItem {

    public static ArchiveLoader fileStore;
    /**
     * Key handed to AuthToken.forId in getTile to find the scene whose tile grid holds this item.
     */
    public int sceneId;
    /**
     * Stays -1 until the item is placed; getTile, markFirstSpawn and onQuantityChanged all treat
     * -1 as not on a tile.
     */
    public int tileX;
    public int tileY;
    /**
     * Bit set that the flag tests multiply by a constant before masking; only bits 0 to 4 are ever
     * tested.
     */
    int flags;
    /**
     * Direction the model's base axis is turned toward; every model getter compares it with
     * Vector3.BASE_AXIS to decide whether to rotate.
     */
    Vector3 location;
    /**
     * Optional renderer; when set, the definition builds the model from it instead of picking one
     * by quantity.
     */
    MonoRenderer model;
    int spawnTime;
    int quantity;
    int itemId;
    int despawnBase;
    static int sharedCounter;
    int ownership;
    boolean privateOwned;
    /**
     * Set by markFirstSpawn to the first placed item it sees while this is null.
     */
    public static GroundItem firstSpawnedItem;
    static final int MAX_SHIFT = 31;

    /**
     * A new item starts off-tile with both coordinates -1, a fixed starting flags value and the
     * default location.
     */
    GroundItem() {
        this.tileX = -1;
        this.tileY = -1;
        this.flags = -1184982845;
        this.location = Vector3.DEFAULT;
    }

    /**
     * Each model setter simply replaces the renderer; versions taking an extra int wrap any
     * RuntimeException through ExceptionWrapper with a short tag, as the other wrapped methods
     * here do.
     */
    void setModelHandle(MonoRenderer renderer, int unused) {
        try {
            this.model = renderer;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "dl.ay(" + ')');
        }
    }

    void setModelRef(MonoRenderer renderer) {
        this.model = renderer;
    }

    void assignModel(MonoRenderer renderer) {
        this.model = renderer;
    }

    void storeModel(MonoRenderer renderer) {
        this.model = renderer;
    }

    void updateModelRef(MonoRenderer renderer) {
        this.model = renderer;
    }

    void updateModel(MonoRenderer renderer) {
        this.model = renderer;
    }

    void replaceModel(MonoRenderer renderer) {
        this.model = renderer;
    }

    /**
     * State is always reset first; action 1 then refreshes Owner, action 2 moves Navigator to
     * state 24 and shows a three-part message, and any other value does nothing more.
     */
    static final void dispatchAction(int action, int guard) {
        try {
            ModelSet.resetClientState(243112488);
            switch (action) {
                case 1:
                    Owner.refresh(1074570958);
                    break;
                case 2:
                    Navigator.setState(24, (byte) 4);
                    ScriptHandler.showMessage(Strings.first, Strings.second, Strings.third, -623167865);
            }

        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "dl.ge(" + ')');
        }
    }

    /**
     * Scales each axis by its factor over 128, so 128 leaves a coordinate unchanged.
     */
    public static void scaleVertices(Packet mesh, int scaleX, int scaleY, int scaleZ) {
        if (mesh == null) {
            mesh.scale3(scaleX, scaleX, scaleX);
        } else {
            for (int index = 0; index < mesh.vertexCount; ++index) {
                // Example: scaleX 256 turns an X of 10 into 256 * 10 / 128 = 20; scaleX 64 would
                // give 5.
                mesh.vertexX[index] = scaleX * mesh.vertexX[index] / 128.0F;
                mesh.vertexY[index] = scaleY * mesh.vertexY[index] / 128.0F;
                mesh.vertexZ[index] = scaleZ * mesh.vertexZ[index] / 128.0F;
            }

            // Runs once, after all vertices have been moved.
            mesh.clearCache();
        }
    }

    /**
     * All position setters replace location, which changes the rotation applied by the model
     * getters.
     */
    void setPosition(Vector3 location, int unused) {
        try {
            this.location = location;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "dl.as(" + ')');
        }
    }

    void storePosition(Vector3 location) {
        this.location = location;
    }

    void updatePosition(Vector3 location) {
        this.location = location;
    }

    void setPositionRef(Vector3 location) {
        this.location = location;
    }

    void assignPosition(Vector3 location) {
        this.location = location;
    }

    /**
     * For indices 0 to 4 this tests that bit of the multiplied flags; any other index returns
     * true. Example: flag 3 masks with 1 << 3 = 8.
     */
    public static boolean isFlagSetOf(GroundItem item, int flag) {
        if (item == null) return item.testQuantityBit(flag);

        return flag >= 0 && flag <= 4 ? 0 != (-1164958347 * item.flags & 1 << flag) : true;
    }

    /**
     * Same bit test as isFlagSetOf; for non-negative flags guard must be above 658705790 or an
     * IllegalStateException is thrown and wrapped.
     */
    boolean isFlagSet(int flag, int guard) {
        try {
            if (flag >= 0) {
                if (guard <= 658705790) {
                    throw new IllegalStateException();
                }
                if (flag <= 4) {
                    boolean set;
                    if (0 != (-1164958347 * this.flags & 1 << flag)) {
                        if (guard <= 658705790) {
                            throw new IllegalStateException();
                        }
                        set = true;
                    } else {
                        set = false;
                    }
                    return set;
                }
            }
            return true;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "dl.ax(" + ')');
        }
    }

    /**
     * Applies the same 0-to-4 bit test to the multiplied quantity field instead of flags.
     */
    boolean testQuantityBit(int bit) {
        return bit >= 0 && bit <= 4 ? 0 != (-1164958347 * this.quantity & 1 << bit) : true;
    }

    boolean testFlag(int bit) {
        return bit >= 0 && bit <= 4 ? 0 != (-1164958347 * this.flags & 1 << bit) : true;
    }

    boolean hasFlag(int bit) {
        return bit >= 0 && bit <= 4 ? 0 != (-1164958347 * this.flags & 1 << bit) : true;
    }

    /**
     * Stores value multiplied by -2116435235; mode is not read.
     */
    void setFlags(int value, byte mode) {
        try {
            this.flags = value * -2116435235;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "dl.ac(" + ')');
        }
    }

    void setFlagBits(int value) {
        this.flags = value * -2116435235;
    }

    @Override
    public int getId() {
        return this.itemId * -1647683001;
    }

    /**
     * The stored spawn time is multiplied, then the multiplied client.cycleOffset is subtracted
     * and client.gameCycle added; getDespawnTime does the same with despawnBase.
     */
    @Override
    public int getVisibleTime() {
        return this.spawnTime * 1269164391 - client.cycleOffset * -1702602613 + client.gameCycle;
    }

    @Override
    public int getDespawnTime() {
        return this.despawnBase * -1032606183 - client.cycleOffset * -1702602613 + client.gameCycle;
    }

    @Override
    public int getQuantity() {
        return this.quantity * -36448485;
    }

    @Override
    public int getOwnership() {
        return this.ownership * 1995259217;
    }

    public int getTileX() {
        return this.tileX;
    }

    public int getTileY() {
        return this.tileY;
    }

    /**
     * Returns null if either coordinate is -1 or no AuthToken exists for sceneId; otherwise it
     * indexes the scene tiles by plane, x and y.
     */
    public Tile getTile() {
        int x = this.tileX;
        int y = this.tileY;
        AuthToken context = AuthToken.forId(this.sceneId);
        return x != -1 && y != -1 && context != null ? context.scene.tiles[context.getPlane()][x][y] : null;
    }

    @Override
    public boolean isPrivate() {
        return this.privateOwned;
    }

    /**
     * The rotated path below is shared by all four model getters; this variant also throws
     * IllegalStateException when guard is 557535347 or more on the no-renderer, null-model and
     * no-rotation paths.
     */
    @Override
    protected final Packet getStackModel(int guard) {
        try {
            CacheRegistry definition = CacheLookup.loadDefinition(this.itemId * -1647683001, -241756944);
            Packet baseModel;
            if (this.model == null) {
                if (guard >= 557535347) {
                    throw new IllegalStateException();
                }
                // With no attached renderer, the definition picks the model for the current stack
                // quantity.
                baseModel = CacheRegistry.modelForQuantity(definition, this.quantity * -36448485, -969190497);
            } else {
                baseModel = definition.modelFor(this.model, (byte) -126);
            }

            Packet source = baseModel;
            if (null == baseModel) {
                if (guard >= 557535347) {
                    throw new IllegalStateException();
                }
                return null;
            } else {
                Packet rotated = null;
                // Rotate the model when the item's direction differs from the base axis
                if (!Vector3.BASE_AXIS.approxEquals(this.location, -2020298001)) {
                    Vector3 direction = this.location;
                    // The axis is a pooled copy of the base axis, crossed with the direction and
                    // normalized, giving the axis to turn about.
                    Vector3 axis = ObjectDefinition3.pooledCopy(Vector3.BASE_AXIS, 1149027558);
                    Vector3.cross(axis, direction, (byte) 105);
                    Vector3.normalize(axis, -1831131512);
                    // Math.acos returns NaN for a dot product outside -1 to 1, so location is
                    // expected to be unit length; a direction perpendicular to the base axis gives
                    // pi/2.
                    float angle = (float) Math.acos(ArchiveStore.dot(Vector3.BASE_AXIS, direction, 1900358230));
                    Quaternion rotation = Quaternion.obtain();
                    rotation.setAxisAngleVec(axis, angle, (byte) -65);
                    axis.release(-2113203738);
                    Quaternion appliedRotation = rotation;
                    appliedRotation.normalize(2035922573);
                    // The rotation is applied to the result of cloneWithScratchCopy, not to
                    // baseModel itself.
                    rotated = baseModel.cloneWithScratchCopy(false);
                    Packet.transformInPlace(rotated, appliedRotation);
                    // Pooled objects go back only after their last use: the axis after
                    // setAxisAngleVec, the quaternion after the transform.
                    appliedRotation.releaseToPool((byte) -83);
                }

                Packet result;
                if (null == rotated) {
                    if (guard >= 557535347) {
                        throw new IllegalStateException();
                    }
                    result = source;
                } else {
                    result = rotated;
                }

                return result;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "dl.ah(" + ')');
        }
    }

    /**
     * True only when a model resolves and has non-null faceAlpha; guard must be 0 or
     * IllegalStateException is thrown.
     */
    @Override
    protected boolean hasModel(byte guard) {
        try {
            CacheRegistry definition = CacheLookup.loadDefinition(this.itemId * -1647683001, 1814256184);
            Packet baseModel;
            if (this.model == null) {
                baseModel = CacheRegistry.modelForQuantity(definition, -36448485 * this.quantity, 1971215761);
            } else {
                baseModel = definition.modelFor(this.model, (byte) -16);
            }

            if (null != baseModel) {
                if (guard != 0) {
                    throw new IllegalStateException();
                }
                if (null != baseModel.faceAlpha) {
                    if (guard != 0) {
                        throw new IllegalStateException();
                    }
                    return true;
                }
            }
            return false;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "dl.af(" + ')');
        }
    }

    /**
     * Same model choice and rotation as getStackModel, without the guard checks.
     */
    @Override
    protected final Packet getWorldModel() {
        CacheRegistry definition = CacheLookup.loadDefinition(this.itemId * -1647683001, -625536314);
        Packet baseModel;
        if (this.model == null) {
            baseModel = CacheRegistry.modelForQuantity(definition, this.quantity * -36448485, -1619097466);
        } else {
            baseModel = definition.modelFor(this.model, (byte) -42);
        }

        Packet source = baseModel;
        if (null == baseModel) {
            return null;
        } else {
            Packet rotated = null;
            if (!Vector3.BASE_AXIS.approxEquals(this.location, -1871337260)) {
                Vector3 direction = this.location;
                Vector3 axis = ObjectDefinition3.pooledCopy(Vector3.BASE_AXIS, 1149027558);
                Vector3.cross(axis, direction, (byte) 44);
                Vector3.normalize(axis, -815916756);
                float angle = (float) Math.acos(ArchiveStore.dot(Vector3.BASE_AXIS, direction, -1832074740));
                Quaternion rotation = Quaternion.obtain();
                rotation.setAxisAngleVec(axis, angle, (byte) -68);
                axis.release(-1093021749);
                Quaternion appliedRotation = rotation;
                appliedRotation.normalize(2077877564);
                rotated = baseModel.cloneWithScratchCopy(false);
                Packet.transformInPlace(rotated, appliedRotation);
                appliedRotation.releaseToPool((byte) -10);
            }

            Packet result;
            if (null == rotated) {
                result = source;
            } else {
                result = rotated;
            }

            return result;
        }
    }

    @Override
    protected final Packet getModel() {
        CacheRegistry definition = CacheLookup.loadDefinition(this.itemId * -1647683001, -825639805);
        Packet baseModel;
        if (this.model == null) {
            baseModel = CacheRegistry.modelForQuantity(definition, -36448485 * this.quantity, -2140125630);
        } else {
            baseModel = definition.modelFor(this.model, (byte) -89);
        }

        Packet source = baseModel;
        if (null == baseModel) {
            return null;
        } else {
            Packet rotated = null;
            if (!Vector3.BASE_AXIS.approxEquals(this.location, 690880331)) {
                Vector3 direction = this.location;
                Vector3 axis = ObjectDefinition3.pooledCopy(Vector3.BASE_AXIS, 1149027558);
                Vector3.cross(axis, direction, (byte) -11);
                Vector3.normalize(axis, 180856302);
                float angle = (float) Math.acos(ArchiveStore.dot(Vector3.BASE_AXIS, direction, 842543640));
                Quaternion rotation = Quaternion.obtain();
                rotation.setAxisAngleVec(axis, angle, (byte) -20);
                axis.release(-916167006);
                Quaternion appliedRotation = rotation;
                appliedRotation.normalize(2083530215);
                rotated = baseModel.cloneWithScratchCopy(false);
                Packet.transformInPlace(rotated, appliedRotation);
                appliedRotation.releaseToPool((byte) 26);
            }

            Packet result;
            if (null == rotated) {
                result = source;
            } else {
                result = rotated;
            }

            return result;
        }
    }

    @Override
    protected final Packet getMinimapModel() {
        CacheRegistry definition = CacheLookup.loadDefinition(this.itemId * -1647683001, -1770656048);
        Packet baseModel;
        if (this.model == null) {
            baseModel = CacheRegistry.modelForQuantity(definition, -36448485 * this.quantity, 276610654);
        } else {
            baseModel = definition.modelFor(this.model, (byte) -70);
        }

        Packet source = baseModel;
        if (null == baseModel) {
            return null;
        } else {
            Packet rotated = null;
            if (!Vector3.BASE_AXIS.approxEquals(this.location, -1472235635)) {
                Vector3 direction = this.location;
                Vector3 axis = ObjectDefinition3.pooledCopy(Vector3.BASE_AXIS, 1149027558);
                Vector3.cross(axis, direction, (byte) 24);
                Vector3.normalize(axis, -1890336749);
                float angle = (float) Math.acos(ArchiveStore.dot(Vector3.BASE_AXIS, direction, -250889704));
                Quaternion rotation = Quaternion.obtain();
                rotation.setAxisAngleVec(axis, angle, (byte) -66);
                axis.release(-2109125570);
                Quaternion appliedRotation = rotation;
                appliedRotation.normalize(2017860788);
                rotated = baseModel.cloneWithScratchCopy(false);
                Packet.transformInPlace(rotated, appliedRotation);
                appliedRotation.releaseToPool((byte) -58);
            }

            Packet result;
            if (null == rotated) {
                result = source;
            } else {
                result = rotated;
            }

            return result;
        }
    }

    /**
     * Each of these checks returns true only when the chosen model exists and carries faceAlpha.
     */
    @Override
    protected boolean hasStackModel() {
        CacheRegistry definition = CacheLookup.loadDefinition(this.itemId * -1647683001, 929576876);
        Packet baseModel;
        if (this.model == null) {
            baseModel = CacheRegistry.modelForQuantity(definition, -36448485 * this.quantity, -1556882016);
        } else {
            baseModel = definition.modelFor(this.model, (byte) -119);
        }

        return null != baseModel && null != baseModel.faceAlpha;
    }

    @Override
    protected boolean hasInventoryModel() {
        CacheRegistry definition = CacheLookup.loadDefinition(this.itemId * -1647683001, -1690333463);
        Packet baseModel;
        if (this.model == null) {
            baseModel = CacheRegistry.modelForQuantity(definition, -36448485 * this.quantity, 954829039);
        } else {
            baseModel = definition.modelFor(this.model, (byte) -66);
        }

        return null != baseModel && null != baseModel.faceAlpha;
    }

    @Override
    protected boolean hasWorldModel() {
        CacheRegistry definition = CacheLookup.loadDefinition(this.itemId * -1647683001, -366243848);
        Packet baseModel;
        if (this.model == null) {
            baseModel = CacheRegistry.modelForQuantity(definition, -36448485 * this.quantity, -1902231570);
        } else {
            baseModel = definition.modelFor(this.model, (byte) -104);
        }

        return null != baseModel && null != baseModel.faceAlpha;
    }

    @Override
    protected boolean hasMinimapModel() {
        CacheRegistry definition = CacheLookup.loadDefinition(this.itemId * -1647683001, -253357614);
        Packet baseModel;
        if (this.model == null) {
            baseModel = CacheRegistry.modelForQuantity(definition, -36448485 * this.quantity, 1463757959);
        } else {
            baseModel = definition.modelFor(this.model, (byte) -59);
        }

        return null != baseModel && null != baseModel.faceAlpha;
    }

    /**
     * Records only an item already on a tile, and only while no first item is held, so later calls
     * never overwrite it.
     */
    @Override
    public void markFirstSpawn() {
        if (this.tileX != -1 && firstSpawnedItem == null) {
            firstSpawnedItem = this;
        }

    }

    /**
     * Cache hit returns at once; on a miss the file is read from group 33 of Defaults.archive and
     * decoded only if data came back.
     */
    public static Defaults loadDefaults(int id, byte unused) {
        try {
            Defaults cached = (Defaults) CacheLookup.getCachedNode(Defaults.cache, id);
            if (cached != null) {
                return cached;
            }

            byte[] data = ArchiveLoader.readFile(Defaults.archive, 33, id, 1393862922);
            Defaults created = new Defaults();
            created.id = -1272421955 * id;
            if (null != data) {
                Defaults.decode(created, new AbstractBuffer(data), -1150618083);
            }

            // An object is cached even when no file data was found, so later calls return that
            // same undecoded object without reading again.
            Defaults.cache.put(created, id);
            return created;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "dl.ax(" + ')');
        }
    }

    MonoRenderer getModelRef() {
        return this.model;
    }

    MonoRenderer getAttachedModel() {
        return this.model;
    }

    MonoRenderer getModelOrNull(int unused) {
        try {
            return this.model;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "dl.ad(" + ')');
        }
    }

    /**
     * With the model cleared, the model getters fall back to picking by quantity.
     */
    void clearModel(int unused) {
        try {
            this.model = null;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "dl.al(" + ')');
        }
    }

    public static void resetModel(GroundItem modelObj) {
        if (modelObj == null) modelObj.getModelRef();

        modelObj.model = null;
    }

    /**
     * Points nextNode at the entry after bucket 0's head, or null when that bucket is empty, and
     * forgets the last returned node.
     */
    public static void resetIterator(NodeIterator iterator) {
        if (iterator == null) {
            iterator.reset();
        }
        iterator.nextNode = iterator.owner.buckets[0] != null ? iterator.owner.buckets[0].next : null;
        iterator.lastReturned = null;
    }

    /**
     * getQuantity reads the current field, so this must run before quantity is overwritten for the
     * event to carry the old and new counts. Items not on a tile post nothing.
     */
    public void onQuantityChanged(int newCount) {
        if (this.tileX != -1) {
            client.logger.debug("Item quantity changed: {} ({} -> {})", getId(), getQuantity(), newCount);
            ItemQuantityChanged event = new ItemQuantityChanged(this, this.getTile(), getQuantity(), newCount);
            ClientHolder.client.getCallbacks().post(event);
        }
    }

    public void setTileX(int tileX) {
        this.tileX = tileX;
    }

    public void setTileY(int tileY) {
        this.tileY = tileY;
    }

    /**
     * Empty input returns at once; only the first id decides the path taken.
     */
    static void playSongs(ArrayList items, int x, int y, int width, int height, int guard) {
        try {
            if (items.isEmpty()) {
                if (guard == 883997877) return;

                return;
            }

            int itemId = (Integer) items.get(0);
            // A first id of -1 stops music when lists are not queued; when they are, nothing
            // happens, since the next check needs an id other than -1.
            if (-1 == itemId) {
                if (guard == 883997877) return;

                if (!client.queueItemLists) {
                    if (guard == 883997877) throw new IllegalStateException();

                    MessageSender.stopMusic(0, 0, 912346757);
                    return;
                }
            }

            // An id that matches per SearchUtil.isHeadMatch is left alone.
            if (itemId != -1 && !SearchUtil.isHeadMatch(itemId, -855739462)) {
                if (guard == 883997877) throw new IllegalStateException();

                // A zero setting skips the list entirely.
                int openDebugMsgg = Constants.settings.getValue(5858400);
                if (0 != openDebugMsgg) {
                    ArrayList m = new ArrayList();

                    for (int i = 0; i < items.size(); ++i) {
                        // Every id becomes a QueueNode of the default kind, with a second setting
                        // value passed in.
                        m.add(new QueueNode(ItemConstants.DEFAULT_KIND, (Integer) items.get(i), 0, Constants.settings.getValue(-2084535907), false));
                    }

                    // When queueing, the new nodes replace CombatOps.pendingItems and the viewport
                    // is set; otherwise they are displayed at once within the given bounds.
                    if (client.queueItemLists) {
                        if (guard == 883997877) throw new IllegalStateException();

                        CombatOps.pendingItems.clear();
                        CombatOps.pendingItems.addAll(m);
                        Quaternion.setViewport(x, y, width, height, (byte) -1);
                    } else {
                        Defaults.display(m, x, y, width, height, false, 395844893);
                    }
                }
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "dl.hh(" + ')');
        }
    }

}
