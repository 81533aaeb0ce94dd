/*
 * Keeps two same-sized int grids (flags and costs), two equal-length queue arrays sized from the
 * grid area, a cursor pair and a capacity value. The constructor builds all of them, and the reset
 * methods and accessors read or overwrite them in place. The class also holds unrelated static
 * helpers: mapping type descriptors to classes, handling widget-string script opcodes 2800 to
 * 2802, comparing keys, running a canvas's script or callback, growing a widget's child array, and
 * reading NPC movement from a bit buffer. Many methods take a guard argument that throws
 * IllegalStateException only for one specific value, and they rethrow RuntimeExceptions through
 * ExceptionWrapper with a short tag.
 */
package unnamed;

import net.runelite.api.widgets.JavaScriptCallback;

public class CollisionGrid {
   /**
    * Per-cell values with the same dimensions as flags; resetGrids sets every cell to 99999999 and
    * resetAllCells to -325965453.
    */
   final int[][] costs;
   /**
    * queueX and queueY are created together with the same length, taken from Helper.roundCapacity
    * of a quarter of the grid area.
    */
   final int[] queueX;
   final int[] queueY;
   /**
    * The grid whose sizes getRowCount and getColumnCount report; the first index is the row.
    */
   final int[][] flags;
   /**
    * Stores one less than the queue length, multiplied by a constant, and is read back through
    * another constant.
    */
   final int capacity;
   int cursorX;
   int cursorY;
   static final int DEFAULT_CAPACITY = 8;

   /**
    * Maps the one-letter primitive descriptors B, I, S, J, Z, F, D, C and the word "void" to
    * primitive classes, for example "J" to long.class. Any other string goes to Class.forName, so
    * "V" is not treated as void. When guard is 1, every primitive branch except S and F throws
    * IllegalStateException.
    */
   static Class classForDescriptor(String descriptor, byte guard) throws ClassNotFoundException {
      try {
         Object type;
         if(descriptor.equals("B")) {
            if(guard == 1) {
               throw new IllegalStateException();
            }

            type = Byte.TYPE;
            return (Class)type;
         } else if(descriptor.equals("I")) {
            if(guard == 1) {
               throw new IllegalStateException();
            } else {
               type = Integer.TYPE;
               return (Class)type;
            }
         } else if(descriptor.equals("S")) {
            type = Short.TYPE;
            return (Class)type;
         } else if(descriptor.equals("J")) {
            if(guard == 1) {
               throw new IllegalStateException();
            } else {
               type = Long.TYPE;
               return (Class)type;
            }
         } else if(descriptor.equals("Z")) {
            if(guard == 1) {
               throw new IllegalStateException();
            } else {
               type = Boolean.TYPE;
               return (Class)type;
            }
         } else if(descriptor.equals("F")) {
            type = Float.TYPE;
            return (Class)type;
         } else if(descriptor.equals("D")) {
            if(guard == 1) {
               throw new IllegalStateException();
            } else {
               type = Double.TYPE;
               return (Class)type;
            }
         } else if(descriptor.equals("C")) {
            if(guard == 1) {
               throw new IllegalStateException();
            } else {
               type = Character.TYPE;
               return (Class)type;
            }
         } else if(descriptor.equals("void")) {
            if(guard == 1) {
               throw new IllegalStateException();
            } else {
               type = Void.TYPE;
               return (Class)type;
            }
         } else {
            // A name that cannot be found raises ClassNotFoundException, which is not a
            // RuntimeException and so escapes the wrapper below unwrapped.
            return Class.forName(descriptor);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "kr.ah(" + ')');
      }
   }

   // Cursor and capacity fields hold values scrambled by constant multipliers.
   int getCursorY() {
      return -148489669 * this.cursorY;
   }

