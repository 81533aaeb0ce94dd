/*
 * Keeps a table of named SortKeyItem entries, capped at 400 inserts, and fills it from buffer
 * records; it also decides whether an action id may be performed on an entity id. Each decode
 * method reads records until the buffer reaches the end offset. Opcode 4 passes a name's original
 * text to UrlConfigLoader.sharedInstance.removeIgnoreFull. Any other opcode reads a name and a
 * previous name, then updates, merges or inserts an entry in this table. The decode methods share
 * one set of steps; the checked variant adds guard tests and wraps failures, while
 * canPerformAction is static and does not touch this table.
 */
package unnamed;

public class SceneObjectDecoder extends KeyedNodeTable {
   /**
    * Passed to every NameNode the decoders build from a buffer string; set once in the
    * constructor.
    */
   final EncodingType encodingType;
   public static final int MAX_DEPTH = 100;
   /**
    * Equals the opcode the decoders treat as a removal record, though the decoders compare against
    * the literal 4.
    */
   static final int OPCODE_MARK = 4;
   /**
    * Same figure as the capacity passed to the superclass and the usedCount limit in the decoders,
    * which both use the literal 400.
    */
   static final int GRID_SIZE = 400;

   @Override
   NameEntry[] allocNodes(int count, byte guard) {
      try {
         return new SortKeyItem[count];
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "tp.ax(" + ')');
      }
   }

   @Override
   NameEntry allocNode(short guard) {
      try {
         return new SortKeyItem();
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "tp.ac(" + ')');
      }
   }

   /**
    * Consumes records until the buffer position, as scaled by the multiplication in the loop test,
    * reaches end, so end is an offset comparable with position rather than a length. A removal
    * record is opcode 4 plus one string; every other opcode is followed by three strings. A name
    * without its normalized flag aborts with IllegalStateException, and records already applied
    * stay applied.
    */
   public void decodeAndApplyEntries(AbstractBuffer buffer, int end) {
      while (buffer.position * 1342780201 < end) {
         int opcode = buffer.readUnsignedByte(683388468);
         // Opcode 4 is the only value tested exactly; every other value, such as 0, 2 or 5, takes
         // the update branch, where only bit 0 matters, so 1, 3 and 5 all count as renames.
         if (opcode == 4) {
            NameNode name = new NameNode(buffer.readCString(1400431138), encodingType);
            if (!name.hasNormalizedFlag(200346327)) {
               throw new IllegalStateException();
            }

            String text = NameNode.originalText(name, (byte)-44);
            // Only the shared UrlConfigLoader changes here; entries in this table are left as they
            // are.
            UrlConfigLoader.sharedInstance.removeIgnoreFull(text, false, (byte)76);
         } else {
            // bit 0 marks an entry that may already exist under its previous name
            boolean renamed = (opcode & 1) != 0;
            NameNode name = new NameNode(buffer.readCString(1400431138), encodingType);
            NameNode previousName = new NameNode(buffer.readCString(1400431138), encodingType);
            // The third string is read only to move the buffer past it to the next record.
            buffer.readCString(1400431138);
            if (!name.hasNormalizedFlag(293065130)) {
               throw new IllegalStateException();
            }

            // Lookup by the new name; null when no entry holds it yet.
            SortKeyItem entry = (SortKeyItem)getPrimary(name, (byte)-117);
            if (renamed) {
               SortKeyItem previousEntry = (SortKeyItem)getPrimary(previousName, (byte)-68);
               // When both names resolve to different entries, the entry under the new name is
               // kept and the old one removed, so the record ends with one entry; when only the
               // old name resolves, that entry is reused and handed to updateNode with the new
               // name.
               if (null != previousEntry && entry != previousEntry) {
                  if (null != entry) {
                     removeNode(previousEntry, (short)-3745);
                  } else {
                     entry = previousEntry;
                  }
               }
            }

            // Existing entries are updated even when the table is full; only inserts are capped.
            if (entry != null) {
               updateNode(entry, name, previousName, 474567211);
            } else if (usedCount(1014871325) < 400) {
               int count = usedCount(1738129129);
               entry = (SortKeyItem)KeyedNodeTable.insertNode(this, name, previousName, -925588415);
               // The sort key comes from the count taken before the insert, so the first entry
               // into an empty table gets 0 * 1782837845, which is 0.
               entry.sortKey = count * 1782837845;
            }
         }
      }

   }

   /**
    * Same record handling as decodeAndApplyEntries, but each branch first requires guard to be
    * below -1534806636 and throws IllegalStateException otherwise. The test runs before the first
    * opcode is read, so with position below end a guard at or above that value fails before
    * consuming anything. Every RuntimeException, guard failures and bad names included, is
    * rethrown wrapped through ExceptionWrapper.
    */
   public void decodeEntriesChecked(AbstractBuffer buffer, int end, int guard) {
      try {
         while (buffer.position * 1342780201 < end) {
            if (guard >= -1534806636) {
               throw new IllegalStateException();
            }

            int opcode = buffer.readUnsignedByte(1028084033);
            if (opcode == 4) {
               if (guard >= -1534806636) {
                  throw new IllegalStateException();
               }

               NameNode name = new NameNode(buffer.readCString(1400431138), encodingType);
               if (!name.hasNormalizedFlag(-2145418542)) {
                  if (guard >= -1534806636) {
                     throw new IllegalStateException();
                  }

                  throw new IllegalStateException();
               }

               String text = NameNode.originalText(name, (byte)-35);
               UrlConfigLoader.sharedInstance.removeIgnoreFull(text, false, (byte)2);
            } else {
               boolean hasRenameBit = false;
               if ((opcode & 1) != 0) {
                  if (guard >= -1534806636) {
                     throw new IllegalStateException();
                  }

                  hasRenameBit = true;
               }

               boolean renamed = hasRenameBit;
               NameNode name = new NameNode(buffer.readCString(1400431138), encodingType);
               NameNode previousName = new NameNode(buffer.readCString(1400431138), encodingType);
               // Discarded, as in the other decoders, to step past the third string.
               buffer.readCString(1400431138);
               if (!name.hasNormalizedFlag(2104379304)) {
                  throw new IllegalStateException();
               }

               SortKeyItem entry = (SortKeyItem)getPrimary(name, (byte)-82);
               if (renamed) {
                  if (guard >= -1534806636) {
                     throw new IllegalStateException();
                  }

                  SortKeyItem previousEntry = (SortKeyItem)getPrimary(previousName, (byte)-63);
                  if (null != previousEntry) {
                     if (guard >= -1534806636) {
                        throw new IllegalStateException();
                     }

                     if (entry != previousEntry) {
                        if (guard >= -1534806636) {
                           throw new IllegalStateException();
                        }

                        if (null != entry) {
                           if (guard >= -1534806636) {
                              throw new IllegalStateException();
                           }

                           // The new-name entry wins and the previous-name entry is dropped, as in
                           // the other decoders.
                           removeNode(previousEntry, (short)21064);
                        } else {
                           entry = previousEntry;
                        }
                     }
                  }
               }

               if (entry != null) {
                  if (guard >= -1534806636) {
                     throw new IllegalStateException();
                  }

                  updateNode(entry, name, previousName, -153395001);
               } else if (usedCount(-1952512331) < 400) {
                  if (guard >= -1534806636) {
                     throw new IllegalStateException();
                  }

                  int count = usedCount(-1809939662);
                  entry = (SortKeyItem)KeyedNodeTable.insertNode(this, name, previousName, -23070571);
                  // Key derived from the pre-insert count, matching the unchecked decoders.
                  entry.sortKey = count * 1782837845;
               }
            }
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "tp.ah(" + ')');
      }
   }

   /**
    * Like the other factory overrides, builds a SortKeyItem, the type the decoders cast table
    * lookups and inserts to.
    */
   @Override
   NameEntry createNode() {
      return new SortKeyItem();
   }

   @Override
   NameEntry createEntry() {
      return new SortKeyItem();
   }

   @Override
   NameEntry newEntry() {
      return new SortKeyItem();
   }

   public SceneObjectDecoder(EncodingType encodingType) {
      // 400 matches the usedCount limit the decoders check before inserting.
      super(400);
      this.encodingType = encodingType;
   }

   @Override
   NameEntry[] newNodeArray(int count) {
      return new SortKeyItem[count];
   }

   /**
    * Returns false as soon as one applicable check fails, and true otherwise. Every branch also
    * requires guard to equal 1101101845 and throws IllegalStateException if not; the test just
    * after the top-action check runs for every action that reaches it, so a wrong guard never
    * yields true. Failures are rethrown wrapped through ExceptionWrapper.
    */
   static boolean canPerformAction(int id, int action, int guard) {
      try {
         if (action >= 2000) {
            if (guard != 1101101845) {
               throw new IllegalStateException();
            }

            // Values from 2000 upward fold onto the base range, e.g. 2003 becomes 3 and then
            // counts as a top action; 1999 stays as it is.
            action -= 2000;
         }

         EdgeMask mask = client.viewManager.getEntityState(id, (byte)-88);
         // Both lookups use the same id; activeRegion is null when the active view has no world
         // entity under that id, which skips the shape checks below.
         WorldEntity activeRegion = (WorldEntity)client.viewManager.getActiveView(-10713142).worldEntities.getLink(id);
         // The -1 id case is passed to every mask check as noEntity.
         boolean noEntity = id == -1;
         boolean localPlayer = false;
         // True when id equals client.topLevelViewId after the multiplication; such an id skips
         // the shape checks below.
         if (id == client.topLevelViewId * -1898935733) {
            if (guard != 1101101845) {
               throw new IllegalStateException();
            }

            localPlayer = true;
         }

         // active ends up true only when the entity exists and its phase is not Phase.NONE; it is
         // passed to every mask check.
         boolean active = false;
         if (activeRegion != null) {
            if (guard != 1101101845) {
               throw new IllegalStateException();
            }

            boolean hasPhase;
            if (activeRegion.getPhase(-335622082) != Phase.NONE) {
               if (guard != 1101101845) {
                  throw new IllegalStateException();
               }

               hasPhase = true;
            } else {
               hasPhase = false;
            }

            active = hasPhase;
            if (!localPlayer) {
               if (guard != 1101101845) {
                  throw new IllegalStateException();
               }

               // Shape checks apply only to an existing entity whose id is not the top-level one.
               ShapeType shape = ObjectDefinition.shapeOf(activeRegion.definition, 1511961433);
               boolean isSpecialAction;
               // The three examine actions and action 1013 need a passable shape, e.g. LOC_EXAMINE
               // on a shape whose passable is false returns false before any mask check.
               if (action != GameInput.LOC_EXAMINE) {
                  if (guard != 1101101845) {
                     throw new IllegalStateException();
                  }

                  if (action != GameInput.NPC_EXAMINE) {
                     if (guard != 1101101845) {
                        throw new IllegalStateException();
                     }

                     if (GameInput.ITEM_EXAMINE != action) {
                        boolean is1013;
                        if (guard != 1101101845) {
                           throw new IllegalStateException();
                        }

                        if (1013 == action) {
                           if (guard != 1101101845) {
                              throw new IllegalStateException();
                           }

                           is1013 = true;
                        } else {
                           is1013 = false;
                        }

                        isSpecialAction = is1013;
                     } else {
                        isSpecialAction = true;
                     }
                  } else {
                     isSpecialAction = true;
                  }
               } else {
                  isSpecialAction = true;
               }

               boolean needsPassable = isSpecialAction;
               if (needsPassable && guard != 1101101845) {
                  throw new IllegalStateException();
               }

               if (needsPassable && !shape.passable) {
                  if (guard != 1101101845) {
                     throw new IllegalStateException();
                  }

                  return false;
               }

               // Actions accepted by Quaternion.isKnownCode also need a blocking shape.
               if (Quaternion.isKnownCode(action, 289515469)) {
                  if (guard != 1101101845) {
                     throw new IllegalStateException();
                  }

                  if (!shape.blocking) {
                     if (guard != 1101101845) {
                        throw new IllegalStateException();
                     }

                     return false;
                  }
               }
            }
         }

         boolean topAction;
         // Top actions are 1 through 6 and 1001; they must pass mask.checkTop.
         if (action != 1) {
            if (guard != 1101101845) {
               throw new IllegalStateException();
            }

            if (action != 2) {
               if (guard != 1101101845) {
                  throw new IllegalStateException();
               }

               if (action >= 3) {
                  if (guard != 1101101845) {
                     throw new IllegalStateException();
                  }
               }

               if (action >= 3 && action <= 6) {
                  topAction = true;
               } else {
                  if (action >= 3) {
                     if (guard != 1101101845) {
                        throw new IllegalStateException();
                     }
                  }

                  if (action != 1001) {
                     topAction = false;
                  } else {
                     if (guard != 1101101845) {
                        throw new IllegalStateException();
                     }

                     topAction = true;
                  }
               }
            } else {
               topAction = true;
            }
         } else {
            topAction = true;
         }

         if (topAction && !mask.checkTop(active, noEntity, localPlayer, (byte)60)) {
            return false;
         }

         // Both branches run the same guard test, so it applies to every action that gets this
         // far.
         if (16 == action) {
            if (guard != 1101101845) {
               throw new IllegalStateException();
            }
         } else if (guard != 1101101845) {
            throw new IllegalStateException();
         }

         // Actions 16, 17 and the ITEM_FIRST to ITEM_LAST range, inclusive, must pass checkBottom.
         if ((16 == action || 17 == action || (action >= GameInput.ITEM_FIRST && guard == 1101101845 && action <= GameInput.ITEM_LAST)) && !mask.checkBottom(active, noEntity, localPlayer, (byte)69)) {
            if (guard != 1101101845) {
               throw new IllegalStateException();
            }

            return false;
         }

         boolean leftAction;
         // Actions 7, 8 and NPC_FIRST through NPC_LAST must pass the static left check.
         if (action != 7) {
            if (guard != 1101101845) {
               throw new IllegalStateException();
            }

            if (8 != action) {
               if (action >= GameInput.NPC_FIRST) {
                  if (guard != 1101101845) {
                     throw new IllegalStateException();
                  }

                  if (action <= GameInput.NPC_LAST) {
                     if (guard != 1101101845) {
                        throw new IllegalStateException();
                     }

                     leftAction = true;
                  } else {
                     leftAction = false;
                  }
               } else {
                  leftAction = false;
               }
            } else {
               leftAction = true;
            }
         } else {
            leftAction = true;
         }

         if (leftAction) {
            if (guard != 1101101845) {
               throw new IllegalStateException();
            }

            if (!EdgeMask.checkLeftStatic(mask, active, noEntity, localPlayer, -2129791334)) {
               if (guard != 1101101845) {
                  throw new IllegalStateException();
               }

               return false;
            }
         }

         // Any action SizeInfo.isRoofType accepts must pass checkRightAlt; an action can belong to
         // several groups and must pass each of them.
         if (SizeInfo.isRoofType(action, 1097624394)) {
            if (guard != 1101101845) {
               throw new IllegalStateException();
            }

            if (!mask.checkRightAlt(active, noEntity, localPlayer, -2091948196)) {
               if (guard != 1101101845) {
                  throw new IllegalStateException();
               }

               return false;
            }
         }

         // Each examine action gets one further flag check on top of the shape test, e.g.
         // ITEM_EXAMINE needs checkBottomFlag as well as a passable shape for an existing
         // non-top-level entity.
         if (GameInput.LOC_EXAMINE == action) {
            if (guard != 1101101845) {
               throw new IllegalStateException();
            }

            if (!mask.checkTopWithId(active, noEntity, localPlayer, -1280277633)) {
               return false;
            }
         }

         if (action == GameInput.ITEM_EXAMINE) {
            if (guard != 1101101845) {
               throw new IllegalStateException();
            }

            if (!mask.checkBottomFlag(active, noEntity, localPlayer, 1720436985)) {
               if (guard != 1101101845) {
                  throw new IllegalStateException();
               }

               return false;
            }
         }

         if (GameInput.NPC_EXAMINE == action) {
            if (guard != 1101101845) {
               throw new IllegalStateException();
            }

            if (!mask.checkLeftFlag(active, noEntity, localPlayer, (byte)30)) {
               return false;
            }
         }

         // Reached when every applicable check passed, or when no group matched the action at all.
         return true;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "tp.lf(" + ')');
      }
   }

   /**
    * Same record handling as decodeAndApplyEntries, with bit 0 tested through an if; there is no
    * guard and no exception wrapping.
    */
   public void decodeEntries(AbstractBuffer buffer, int end) {
      while (buffer.position * 1342780201 < end) {
         int opcode = buffer.readUnsignedByte(933616824);
         if (opcode == 4) {
            NameNode name = new NameNode(buffer.readCString(1400431138), encodingType);
            if (!name.hasNormalizedFlag(1074962695)) {
               throw new IllegalStateException();
            }

            String text = NameNode.originalText(name, (byte)-115);
            UrlConfigLoader.sharedInstance.removeIgnoreFull(text, false, (byte)80);
         } else {
            boolean hasRenameBit = false;
            if ((opcode & 1) != 0) {
               hasRenameBit = true;
            }

            boolean renamed = hasRenameBit;
            NameNode name = new NameNode(buffer.readCString(1400431138), encodingType);
            NameNode previousName = new NameNode(buffer.readCString(1400431138), encodingType);
            // Third string skipped so the next opcode is read from the right place.
            buffer.readCString(1400431138);
            if (!name.hasNormalizedFlag(317345218)) {
               throw new IllegalStateException();
            }

            SortKeyItem entry = (SortKeyItem)getPrimary(name, (byte)-99);
            if (renamed) {
               SortKeyItem previousEntry = (SortKeyItem)getPrimary(previousName, (byte)-49);
               if (null != previousEntry && entry != previousEntry) {
                  if (null != entry) {
                     removeNode(previousEntry, (short)-3919);
                  } else {
                     entry = previousEntry;
                  }
               }
            }

            if (entry != null) {
               updateNode(entry, name, previousName, -1936680597);
            } else if (usedCount(-2055426926) < 400) {
               int count = usedCount(1170532701);
               entry = (SortKeyItem)KeyedNodeTable.insertNode(this, name, previousName, -1132710229);
               entry.sortKey = count * 1782837845;
            }
         }
      }

   }

   /**
    * Same steps as decodeAndApplyEntries, reading the same record layout.
    */
   public void decodeEntriesLegacy(AbstractBuffer buffer, int end) {
      while (buffer.position * 1342780201 < end) {
         int opcode = buffer.readUnsignedByte(2033699991);
         if (opcode == 4) {
            NameNode name = new NameNode(buffer.readCString(1400431138), encodingType);
            if (!name.hasNormalizedFlag(-1554190042)) {
               throw new IllegalStateException();
            }

            String text = NameNode.originalText(name, (byte)-2);
            UrlConfigLoader.sharedInstance.removeIgnoreFull(text, false, (byte)25);
         } else {
            boolean renamed = (opcode & 1) != 0;
            NameNode name = new NameNode(buffer.readCString(1400431138), encodingType);
            NameNode previousName = new NameNode(buffer.readCString(1400431138), encodingType);
            buffer.readCString(1400431138);
            if (!name.hasNormalizedFlag(-1787843793)) {
               throw new IllegalStateException();
            }

            SortKeyItem entry = (SortKeyItem)getPrimary(name, (byte)-93);
            if (renamed) {
               SortKeyItem previousEntry = (SortKeyItem)getPrimary(previousName, (byte)-75);
               if (null != previousEntry && entry != previousEntry) {
                  if (null != entry) {
                     removeNode(previousEntry, (short)-15468);
                  } else {
                     entry = previousEntry;
                  }
               }
            }

            if (entry != null) {
               updateNode(entry, name, previousName, -1674857917);
            } else if (usedCount(1606398709) < 400) {
               int count = usedCount(-1623856944);
               // Inserted entries take a sort key derived from the pre-insert count.
               entry = (SortKeyItem)KeyedNodeTable.insertNode(this, name, previousName, 919539686);
               entry.sortKey = count * 1782837845;
            }
         }
      }

   }

   /**
    * Stores both array references straight into holder's fields.
    */
   public static void setArrays(ArrayHolder holder, int[] ints, short[] shorts) {
      if (holder == null) {
         holder.assign(ints, shorts);
      }

      holder.ints = ints;
      holder.shorts = shorts;
   }

   @Override
   NameEntry[] newNodeBuffer(int count) {
      // Array factory returning SortKeyItem storage, like the other overrides.
      return new SortKeyItem[count];
   }

   /**
    * Reverses values in place between start and end, both inclusive, swapping from the two ends
    * inward; e.g. {1,2,3,4} with start 0 and end 3 becomes {4,3,2,1}. A start at or past end
    * leaves the array as it is, an out-of-range index raises ArrayIndexOutOfBoundsException,
    * rethrown wrapped, and guard is not read.
    */
   static void reverseLongs(long[] values, int start, int end, byte guard) {
      try {
         int low = start;
         int high = end;

         while (low < high) {
            long swap = values[low];
            values[low] = values[high];
            values[high] = swap;
            ++low;
            high--;
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "tp.bk(" + ')');
      }
   }

   /**
    * Same record handling as decodeEntries, with the same update-or-insert order and the same 400
    * cap.
    */
   public void decodeEntriesAlt(AbstractBuffer buffer, int end) {
      while (buffer.position * 1342780201 < end) {
         int opcode = buffer.readUnsignedByte(1260259988);
         if (opcode == 4) {
            NameNode name = new NameNode(buffer.readCString(1400431138), encodingType);
            if (!name.hasNormalizedFlag(1633015409)) {
               throw new IllegalStateException();
            }

            String text = NameNode.originalText(name, (byte)-114);
            UrlConfigLoader.sharedInstance.removeIgnoreFull(text, false, (byte)37);
         } else {
            boolean hasRenameBit = false;
            if ((opcode & 1) != 0) {
               hasRenameBit = true;
            }

            boolean renamed = hasRenameBit;
            NameNode name = new NameNode(buffer.readCString(1400431138), encodingType);
            NameNode previousName = new NameNode(buffer.readCString(1400431138), encodingType);
            buffer.readCString(1400431138);
            if (!name.hasNormalizedFlag(-181050722)) {
               throw new IllegalStateException();
            }

            SortKeyItem entry = (SortKeyItem)getPrimary(name, (byte)-112);
            if (renamed) {
               SortKeyItem previousEntry = (SortKeyItem)getPrimary(previousName, (byte)-15);
               if (null != previousEntry && entry != previousEntry) {
                  if (null != entry) {
                     removeNode(previousEntry, (short)8970);
                  } else {
                     entry = previousEntry;
                  }
               }
            }

            if (entry != null) {
               updateNode(entry, name, previousName, -92800926);
            } else if (usedCount(-1180037613) < 400) {
               int count = usedCount(676403484);
               entry = (SortKeyItem)KeyedNodeTable.insertNode(this, name, previousName, 828404522);
               entry.sortKey = count * 1782837845;
            }
         }
      }

   }
}
