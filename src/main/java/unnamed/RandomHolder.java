/*
 * Starts building a SecureRandom on a background thread as soon as an instance exists. Callers can
 * poll whether it is ready or block for it, and if the task fails one is created on the calling
 * thread. The single-thread executor is shut down and dropped by the stop methods, which let the
 * submitted task finish. Two static routines share the class: one paints a single map tile from
 * underlay, overlay, shape and rotation tables, and one runs three keyboard-query script opcodes
 * against the shared integer stack.
 */
package unnamed;

import java.security.SecureRandom;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class RandomHolder {

  public static final long lowMask = 4095L;
  /**
   * Field initialisers run in order, so the executor exists before randomFuture submits the task
   * to it.
   */
  ExecutorService executor = Executors.newSingleThreadExecutor();
  Future randomFuture = executor.submit(new CacheLookup());
  static final int shiftAmount = 9;

  /**
   * Draws tile (x, y) of plane 0 as a square of the unscaled tile size, flipping y so that row 0
   * lands at the bottom of a 64-row area. With a size of 4, y = 0 is drawn at pixel row 252 and y
   * = 63 at row 0.
   */
  public static void drawTile(SceneTile tile, int x, int y, Record record, SpriteMasks spriteMasks, ShadeInfo shade) {
    if (tile == null) {
      tile.drawCachedChecked(x, x, x, x);
      return;
    }
    // Stored ids are one-based, so 0 means no layer and becomes -1 here.
    int underlayId = record.underlays[0][x][y] - 1;
    int overlayId = record.overlays[0][x][y] - 1;
    // With neither layer present the square is filled with the fill color. Execution then
    // continues, and the else branch below paints the same square with getTileColor's result.
    if (-1 == underlayId && overlayId == -1)
      Blitter.fillRect(
          x * (tile.tileSize * 1426857859),
          tile.tileSize * 1426857859 * (63 - y),
          1426857859 * tile.tileSize,
          tile.tileSize * 1426857859,
          277158727 * tile.fillColor);
    // This default is used only when there is no overlay, and in that case it is never drawn.
    int overlayColor = 16711935;
    if (overlayId != -1)
      overlayColor = Region.itemColor(overlayId, 277158727 * tile.fillColor, -980853444);

    // Shape 0 is drawn as a solid overlay square. Other shapes mix the underlay and overlay colors
    // through the sprite mask, using the shape and rotation tables.
    if (overlayId > -1 && 0 == record.shapes[0][x][y])
      Blitter.fillRect(
          tile.tileSize * 1426857859 * x,
          (63 - y) * (1426857859 * tile.tileSize),
          1426857859 * tile.tileSize,
          tile.tileSize * 1426857859,
          overlayColor);
    else {
      int color = tile.getTileColor(x, y, record, shade, 725676278);
      if (-1 == overlayId)
        Blitter.fillRect(
            tile.tileSize * 1426857859 * x,
            1426857859 * tile.tileSize * (63 - y),
            1426857859 * tile.tileSize,
            1426857859 * tile.tileSize,
            color);
      else {
        spriteMasks.drawMaskedSprite(
            1426857859 * tile.tileSize * x,
            1426857859 * tile.tileSize * (63 - y),
            color,
            overlayColor,
            1426857859 * tile.tileSize,
            1426857859 * tile.tileSize,
            record.shapes[0][x][y],
            record.rotations[0][x][y],
            1056789061);
      }
    }
  }

  RandomHolder() {}

  /**
   * Shuts the executor down without interrupting the submitted task and drops the reference. A
   * second call finds executor null and throws, and the error is wrapped here.
   */
  void stopExecutorChecked(byte mode) {
    try {
      executor.shutdown();
      executor = null;
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e, "ck.ac(" + ')');
    }
  }

  void stopExecutor() {
    executor.shutdown();
    executor = null;
  }

  SecureRandom getRandomChecked(int index) {
    try {
      try {
        // Blocks until the task completes. A checked failure, or a result that is not a
        // SecureRandom, falls back to CacheLookup.createRandom on the caller's thread.
        return (SecureRandom) randomFuture.get();
      } catch (Exception e) {
        return CacheLookup.createRandom();
      }
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e, "ck.ah(" + ')');
    }
  }

  void stopExecutorNow() {
    executor.shutdown();
    executor = null;
  }

  public static boolean checkReady(RandomHolder holder, int index) {
    if (holder == null) holder.isRandomDone(index);
    try {
      // Does not block, and is true once the task has finished, even by failure, so a later
      // getRandom may still take the fallback path.
      return holder.randomFuture.isDone();
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e, "ck.ax(" + ')');
    }
  }

  boolean isReady() {
    return randomFuture.isDone();
  }

  SecureRandom getRandom() {
    try {
      return (SecureRandom) randomFuture.get();
    } catch (Exception e) {
      return CacheLookup.createRandom();
    }
  }

  /**
   * Returns 1 when it handled opcode 3500, 3501 or 3502, and 2 otherwise; the guard must be below
   * -1095018346.
   */
  static int runScriptOp(int opcode, ScriptContext context, boolean flag, int guard) {
    try {
      if (opcode == 3500) {
        if (guard >= -1095018346) throw new IllegalStateException();
        // Pops the key code: the stack pointer is kept scaled, so subtracting the scaled step
        // lowers it by one before the read.
        int key = IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979];
        int[] stack = IntStack.values;
        // Adding the step back restores the pointer, and slot is the top minus one, so the 1 or 0
        // overwrites the popped key in place.
        int slot = (ScriptState.lastIndex += 76880915) * 502205979 - 1;
        int result;
        if (KeyQueue.isDownChecked(client.keyboard, key, (short) 18571)) {
          if (guard >= -1095018346) throw new IllegalStateException();
          result = 1;
        } else result = 0;
        stack[slot] = result;
        return 1;
      } else if (opcode == 3501) {
        // Same pop-and-replace as 3500, but here the guard is not tested before the key is read.
        int key = IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979];
        int[] stack = IntStack.values;
        int slot = (ScriptState.lastIndex += 76880915) * 502205979 - 1;
        int result;
        if (KeyQueue.isHeldChecked(client.keyboard, key, 169431109)) {
          if (guard >= -1095018346) throw new IllegalStateException();
          result = 1;
        } else result = 0;
        stack[slot] = result;
        return 1;
      } else if (opcode == 3502) {
        if (guard >= -1095018346) throw new IllegalStateException();
        int key = IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979];
        int[] stack = IntStack.values;
        int slot = (ScriptState.lastIndex += 76880915) * 502205979 - 1;
        int result;
        // Pushes 1 when the keyboard's released test passes for the key.
        if (client.keyboard.isReleasedGuarded(key, -1733308866)) {
          if (guard >= -1095018346) throw new IllegalStateException();
          result = 1;
        } else result = 0;
        stack[slot] = result;
        return 1;
      } else return 2;
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e, "ck.bu(" + ')');
    }
  }

  static int runNoOp(int opcode, ScriptContext context, boolean flag, int guard) {
    try {
      // Handles no opcode, so it always reports 2, the same value runScriptOp uses for an
      // unrecognised opcode.
      return 2;
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e, "ck.ck(" + ')');
    }
  }

  boolean isRandomDone(int index) {
    try {
      // The same non-blocking readiness test as isReady, with any failure wrapped.
      return randomFuture.isDone();
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e, "ck.ax(" + ')');
    }
  }
}
