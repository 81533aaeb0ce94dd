/*
 * Captures references to a group of world arrays held in static fields, either the live set or the
 * cached set, and restore assigns them back to the same fields. The arrays themselves are not
 * copied, so in-place edits made after capture show through; restore only resets which arrays the
 * fields point to. A cached snapshot always records members as true. The file also has a bounded
 * file entry lookup.
 */
package unnamed;

class StateSnapshot
{
  public final boolean live;
  public final boolean members;
  public final int[][][] tiles;
  public final int[][] heights;
  public final int[] xValues;
  public final int[] zValues;
  public final int[] yValues;
  public final byte[][] overlays;
  public final byte[][] underlays;

  public static FileEntry getEntry(FileIndex fileIndex, int i) {
    if (fileIndex == null) {
      fileIndex.verify();
    }
    // An index at or past the index's count gives null.
    if (i >= FileIndex.getCount(fileIndex, (byte) -104)) {
      return null;
    }
    return fileIndex.entries[i];
  }

  public static StateSnapshot capture(boolean live) {
    if (live) {
      return new StateSnapshot(live, client.liveMembers, client.liveTiles, MapLoader.liveHeights,
          GameState.liveXValues, TileRenderer.liveZValues,
          SceneState.liveYValues,
          GameState.liveOverlays, RandomFactory.liveUnderlays);
    }
    // In the cached group, the x-value slot is filled from VarCache.indexIds, and restore writes
    // it back there.
    return new StateSnapshot(live, true, client.cachedTiles, client.cachedHeights,
        VarCache.indexIds, ScriptContext.cachedZValues,
        WorldState.cachedYValues, RegionCache.cachedOverlays, Hub.cachedUnderlays);
  }

  public void restore() {
    if (this.live) {
      client.liveMembers = this.members;
      client.liveTiles = this.tiles;
      MapLoader.liveHeights = this.heights;
      GameState.liveXValues = this.xValues;
      TileRenderer.liveZValues = this.zValues;
      SceneState.liveYValues = this.yValues;
      GameState.liveOverlays = this.overlays;
      RandomFactory.liveUnderlays = this.underlays;
    } else {
      // This is only checked when assertions are enabled; capture always sets members for cached
      // snapshots.
      assert this.members;

      client.cachedTiles = this.tiles;
      client.cachedHeights = this.heights;
      VarCache.indexIds = this.xValues;
      ScriptContext.cachedZValues = this.zValues;
      WorldState.cachedYValues = this.yValues;
      RegionCache.cachedOverlays = this.overlays;
      Hub.cachedUnderlays = this.underlays;
    }

  }

  public StateSnapshot(boolean live, boolean members, int[][][] tiles, int[][] heights, int[] xValues, int[] zValues, int[] yValues, byte[][] overlays, byte[][] underlays) {
    this.live = live;
    this.members = members;
    this.tiles = tiles;
    this.heights = heights;
    this.xValues = xValues;
    this.zValues = zValues;
    this.yValues = yValues;
    this.overlays = overlays;
    this.underlays = underlays;
  }
}
