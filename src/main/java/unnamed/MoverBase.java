/*
 * Declares the movement operations that every path mover supplies and adds default entry points
 * that forward to them. stepByTime truncates a double time to int and goes through advanceAt to
 * advance with a fixed guard value, and init forwards to initialize. Subclasses such as
 * LinearPathMover hold the path state. The class also carries two unrelated static utilities: one
 * adds an NPC's right-click menu entries to the client menu, and the other steps a cursor through
 * an intrusive list.
 */
package unnamed;

public abstract class MoverBase {
   static final int DEFAULT_ALPHA = 118;
   public static final int DEFAULT_SIZE = 128;

   abstract void shiftAll(int x, int z, int ignored);

   abstract void beginAlt(Helper pos, ValueHolder vh, int tick);

   abstract void beginSmooth(Helper pos, ValueHolder vh, int tick);

   abstract boolean stepEased(Helper pos, int time, int ignored);

   MoverBase() {
   }

   public boolean stepByTime(Helper pos, double scale, int k) {
      // The cast truncates toward zero, so 10.9 becomes 10; LinearPathMover overrides this method
      // to keep the fraction.
      return this.advanceAt(pos, (int)scale, k);
   }

   public void init(Helper pos, ValueHolder vh, int tick) {
      this.initialize(pos, vh, tick, 197571129);
   }

   abstract void reset(Helper pos, ValueHolder vh, int tick);

   abstract boolean stepCurved(Helper pos, int time, int ignored);

   abstract boolean stepLinear(Helper pos, int time, int ignored);

   abstract void snapTo(int x, int z);

   abstract boolean advance(Helper pos, int time, int chunk, int guard);

   abstract void offset(int x, int z);

   abstract void offsetTo(int x, int z);

   abstract void initialize(Helper pos, ValueHolder vh, int tick, int ignored);

   public boolean advanceAt(Helper pos, int scale, int chunk) {
      return this.advance(pos, scale, chunk, 80300645);
   }

