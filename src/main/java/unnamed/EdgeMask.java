/*
 * Tests three boolean edge flags against bit masks held by four shared instances: EMPTY, PRIMARY,
 * SECONDARY and TERTIARY. Each instance holds an id, an order and top, bottom, left and right
 * masks. Each value is stored multiplied by a fixed constant and multiplied again by a per-field
 * constant on each read shown. A check method picks one mask and passes it to one of two bit
 * layouts. matchesMask uses 1, 8 or 32, and 128, while matchesMaskWithFlags and its copies use 2,
 * 16 or 64, and 256. The result is whether any flag bit built from the booleans is also set in the
 * mask.
 */
package unnamed;

public class EdgeMask implements ValueProvider {

	public static boolean checkLeftStatic(EdgeMask state, boolean topFlag, boolean leftFlag, boolean rightFlag, int mask) {
		if (state == null) {
			state.checkRightMask(topFlag, topFlag, topFlag, mask);
		}

		try {
			// Tests the left mask with the 1/8/32/128 layout. A RuntimeException is passed to
			// ExceptionWrapper along with a tag naming the method.
			return state.matchesMask(state.leftMask * 1895972267, topFlag, leftFlag, rightFlag, 1134896518);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "uu.al(" + ')');
		}
	}

	public boolean checkBottom(boolean topFlag, boolean leftFlag, boolean rightFlag, byte mode) {
		try {
			// Same layout, applied to the bottom mask.
			return this.matchesMask(this.bottomMask * -1645986935, topFlag, leftFlag, rightFlag, 339661222);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "uu.ay(" + ')');
		}
	}

	public boolean checkRight(boolean topFlag, boolean leftFlag, boolean rightFlag) {
		// Right mask with the 1/8/32/128 layout. There is no wrapper here, so failures leave
		// through matchesMask's own wrapper.
		return this.matchesMask(this.rightMask * 1277307589, topFlag, leftFlag, rightFlag, 1319279888);
	}

	// A code at or below the threshold is rejected as soon as a flag is set or the mask matches.
	boolean matchesMask(int mask, boolean topFlag, boolean leftFlag, boolean rightFlag, int code) {
		try {
			int flags = 0;
			if (leftFlag) {
				// Every caller shown passes a positive code, so this check and the three like it
				// never throw for them.
				if (code <= -204851886) {
					throw new IllegalStateException();
				}
				flags |= 1;
			}
			// Top is the only flag that always adds a bit: 8 when set, 32 when clear. So a mask
			// holding bit 32 matches any call with topFlag false.
			if (topFlag) {
				if (code <= -204851886) {
					throw new IllegalStateException();
				}
				flags |= 8;
			} else {
				flags |= 32;
			}
			if (rightFlag) {
				if (code <= -204851886) {
					throw new IllegalStateException();
				}
				flags |= 128;
			}
			// Example: mask 32 with all flags false gives flags 32 and returns true, while mask 8
			// gives 8 & 32 = 0 and returns false.
			if (0 != (mask & flags)) {
				if (code <= -204851886) {
					throw new IllegalStateException();
				}
				return true;
			}
			return false;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "uu.ah(" + ')');
		}
	}

	public boolean checkLeftFlag(boolean topFlag, boolean leftFlag, boolean rightFlag, byte mode) {
		try {
			// Uses the 2/16/64/256 layout, unlike checkLeftStatic, so the same left mask can
			// answer differently. Mode -23 is not 1, so nothing is rejected.
			return matchesMaskWithFlags(this, this.leftMask * 1895972267, topFlag, leftFlag, rightFlag, (byte) -23);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "uu.av(" + ')');
		}
	}

	public boolean checkTop(boolean topFlag, boolean leftFlag, boolean rightFlag, byte mode) {
		try {
			return this.matchesMask(this.topMask * 2099472049, topFlag, leftFlag, rightFlag, 446211778);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "uu.ao(" + ')');
		}
	}

	public boolean checkTopFlag(boolean topFlag, boolean leftFlag, boolean rightFlag) {
		// Top mask with the 2/16/64/256 layout. checkTopFlagB, checkTopFlagC and checkTopWithId
		// differ only in the mode byte (-28, 51, -10), and none is 1.
		return matchesMaskWithFlags(this, this.topMask * 2099472049, topFlag, leftFlag, rightFlag, (byte) -71);
	}

	public static boolean checkLeftFlagStatic(EdgeMask state, boolean topFlag, boolean leftFlag, boolean rightFlag) {
		if (state == null) {
			return state.checkTopSecond(topFlag, topFlag, topFlag);
		} else {
			return matchesMaskWithFlags(state, state.leftMask * 1895972267, topFlag, leftFlag, rightFlag, (byte) -9);
		}
	}

	public boolean checkRightFlag(boolean topFlag, boolean leftFlag, boolean rightFlag) {
		// Same effect as checkRight; only the positive code differs.
		return this.matchesMask(this.rightMask * 1277307589, topFlag, leftFlag, rightFlag, 612488596);
	}

	public static boolean matchesFlags(EdgeMask state, int mask, boolean topFlag, boolean leftFlag, boolean rightFlag) {
		if (state == null) {
			state.matchesFlagsStrict(mask, topFlag, topFlag, topFlag);
		}
		int flags = 0;
		flags |= leftFlag ? 2 : 0;
		// Same bits as matchesMaskWithFlags, but with no mode checks or wrapping. For example,
		// mask 64 matches any call with topFlag false.
		flags |= topFlag ? 16 : 64;
		flags |= rightFlag ? 256 : 0;
		return 0 != (mask & flags);
	}

	/**
	 * Each field is its constructor argument times a fixed constant. Readers multiply leftMask by
	 * 1895972267, topMask by 2099472049, bottomMask by -1645986935, rightMask by 1277307589 and
	 * order by -821160253. A new reader must use the same multiplier.
	 */
	final int bottomMask;
	final int leftMask;
	final int topMask;
	final int order;
	final int rightMask;
	/**
	 * The constructor takes masks in the order top, bottom, left, right, so PRIMARY, SECONDARY and
	 * TERTIARY share the right-mask argument 507. EMPTY stores zeros, and zero times any constant
	 * stays zero, so every mask check on EMPTY returns false.
	 */
	public static final EdgeMask PRIMARY = new EdgeMask(1, 1, 507, 507, 507, 507);
	static final EdgeMask EMPTY = new EdgeMask(0, 0, 0, 0, 0, 0);
	static final EdgeMask TERTIARY = new EdgeMask(3, 3, 499, 499, 499, 507);
	static final EdgeMask SECONDARY = new EdgeMask(2, 2, 338, 338, 338, 507);
	final int id;

	EdgeMask(int id, int order, int topMask, int bottomMask, int leftMask, int rightMask) {
		this.id = id * -1493725311;
		this.order = order * 971426283;
		this.topMask = topMask * 1928929873;
		this.bottomMask = bottomMask * -666326343;
		this.leftMask = leftMask * -520170237;
		this.rightMask = rightMask * 2143405069;
	}

	public boolean checkTopWithId(boolean topFlag, boolean leftFlag, boolean rightFlag, int id) {
		try {
			// Top mask, 2/16/64/256 layout, mode -10, wrapped under its own tag.
			return matchesMaskWithFlags(this, this.topMask * 2099472049, topFlag, leftFlag, rightFlag, (byte) -10);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "uu.aw(" + ')');
		}
	}

	public static EdgeMask[] allValues() {
		// Each call builds a new array, so callers may change it without affecting others. The
		// order follows ids 0 to 3.
		return new EdgeMask[]{EMPTY, PRIMARY, SECONDARY, TERTIARY};
	}

	public static EdgeMask[] allValuesCopy() {
		// Same contents and order as allValues.
		return new EdgeMask[]{EMPTY, PRIMARY, SECONDARY, TERTIARY};
	}

	public static EdgeMask[] allValuesList() {
		return new EdgeMask[]{EMPTY, PRIMARY, SECONDARY, TERTIARY};
	}

	boolean matchesFlagsLoose(int mask, boolean topFlag, boolean leftFlag, boolean rightFlag) {
		int flags = 0;
		flags |= leftFlag ? 1 : 0;
		// When topFlag is false, a fixed constant is ORed in instead of the 32 used by
		// matchesFlagsStrict, so the two can disagree on the same mask.
		flags |= topFlag ? 8 : 1244258917;
		flags |= rightFlag ? 128 : 0;
		return 0 != (mask & flags);
	}

	boolean matchesFlagsStrict(int mask, boolean topFlag, boolean leftFlag, boolean rightFlag) {
		int flags = 0;
		flags |= leftFlag ? 1 : 0;
		// Same bits as matchesMask, without the code checks or wrapping.
		flags |= topFlag ? 8 : 32;
		flags |= rightFlag ? 128 : 0;
		return 0 != (mask & flags);
	}

	@Override
	public int getSize() {
		// computeValue returns this same product.
		return this.order * -821160253;
	}

	public boolean checkRightAlt(boolean topFlag, boolean leftFlag, boolean rightFlag, int mask) {
		try {
			// Right mask with the 1/8/32/128 layout.
			return this.matchesMask(this.rightMask * 1277307589, topFlag, leftFlag, rightFlag, 1614069144);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "uu.as(" + ')');
		}
	}

	// A mode of 1 is rejected as soon as a flag is set or the mask matches.
	public static boolean matchesMaskWithFlags(EdgeMask state, int mask, boolean topFlag, boolean leftFlag, boolean rightFlag, byte mode) {
		if (state == null) {
			state.matchesMaskRaw(mask, topFlag, topFlag, topFlag, mode);
		}
		try {
			int flags = 0;
			if (leftFlag) {
				// Every caller shown passes a mode other than 1, so none of these four checks
				// throws for them.
				if (mode == 1) {
					throw new IllegalStateException();
				}
				// These bits sit one place above matchesMask's, so a mask written for one layout
				// does not carry over to the other.
				flags |= 2;
			}
			if (topFlag) {
				if (mode == 1) {
					throw new IllegalStateException();
				}
				flags |= 16;
			} else {
				flags |= 64;
			}
			if (rightFlag) {
				if (mode == 1) {
					throw new IllegalStateException();
				}
				flags |= 256;
			}
			if (0 != (mask & flags)) {
				if (mode == 1) {
					throw new IllegalStateException();
				}
				return true;
			}
			return false;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "uu.af(" + ')');
		}
	}

	boolean matchesLeftFlags(int mask, boolean topFlag, boolean leftFlag, boolean rightFlag) {
		int flags = 0;
		flags |= leftFlag ? 2 : 0;
		flags |= topFlag ? 16 : 64;
		flags |= rightFlag ? 256 : 0;
		return 0 != (mask & flags);
	}

	public static boolean advanceIterator(TraversalCursor iter) {
		// index must be at least 1, because items[index - 1] is read first. If current is no
		// longer that entry, the cursor reports more to come without moving.
		if (iter.current != iter.list.items[iter.index - 1]) {
			return true;
		} else {
			while (iter.index < iter.list.size) {
				// index++ runs before the right-hand index - 1 is read, so an entry is compared
				// with its own next. An entry whose next is itself is skipped.
				if (((LinkedNode)iter.list.items[iter.index++]).next != iter.list.items[iter.index - 1]) {
					// index already points past this entry, so the next scan resumes at the
					// following slot.
					iter.current = ((LinkedNode)iter.list.items[iter.index - 1]).next;
					return true;
				}

				iter.current = iter.list.items[iter.index - 1];
			}

			// Reached only once index equals size and every remaining entry was skipped.
			return false;
		}
	}

	@Override
	public int computeValue(int mask) {
		try {
			// The argument plays no part in the result.
			return this.order * -821160253;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "uu.ax(" + ')');
		}
	}

	public boolean checkTopLoose(boolean topFlag, boolean leftFlag, boolean rightFlag) {
		return this.matchesMask(this.topMask * 2099472049, topFlag, leftFlag, rightFlag, 572695954);
	}

	public boolean checkBottomLoose(boolean topFlag, boolean leftFlag, boolean rightFlag) {
		// Bottom mask with the 1/8/32/128 layout.
		return this.matchesMask(this.bottomMask * -1645986935, topFlag, leftFlag, rightFlag, 1318040042);
	}

	boolean matchesAltFlags(int mask, boolean topFlag, boolean leftFlag, boolean rightFlag) {
		// Same logic as matchesLeftFlags and the static matchesFlags.
		int flags = 0;
		flags |= leftFlag ? 2 : 0;
		flags |= topFlag ? 16 : 64;
		flags |= rightFlag ? 256 : 0;
		return 0 != (mask & flags);
	}

	public boolean checkRightLoose(boolean topFlag, boolean leftFlag, boolean rightFlag) {
		return this.matchesMask(this.rightMask * 1277307589, topFlag, leftFlag, rightFlag, 233837811);
	}

	public static boolean checkLeftMask(EdgeMask state, boolean topFlag, boolean leftFlag, boolean rightFlag) {
		// state must be non-null; this method has no guard and no wrapper.
		return state.matchesMask(state.leftMask * 1895972267, topFlag, leftFlag, rightFlag, 1585107964);
	}

	public boolean checkTopSecond(boolean topFlag, boolean leftFlag, boolean rightFlag) {
		return this.matchesMask(this.topMask * 2099472049, topFlag, leftFlag, rightFlag, 1816799446);
	}

	public boolean checkTopFlagB(boolean topFlag, boolean leftFlag, boolean rightFlag) {
		return matchesMaskWithFlags(this, this.topMask * 2099472049, topFlag, leftFlag, rightFlag, (byte) -28);
	}

	public boolean checkTopFlagC(boolean topFlag, boolean leftFlag, boolean rightFlag) {
		return matchesMaskWithFlags(this, this.topMask * 2099472049, topFlag, leftFlag, rightFlag, (byte) 51);
	}

	public boolean checkBottomFlag(boolean topFlag, boolean leftFlag, boolean rightFlag, int mask) {
		try {
			// Bottom mask, 2/16/64/256 layout, mode 20.
			return matchesMaskWithFlags(this, this.bottomMask * -1645986935, topFlag, leftFlag, rightFlag, (byte) 20);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "uu.ab(" + ')');
		}
	}

	public boolean checkBottomFlagB(boolean topFlag, boolean leftFlag, boolean rightFlag) {
		return matchesMaskWithFlags(this, this.bottomMask * -1645986935, topFlag, leftFlag, rightFlag, (byte) -80);
	}

	public boolean checkLeftFlagB(boolean topFlag, boolean leftFlag, boolean rightFlag) {
		return matchesMaskWithFlags(this, this.leftMask * 1895972267, topFlag, leftFlag, rightFlag, (byte) 56);
	}

	public boolean checkLeftFlagC(boolean topFlag, boolean leftFlag, boolean rightFlag) {
		return matchesMaskWithFlags(this, this.leftMask * 1895972267, topFlag, leftFlag, rightFlag, (byte) 60);
	}

	public static int getOrderOf(Ordered ordered) {
		// ordered must be non-null. Its field uses a multiplier different from EdgeMask's own
		// order multiplier.
		return ordered.order * -729859349;
	}

	// A mode of 1 is rejected as soon as a flag is set or the mask matches.
	boolean matchesMaskRaw(int mask, boolean topFlag, boolean leftFlag, boolean rightFlag, byte mode) {
		// Same logic and tag as matchesMaskWithFlags, as an instance method.
		try {
			int flags = 0;
			if (leftFlag) {
				if (mode == 1) {
					throw new IllegalStateException();
				}
				flags |= 2;
			}
			if (topFlag) {
				if (mode == 1) {
					throw new IllegalStateException();
				}
				flags |= 16;
			} else {
				flags |= 64;
			}
			if (rightFlag) {
				if (mode == 1) {
					throw new IllegalStateException();
				}
				flags |= 256;
			}
			if (0 != (mask & flags)) {
				if (mode == 1) {
					throw new IllegalStateException();
				}
				return true;
			}
			return false;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "uu.af(" + ')');
		}
	}

	public boolean checkRightMask(boolean topFlag, boolean leftFlag, boolean rightFlag, int mask) {
		try {
			// Right mask, but with the 2/16/64/256 layout, unlike checkRight. It shares the
			// "uu.ab" tag with checkBottomFlag, so a wrapped failure does not show which of the
			// two ran.
			return matchesMaskWithFlags(this, this.rightMask * 1277307589, topFlag, leftFlag, rightFlag, (byte) 20);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "uu.ab(" + ')');
		}
	}
}
