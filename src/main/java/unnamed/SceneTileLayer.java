/*
 * Exposes a scene tile layer through RuneLite's ItemLayer and TileObject interfaces, holding up to
 * three stacked entities (top, middle, bottom). Every position query starts from the scene
 * coordinates and the world view ID decoded from the packed hash. They are turned into local,
 * world, canvas or minimap points through Perspective and ClientHolder.client. The same hash is
 * the key used to look up per-object option overrides in the owning world view, with the main view
 * as fallback. A GameObjectEntity footprint, when present, widens the tile polygon and centres the
 * world location. Static helpers compare Helper entries, check friend status and clear
 * SceneCaches.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.geom.Area;

import javax.annotation.Nullable;

import net.runelite.api.ItemLayer;
import net.runelite.api.Perspective;
import net.runelite.api.Point;
import net.runelite.api.TileObject;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;

public final class SceneTileLayer implements ItemLayer, TileObject {
   // Numeric fields are stored scaled and are read back through multiplicative keys.
   int sceneX;
   public int plane;
   /**
    * After unscaling by getHash, bits 52–63 hold the world view ID and bits 20–51 the object ID.
    */
   long hash;
   int sceneY;
   Entity3 top;
   Entity3 bottom;
   Entity3 middle;
   /**
    * getClickbox uses getZ minus getHeight as the vertical offset passed to
    * Perspective.getClickbox.
    */
   int z;
   int height;
   static final int LAYER_COUNT = 21;

   @Override
   public int getZ() {
      return this.z * -602706877;
   }

   @Override
   public LocalPoint getLocalLocation() {
      // Every canvas, text, tile-polygon and minimap query goes through this point, so all of them
      // depend on the world view ID decoded from the hash.
      return new LocalPoint(this.getX(), this.getY(), this.getWorldViewId());
   }

   @Override
   public int getY() {
      return this.sceneY * -1729306903;
   }

   /**
    * Returns false for anything that is not a Helper; otherwise the comparison is left entirely to
    * Helper.isEqual.
    */
   public static boolean entryEquals(Helper entry, Object other) {
      // A null entry is dereferenced on purpose so that it fails with NullPointerException.
      if (entry == null) {
         entry.validate();
      }

      if (other instanceof Helper) {
         return Helper.isEqual(entry, (Helper) other, (byte) 34);
      }

      return false;
   }

   @Override
   public Point getCanvasLocation() {
      return this.getCanvasLocation(0);
   }

   @Override
   public WorldPoint getWorldLocation() {
      AuthToken worldView = AuthToken.forId(this.getWorldViewId());
      // The lookup misses for the -1 "no world view" ID, among others, so the main view is used in
      // that case.
      if (worldView == null) {
         worldView = AuthToken.mainView;
      }

      if ((Object) this instanceof GameObjectEntity) {
         GameObjectEntity gameObject = (GameObjectEntity) (Object) this;
         // The centre uses integer division. Start 10 and end 12 gives width 2 and centre 11.
         // Start 10 and end 11 gives width 1, which rounds down to centre 10.
         int startX = gameObject.startX * -835094961;
         int startY = gameObject.startY * -1064563851;
         int width = gameObject.endX * 619973359 - startX;
         int length = gameObject.endY * -1987844797 - startY;
         return WorldPoint.fromScene(worldView, startX + width / 2, startY + length / 2, this.getPlane());
      }

      // The single-tile case converts from local units, while the footprint case above converts
      // from scene tile coordinates.
      return WorldPoint.fromLocal(worldView, this.getX(), this.getY(), this.getPlane());
   }

   @Override
   public boolean isOpShown(int op) {
      // Overrides are keyed by the full unscaled hash, looked up in this object's world view or
      // else the main view.
      OpOverrides overrides = (this.getWorldView() != null ? this.getWorldView() : AuthToken.mainView).getOpOverrides(this.getHash());
      if (overrides == null) {
         // With no override entry, every option counts as shown.
         return true;
      }

      return overrides.isOpShown(op);
   }

   @Override
   public long getHash() {
      return this.hash * 8172353686550830767L;
   }

   @Override
   public int getX() {
      return this.sceneX * -1655002763;
   }

   @Override
   public Entity3 getTop() {
      return this.top;
   }

   /**
    * A null name is never a friend. The local player's own name matches before the friends list is
    * consulted.
    */
   public static boolean isFriendOrLocalPlayer(FriendsIgnoreManager manager, NameNode name, boolean flag) {
      // A null manager is dereferenced on purpose so that it fails with NullPointerException.
      if (manager == null) {
         manager.isListedOrSelf(name, flag);
      }

      if (null == name) {
         return false;
      } else if (name.equals(LocalPlayerHolder.localPlayer.nameNode)) {
         return true;
      } else {
         return manager.friends.isListed(name, flag, -605202809);
      }
   }

   @Override
   public Polygon getCanvasTilePoly() {
      // Footprint bounds are inclusive, hence the +1: start 10 and end 12 span 3 tiles. Without a
      // footprint the polygon covers one tile.
      int sizeX = 1;
      int sizeY = 1;
      if ((Object) this instanceof GameObjectEntity) {
         GameObjectEntity gameObject = (GameObjectEntity) (Object) this;
         sizeX = gameObject.endX * 619973359 - gameObject.startX * -835094961 + 1;
         sizeY = gameObject.endY * -1987844797 - gameObject.startY * -1064563851 + 1;
      }

      return Perspective.getCanvasTileAreaPoly(ClientHolder.client, this.getLocalLocation(), sizeX, sizeY, this.getPlane(), 0);
   }

   public void setPlane(int plane) {
      this.plane = plane;
   }

   @Override
   public Point getCanvasTextLocation(Graphics2D graphics, String text, int zOffset) {
      return Perspective.getCanvasTextLocation(ClientHolder.client, graphics, this.getLocalLocation(), text, zOffset);
   }

   public int getWorldViewId() {
      // Shifting by 52 and masking 12 bits isolates the top field. The all-ones value 4095 is
      // mapped to -1, which forEach-style lookups such as AuthToken.forId then miss.
      int worldViewId = (int)(this.getHash() >> 52 & 4095L);
      if (worldViewId == 4095L) {
         worldViewId = -1;
      }

      return worldViewId;
   }

   @Override
   public int getHeight() {
      return this.height * 222595357;
   }

   @Override
   public int getId() {
      // The unsigned shift plus 32-bit mask takes bits 20–51 of the unscaled hash.
      return (int)(this.getHash() >>> 20 & 0xffffffffL);
   }

   @Override
   public AuthToken getWorldView() {
      return AuthToken.forId(this.getWorldViewId());
   }

   @Override
   public int getPlane() {
      return this.plane;
   }

   @Override
   public Point getMinimapLocation() {
      return Perspective.localToMinimap(ClientHolder.client, this.getLocalLocation());
   }

   SceneTileLayer() {
   }

   @Override
   public Entity3 getBottom() {
      return this.bottom;
   }

   @Override
   public Shape getClickbox() {
      // Unions the model clickboxes of the top, middle and bottom entities. A missing entity,
      // model or clickbox is skipped, so the result can be an empty Area.
      Area area = new Area();
      AuthToken worldView = this.getWorldView();
      for (Entity3 layer : new Entity3[]{this.getTop(), this.getMiddle(), this.getBottom()}) {
         if (layer != null) {
            Packet model = layer.getModel();
            if (model != null) {
               // These expressions equal getX, getY and getZ minus getHeight.
               Shape clickbox = Perspective.getClickbox(ClientHolder.client, worldView, model, 0, this.sceneX * -1655002763,
                     this.sceneY * -1729306903, this.z * -602706877 - this.height * 222595357);
               if (clickbox != null) {
                  area.add(new Area(clickbox));
               }
            }
         }
      }

      return area;
   }

   @Override
   @Nullable
   public String getOpOverride(int op) {
      OpOverrides overrides = (this.getWorldView() != null ? this.getWorldView() : AuthToken.mainView).getOpOverrides(this.getHash());
      if (overrides == null) {
         // Null means this object has no override entry in the chosen view.
         return null;
      }

      return overrides.getOpOverride(op);
   }

   @Override
   public Point getCanvasLocation(int zOffset) {
      return Perspective.localToCanvas(ClientHolder.client, this.getLocalLocation(), this.getPlane(), zOffset);
   }

   @Override
   public Entity3 getMiddle() {
      return this.middle;
   }

   /**
    * Runtime exceptions are rethrown wrapped with a location tag, like elsewhere in these classes.
    */
   public static void clearSceneCache(byte unused) {
      try {
         SceneCaches.entries.clear();
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "in.aw(" + ')');
      }
   }
}
