/*
 * Keeps inclusive ranges as two parallel arrays plus two scaled size fields, and answers whether a
 * value falls in the range at a given index; isInRange, isWithinRange, withinSpan, contains and
 * containsValue all apply that one test. The class also holds static helpers: a search over a
 * PackedArray, a tick reset, and a polled loader that runs a scene load in the background and then
 * applies it to the client. indexOfValue, contains and containsValue wrap any RuntimeException
 * with a tag through ExceptionWrapper.
 */
package unnamed;

/**
 * Each index holds an inclusive range running from xStarts[i] to xStarts[i] + xWidths[i].
 */
public class SpriteMask extends BaseDefinition {

   static final int BASE_INDEX = 0;
   static final int HASH_SEED = -306674912;
   public final int height;
   public final int width;
   /**
    * Paired by index with xWidths; only xStarts.length bounds the indexes the range tests accept,
    * so xWidths must be at least as long.
    */
   public final int[] xStarts;
   public final int[] xWidths;

   /**
    * Both ends are included, so start 10 with length 5 matches 10 to 15 (six values), and length 0
    * matches only the start. An index outside xStarts gives false rather than an exception; xWidths
    * must be at least as long as xStarts. If start plus length passes the int maximum, the sum
    * wraps negative and no value matches.
    */
   public boolean isInRange(int value, int index) {
      if(index >= 0 && index < this.xStarts.length) {
         int start = this.xStarts[index];
         if(value >= start && value <= this.xWidths[index] + start) {
            return true;
         }
      }

      return false;
   }