   /**
    * Adds menu entries for one NPC in a fixed order: an examine entry first when low-priority
    * options apply, then either a single use-item entry, a single spell-target entry, or the NPC's
    * own actions followed by examine. Nothing is added once the menu holds 400 entries, or when
    * the definition after any transform is null or not interactable, or when it is a follower
    * other than the current one.
    */
   static final void addNpcMenuEntries(Npc entity, int identifier, int sceneX, int sceneY, int worldViewId, int unused) {
      if (Position.isValid(entity, false)) {
         NetworkIo definition = entity.definition;
         if (-1440796611 * client.menu.size < 400) {
            if (null != definition.transforms) {
               definition = definition.transform(-5825601);
            }

            if (definition != null && definition.isInteractable) {
               if (!definition.isFollower || identifier == -1136098443 * client.followerIndex) {
                  String name = entity.getDisplayName((byte) -119);
                  // The level tag is added only when both the definition level and the override
                  // are non-zero; an override of -1 means the definition level is used instead.
                  if (0 != definition.combatLevel * -1814967157 && 0 != -566924997 * entity.combatLevelOverride) {
                     int level;
                     if (entity.combatLevelOverride * -566924997 != -1) {
                        level = entity.combatLevelOverride * -566924997;
                     } else {
                        level = -1814967157 * definition.combatLevel;
                     }

                     // colour of the level text follows the difference to the local player's level
                     int levelDifference = LocalPlayerHolder.localPlayer.combatLevel * -202119725 - level;
                     String color;
                     // The bands mirror each other around zero: with the local player at 50 and
                     // the NPC at 60 the difference is -10, which falls in the first band; a
                     // difference of exactly 0 reaches the final else.
                     if (levelDifference < -9) {
                        color = TextColor.tag(16711680, (byte) 6);
                     } else if (levelDifference < -6) {
                        color = TextColor.tag(16723968, (byte) 19);
                     } else if (levelDifference < -3) {
                        color = TextColor.tag(16740352, (byte) 85);
                     } else if (levelDifference < 0) {
                        color = TextColor.tag(16756736, (byte) 98);
                     } else if (levelDifference > 9) {
                        color = TextColor.tag(65280, (byte) 101);
                     } else if (levelDifference > 6) {
                        color = TextColor.tag(4259584, (byte) 127);
                     } else if (levelDifference > 3) {
                        color = TextColor.tag(8453888, (byte) 14);
                     } else if (levelDifference > 0) {
                        color = TextColor.tag(12648192, (byte) 123);
                     } else {
                        color = TextColor.tag(16776960, (byte) 65);
                     }

                     name = name + color + " " + MenuText.levelOpen + Strings.levelLabel + level + MenuText.levelClose;
                  }

                  if (definition.hasLowPriorityOptions && client.lowPriorityOptionsEnabled) {
                     Packet.insertMenuItem(Strings.examineOption, TextColor.tag(16776960, (byte) 97) + name, GameInput.NPC_EXAMINE, identifier, sceneX, sceneY, -1, false, worldViewId, 872715295);
                  }

                  // Using a selected item returns at once, so the NPC's own actions and the
                  // trailing examine entry are skipped in that state.
                  if (!Owner.actionsSuppressed && client.itemSelectionState * 628085671 == 1) {
                     Packet.insertMenuItem(Strings.useOption, client.selectedItemName + " " + MenuText.targetSeparator + " " + TextColor.tag(16776960, (byte) 47) + name, 7, identifier, sceneX, sceneY, -1, false, worldViewId, -489931663);
                     return;
                  }

                  if (client.selectionActive) {
                     // A spell is offered on an NPC only when bit 2 of the spell target flags is
                     // set.
                     if (!Owner.actionsSuppressed && 2 == (CombatOps.spellTargetFlags * 249993291 & 2)) {
                        Packet.insertMenuItem(client.selectedSpellAction, client.selectedSpellName + " " + MenuText.targetSeparator + " " + TextColor.tag(16776960, (byte) 74) + name, 8, identifier, sceneX, sceneY, -1, false, worldViewId, -385183894);
                     }
                  } else {
                     int priorityOffset;
                     // With low-priority options active, every non-attack action opcode is raised
                     // by 2000, so slot 2 gives 11 + 2000 = 2011.
                     if (definition.hasLowPriorityOptions && client.lowPriorityOptionsEnabled) {
                        priorityOffset = 2000;
                     } else {
                        priorityOffset = 0;
                     }

                     String[] actions = definition.actions;
                     int slot;
                     if (actions != null) {
                        // Indexes actions[0] to actions[4], so a non-null actions array needs at
                        // least five entries. Attack actions are skipped here and handled by the
                        // second loop, so every non-attack action is inserted before any attack
                        // action.
                        for (slot = 4; slot >= 0; --slot) {
                           if (!Owner.actionsSuppressed && Npc.isActionVisible(entity, slot, 2011028504) && actions[slot] != null) {
                              if (!actions[slot].equalsIgnoreCase(Strings.attackOption)) {
                                 int opcode = 0;
                                 if (0 == slot) {
                                    opcode = priorityOffset + 9;
                                 }

                                 if (1 == slot) {
                                    opcode = priorityOffset + 10;
                                 }

                                 if (2 == slot) {
                                    opcode = 11 + priorityOffset;
                                 }

                                 if (3 == slot) {
                                    opcode = 12 + priorityOffset;
                                 }

                                 if (4 == slot) {
                                    opcode = priorityOffset + 13;
                                 }

                                 Packet.insertMenuItem(actions[slot], TextColor.tag(16776960, (byte) 78) + name, opcode, identifier, sceneX, sceneY, -1, false, worldViewId, -624510041);
                              }
                           }
                        }
                     }

                     if (actions != null) {
                        for (slot = 4; slot >= 0; --slot) {
                           if (!Owner.actionsSuppressed && Npc.isActionVisible(entity, slot, 2011028504)) {
                              if (actions[slot] != null && actions[slot].equalsIgnoreCase(Strings.attackOption)) {
                                 int attackOffset = 0;
                                 // In the hidden mode no attack entry is inserted. Otherwise 2000
                                 // is added to the opcode when the mode is always-right-click, or
                                 // when it is right-click-if-higher and the NPC's level is above
                                 // the local player's; this offset is separate from
                                 // priorityOffset.
                                 if (SpotDefinitionLoader.hidden != client.attackOptionMode) {
                                    if (client.attackOptionMode == SpotDefinitionLoader.alwaysRightClick) {
                                       attackOffset = 2000;
                                    } else if (client.attackOptionMode == SpotDefinitionLoader.rightClickIfHigherLevel && -1814967157 * definition.combatLevel > LocalPlayerHolder.localPlayer.combatLevel * -202119725) {
                                       attackOffset = 2000;
                                    }

                                    int opcode = 0;
                                    if (0 == slot) {
                                       opcode = 9 + attackOffset;
                                    }

                                    if (1 == slot) {
                                       opcode = 10 + attackOffset;
                                    }

                                    if (2 == slot) {
                                       opcode = attackOffset + 11;
                                    }

                                    if (3 == slot) {
                                       opcode = attackOffset + 12;
                                    }

                                    if (4 == slot) {
                                       opcode = 13 + attackOffset;
                                    }

                                    Packet.insertMenuItem(actions[slot], TextColor.tag(16776960, (byte) 16) + name, opcode, identifier, sceneX, sceneY, -1, false, worldViewId, 181623690);
                                 }
                              }
                           }
                        }
                     }

                     // Examine is added here only when it was not already added before the
                     // actions.
                     if (!definition.hasLowPriorityOptions || !client.lowPriorityOptionsEnabled) {
                        Packet.insertMenuItem(Strings.examineOption, TextColor.tag(16776960, (byte) 72) + name, GameInput.NPC_EXAMINE, identifier, sceneX, sceneY, -1, false, worldViewId, -1573345580);
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Returns the node at the cursor and moves the cursor to that node's next; reaching the
    * sentinel clears the cursor and returns null, which ends the walk.
    */
   public static BaseDefinition pollNode(IntrusiveList list) {
      if (list == null) {
         return list.cursorNext();
      } else {
         BaseDefinition node = list.cursor;
         if (node == list.sentinel) {
            list.cursor = null;
            return null;
         } else {
            list.cursor = node.next;
            return node;
         }
      }
   }

}
