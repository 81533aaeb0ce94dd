/*
 * Orders SortKey objects by the sortOrder of their entry, with each side multiplied by the same
 * constant before comparing. Any RuntimeException from a comparison is wrapped with a short tag
 * through ExceptionWrapper. Alongside the comparator sit static helpers: one passes a one-entry
 * list to Defaults.display when a setting is nonzero, one finds the n-th child of a parent whose
 * parentKey matches a target, one reads a menu index, and drawTile rebuilds an 8x8 block of tile
 * data from a buffer with rotation. Several methods take an extra int that must match a fixed
 * value; otherwise they throw IllegalStateException or return early.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Comparator;

final class IndexComparator implements Comparator {


    static final int MAX_SIZE = 128;

    static final int SHIFT = 23;

    public static ArchiveLoader sharedConfig;

    /**
     * Returns -1, 0 or 1 from the scaled sortOrder values. salt matters only when it equals
     * 690563328, which turns the less-than and equal cases into IllegalStateException; every
     * caller shown passes another value. Example: scaled values 3 and 7 give -1, and 7 and 7 give
     * 0.
     */
    int compareByIndex(SortKey a, SortKey b, int salt) {
        try {
            int result;
            if (1811219511 * a.entry.sortOrder < 1811219511 * b.entry.sortOrder) {
                if (salt != 690563328) {
                    result = -1;
                } else {
                    throw new IllegalStateException();
                }
            } else if (b.entry.sortOrder * 1811219511 == 1811219511 * a.entry.sortOrder) {
                if (salt != 690563328) {
                    result = 0;
                } else {
                    throw new IllegalStateException();
                }
            } else {
                // The greater-than case has no salt check and returns 1.
                result = 1;
            }
            return result;
        } catch (RuntimeException e) {
            // The caught exception, including a NullPointerException from a missing entry, is
            // passed to ExceptionWrapper with the tag, and the wrapped result is thrown in its
            // place.
            throw ExceptionWrapper.wrapException(e, "qv.ac(" + ')');
        }
    }

    /**
     * The same ordering as compareByIndex, without the salt check or exception wrapping;
     * compareIndexA and compareIndexB repeat it.
     */
    int compareIndexFast(SortKey a, SortKey b) {
        return 1811219511 * a.entry.sortOrder < 1811219511 * b.entry.sortOrder ? -1
                : b.entry.sortOrder * 1811219511 == 1811219511 * a.entry.sortOrder ? 0 : 1;
    }

    @Override
    public int compare(Object o, Object o1) {
        try {
            // The casts sit inside the try, so a non-SortKey argument raises a ClassCastException
            // that is wrapped as well.
            return compareByIndex((SortKey) o, (SortKey) o1, -235424053);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "qv.compare(" + ')');
        }
    }

    @Override
    public boolean equals(Object o) {
        try {
            // Object.equals compares identity, so only this same comparator instance is equal;
            // identityEqualsA, B, C and superEquals give the same answer.
            return super.equals(o);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "qv.equals(" + ')');
        }
    }

    public int compareObjects(Object o, Object o1) {
        return compareByIndex((SortKey) o, (SortKey) o1, -1212710924);
    }

    public static boolean equalsSelf(IndexComparator comparator, Object o) {
        if (comparator == null) {
            comparator.compareOrdered(o, o);
        }
        return comparator.superEquals(o);
    }

    /**
     * Acts only when the first settings value is nonzero, flag equals 1128936584 and type is not
     * -1; any other input does nothing.
     */
    static void playJingle(int type, int unused, int flag) {
        try {
            if (Constants.settings.getValue(391273625) != 0 && flag == 1128936584 && type != -1) {
                if (flag != 1128936584) {
                    throw new IllegalStateException();
                }
                ArrayList list = new ArrayList();
                // The single QueueNode carries type from resourceArchive together with a second
                // settings value; after display receives the list, needsRedraw is set.
                list.add(new QueueNode(BitReader.resourceArchive, type, 0, Constants.settings.getValue(-701987646), false));
                Defaults.display(list, 0, 0, 0, 0, true, 1008775031);
                client.needsRedraw = true;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "qv.hm(" + ')');
        }
    }

    public boolean identityEqualsA(Object o) {
        return super.equals(o);
    }

    public boolean identityEqualsB(Object o) {
        return super.equals(o);
    }

    int compareIndexA(SortKey a, SortKey b) {
        return 1811219511 * a.entry.sortOrder < 1811219511 * b.entry.sortOrder ? -1
                : b.entry.sortOrder * 1811219511 == 1811219511 * a.entry.sortOrder ? 0 : 1;
    }

    int compareIndexB(SortKey a, SortKey b) {
        return 1811219511 * a.entry.sortOrder < 1811219511 * b.entry.sortOrder ? -1
                : b.entry.sortOrder * 1811219511 == 1811219511 * a.entry.sortOrder ? 0 : 1;
    }

    public boolean identityEqualsC(Object o) {
        return super.equals(o);
    }

    /**
     * Scans parent.children starting one slot after the target's scaled key and returns the
     * index-th (zero-based) child whose scaled parentKey equals that key, or null when fewer match
     * or the start lies past the array. Example: with matches at slots 4 and 6, index 1 returns
     * slot 6. check must equal -1384230026, or the first slot examined throws.
     */
    static ActorEntity findChildByType(int index, ActorEntity parent, ActorEntity target, int check) {
        try {
            int count = 0;
            ActorEntity result = null;
            for (int j = 1 + target.key * 564201471; j < parent.children.length; j++) {
                if (check != -1384230026) {
                    throw new IllegalStateException();
                }
                ActorEntity candidate = parent.children[j];
                // Empty slots are skipped and not counted.
                if (null == candidate) {
                    if (check != -1384230026) {
                        throw new IllegalStateException();
                    }
                    continue;
                }
                if (target.key * 564201471 == -1216466647 * candidate.parentKey) {
                    if (check != -1384230026) {
                        throw new IllegalStateException();
                    }
                } else {
                    continue;
                }
                // count is bumped before the test, so count - 1 is the zero-based rank of this
                // match.
                if (++count - 1 == index) {
                    if (check != -1384230026) {
                        throw new IllegalStateException();
                    }
                    return candidate;
                }
            }
            return result;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "qv.aw(" + ')');
        }
    }

    /**
     * Returns menu.size times the constant, minus one; a product of 0 gives -1.
     */
    static final int getLastIndex(byte b) {
        try {
            return client.menu.size * -1440796611 - 1;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "qv.la(" + ')');
        }
    }

    public int compareOrdered(Object o, Object o1) {
        return compareByIndex((SortKey) o, (SortKey) o1, -1970257604);
    }

    public static int compareStatic(IndexComparator comparator, Object o, Object o1) {
        if (comparator == null) {
            comparator.identityEqualsA(o);
        }
        return comparator.compareByIndex((SortKey) o, (SortKey) o1, 901953519);
    }

    /**
     * Works on one 8x8 block. First, if plane is in range of token.maps, each tile from (baseX,
     * baseY) to seven past each coordinate has flag 1073741824 removed where canWalk holds. Then
     * every tile of the 4 x 64 x 64 source grid is passed to MoveFlags.apply. Last, a trailing
     * byte decides whether 64 x 64 extra blocks are read. guard must be below -123510583; at or
     * above it, each step throws or returns early.
     */
    static final void drawTile(AuthToken token, byte[] data, int plane, int baseX, int baseY, int level, int localY, int localX, int rotation, int offsetX, int offsetY, int guard) {
        try {
            CollisionMap[] maps = token.maps;
            // A null maps array skips the clearing but still decodes the buffer, and a plane
            // outside 0..maps.length - 1 does the same.
            if (null != maps) {
                if (guard < -123510583) {
                    if (plane >= 0) {
                        if (guard < -123510583) {
                            if (plane < maps.length) {
                                if (guard < -123510583) {
                                    CollisionMap map = maps[plane];
                                    for (int x = baseX; x < 8 + baseX; x++) {
                                        if (guard < -123510583) {
                                            for (int y = baseY; y < baseY + 8; y++) {
                                                // With a valid guard, the flag is removed only where
                                                // canWalk returns true for this tile.
                                                if (guard >= -123510583 || map.canWalk(x, y, (byte) 1)) {
                                                    if (guard >= -123510583) {
                                                        return;
                                                    }
                                                    map.removeFlag(x, y, 1073741824, -135938218);
                                                } else if (guard >= -123510583) {
                                                    throw new IllegalStateException();
                                                }
                                            }
                                        } else {
                                            throw new IllegalStateException();
                                        }
                                    }
                                } else {
                                    throw new IllegalStateException();
                                }
                            }
                        } else {
                            throw new IllegalStateException();
                        }
                    }
                } else {
                    throw new IllegalStateException();
                }
            }
            AbstractBuffer buffer = new AbstractBuffer(data);
            // The loops run by level, then x, then y, and each tile produces exactly one apply
            // call, so the calls follow a fixed tile order.
            for (int srcLevel = 0; srcLevel < 4; srcLevel++) {
                if (guard < -123510583) {
                    for (int srcX = 0; srcX < 64; srcX++) {
                        if (guard < -123510583) {
                            for (int srcY = 0; srcY < 64; srcY++) {
                                if (guard >= -123510583) {
                                    throw new IllegalStateException();
                                }
                                // Only tiles inside the selected 8x8 chunk are placed at rotated coordinates
                                if (srcLevel == level && srcX >= localY) {
                                    if (guard >= -123510583) {
                                        throw new IllegalStateException();
                                    }
                                    if (srcX < localY + 8) {
                                        if (guard >= -123510583) {
                                            throw new IllegalStateException();
                                        }
                                        if (srcY >= localX) {
                                            if (guard >= -123510583) {
                                                throw new IllegalStateException();
                                            }
                                            if (srcY < localX + 8) {
                                                if (guard >= -123510583) {
                                                    throw new IllegalStateException();
                                                }
                                                // X comes from getRotatedIndex on the in-chunk
                                                // offsets (srcX & 7, srcY & 7); the Y offset is
                                                // worked out below.
                                                int destX = baseX + ActorHelper.getRotatedIndex(srcX & 7, srcY & 7, rotation, 278301073);
                                                int destBaseY = baseY;
                                                int lx = srcX & 7;
                                                int ly = srcY & 7;
                                                // The Y offset depends on rotation & 3: 0 keeps ly,
                                                // 1 gives 7 - lx, 2 gives 7 - ly and 3 gives lx.
                                                // Example: lx = 2 and ly = 5 give 5, 5, 2 and 2 for
                                                // rotations 0 to 3, each added to baseY.
                                                int rot = rotation & 3;
                                                int mapped;
                                                if (rot != 0) {
                                                    if (1 != rot) {
                                                        if (guard < -123510583) {
                                                            if (2 == rot) {
                                                                if (guard >= -123510583) {
                                                                    throw new IllegalStateException();
                                                                }
                                                                mapped = 7 - ly;
                                                            } else {
                                                                mapped = lx;
                                                            }
                                                        } else {
                                                            throw new IllegalStateException();
                                                        }
                                                    } else {
                                                        if (guard >= -123510583) {
                                                            return;
                                                        }
                                                        mapped = 7 - lx;
                                                    }
                                                } else {
                                                    if (guard >= -123510583) {
                                                        return;
                                                    }
                                                    mapped = ly;
                                                }
                                                // The source position passed on is the unrotated
                                                // in-chunk offset plus baseX + offsetX and baseY +
                                                // offsetY.
                                                MoveFlags.apply(token, buffer, plane, destX, mapped + destBaseY, (srcX & 7) + (offsetX + baseX), offsetY + baseY + (srcY & 7), rotation, 558265471);
                                                continue;
                                            }
                                        }
                                    }
                                }
                                // Tiles outside the chunk still get a call, with plane 0,
                                // destination -1, -1 and rotation 0.
                                MoveFlags.apply(token, buffer, 0, -1, -1, 0, 0, 0, -840915438);
                            }
                        } else {
                            throw new IllegalStateException();
                        }
                    }
                } else {
                    throw new IllegalStateException();
                }
            }
            int value;
            // The position field is multiplied by a constant before it is compared with
            // data.length; if the result is smaller, one unsigned byte is read, otherwise the
            // value is 0.
            if (1342780201 * buffer.position < buffer.data.length) {
                if (guard >= -123510583) {
                    throw new IllegalStateException();
                }
                value = buffer.readUnsignedByte(1112591681);
            } else {
                value = 0;
            }
            int flagBits = value;
            int flagBit;
            // Only bit 0 of that byte is tested; when it is set, 64 x 64 = 4096 readBlock calls
            // follow.
            if ((flagBits & 1) != 0) {
                if (guard >= -123510583) {
                    return;
                }
                flagBit = 1;
            } else {
                flagBit = 0;
            }
            int hasFlag = flagBit;
            if (hasFlag != 0) {
                for (int bx = 0; bx < 64; bx++) {
                    if (guard >= -123510583) {
                        throw new IllegalStateException();
                    }
                    for (int by = 0; by < 64; by++) {
                        Tier.readBlock(buffer, (byte) 51);
                    }
                }
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "qv.ao(" + ')');
        }
    }

    private boolean superEquals(Object o) {
        return super.equals(o);
    }
}
