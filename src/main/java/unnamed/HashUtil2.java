/*
 * Holds one world-map area for RuneLite's WorldMapData interface: an id, a title and a sub-label,
 * an origin coordinate, several integer settings, a rectangle of chunk bounds and a list of
 * MapLayer objects. Each of the four loaders fills the fields from an AbstractBuffer in a fixed
 * order, builds the layer list through the decodeLayer family, then calls notifyAllLayers so that
 * every layer receives notifyOwner with this map. Point queries walk the layers in list order and
 * answer from the first layer that matches. Integer fields are stored multiplied by constants, and
 * the getters multiply by other constants before returning.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedList;

import net.runelite.api.WorldMapData;

/**
 * surfaceContainsPosition is the WorldMapData override here, and it routes into isPointInside.
 */
public class HashUtil2 implements WorldMapData {

   static int sharedValue;
   static int sharedIndex;
   static String sharedLabel;
   /**
    * Loaders store the id they are given multiplied by -13985365, and getMapId and its variants
    * multiply by -1493460733 before returning it.
    */
   int mapId;
   String title;
   String subLabel;
   /**
    * Each loader builds this from one buffer value. The constructor sets it to null, so any origin
    * getter called before a loader runs throws NullPointerException.
    */
   MathUtil origin;
   int scale;
   int priority;
   int depth;
   boolean visible;
   /**
    * These four chunk bounds are used by isPointInside in units of 64 tiles. Each one is compared
    * after multiplying by its own constant, and the constructor supplies their starting values.
    */
   int minChunkX;
   int maxChunkX;
   int minChunkY;
   int maxChunkY;
   /**
    * This is a raw LinkedList of MapLayer that every loader replaces with a fresh list. Its order
    * decides which layer answers a point query, because each query stops at the first match. It is
    * null until a loader runs.
    */
   LinkedList layers;

