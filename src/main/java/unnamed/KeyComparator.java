/*
 * Orders PlayerEntry objects by score and holds several unrelated static helpers: building
 * right-click menu rows for another player, placing a widget inside its parent by alignment mode,
 * and dropping sprite buffers. Every instance compare entry point funnels into compareCore.
 * compareCore swaps the operands when ascending is false, then compares the two scores after
 * multiplying each by the same constant. Most methods catch RuntimeException and rethrow it
 * through ExceptionWrapper with a short tag, so callers see the wrapped form rather than the raw
 * exception.
 */
package unnamed;

import java.util.Comparator;

final class KeyComparator implements Comparator {
    static int counter;
    public static Registry registry;
    /**
     * False reverses the order (largest rank first).
     */
    final boolean ascending;

    KeyComparator(boolean ascending) {
        this.ascending = ascending;
    }

    public int compareLoose(Object first, Object second) {
        // Casts both arguments to PlayerEntry, so a non-PlayerEntry argument raises
        // ClassCastException unwrapped, unlike compare.
        return this.compareCore((PlayerEntry) first, (PlayerEntry) second, (byte) -119);
    }

    /**
     * Always ascending, whatever the ascending flag says; it returns only -1, 0 or 1, for example
     * -1 when the scaled scores are 3 and 5.
     */
    int compareByScore(PlayerEntry first, PlayerEntry second) {
        return first.score * -1819053219 < second.score * -1819053219 ? -1 : (first.score * -1819053219 == second.score * -1819053219 ? 0 : 1);
    }

