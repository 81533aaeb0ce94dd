package unnamed;

import java.util.Comparator;

/**
 * Orders entries by rank, with the smallest first. The byte passed to compareCore does not affect
 * the result.
 */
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

    public int compareLoose(Object var1, Object var2) {
        return this.compareCore((PlayerEntry) var1, (PlayerEntry) var2, (byte) -119);
    }

    int compareByCount(PlayerEntry var1, PlayerEntry var2) {
        // Uses explicit comparisons instead of subtraction, so large opposite-signed ranks cannot
        // overflow the result.
        return var1.score * -1819053219 < var2.score * -1819053219 ? -1 : (var1.score * -1819053219 == var2.score * -1819053219 ? 0 : 1);
    }

    @Override
    public int compare(Object var1, Object var2) {
        try {
            return this.compareCore((PlayerEntry) var1, (PlayerEntry) var2, (byte) -98);
        } catch (RuntimeException var4) {
            throw ExceptionWrapper.wrapException(var4, "qb.compare(" + ')');
        }
    }

    public static ActorEntity getFactory(KeyInputHandler var0) {
        return var0.menu;
    }

    public static boolean equalsStatic(KeyComparator var0, Object var1) {
        if (var0 == null) {
            var0.compareLoose(var1, var1);
        }

        return var0.equals(var1);
    }

    @Override
    public boolean equals(Object var1) {
        try {
            return super.equals(var1);
        } catch (RuntimeException var3) {
            throw ExceptionWrapper.wrapException(var3, "qb.equals(" + ')');
        }
    }

    /**
     * Adds right-click menu entries for a player. Nothing is added if the player is not shown, was
     * already handled on this menu tick, or the menu already holds 400 entries.
     */
    final static void sendMessages(Player var0, int var1, int var2, int var3, int var4, int var5) {
        if (!Position.shouldShow(var0, false)) {
            return;
        }

        try {
            if (1648241705 * client.localPlayerIndex != var0.index * 320285063 && -1440796611 * client.menu.size < 400) {
                String var6;

                // With a skill level of 0, the label shows combat level colored against the local
                // player's level; otherwise it shows the skill level.
                if (var0.skillLevel * 1922178483 == 0) {
                    var6 = var0.nameParts[0] + var0.name + var0.nameParts[1]
                            + LevelColors.forLevels(var0.combatLevel * -202119725, -202119725 * LocalPlayerHolder.localPlayer.combatLevel, (byte) -108)
                            + " " + Separators.levelOpen + Strings.combatLevelLabel + (-202119725 * var0.combatLevel)
                            + Separators.levelClose + var0.nameParts[2];
                } else {
                    var6 = var0.nameParts[0] + var0.name + var0.nameParts[1] + " " + Separators.levelOpen
                            + Strings.skillLevelLabel + (1922178483 * var0.skillLevel) + Separators.levelClose + var0.nameParts[2];
                }

                // Item-use mode and spell mode each add a single entry and skip the player's
                // normal options.
                if (628085671 * client.itemSelectionState == 1) {
                    Packet.insertMenuItem(Strings.useLabel, client.selectedItemName + " " + Separators.targetArrow + " " + ColorTags.tag(16777215, (byte) 82) + var6, 14, var1, var2, var3, -1, false, var4, 1393368946);
                } else if (client.selectionActive) {
                    // A spell is offered only when bit 8 of the target flags is set.
                    if (8 == (249993291 * CombatOps.spellTargetFlags & 8)) {
                        Packet.insertMenuItem(client.selectedSpellAction, client.selectedSpellName + " " + Separators.targetArrow + " " + ColorTags.tag(16777215, (byte) 30) + var6, 15, var1, var2, var3, -1, false, var4, -560770575);
                    }

                } else {
                    // Options are added from slot 7 down to 0, which fixes their order within the
                    // menu.
                    for (int var7 = 7; var7 >= 0; --var7) {

                        if (client.playerOptions[var7] != null) {
                            int var8 = 0;
                            if (client.playerOptions[var7].equalsIgnoreCase(Strings.attackLabel)) {
                                if (SpotDefinitionLoader.hidden == client.attackOptionMode) {
                                    continue;
                                }

                                // Adding 2000 to the opcode marks the entry as lowered, for
                                // example opcode 40 becomes 2040.
                                if (client.attackOptionMode == SpotDefinitionLoader.alwaysLowered || client.attackOptionMode == SpotDefinitionLoader.loweredIfHigher && -202119725 * var0.combatLevel > -202119725 * LocalPlayerHolder.localPlayer.combatLevel) {
                                    var8 = 2000;
                                }

                                // When both players have a non-zero team, the team rule overrides
                                // the setting above: teammates are lowered, and others are reset
                                // to 0.
                                if (147785083 * LocalPlayerHolder.localPlayer.team != 0 && 0 != var0.team * 147785083) {
                                    if (147785083 * LocalPlayerHolder.localPlayer.team == var0.team * 147785083) {
                                        var8 = 2000;
                                    } else {
                                        var8 = 0;
                                    }
                                } else if (SpotDefinitionLoader.loweredIfFlagged == client.attackOptionMode && var0.isFlagged(439617496)) {
                                    var8 = 2000;
                                }
                            } else if (client.playerOptionLowered[var7]) {
                                var8 = 2000;
                            }

                            int var9 = var8 + client.playerOptionOpcodes[var7];
                            Packet.insertMenuItem(client.playerOptions[var7], ColorTags.tag(16777215, (byte) 34) + var6, var9, var1, var2, var3, -1, false, var4, 713271043);
                        }

                    }

                }

                // Only the first entry with opcode 23 gets its target replaced with this player's
                // label.
                for (int var7 = 0; var7 < -1440796611 * client.menu.size; ++var7) {

                    if (client.menu.opcodes[var7] == 23) {
                        client.menu.targets[var7] = ColorTags.tag(16777215, (byte) 53) + var6;
                        break;
                    }
                }
            }
        } catch (RuntimeException var10) {
            throw ExceptionWrapper.wrapException(var10, "qb.lc(" + ')');
        }
    }

    public int compareWithMode(Object var1, Object var2) {
        return this.compareCore((PlayerEntry) var1, (PlayerEntry) var2, (byte) 45);
    }

    public int compareWithModeAlt(Object var1, Object var2) {
        return this.compareCore((PlayerEntry) var1, (PlayerEntry) var2, (byte) 50);
    }

    public static int compareStatic(KeyComparator var0, PlayerEntry var1, PlayerEntry var2) {
        if (var0 == null) {
            var0.compareByCount(var1, var1);
        }

        return var1.score * -1819053219 < var2.score * -1819053219 ? -1 : (var1.score * -1819053219 == var2.score * -1819053219 ? 0 : 1);
    }

    public boolean equalsPlain(Object var1) {
        return super.equals(var1);
    }

    public boolean equalsAlt(Object var1) {
        return super.equals(var1);
    }

    public int compareReverse(Object var1, Object var2) {
        return this.compareCore((PlayerEntry) var1, (PlayerEntry) var2, (byte) -6);
    }

    /**
     * Positions a widget within a parent of size var1 by var2. Modes 0 to 2 align left/top, center
     * or right/bottom using a pixel offset. Modes 3 to 5 treat the base value as a fraction in
     * 14-bit fixed point: with var1 = 800 and a base of 8192, 800 * 8192 >> 14 = 400.
     */
    static void layoutWidget(ActorEntity var0, int var1, int var2, int var3) {
        try {
            // Any alignment above 4 falls through to the last branch, which measures from the far
            // edge. The matching refresh call follows each assignment.
            if (-1509336865 * var0.xAlignment == 0) {
                var0.x = var0.baseX * 195121679;
                var0.refreshX(-1);
            } else if (1 == var0.xAlignment * -1509336865) {
                var0.x = ((var1 - var0.width * 627778459) / 2 + var0.baseX * 1664086591) * -140047311;
                var0.refreshX(-1);
            } else if (2 == var0.xAlignment * -1509336865) {
                var0.x = -140047311 * (var1 - 627778459 * var0.width - var0.baseX * 1664086591);
                var0.refreshX(-1);
            } else if (3 == var0.xAlignment * -1509336865) {
                // The product is taken before the shift, so very large sizes or bases can overflow
                // int.
                var0.x = -140047311 * (var1 * (1664086591 * var0.baseX) >> 14);
                var0.refreshX(-1);
            } else if (4 == var0.xAlignment * -1509336865) {
                var0.x = -140047311 * ((var1 - 627778459 * var0.width) / 2 + (var1 * (1664086591 * var0.baseX) >> 14));
                var0.refreshX(-1);
            } else {
                var0.x = (var1 - 627778459 * var0.width - (1664086591 * var0.baseX * var1 >> 14)) * -140047311;
                var0.refreshX(-1);
            }

            if (838279891 * var0.yAlignment == 0) {
                var0.y = -1431932241 * var0.baseY;
                var0.refreshY(-1);
            } else if (var0.yAlignment * 838279891 == 1) {
                var0.y = ((var2 - var0.height * -453512179) / 2 + -769634857 * var0.baseY) * 382072553;
                var0.refreshY(-1);
            } else if (var0.yAlignment * 838279891 == 2) {
                var0.y = 382072553 * (var2 - var0.height * -453512179 - -769634857 * var0.baseY);
                var0.refreshY(-1);
            } else if (var0.yAlignment * 838279891 == 3) {
                var0.y = (var2 * (-769634857 * var0.baseY) >> 14) * 382072553;
                var0.refreshY(-1);
            } else if (4 == 838279891 * var0.yAlignment) {
                var0.y = ((var0.baseY * -769634857 * var2 >> 14) + (var2 - var0.height * -453512179) / 2) * 382072553;
                var0.refreshY(-1);
            } else {
                var0.y = (var2 - var0.height * -453512179 - (var0.baseY * -769634857 * var2 >> 14)) * 382072553;
                var0.refreshY(-1);
            }
        } catch (RuntimeException var5) {
            throw ExceptionWrapper.wrapException(var5, "qb.mh(" + ')');
        }

    }

    int compareCore(PlayerEntry var1, PlayerEntry var2, byte var3) {
        try {
            if (!this.ascending) {
                PlayerEntry first = var1;
                var1 = var2;
                var2 = first;
            }
            return var1.score * -1819053219 < var2.score * -1819053219 ? -1 : (var1.score * -1819053219 == var2.score * -1819053219 ? 0 : 1);
        } catch (RuntimeException var5) {
            throw ExceptionWrapper.wrapException(var5, "qb.ac(" + ')');
        }
    }

    public boolean equalsOther(Object var1) {
        return super.equals(var1);
    }

    /**
     * Drops references to the shared scratch buffers; any later use must reallocate them.
     */
    static void clearCaches(int var0) {
        try {
            SpriteData.offsetsX = null;
            SpriteData.offsetsY = null;
            SpriteData.subWidths = null;
            PaletteData.subHeights = null;
            Palette.entry = null;
            SpriteData.pixels = (byte[][]) ((byte[][]) null);
        } catch (RuntimeException var2) {
            throw ExceptionWrapper.wrapException(var2, "qb.au(" + ')');
        }
    }
}