   /**
    * Returns the same value as getCursorY; the guard argument is ignored.
    */
   int getCursorYValue(int guard) {
      try {
         return -148489669 * this.cursorY;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "kr.af(" + ')');
      }
   }

   int getRowCount(int guard) {
      try {
         return this.flags.length;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "kr.ao(" + ')');
      }
   }

   int getColumnCount(int guard) {
      try {
         // A grid with zero rows has no flags[0], so the index error is wrapped and rethrown.
         return this.flags[0].length;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "kr.ad(" + ')');
      }
   }

   /**
    * Clears the grids row by row. When guard is 1342780201, the check inside the row loop throws
    * before any cell is changed, provided the grid has at least one row.
    */
   void resetGrids(int guard) {
      try {
         for(int row = 0; row < this.flags.length; ++row) {
            if(guard == 1342780201) {
               throw new IllegalStateException();
            }

            // The column bound comes from flags, which is safe for costs because the constructor
            // gives both arrays the same shape.
            for(int column = 0; column < this.flags[row].length; ++column) {
               if(guard == 1342780201) {
                  throw new IllegalStateException();
               }

               this.flags[row][column] = 0;
               this.costs[row][column] = 99999999;
            }
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "kr.ac(" + ')');
      }
   }

   int[][] getCosts() {
      return this.costs;
   }

   /**
    * Pops a widget id from the int stack and looks up its entity before checking the opcode, so an
    * unhandled opcode still consumes that id and returns 2. Handled opcodes return 1: 2800 pushes
    * the entity's flags as an int, 2801 pushes one of its option strings, and 2802 pushes its
    * label. Stack positions are kept as scaled counters that are updated in place.
    */
   static int handleWidgetStringOp(int opcode, ScriptContext context, boolean flag, byte guard) {
      try {
         ActorEntity entity = CacheIndex.widgetCache.get(IntStack.intValues[(ScriptState.lastIndex -= 76880915) * 502205979], 1737016817);
         if(2800 == opcode) {
            if(guard != 0) {
               throw new IllegalStateException();
            } else {
               IntStack.intValues[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = Resources.toInt(BitUtil2.getFlags(entity, 838443857), 1556374901);
               return 1;
            }
         } else if(2801 == opcode) {
            int index = IntStack.intValues[(ScriptState.lastIndex -= 76880915) * 502205979];
            // Converts the 1-based option number from the script to an array index, so 1 reads
            // options[0].
            --index;
            if(entity.options != null) {
               if(guard != 0) {
                  throw new IllegalStateException();
               }

               if(index < entity.options.length) {
                  if(guard != 0) {
                     throw new IllegalStateException();
                  }

                  if(entity.options[index] != null) {
                     IntStack.stringValues[(IntStack.stringPointer -= 743223397) * -1312719213 - 1] = entity.options[index];
                     return 1;
                  }

                  if(guard != 0) {
                     throw new IllegalStateException();
                  }
               }
            }

            // Reached when options is null, the index is at or past the end, or the slot is null;
            // in each case an empty string is pushed instead.
            IntStack.stringValues[(IntStack.stringPointer -= 743223397) * -1312719213 - 1] = "";
            return 1;
         } else if(opcode == 2802) {
            if(guard != 0) {
               throw new IllegalStateException();
            } else {
               if(entity.label == null) {
                  if(guard != 0) {
                     throw new IllegalStateException();
                  }

                  IntStack.stringValues[(IntStack.stringPointer -= 743223397) * -1312719213 - 1] = "";
               } else {
                  IntStack.stringValues[(IntStack.stringPointer -= 743223397) * -1312719213 - 1] = entity.label;
               }

               return 1;
            }
         } else {
            return 2;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "kr.bq(" + ')');
      }
   }

   public static boolean matchesKey(Helper key, Object other) {
      // forces a NullPointerException on a null key
      if(key == null) {
         key.validate();
      }

      // A non-Helper value, including null, never matches; two Helpers are compared by
      // Helper.isEqual.
      if(other instanceof Helper) {
         return Helper.isEqual(key, (Helper)other, (byte)96);
      } else {
         return false;
      }
   }

   int[] getQueueX(int guard) {
      try {
         return this.queueX;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "kr.aw(" + ')');
      }
   }

   int[] getQueueY() {
      return this.queueY;
   }

   int getCapacityScaled() {
      return 1733223535 * this.capacity;
   }

   /**
    * Despite its name, returns the grid's queueY array. A null grid fails at the call inside the
    * null check.
    */
   public static int[] getQueueXOf(CollisionGrid grid, byte guard) {
      if(grid == null) {
         grid.getQueueXByte(guard);
      }

      try {
         return grid.queueY;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "kr.as(" + ')');
      }
   }

   /**
    * Stores both cursor coordinates with the same multipliers that moveCursor and setCursorCoords
    * use. A null grid throws a NullPointerException before anything is written.
    */
   public static void setCursor(CollisionGrid grid, int cursorX, int cursorY) {
      if(grid == null) {
         grid.setCursorOffset(cursorX, cursorX);
      }

      grid.cursorX = cursorX * -106528103;
      grid.cursorY = cursorY * -1499558157;
   }

   /**
    * Walks the grid like resetGrids but has no guard check and writes a different cost value.
    */
   void resetAllCells() {
      for(int row = 0; row < this.flags.length; ++row) {
         for(int column = 0; column < this.flags[row].length; ++column) {
            this.flags[row][column] = 0;
            this.costs[row][column] = -325965453;
         }
      }

   }

   /**
    * Has the same effect as setCursor; guard is never read, and a null grid fails at the call in
    * the first branch.
    */
   public static void setCursorAll(CollisionGrid grid, int cursorX, int cursorY, int guard) {
      if(grid == null) {
         grid.setCursorCoords(cursorX, cursorX, cursorX);
      } else {
         try {
            grid.cursorX = cursorX * -106528103;
            grid.cursorY = cursorY * -1499558157;
         } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "kr.ax(" + ')');
         }
      }
   }

   /**
    * Uses different multipliers from moveCursor, as setCursorOffset also does.
    */
   void setCursorPosition(int cursorX, int cursorY) {
      this.cursorX = cursorX * -177363848;
      this.cursorY = cursorY * -1512894690;
   }

   void moveCursor(int cursorX, int cursorY) {
      this.cursorX = cursorX * -106528103;
      this.cursorY = cursorY * -1499558157;
   }

   public static int getRowCountOf(CollisionGrid grid) {
      return grid.flags.length;
   }

   int getCursorX() {
      return -1384980507 * this.cursorX;
   }

   int getCursorXValue() {
      // Reads cursorX with a different multiplier from getCursorX.
      return this.cursorX * 1544073641;
   }

   int getCursorXAlt() {
      return this.cursorX * 1544073641;
   }

   int[][] getCostsAt(int guard) {
      try {
         return this.costs;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "kr.al(" + ')');
      }
   }

   /**
    * A null grid fails at the call inside the null check; otherwise returns capacity under the
    * same multiplier as getCapacityScaled.
    */
   public static int getCapacityOf(CollisionGrid grid, int guard) {
      if(grid == null) {
         grid.getCapacityAt(guard);
      }

      try {
         return grid.capacity * 1733223535;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "kr.ab(" + ')');
      }
   }

   int getCapacityRaw() {
      return this.capacity * 1733223535;
   }

   int[][] getCostsAlt() {
      return this.costs;
   }

   int[][] getCostsCopy() {
      return this.costs;
   }

   int[] getQueueYCopy() {
      return this.queueY;
   }

   int getCursorXScaled(int guard) {
      try {
         return this.cursorX * 1544073641;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "kr.ah(" + ')');
      }
   }

   int[] getQueueXCopy() {
      // Returns the stored queueY array itself, not a copy, so writes through it change the grid.
      return this.queueY;
   }

   /**
    * Runs the canvas's JavaScriptCallback if its first argument is one. Otherwise it resolves a
    * script context from the canvas type and args[0] and executes it with the two int arguments.
    * The extra parameter is not used.
    */
   static void runScriptCallback(ActionPacket canvas, int firstArg, int secondArg, int extra) {
      Object[] arguments = canvas.getArguments();
      if(arguments != null && arguments.length > 0 && arguments[0] instanceof JavaScriptCallback) {
         try {
            ((JavaScriptCallback)arguments[0]).run(canvas);
         } catch (Exception e) {
            // Callback failures are logged and swallowed, and currentCanvas is left untouched on
            // this path.
            client.logger.error("Error in JavaScriptCallback", e);
         }

      } else {
         try {
            // Publishes the canvas for the duration of the script; the finally block clears it
            // even when the script throws.
            client.currentCanvas = canvas;
            int firstValue = firstArg;
            int secondValue = secondArg;
            ActionPacket target = canvas;
            // Fixed above 76880915, so none of the guard checks below can throw.
            int guard = 1177516412;

            try {
               Object[] args = target.args;
               ScriptContext context;
               // For node types args[0] must be a NodePair, whose index selects a host whose id
               // and spriteId pick the context. For the second kind of type, args[0] is an Integer
               // id. Any other type treats args[0] as a script id for ScriptContext.loadScript. An
               // argument of the wrong class raises ClassCastException, which is wrapped.
               if(EventTypes.isNodeType(-1880280285 * target.type, 1133395052)) {
                  if(guard <= 76880915) {
                     throw new IllegalStateException();
                  }

                  PathFinder.pathHelper = (NodePair)args[0];
                  GraphicsHost host = EntryType.getOrCreate(2109336631 * PathFinder.pathHelper.index, (byte)44);
                  context = MoveStyle.lookupContext(target.type * -1880280285, host.id * 917990275, 300807761 * host.spriteId, 1650551063);
               } else if(LinearPathMover.isTargetType(target.type * -1880280285, 1051682921)) {
                  if(guard <= 76880915) {
                     throw new IllegalStateException();
                  }

                  int id = ((Integer)args[0]).intValue();
                  context = MoveStyle.lookupContext(target.type * -1880280285, id, -1, 1650551063);
               } else {
                  context = ScriptContext.loadScript(((Integer)args[0]).intValue());
               }

               // If no context resolves, the method does nothing but still clears currentCanvas.
               if(null != context) {
                  if(guard <= 76880915) {
                     throw new IllegalStateException();
                  }

                  FriendsIgnoreManager.executeScript(target, context, firstValue, secondValue, (byte)117);
               }
            } catch (RuntimeException e) {
               throw ExceptionWrapper.wrapException(e, "kr.ax(" + ')');
            }
         } finally {
            client.currentCanvas = null;
         }

      }
   }

   int[] getQueueXAlt() {
      return this.queueX;
   }

   int[] getQueueXRef() {
      return this.queueX;
   }

   public static int getColumnCountOf(CollisionGrid grid) {
      return grid.flags[0].length;
   }

   /**
    * Both grids are rows by columns. The queue length is Helper.roundCapacity of the area divided
    * by 4 with integer division: for example 104 by 104 gives 2704 before rounding, and 3 by 3
    * gives 2.
    */
   CollisionGrid(int rows, int columns) {
      this.flags = new int[rows][columns];
      this.costs = new int[rows][columns];
      int size = Helper.roundCapacity(columns * rows / 4, (byte)-41);
      this.queueY = new int[size];
      this.queueX = new int[size];
      this.capacity = (size - 1) * -1899562353;
   }

   public static int getColumnCountFrom(CollisionGrid grid) {
      if(grid == null) {
         // A null grid fails at this call; otherwise returns the column count of the first flags
         // row.
         return grid.getCapacityAlt();
      } else {
         return grid.flags[0].length;
      }
   }

   public static final int measureTextWidth(String text, String secondText, int x, int y, int width, int height, byte guard) {
      try {
         // Forwards both strings and the four ints to Packet.insertMenuItem with fixed trailing
         // arguments -1, false and -1; guard is ignored.
         return Packet.insertMenuItem(text, secondText, x, y, width, height, -1, false, -1, 1806428591);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "kr.lz(" + ')');
      }
   }

   /**
    * Makes sure parent.children has a slot at index. A null array is created with length index +
    * 1. A shorter array is copied into one of length index + 1, so length 3 and index 5 give
    * length 6 with slots 3 to 5 null. An occupied slot throws when strict is true and is otherwise
    * passed to Packet2.replaceChild.
    */
   static void attachWidgetChild(ActorEntity parent, int index, boolean strict, ScriptContext context, int guard) {
      try {
         if(parent.children == null) {
            if(guard >= 932968414) {
               throw new IllegalStateException();
            }

            parent.children = new ActorEntity[index + 1];
         }

         // After a fresh array is created above, its length is exactly index + 1, so this takes
         // the else branch and finds an empty slot.
         if(parent.children.length <= index) {
            if(guard >= 932968414) {
               throw new IllegalStateException();
            }

            ActorEntity[] grown = new ActorEntity[index + 1];
            System.arraycopy(parent.children, 0, grown, 0, parent.children.length);
            parent.children = grown;
         } else {
            ActorEntity existing = parent.children[index];
            if(existing != null) {
               if(guard >= 932968414) {
                  throw new IllegalStateException();
               }

               if(strict) {
                  throw new RuntimeException("");
               }

               Packet2.replaceChild(existing, parent, -559333912);
            }
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "kr.ay(" + ')');
      }
   }

   int[][] getCostsByte(byte guard) {
      try {
         // Returns the flags grid, not costs.
         return this.flags;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "kr.ay(" + ')');
      }
   }

   /**
    * Rebuilds the NPC index list from bits. An 8-bit count gives how many existing entries stay in
    * play. Each one then reads either a 0 bit (kept unchanged) or a 2-bit type: 0 keeps it and
    * marks it pending, 1 queues one walk step, 2 queues two run steps or one slow step, and 3
    * drops and flags it. For types 1 and 2, a trailing 1 bit also marks it pending.
    */
   static final void readNpcMovement(AuthToken token, BitBuffer buffer, int guard) {
      try {
         buffer.markPosition(-230826573);
         int count = buffer.readBitsChecked(8, -1559934562);
         int index;
         // Entries past count are flagged and recorded in client.flaggedIndices; for example a
         // list of 10 with count 7 flags entries 7 to 9.
         if(count < token.indexList.count((short)28625)) {
            if(guard == 704225834) {
               throw new IllegalStateException();
            }

            for(index = count; index < token.indexList.count((short)2800); ++index) {
               if(guard == 704225834) {
                  return;
               }

               int id = token.indexList.get(index, 1643280333);
               client.flaggedIndices[(client.flaggedCount += 1808491679) * 107525983 - 1] = id;
               Npc entry = (Npc)EntityCache.findLink(token.npcTable, id);
               entry.flagged = true;
            }
         }

         // A count larger than the current list cannot be matched to existing entries, so reading
         // stops with an exception.
         if(count > token.indexList.count((short)24108)) {
            if(guard == 704225834) {
               throw new IllegalStateException();
            }

            throw new RuntimeException("");
         }

         // The list is rebuilt here: only ids pushed back with pushAt in the loop below stay in
         // it.
         token.indexList.reset((short)-16066);

         for(index = 0; index < count; ++index) {
            int id = token.indexList.get(index, 1402353470);
            Npc entry = (Npc)EntityCache.findLink(token.npcTable, id);
            if(buffer.readBitsChecked(1, -2086078871) == 0) {
               if(guard == 704225834) {
                  throw new IllegalStateException();
               }

               token.indexList.pushAt(id, 2083861023);
            } else {
               // Each step value passed to queueMove is a 3-bit field read straight from the
               // buffer.
               int type = buffer.readBitsChecked(2, -1624386508);
               if(0 == type) {
                  if(guard == 704225834) {
                     throw new IllegalStateException();
                  }

                  token.indexList.pushAt(id, 2108891326);
                  client.pendingIndices[(client.pendingCount += 18003475) * -2031647717 - 1] = id;
               } else if(1 == type) {
                  token.indexList.pushAt(id, 2085184072);
                  entry.queueMove(buffer.readBitsChecked(3, 190400974), MoveStyle.WALK, 1690092659);
                  if(1 == buffer.readBitsChecked(1, -558830624)) {
                     if(guard == 704225834) {
                        throw new IllegalStateException();
                     }

                     client.pendingIndices[(client.pendingCount += 18003475) * -2031647717 - 1] = id;
                  }
               } else if(type == 2) {
                  if(guard == 704225834) {
                     throw new IllegalStateException();
                  }

                  token.indexList.pushAt(id, 2119975384);
                  if(buffer.readBitsChecked(1, -1056576595) == 1) {
                     entry.queueMove(buffer.readBitsChecked(3, -706840331), MoveStyle.RUN, 1690092659);
                     entry.queueMove(buffer.readBitsChecked(3, -1778123870), MoveStyle.RUN, 1690092659);
                  } else {
                     entry.queueMove(buffer.readBitsChecked(3, -1615483982), MoveStyle.SLOW, 1690092659);
                  }

                  if(1 == buffer.readBitsChecked(1, -573093587)) {
                     if(guard == 704225834) {
                        throw new IllegalStateException();
                     }

                     client.pendingIndices[(client.pendingCount += 18003475) * -2031647717 - 1] = id;
                  }
               } else if(type == 3) {
                  if(guard == 704225834) {
                     throw new IllegalStateException();
                  }

                  // Type 3 is never pushed back, so the NPC leaves the rebuilt list and is flagged
                  // like the trimmed entries above.
                  client.flaggedIndices[(client.flaggedCount += 1808491679) * 107525983 - 1] = id;
                  entry.flagged = true;
               }
            }
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "kr.kp(" + ')');
      }
   }

   void setCursorCoords(int cursorX, int cursorY, int guard) {
      try {
         // Uses the same multipliers as moveCursor, with the usual exception wrapping.
         this.cursorX = cursorX * -106528103;
         this.cursorY = cursorY * -1499558157;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "kr.ax(" + ')');
      }
   }

   void setCursorOffset(int cursorX, int cursorY) {
      // Uses the same multipliers as setCursorPosition, which differ from moveCursor's.
      this.cursorX = cursorX * -177363848;
      this.cursorY = cursorY * -1512894690;
   }

   int getCapacityAlt() {
      return 1733223535 * this.capacity;
   }

   int getCapacityAt(int guard) {
      try {
         return 1733223535 * this.capacity;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "kr.ab(" + ')');
      }
   }

   int[] getQueueXByte(byte guard) {
      try {
         // Returns queueX, unlike getQueueXOf, which returns queueY.
         return this.queueX;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "kr.as(" + ')');
      }
   }
}