   /**
    * Index of the first element in [from, to) equal to value, or -1. The guard must be below
    * -407055415, because any guard check reached with a larger value throws IllegalStateException.
    * With such a guard, a negative from becomes 0, and a to that is negative or past the size
    * becomes the size: on a size-5 array, from -3 and to -1 search indexes 0 to 4.
    */
   public static int indexOfValue(PackedArray array, Object value, int from, int to, int guard) {
      try {
         if(from < 0) {
            if(guard >= -407055415) {
               throw new IllegalStateException();
            }

            from = 0;
         }

         if(to >= 0) {
            if(to > array.getSize(-226974897)) {
               if(guard >= -407055415) {
                  throw new IllegalStateException();
               }

               to = array.getSize(-226974897);
            }
         } else {
            to = array.getSize(-226974897);
         }

         int index;
         // Int and long arrays compare unboxed values, so value must be an Integer or a Long to
         // match the array's kind; otherwise the cast fails and the error is wrapped below.
         if(array.kind == ArrayKind.INT) {
            if(guard >= -407055415) {
               throw new IllegalStateException();
            }

            int[] ints = array.getInts(-321694453);
            int target = ((Integer)value).intValue();

            for(index = from; index < to; ++index) {
               if(guard >= -407055415) {
                  throw new IllegalStateException();
               }

               if(target == ints[index]) {
                  return index;
               }
            }
         } else if(array.kind == ArrayKind.LONG) {
            long[] longs = array.getLongs(-1494730820);
            long longValue = ((Long)value).longValue();

            for(index = from; index < to; ++index) {
               if(guard >= -407055415) {
                  throw new IllegalStateException();
               }

               if(longValue == longs[index]) {
                  if(guard >= -407055415) {
                     throw new IllegalStateException();
                  }

                  return index;
               }
            }
         } else {
            Object[] objects = PackedArray.objectsOf(array, 1336470458);

            for(index = from; index < to; ++index) {
               if(guard >= -407055415) {
                  throw new IllegalStateException();
               }

               // Identity is tried before equals, so a null value finds the first null element;
               // equals is only called on a stored element that is not null, never on value.
               if(value == objects[index]) {
                  return index;
               }

               if(guard >= -407055415) {
                  throw new IllegalStateException();
               }

               if(objects[index] != null && objects[index].equals(value)) {
                  if(guard >= -407055415) {
                     throw new IllegalStateException();
                  }

                  return index;
               }
            }
         }

         // Also reached when from is not below to, since the loop then never runs.
         return -1;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "nt.ax(" + ')');
      }
   }

   public boolean isWithinRange(int value, int index) {
      if(index >= 0 && index < this.xStarts.length) {
         int start = this.xStarts[index];
         if(value >= start && value <= this.xWidths[index] + start) {
            return true;
         }
      }

      return false;
   }

   /**
    * Passes contains the guard it expects, so this call never throws IllegalStateException.
    */
   public boolean isWithin(int programId, int predicateId) {
      return contains(this, programId, predicateId, -1455555169);
   }

   public int[] getLengths() {
      return this.xWidths;
   }

   public int[] getStarts() {
      return this.xStarts;
   }

   /**
    * Copies client.currentTick into client.lastTick, rescaled into that field's stored form.
    */
   static final void resetTick(int unused) {
      try {
         client.lastTick = -1252666957 * client.currentTick;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "nt.nk(" + ')');
      }
   }

   /**
    * Reads the field the constructor fills from its count argument, not from its width.
    */
   public int getWidth() {
      return this.height * -170473585;
   }

   public boolean withinSpan(int rangeKey, int rangeTableIndex) {
      if(rangeTableIndex >= 0 && rangeTableIndex < this.xStarts.length) {
         int start = this.xStarts[rangeTableIndex];
         if(rangeKey >= start && rangeKey <= this.xWidths[rangeTableIndex] + start) {
            return true;
         }
      }

      return false;
   }

   /**
    * Meant to be polled. The first call xStarts a background scene load, later calls do nothing
    * until it is done, and then one call applies and releases it.
    */
   static final void ensureLoaded(int unused) {
      // With assertions on, a call made while client.reloadPending is not set fails at once.
      if(!client.$assertionsOff && !client.reloadPending) {
         throw new AssertionError();
      } else {
         if(client.pendingLoad == null) {
            // The task is built from the current draw callbacks, load config and main view plus a
            // new state snapshot; the lines below copy the base position, level, region and a
            // saved setting into it, each rescaled.
            SceneLoadTask loadTask = new SceneLoadTask(client.drawCallbacks, client.loadConfig, AuthToken.mainView, StateSnapshot.capture(true));
            loadTask.baseX = loadTask.source.baseX * -1556856429;
            loadTask.baseY = loadTask.source.baseY * -1702622311;
            loadTask.level = BezierConstants.level * 1603097057;
            loadTask.regionId = SceneConstants.regionId * 1888839821;
            loadTask.savedValue = AudioConstants.settings.value * 267563645;
            if(!client.$assertionsOff && client.activeScene != null) {
               throw new AssertionError();
            }

            // Stored before start, so the next poll takes the isDone branch instead of starting a
            // second load.
            client.pendingLoad = loadTask;
            loadTask.start();
         } else if(client.pendingLoad.isDone()) {
            SceneLoadTask finished = client.pendingLoad;
            if(!client.$assertionsOff && client.activeScene != null) {
               throw new AssertionError();
            }

            client.pendingLoad = null;
            client.loading = false;
            // The plane saved when the load began is written back to the main view before the
            // scene is applied and its load released.
            AuthToken.mainView.plane = finished.savedValue * 48355029;
            client.applyLoadedScene(finished);
            client.releaseLoad(finished);
            if(!client.$assertionsOff && ClientHolder.client.getGameState() != 25) {
               throw new AssertionError();
            }

            if(!client.$assertionsOff && client.reloadPending) {
               throw new AssertionError();
            }

            // If the draw callbacks were swapped during the load, reloadPending is set, so a later
            // poll starts a new load with the current callbacks. A change to null does not trigger
            // this.
            if(client.drawCallbacks != finished.drawCallbacks && client.drawCallbacks != null) {
               client.logger.info("Reloading due to draw callbacks change while loading!");
               client.reloadPending = true;
            }

         }
      }
   }

   /**
    * Reads the field the constructor fills from its width argument.
    */
   public int getCount() {
      return this.width * -590392079;
   }

   /**
    * The guard must be -1455555169: any other value throws IllegalStateException once the index is
    * valid. Example: start 10 and length 5 at index 0 give true for programId 12 and false for 16.
    */
   public static boolean contains(SpriteMask table, int programId, int predicateId, int guard) {
      if(table == null) {
         return table.containsValue(programId, programId, programId);
      } else {
         try {
            if(predicateId >= 0 && predicateId < table.xStarts.length) {
               if(guard != -1455555169) {
                  throw new IllegalStateException();
               }

               int start = table.xStarts[predicateId];
               if(programId >= start) {
                  if(guard != -1455555169) {
                     throw new IllegalStateException();
                  }

                  if(programId <= table.xWidths[predicateId] + start) {
                     return true;
                  }
               }
            }

            return false;
         } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "nt.ac(" + ')');
         }
      }
   }

   /**
    * count and width are kept in scaled form; the arrays are stored as passed, so later writes to
    * them change this mask's ranges.
    */
   SpriteMask(int count, int width, int[] xWidths, int[] xStarts, int unused) {
      this.height = count * -282822801;
      this.width = width * -1811866607;
      this.xWidths = xWidths;
      this.xStarts = xStarts;
   }

   /**
    * Same inclusive test as isInRange, with the same guard rule as contains.
    */
   public boolean containsValue(int value, int index, int guard) {
      try {
         if(index >= 0 && index < this.xStarts.length) {
            if(guard != -1455555169) {
               throw new IllegalStateException();
            }

            int start = this.xStarts[index];
            if(value >= start) {
               if(guard != -1455555169) {
                  throw new IllegalStateException();
               }

               if(value <= this.xWidths[index] + start) {
                  return true;
               }
            }
         }

         return false;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "nt.ac(" + ')');
      }
   }
}