    @Override
    public int compare(Object first, Object second) {
        try {
            // Failed casts land in the catch below too, so they surface wrapped.
            return this.compareCore((PlayerEntry) first, (PlayerEntry) second, (byte) -98);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "qb.compare(" + ')');
        }
    }

    public static ActorEntity getMenu(KeyInputHandler handler) {
        return handler.menu;
    }

    /**
     * The result is the instance equals, which comes down to Object identity.
     */
    public static boolean equalsStatic(KeyComparator comparator, Object other) {
        if (comparator == null) {
            comparator.compareLoose(other, other);
        }

        return comparator.equals(other);
    }

    @Override
    public boolean equals(Object other) {
        try {
            return super.equals(other);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "qb.equals(" + ')');
        }
    }

    /**
     * Adds menu rows for another player at the given tile and world view, labelled with name and
     * level; it returns early when Position.shouldShow rejects the player.
     */
    final static void addPlayerMenuEntries(Player player, int identifier, int tileX, int tileY, int worldViewId, int guard) {
        if (!Position.shouldShow(player, false)) {
            return;
        }

        try {
            // Skips the local player itself and stops once the menu holds 400 or more rows; the
            // cap is checked only once here, before the up to eight option rows below are added.
            if (1648241705 * client.localPlayerIndex != player.index * 320285063 && -1440796611 * client.menu.size < 400) {
                String label;

                // A zero skill level selects the combat label, coloured by LevelColors from the
                // two players' combat levels; otherwise the skill level is shown without that
                // colour.
                if (player.skillLevel * 1922178483 == 0) {
                    label = player.nameParts[0] + player.name + player.nameParts[1]
                            + LevelColors.forLevels(player.combatLevel * -202119725, -202119725 * LocalPlayerHolder.localPlayer.combatLevel, (byte) -108)
                            + " " + Separators.levelOpen + Strings.combatLevelLabel + (-202119725 * player.combatLevel)
                            + Separators.levelClose + player.nameParts[2];
                } else {
                    label = player.nameParts[0] + player.name + player.nameParts[1] + " " + Separators.levelOpen
                            + Strings.skillLevelLabel + (1922178483 * player.skillLevel) + Separators.levelClose + player.nameParts[2];
                }

                // Three exclusive cases: item-use mode (state 1) adds one row with opcode 14, an
                // active selection adds at most one spell row with opcode 15, and otherwise each
                // configured player option gets a row.
                if (628085671 * client.itemSelectionState == 1) {
                    Packet.insertMenuItem(Strings.useLabel, client.selectedItemName + " " + Separators.targetArrow + " " + ColorTags.tag(16777215, (byte) 82) + label, 14, identifier, tileX, tileY, -1, false, worldViewId, 1393368946);
                } else if (client.selectionActive) {
                    // Tests bit 8 of the scaled flags: a product of 12 (8 + 4) passes, while 4
                    // adds nothing.
                    if (8 == (249993291 * CombatOps.spellTargetFlags & 8)) {
                        Packet.insertMenuItem(client.selectedSpellAction, client.selectedSpellName + " " + Separators.targetArrow + " " + ColorTags.tag(16777215, (byte) 30) + label, 15, identifier, tileX, tileY, -1, false, worldViewId, -560770575);
                    }

                } else {
                    // Walks the eight option slots from 7 down to 0 and skips null slots.
                    for (int slot = 7; slot >= 0; --slot) {

                        if (client.playerOptions[slot] != null) {
                            // The final opcode is this offset, 0 or 2000, plus the slot's base
                            // opcode; for example, a base of 44 becomes 2044.
                            int opcodeOffset = 0;
                            if (client.playerOptions[slot].equalsIgnoreCase(Strings.attackLabel)) {
                                // A hidden attack mode drops the Attack row entirely.
                                if (SpotDefinitionLoader.hidden == client.attackOptionMode) {
                                    continue;
                                }

                                // For the lowered-if-higher mode, the offset applies only when the
                                // target's combat level exceeds the local player's; equal levels
                                // keep offset 0.
                                if (client.attackOptionMode == SpotDefinitionLoader.alwaysLowered || client.attackOptionMode == SpotDefinitionLoader.loweredIfHigher && -202119725 * player.combatLevel > -202119725 * LocalPlayerHolder.localPlayer.combatLevel) {
                                    opcodeOffset = 2000;
                                }

                                // When both players have a nonzero team, the team alone decides
                                // and overrides the mode result above: same team gives 2000 and
                                // different teams give 0. The flagged mode is consulted only when
                                // either team is zero.
                                if (147785083 * LocalPlayerHolder.localPlayer.team != 0 && 0 != player.team * 147785083) {
                                    if (147785083 * LocalPlayerHolder.localPlayer.team == player.team * 147785083) {
                                        opcodeOffset = 2000;
                                    } else {
                                        opcodeOffset = 0;
                                    }
                                } else if (SpotDefinitionLoader.loweredIfFlagged == client.attackOptionMode && player.isFlagged(439617496)) {
                                    opcodeOffset = 2000;
                                }
                            } else if (client.playerOptionLowered[slot]) {
                                opcodeOffset = 2000;
                            }

                            int opcode = opcodeOffset + client.playerOptionOpcodes[slot];
                            Packet.insertMenuItem(client.playerOptions[slot], ColorTags.tag(16777215, (byte) 34) + label, opcode, identifier, tileX, tileY, -1, false, worldViewId, 713271043);
                        }

                    }

                }

                // Only the first WALK row found gets its target text replaced by the player label;
                // the break leaves any later WALK rows unchanged.
                for (int index = 0; index < -1440796611 * client.menu.size; ++index) {

                    if (client.menu.opcodes[index] == GameInput.WALK) {
                        client.menu.targets[index] = ColorTags.tag(16777215, (byte) 53) + label;
                        break;
                    }
                }
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "qb.lc(" + ')');
        }
    }

    public int compareWithMode(Object first, Object second) {
        // Same result as compare, but without the exception wrapping.
        return this.compareCore((PlayerEntry) first, (PlayerEntry) second, (byte) 45);
    }

    public int compareWithModeAlt(Object first, Object second) {
        return this.compareCore((PlayerEntry) first, (PlayerEntry) second, (byte) 50);
    }

    /**
     * Compares first and second in ascending order regardless of the comparator's ascending flag.
     */
    public static int compareStatic(KeyComparator comparator, PlayerEntry first, PlayerEntry second) {
        if (comparator == null) {
            comparator.compareByScore(first, first);
        }

        return first.score * -1819053219 < second.score * -1819053219 ? -1 : (first.score * -1819053219 == second.score * -1819053219 ? 0 : 1);
    }

    public boolean equalsPlain(Object other) {
        // Plain Object identity, like equalsAlt and equalsOther.
        return super.equals(other);
    }

    public boolean equalsAlt(Object other) {
        return super.equals(other);
    }

    /**
     * Orders exactly as compareCore does for this instance's ascending flag; it does not reverse
     * anything by itself.
     */
    public int compareReverse(Object first, Object second) {
        return this.compareCore((PlayerEntry) first, (PlayerEntry) second, (byte) -6);
    }

    /**
     * Positions a widget within a parent of size parentWidth by parentHeight. Modes 0 to 2 align left/top, center
     * or right/bottom using a pixel offset. Modes 3 to 5 treat the base value as a fraction in
     * 14-bit fixed point: with parentWidth = 800 and a base of 8192, 800 * 8192 >> 14 = 400.
     */
    static void layoutWidget(ActorEntity widget, int parentWidth, int parentHeight, int guard) {
        try {
            // Each branch computes the position, multiplies it by a constant before storing it in
            // x, then calls refreshX. Mode 0 uses the base directly as a left offset.
            if (-1509336865 * widget.xAlignment == 0) {
                widget.x = widget.baseX * 195121679;
                widget.refreshX(-1);
            } else if (1 == widget.xAlignment * -1509336865) {
                // Centred: with a parent of 800, a width of 200 and a base of 10, the position is
                // (800 - 200) / 2 + 10 = 310.
                widget.x = ((parentWidth - widget.width * 627778459) / 2 + widget.baseX * 1664086591) * -140047311;
                widget.refreshX(-1);
            } else if (2 == widget.xAlignment * -1509336865) {
                // Right-anchored: 800 - 200 - 10 = 590.
                widget.x = -140047311 * (parentWidth - 627778459 * widget.width - widget.baseX * 1664086591);
                widget.refreshX(-1);
            } else if (3 == widget.xAlignment * -1509336865) {
                // The product of parent size and base is formed in int before the shift, so a
                // large base times a large parent can overflow.
                widget.x = -140047311 * (parentWidth * (1664086591 * widget.baseX) >> 14);
                widget.refreshX(-1);
            } else if (4 == widget.xAlignment * -1509336865) {
                // Centres, then adds the fraction: with a base of 4096, 300 + (800 * 4096 >> 14) =
                // 300 + 200 = 500.
                widget.x = -140047311 * ((parentWidth - 627778459 * widget.width) / 2 + (parentWidth * (1664086591 * widget.baseX) >> 14));
                widget.refreshX(-1);
            } else {
                // Mode 5 and any other unmatched value land here: 800 - 200 - 200 = 400 for a base
                // of 4096.
                widget.x = (parentWidth - 627778459 * widget.width - (1664086591 * widget.baseX * parentWidth >> 14)) * -140047311;
                widget.refreshX(-1);
            }

            // The vertical pass repeats the six horizontal modes using height, baseY and refreshY.
            if (838279891 * widget.yAlignment == 0) {
                widget.y = -1431932241 * widget.baseY;
                widget.refreshY(-1);
            } else if (widget.yAlignment * 838279891 == 1) {
                widget.y = ((parentHeight - widget.height * -453512179) / 2 + -769634857 * widget.baseY) * 382072553;
                widget.refreshY(-1);
            } else if (widget.yAlignment * 838279891 == 2) {
                widget.y = 382072553 * (parentHeight - widget.height * -453512179 - -769634857 * widget.baseY);
                widget.refreshY(-1);
            } else if (widget.yAlignment * 838279891 == 3) {
                widget.y = (parentHeight * (-769634857 * widget.baseY) >> 14) * 382072553;
                widget.refreshY(-1);
            } else if (4 == 838279891 * widget.yAlignment) {
                widget.y = ((widget.baseY * -769634857 * parentHeight >> 14) + (parentHeight - widget.height * -453512179) / 2) * 382072553;
                widget.refreshY(-1);
            } else {
                widget.y = (parentHeight - widget.height * -453512179 - (widget.baseY * -769634857 * parentHeight >> 14)) * 382072553;
                widget.refreshY(-1);
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "qb.mh(" + ')');
        }

    }

    /**
     * When ascending is false the operands are swapped, which yields descending order. With scores
     * 5 and 3, ascending returns 1 and descending returns -1; equal scores give 0 either way.
     */
    int compareCore(PlayerEntry first, PlayerEntry second, byte guard) {
        try {
            if (!this.ascending) {
                PlayerEntry temp = first;
                first = second;
                second = temp;
            }
            return first.score * -1819053219 < second.score * -1819053219 ? -1 : (first.score * -1819053219 == second.score * -1819053219 ? 0 : 1);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "qb.ac(" + ')');
        }
    }

    public boolean equalsOther(Object other) {
        return super.equals(other);
    }

    /**
     * Nulls six static sprite and palette references, so any later read sees null until they are
     * assigned again.
     */
    static void clearCaches(int guard) {
        try {
            SpriteData.offsetsX = null;
            SpriteData.offsetsY = null;
            SpriteData.subWidths = null;
            PaletteData.subHeights = null;
            Palette.entry = null;
            SpriteData.pixels = null;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "qb.au(" + ')');
        }
    }
}
