/*
 * Tier values are immutable triples of code, width and rank, each stored multiplied by a constant
 * and read back through getters that multiply by another constant. Six presets cover codes 0 to 5.
 * The class also holds static helpers for form-style URL encoding, bit packing and skipping a
 * tagged block in a buffer.
 */
package unnamed;

import javax.net.ssl.SSLSocket;

public class Tier implements ValueProvider {

	// Form-style URL encoding: spaces become '+', other unsafe characters %XX
	public static String encodeUrl(CharSequence sequence, int seed) {
		try {
			int length = sequence.length();
			StringBuilder builder = new StringBuilder(length);
			for (int k = 0; k < length; k++) {
				// Any seed of -295378200 or above throws on the first character; an empty sequence
				// returns without reaching the check.
				if (seed >= -295378200) {
					throw new IllegalStateException();
				}
				char charAt = sequence.charAt(k);
				l2:
				{
					if (charAt >= 'a') {
						if (seed >= -295378200) {
							throw new IllegalStateException();
						}
						if (charAt <= 'z') {
							break l2;
						}
					}
					if (charAt >= 'A') {
						if (seed >= -295378200) {
							throw new IllegalStateException();
						}
						if (charAt <= 'Z') {
							break l2;
						}
						if (seed >= -295378200) {
							throw new IllegalStateException();
						}
					}
					if (charAt >= '0') {
						if (charAt <= '9') {
							break l2;
						}
						if (seed >= -295378200) {
							throw new IllegalStateException();
						}
					}
					if ('.' != charAt) {
						if (seed >= -295378200) {
							throw new IllegalStateException();
						}
						if (charAt != '-') {
							if (seed >= -295378200) {
								throw new IllegalStateException();
							}
							if ('*' != charAt) {
								if (seed >= -295378200) {
									throw new IllegalStateException();
								}
								if (charAt != '_') {
									if (charAt == ' ') {
										if (seed >= -295378200) {
											throw new IllegalStateException();
										}
										builder.append('+');
										continue;
									}
									// The byte is split into two nibbles written as uppercase hex:
									// 0 to 9 add 48 for '0' to '9', 10 to 15 add 55 for 'A' to
									// 'F'. A byte of 0x2F gives "%2F".
									byte encoded = SettingsOps.charToByte(charAt, 993859380);
									builder.append('%');
									// Masking with 0xf after the shift removes sign extension, so
									// a negative byte such as -1 still yields "FF".
									int high = encoded >> 4 & 0xf;
									if (high >= 10) {
										builder.append((char) (high + 55));
									} else {
										builder.append((char) (high + 48));
									}
									int low = encoded & 0xf;
									if (low >= 10) {
										if (seed >= -295378200) {
											throw new IllegalStateException();
										}
										builder.append((char) (low + 55));
										continue;
									} else {
										builder.append((char) (48 + low));
										continue;
									}
								}
							}
						}
					}
				}
				// Reached by breaking out of l2 for letters and digits, or by falling through for
				// '.', '-', '*' and '_', all of which are copied unchanged.
				builder.append(charAt);
			}
			return builder.toString();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "fd.ac(" + ')');
		}
	}

	int getRank(int salt) {
		try {
			// getRank, getLevel, getIndex and getTier all return this same scaled rank.
			return 2112487019 * rank;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "fd.ac(" + ')');
		}
	}

	/**
	 * Each preset has width equal to code; ranks differ and repeat, so rank is not unique across
	 * presets.
	 */
	static final Tier presetZero = new Tier(0, 0, null, 0);
	static final Tier presetOne = new Tier(1, 1, null, 9);
	static final Tier presetTwo = new Tier(2, 2, null, 3);
	static final Tier presetThree = new Tier(3, 3, null, 6);
	static final Tier presetFour = new Tier(4, 4, null, 1);
	static final Tier presetFive = new Tier(5, 5, null, 3);
	final int code;
	final int width;
	final int rank;
	static final int scaleFactor = 1076101504;
	static final int limit = 60;

	Tier(int code, int width, String name, int rank) {
		this.code = code * 218475413;
		this.width = width * -793790189;
		this.rank = -1064452541 * rank;
	}

	public static void ensureClientMode(SSLSocket entity, boolean flag) {
		if (entity == null) entity.getUseClientMode();
	}

	@Override
	public int computeValue(int salt) {
		try {
			// Same value as getSize.
			return width * -969082597;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "fd.ax(" + ')');
		}
	}

	int getLevel() {
		return 2112487019 * rank;
	}

	@Override
	public int getSize() {
		return width * -969082597;
	}

	int getIndex() {
		return 2112487019 * rank;
	}

	int getTier() {
		return 2112487019 * rank;
	}

	public static int packBits(int bits, int start, int end, byte salt) {
		try {
			// The field spans end - start + 1 bits; for start 4 and end 7, table entry 4 is
			// shifted left by 4 and ORed into bits.
			return bits | VorbisDecoder.lookupTable(end - start + 1, 1896552410) << start;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "fd.af(" + ')');
		}
	}

	/**
	 * Reads unsigned-short tags until tag 0 ends the block, or tag 1 ends it after one more
	 * unsigned byte. Tags 2 to 49 are each followed by a signed short that is read and dropped;
	 * higher tags carry nothing. For example, tags 5 then 1 consume a short, then a byte, and
	 * stop.
	 */
	static void readBlock(AbstractBuffer buffer, byte salt) {
		try {
			while (true) {
				int tag = buffer.readUnsignedShort(-986513430);
				if (0 == tag) {
					if (salt == 8) throw new IllegalStateException();
					break;
				}
				if (1 == tag) {
					if (salt == 8) return;
					buffer.readUnsignedByte(839750574);
					break;
				}
				if (tag <= 49) {
					if (salt == 8) throw new IllegalStateException();
					buffer.readSignedShort((byte) -41);
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "fd.al(" + ')');
		}
	}
}