   public int getMapIdValue(int check) {
      try {
         return -1493460733 * this.mapId;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "lt.al(" + ')');
      }
   }

   int getScaleValue(int check) {
      try {
         return this.scale * 441936771;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "lt.av(" + ')');
      }
   }

   /**
    * Returns the same result as getScaleValue, without the exception wrapping.
    */
   int getScaleRaw() {
      return this.scale * 441936771;
   }

   public int getOriginXValue() {
      return this.origin.x * -57120625;
   }

   public int getOriginYValue(int check) {
      try {
         return this.origin.y * 993901363;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "lt.an(" + ')');
      }
   }

   public int getPriority(int check) {
      try {
         return this.priority * 1399534957;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "lt.ag(" + ')');
      }
   }

   public int getDepth() {
      return 477529341 * this.depth;
   }

   public int getMinChunkXRaw() {
      return 477529341 * this.minChunkX;
   }

   public int getMinChunkX(int check) {
      try {
         return 477529341 * this.minChunkX;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "lt.au(" + ')');
      }
   }

   public int getMaxChunkX(int check) {
      try {
         return this.maxChunkX * 1085922907;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "lt.aq(" + ')');
      }
   }

   public int getMinChunkY(byte check) {
      try {
         return 636788615 * this.minChunkY;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "lt.aa(" + ')');
      }
   }

   public int getMaxChunkY(int check) {
      try {
         return this.maxChunkY * -1709610223;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "lt.az(" + ')');
      }
   }

   public boolean getVisibleState(int check) {
      try {
         return this.visible;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "lt.as(" + ')');
      }
   }

   public String getName(short check) {
      try {
         return this.title;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "lt.aw(" + ')');
      }
   }

   public String getLabel(int check) {
      try {
         return this.subLabel;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "lt.ab(" + ')');
      }
   }

   /**
    * Tests the point in two stages: a cheap reject against the chunk rectangle, then a coversXY
    * check on each layer. A check equal to -1319576353 throws IllegalStateException on several
    * branches, so callers pass a different value.
    */
   public boolean isPointInside(int x, int y, int check) {
      try {
         // tile coordinates to 64-tile chunk coordinates
         int chunkX = x / 64;
         int chunkY = y / 64;
         // For example, x = 130 and y = 70 give chunk (2, 1), which is in bounds only if 2 lies
         // between the X bounds and 1 between the Y bounds. Integer division truncates toward
         // zero, so x = -63 also gives chunk 0.
         if (chunkX >= 477529341 * this.minChunkX) {
            if (check == -1319576353) {
               throw new IllegalStateException();
            }
            if (chunkX <= this.maxChunkX * 1085922907) {
               if (chunkY >= this.minChunkY * 636788615) {
                  if (check == -1319576353) {
                     throw new IllegalStateException();
                  }
                  if (chunkY <= this.maxChunkY * -1709610223) {
                     // Inside the rectangle the layers decide the answer, and an empty list gives
                     // false.
                     Iterator iterator = this.layers.iterator();

                     while (iterator.hasNext()) {
                        MapLayer layer = (MapLayer)iterator.next();
                        if (layer.coversXY(x, y, (byte)83)) {
                           if (check == -1319576353) {
                              throw new IllegalStateException();
                           }
                           return true;
                        }
                     }

                     return false;
                  }
               }
               return false;
            }
            if (check == -1319576353) {
               throw new IllegalStateException();
            }
         }
         return false;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "lt.af(" + ')');
      }
   }

   @Override
   public boolean surfaceContainsPosition(int x, int y) {
      // 1661134208 does not equal the value that makes isPointInside throw, so this call returns a
      // plain true or false.
      return this.isPointInside(x, y, 1661134208);
   }

   /**
    * Returns the getAreaAt result of the first layer whose coversXY accepts (x, y), or null when
    * no layer does. With check at or above 1489003052 it throws IllegalStateException as soon as
    * the list has an element.
    */
   public MathUtil getCoordsAt(int x, int y, int check) {
      try {
         Iterator iterator = this.layers.iterator();

         while (iterator.hasNext()) {
            if (check >= 1489003052) {
               throw new IllegalStateException();
            }
            MapLayer layer = (MapLayer)iterator.next();
            if (layer.coversXY(x, y, (byte)70)) {
               if (check >= 1489003052) {
                  throw new IllegalStateException();
               }
               return layer.getAreaAt(x, y, -301186224);
            }
         }

         return null;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "lt.ad(" + ')');
      }
   }

   public int getOriginXRaw() {
      return -57120625 * this.origin.x;
   }

   public int getOriginYRaw() {
      return 993901363 * this.origin.y;
   }

   public int getOriginLevel() {
      return 1202911147 * this.origin.plane;
   }

   public int getOriginYAlt(byte check) {
      try {
         return this.origin.y * -57120625;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "lt.ar(" + ')');
      }
   }

   /**
    * Returns a new MathUtil constructed from origin rather than the origin reference itself.
    */
   public MathUtil duplicateCoords(byte check) {
      try {
         return new MathUtil(this.origin);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "lt.ak(" + ')');
      }
   }

   /**
    * Sets every scaled field to a fixed constant, origin to null and visible to false. The layers
    * field stays null until a loader runs.
    */
   public HashUtil2() {
      this.mapId = 13985365;
      this.scale = 714900693;
      this.priority = 1157627904;
      this.depth = 1295246235;
      this.origin = null;
      this.minChunkX = 430917547;
      this.maxChunkX = 0;
      this.minChunkY = 852822473;
      this.maxChunkY = 0;
      this.visible = false;
   }

   /**
    * Reads, in order: title and subLabel as C strings, one int for the origin, ints for scale and
    * priority, a skipped byte, a visibility byte, a depth byte, a layer count, then that many
    * layers. The id comes from the caller, not from the buffer.
    */
   public void loadFromStream(AbstractBuffer buffer, int id) {
      this.mapId = -13985365 * id;
      this.title = buffer.readCString(1400431138);
      this.subLabel = buffer.readCString(1400431138);
      this.origin = new MathUtil(buffer.readInt(1224311086));
      this.scale = buffer.readInt(1656059197) * -714900693;
      this.priority = buffer.readInt(2061166434) * -449998661;
      // This byte is read and discarded so that the later reads stay aligned. Dropping the read
      // would shift every field after it.
      buffer.readUnsignedByte(1360385232);
      // Only the exact byte value 1 counts as visible; 0, 2 or 255 all give false.
      this.visible = buffer.readUnsignedByte(853270386) == 1;
      this.depth = buffer.readUnsignedByte(856359909) * -1295246235;
      // The count is an unsigned byte, so it ranges from 0 to 255, and 0 leaves the list empty.
      int layerCount = buffer.readUnsignedByte(1448301023);
      this.layers = new LinkedList();

      for (int i = 0; i < layerCount; ++i) {
         this.layers.add(this.decodeLayer(buffer, 324448393));
      }

      // This runs after the list is complete, so each layer's notifyOwner sees this map with every
      // field already set.
      notifyAllLayers(this, (byte) 50);
   }

   /**
    * Uses the same field order and encoding as loadFromStream; only the numbers passed to the
    * buffer reads and to decodeLayer differ.
    */
   public void readFromBuffer(AbstractBuffer buffer, int id) {
      this.mapId = -13985365 * id;
      this.title = buffer.readCString(1400431138);
      this.subLabel = buffer.readCString(1400431138);
      this.origin = new MathUtil(buffer.readInt(137788144));
      this.scale = buffer.readInt(-703705316) * -714900693;
      this.priority = buffer.readInt(2031583139) * -449998661;
      buffer.readUnsignedByte(1959577418);
      this.visible = buffer.readUnsignedByte(606933655) == 1;
      this.depth = buffer.readUnsignedByte(1577661086) * -1295246235;
      int layerCount = buffer.readUnsignedByte(1661398580);
      this.layers = new LinkedList();

      for (int i = 0; i < layerCount; ++i) {
         this.layers.add(this.decodeLayer(buffer, -330564170));
      }

      notifyAllLayers(this, (byte) 26);
   }

   /**
    * Uses a different layout from loadFromStream: subLabel comes first as UTF-8, then title,
    * origin from crc32Range, priority as an unsigned short, and depth and visibility through
    * readVarIntChecked, with a readBigSmartSumChecked value discarded between them. Scale comes
    * from readIntMiddle. A check other than -1271628509 throws IllegalStateException when
    * visibility reads 1 or when any layer is present.
    */
   public void readSettings(AbstractBuffer buffer, int id, int check) {
      try {
         this.mapId = -13985365 * id;
         this.subLabel = buffer.readUtf8(1400431138);
         this.title = buffer.readCString(1400431138);
         this.origin = new MathUtil(buffer.crc32Range(-444312630));
         this.priority = buffer.readUnsignedShort(2118317062) * -449998661;
         this.depth = buffer.readVarIntChecked(-1621231711) * -1295246235;
         buffer.readBigSmartSumChecked(1593119393);
         boolean flag;
         if (buffer.readVarIntChecked(1274244805) == 1) {
            if (check != -1271628509) {
               throw new IllegalStateException();
            }
            flag = true;
         } else {
            flag = false;
         }

         this.visible = flag;
         this.scale = buffer.readIntMiddle(1885454154) * -714900693;
         // A count of zero or below skips the loop and leaves the list empty.
         int layerCount = buffer.readSmartNegative(676439048);
         this.layers = new LinkedList();

         for (int i = 0; i < layerCount; ++i) {
            if (check != -1271628509) {
               throw new IllegalStateException();
            }
            this.layers.add(this.decodeLayer(buffer, -93323096));
         }

         notifyAllLayers(this, (byte) -11);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "lt.ac(" + ')');
      }
   }

   public boolean isVisible() {
      return this.visible;
   }

   /**
    * Returns origin.plane of the given map multiplied by 1202911147.
    */
   public static int planeOf(HashUtil2 map, int check) {
      if (map == null) {
         map.getOriginYValue(check);
      }

      try {
         return map.origin.plane * 1202911147;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "lt.an(" + ')');
      }
   }

   public String getSubLabel() {
      return this.subLabel;
   }

   public MathUtil copyOrigin() {
      return new MathUtil(this.origin);
   }

   public String getTitle() {
      return this.title;
   }

   /**
    * Static form of the loadFromStream layout that writes into map. The check must equal
    * -1271628509 whenever the visibility byte is 1 or a layer exists. Otherwise
    * IllegalStateException is thrown after the earlier fields have already been overwritten.
    */
   public static void loadInto(HashUtil2 map, AbstractBuffer buffer, int id, int check) {
      if (map == null) {
         map.readSettings(buffer, id, id);
         return;
      }

      try {
         map.mapId = -13985365 * id;
         map.title = buffer.readCString(1400431138);
         map.subLabel = buffer.readCString(1400431138);
         map.origin = new MathUtil(buffer.readInt(-444312630));
         map.scale = buffer.readInt(2118317062) * -714900693;
         map.priority = buffer.readInt(-1621231711) * -449998661;
         buffer.readUnsignedByte(1593119393);
         boolean flag;
         if (buffer.readUnsignedByte(1274244805) == 1) {
            if (check != -1271628509) {
               throw new IllegalStateException();
            }
            flag = true;
         } else {
            flag = false;
         }

         map.visible = flag;
         map.depth = buffer.readUnsignedByte(1885454154) * -1295246235;
         int layerCount = buffer.readUnsignedByte(676439048);
         map.layers = new LinkedList();

         for (int i = 0; i < layerCount; ++i) {
            if (check != -1271628509) {
               throw new IllegalStateException();
            }
            map.layers.add(map.decodeLayer(buffer, -93323096));
         }

         notifyAllLayers(map, (byte) -11);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "lt.ac(" + ')');
      }
   }

   /**
    * Calls notifyOwner on each layer in list order, passing map as the owner. A check of 1 throws
    * before the first layer when the list is non-empty. Every loader in this class ends with this
    * call.
    */
   public static void notifyAllLayers(HashUtil2 map, byte check) {
      if (map == null) {
         map.notifyLayers(check);
         return;
      }

      try {
         Iterator iterator = map.layers.iterator();

         while (iterator.hasNext()) {
            if (check == 1) {
               throw new IllegalStateException();
            }

            ((MapLayer)iterator.next()).notifyOwner(map, (byte) -65);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "lt.ay(" + ')');
      }
   }

   public static int mapIdOf(HashUtil2 map, int check) {
      if (map == null) {
         return map.getMapIdValue(check);
      }

      try {
         return -1493460733 * map.mapId;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "lt.al(" + ')');
      }
   }

   public static int maxChunkXOf(HashUtil2 map) {
      if (map == null) {
         return map.getMaxChunkXValueAlt();
      }

      return map.maxChunkX * 1085922907;
   }

   int getFlagsA() {
      return 675689587 * this.priority;
   }

   /**
    * Returns true when any layer's containsPoint accepts (x, y, plane), taking the plane into
    * account. A check of 32 or less throws as soon as the list has an element, so working callers
    * pass a larger byte.
    */
   public boolean containsPointInLayers(int x, int y, int plane, byte check) {
      try {
         Iterator iterator = this.layers.iterator();

         while (iterator.hasNext()) {
            if (check <= 32) {
               throw new IllegalStateException();
            }

            MapLayer layer = (MapLayer)iterator.next();
            if (layer.containsPoint(x, y, plane, (byte) 13)) {
               if (check <= 32) {
                  throw new IllegalStateException();
               }
               return true;
            }
         }

         return false;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "lt.ah(" + ')');
      }
   }

   int getFlagsB() {
      return 675689587 * this.priority;
   }

   /**
    * Same test as containsPointInLayers without the check argument. The do-while stops at the
    * first layer that contains the point and returns false once the iterator is exhausted.
    */
   public boolean isInAnyLayer(int x, int y, int plane) {
      Object colObj = this.layers;

      Iterator<?> iterator = ((java.util.Collection<?>) colObj).iterator();

      MapLayer layer;
      do {
         if (!iterator.hasNext()) {
            return false;
         }

         layer = (MapLayer)iterator.next();
      } while(!layer.containsPoint(x, y, plane, (byte) 13));

      return true;
   }

   /**
    * Runs notifyOwner again on every layer with this map as owner, and does nothing on an empty
    * list.
    */
   void invalidateLayers() {
      Object colObj = this.layers;
      Iterator<?> iterator = ((java.util.Collection<?>) colObj).iterator();

      while(iterator.hasNext()) {
         MapLayer mapLayer = (MapLayer)iterator.next();
         mapLayer.notifyOwner(this, (byte) -48);
      }

   }

   /**
    * Unchecked form of getCoordsAt: returns getAreaAt from the first covering layer, or null.
    */
   public MathUtil findCoordsAt(int x, int y) {

      Iterator<?> iterator = this.layers.iterator();

      MapLayer layer;
      do {
         if(!iterator.hasNext()) {
            return null;
         }

         layer = (MapLayer) iterator.next();
      } while(!layer.coversXY(x, y, (byte)22));

      return layer.getAreaAt(x, y, -1353892534);
   }

   /**
    * A null map throws NullPointerException here, and it is not wrapped.
    */
   public static MathUtil copyCoords(HashUtil2 map) {
      return new MathUtil(map.origin);
   }

   /**
    * Gives the same result as isInAnyLayer.
    */
   public boolean isInAnyLayerAlt(int x, int y, int plane) {
      Iterator iterator = this.layers.iterator();

      MapLayer layer;
      do {
         if (!iterator.hasNext()) {
            return false;
         }

         layer = (MapLayer)iterator.next();
      } while(!layer.containsPoint(x, y, plane, (byte)13));

      return true;
   }

   public int getOriginXAlt() {
      return -57120625 * this.origin.x;
   }

   public int getMaxChunkXValueAlt() {
      return this.minChunkX * 1085922907;
   }

   /**
    * Reads a one-byte type id, looks it up with ArrayUtil.forId among the four LayerType constants
    * and creates the matching layer subclass. A scaled type id outside 0 to 3 throws
    * IllegalStateException, which aborts the whole map load.
    */
   MapLayer decodeLayer(AbstractBuffer buffer, int check) {
      try {
         int typeId = buffer.readUnsignedByte(1069269043);
         LayerType type = (LayerType)ArrayUtil.forId(new LayerType[]{LayerType.FIRST, LayerType.SECOND, LayerType.THIRD, LayerType.FOURTH}, typeId, -111759992);
         Object empty = null;
         MapLayer layer;
         // The switch is on type.id multiplied by 2052279649, not on the raw byte.
         switch(type.id * 2052279649) {
         case 0:
            layer = new SurfaceLayer();
            break;
         case 1:
            layer = new LandLayer();
            break;
         case 2:
            layer = new WaterLayer();
            break;
         case 3:
            layer = new ImageLayer();
            break;
         default:
            throw new IllegalStateException("");
         }

         // The layer reads its own payload right after the type byte. Without this read, the next
         // layer's type byte would be taken from inside this layer's data.
         layer.readFrom(buffer, -1291380991);
         return layer;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "lt.ax(" + ')');
      }
   }


   /**
    * Calls notifyOwner on every layer with this map, as invalidateLayers does, but with a
    * different byte argument.
    */
   void rebuildLayers() {

      Iterator<?> iterator = this.layers.iterator();

      while(iterator.hasNext()) {
         MapLayer mapLayer = (MapLayer) iterator.next();
         mapLayer.notifyOwner(this, (byte)-81);
      }
   }

   void resetLayers() {

      Iterator<?> iterator = this.layers.iterator();

      while(iterator.hasNext()) {
         MapLayer mapLayer = (MapLayer) iterator.next();
         mapLayer.notifyOwner(this, (byte)-105);
      }
   }

   /**
    * Gives the same result as isInAnyLayer, iterating the list cast to List.
    */
   public boolean isInAnyLayerBox(int x, int y, int plane) {
      Object list = this.layers;
      Iterator<?> iterator = ((java.util.List<?>) list).iterator();

      MapLayer layer;
      do {
         if (!iterator.hasNext()) {
            return false;
         }

         layer = (MapLayer)iterator.next();
      } while(!layer.containsPoint(x, y, plane, (byte)13));

      return true;
   }

   /**
    * Sets the attachment of the tile at tiles[plane][x][y] to null, and does nothing when that
    * slot is empty. Out-of-range indexes throw ArrayIndexOutOfBoundsException, which this method
    * does not catch.
    */
   public static void clearTileLayers(Position position, int plane, int x, int y) {
      Tile tile = position.tiles[plane][x][y];
      if (tile == null) {
         return;
      }

      tile.attachment = null;
   }

   /**
    * Returns getValuesAt from the first layer whose containsPoint accepts (x, y, plane), or null
    * when none does. A check at or below 931368199 throws IllegalStateException once the list has
    * a layer.
    */
   public int[] getLayerData(int x, int y, int plane, int check) {
      try {
         Iterator<?> iterator = this.layers.iterator();

         while (iterator.hasNext()) {
            if (check <= 931368199) {
               throw new IllegalStateException();
            }

            MapLayer layer = (MapLayer) iterator.next();
            if (layer.containsPoint(x, y, plane, (byte) 13)) {
               if (check <= 931368199) {
                  throw new IllegalStateException();
               }
               return layer.getValuesAt(x, y, plane, -1094204492);
            }
         }

         return null;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "lt.ao(" + ')');
      }
   }

   public static int flagsOf(HashUtil2 map, int check) {
      if (map == null) {
         map.getMaxChunkYValue(check);
      }

      try {
         return 675689587 * map.priority;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "lt.ai(" + ')');
      }
   }

   int getMaxChunkYValue(int check) {
      try {
         return -1493460733 * this.maxChunkY;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "lt.al(" + ')');
      }
   }

   public MathUtil snapshotCoords() {
      return new MathUtil(this.origin);
   }

   public static int depthOf(HashUtil2 map, int check) {
      if (map == null) {
         return map.getPriority(check);
      }

      try {
         return map.depth * 1399534957;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "lt.ag(" + ')');
      }
   }

   public int getFlagsC() {
      return this.maxChunkY * -1709610223;
   }

   public int getOriginLevelB() {
      return 1202911147 * this.origin.plane;
   }

   public int getMapId() {
      return -1493460733 * this.mapId;
   }

   /**
    * Runs the same lookup as getLayerData on map, with the same check threshold.
    */
   public static int[] getLayerDataStatic(HashUtil2 map, int x, int y, int plane, int check) {
      if (map == null) {
         map.getLayerData(x, x, x, x);
      }

      try {
         Iterator iterator = map.layers.iterator();

         while (iterator.hasNext()) {
            if (check <= 931368199) {
               throw new IllegalStateException();
            }

            MapLayer layer = (MapLayer)iterator.next();
            if (layer.containsPoint(x, y, plane, (byte) 13)) {
               if (check <= 931368199) {
                  throw new IllegalStateException();
               }
               return layer.getValuesAt(x, y, plane, -1094204492);
            }
         }

         return null;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "lt.ao(" + ')');
      }
   }

   public int getDepthCopy() {
      return 1399534957 * this.depth;
   }

   /**
    * Accepts null, a byte[] or a ByteSource. Null returns null, and a ByteSource returns
    * copyNativeBytes. A byte[] comes back as itself when copy is false, or as a new array filled
    * by System.arraycopy when copy is true; a 3-byte input then gives a separate 3-byte array, so
    * writes to one leave the other unchanged. Any other type throws IllegalArgumentException,
    * which is rewrapped. A check of 294631140 or less throws IllegalStateException on the first
    * three branches.
    */
   public static byte[] toByteArray(Object source, boolean copy, int check) {
      try {
         if (source == null) {
            if (check <= 294631140) {
               throw new IllegalStateException();
            }
            return null;
         } else if (source instanceof byte[]) {
            if (check <= 294631140) {
               throw new IllegalStateException();
            }
            byte[] bytes = (byte[])source;
            if (copy) {
               if (check <= 294631140) {
                  throw new IllegalStateException();
               }
               int length = bytes.length;
               byte[] result = new byte[length];
               System.arraycopy(bytes, 0, result, 0, length);
               return result;
            } else {
               return bytes;
            }
         } else if (source instanceof ByteSource) {
            if (check <= 294631140) {
               throw new IllegalStateException();
            }
            return ((ByteSource)source).copyNativeBytes((byte) -8);
         } else {
            throw new IllegalArgumentException();
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "lt.ax(" + ')');
      }
   }

   /**
    * Gives the same result as isInAnyLayer.
    */
   public boolean isInAnyLayerAlt2(int x, int y, int plane) {
      Iterator iterator = this.layers.iterator();

      MapLayer layer;
      do {
         if (!iterator.hasNext()) {
            return false;
         }

         layer = (MapLayer)iterator.next();
      } while(!layer.containsPoint(x, y, plane, (byte)13));

      return true;
   }

   /**
    * Decodes a layer exactly as decodeLayer does, without the exception wrapping.
    */
   MapLayer readLayer(AbstractBuffer buffer) {
      int typeId = buffer.readUnsignedByte(1537005354);
      LayerType type = (LayerType)ArrayUtil.forId(new LayerType[]{LayerType.FIRST, LayerType.SECOND, LayerType.THIRD, LayerType.FOURTH}, typeId, -955176204);
      Object empty = null;
      MapLayer layer;
      switch(type.id * 2052279649) {
      case 0:
         layer = new SurfaceLayer();
         break;
      case 1:
         layer = new LandLayer();
         break;
      case 2:
         layer = new WaterLayer();
         break;
      case 3:
         layer = new ImageLayer();
         break;
      default:
         throw new IllegalStateException("");
      }

      layer.readFrom(buffer, 1718062329);
      return layer;
   }

   /**
    * Decodes a layer exactly as decodeLayer does, without the exception wrapping.
    */
   MapLayer parseLayer(AbstractBuffer buffer) {
      int typeId = buffer.readUnsignedByte(1083412311);
      LayerType type = (LayerType)ArrayUtil.forId(new LayerType[]{LayerType.FIRST, LayerType.SECOND, LayerType.THIRD, LayerType.FOURTH}, typeId, -79700066);
      Object empty = null;
      MapLayer layer;
      switch(type.id * 2052279649) {
      case 0:
         layer = new SurfaceLayer();
         break;
      case 1:
         layer = new LandLayer();
         break;
      case 2:
         layer = new WaterLayer();
         break;
      case 3:
         layer = new ImageLayer();
         break;
      default:
         throw new IllegalStateException("");
      }

      layer.readFrom(buffer, 1915538668);
      return layer;
   }

   /**
    * Decodes a layer exactly as decodeLayer does, without the exception wrapping.
    */
   MapLayer createLayer(AbstractBuffer buffer) {
      int typeId = buffer.readUnsignedByte(1349977359);
      LayerType type = (LayerType)ArrayUtil.forId(new LayerType[]{LayerType.FIRST, LayerType.SECOND, LayerType.THIRD, LayerType.FOURTH}, typeId, -392941772);
      Object empty = null;
      MapLayer layer;
      switch(type.id * 2052279649) {
      case 0:
         layer = new SurfaceLayer();
         break;
      case 1:
         layer = new LandLayer();
         break;
      case 2:
         layer = new WaterLayer();
         break;
      case 3:
         layer = new ImageLayer();
         break;
      default:
         throw new IllegalStateException("");
      }

      layer.readFrom(buffer, 689185051);
      return layer;
   }

   /**
    * Behaves the same as findCoordsAt.
    */
   public MathUtil locateCoords(int x, int y) {
      Iterator<?> iterator = this.layers.iterator();

      MapLayer layer;
      do {
         if(!iterator.hasNext()) {
            return null;
         }

         layer = (MapLayer) iterator.next();
      } while(!layer.coversXY(x, y, (byte)85));

      return layer.getAreaAt(x, y, -1883526269);
   }

   public int getMapIdAlt() {
      return -1493460733 * this.mapId;
   }

   public int getMapIdCopy() {
      return -1493460733 * this.mapId;
   }

   public boolean isVisibleAlt() {
      return this.visible;
   }

   public int getOriginYRawAlt() {
      return 993901363 * this.origin.y;
   }

   int getScaleRawAlt() {
      return this.scale * 441936771;
   }

   public int getOriginYChecked(byte check) {
      try {
         return 993901363 * this.origin.y;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "lt.ae(" + ')');
      }
   }

   public String getSubLabelAlt() {
      return this.subLabel;
   }

   /**
    * Instance form of notifyAllLayers, with the same rule that a check of 1 throws.
    */
   void notifyLayers(byte check) {
      try {
         Iterator iterator = this.layers.iterator();

         while (iterator.hasNext()) {
            if (check == 1) {
               throw new IllegalStateException();
            }

            ((MapLayer)iterator.next()).notifyOwner(this, (byte) -65);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "lt.ay(" + ')');
      }
   }

   public static int originXOf(HashUtil2 map, byte check) {
      if (map == null) {
         map.getOriginYAlt(check);
      }

      try {
         return map.origin.x * -57120625;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "lt.ar(" + ')');
      }
   }

   /**
    * The hash of a cache key, the one CacheEntry.hashCode gives (a Long key: its high and low
    * halves xor-ed together).
    */
   static int hash(Object key, int guard) {
      // The guard argument has no effect on the result, and a null key throws
      // NullPointerException.
      return key.hashCode();
   }
}
