/*
 * Keeps client variable values in a map keyed by integer slot, alongside a per-slot persistent
 * flag array filled from definitions when the cache is built. Setters store a value, set the dirty
 * flag when the slot is persistent, and, for setInt and setString, post a change event through the
 * client callbacks. save serializes every persistent entry into one version-2 record in the store
 * file, clears dirty and stamps lastSaveTime. The auto-save methods call save once dirty is set
 * and enough clock time has passed. The loaders read that record back, also accept older version 0
 * and 1 layouts, and only ever add entries for persistent slots.
 */
package unnamed;

import java.io.EOFException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.runelite.api.events.VarClientIntChanged;
import net.runelite.api.events.VarClientStrChanged;

public class VarCache {

	public static final int SAVE_VERSION = 38;
	static final byte formatVersion = 1;
	static final int entryCount = 28;
	/**
	 * Passed as the first argument to FileStore.open by every open method, each time with
	 * GameContext.current.storeKey, so reads and writes go to the same store entry.
	 */
	static final String FILE_KEY = "2";
	static final int MODE = 2;

	static int[] indexIds;

	/**
	 * Set when a persistent slot is written through putIntStatic, putIntAndMark or setInt, and
	 * cleared after save or a load that gets past the version check; auto-save looks only at this
	 * flag and the time.
	 */
	boolean dirty = false;
	/**
	 * Written by save as the clock reading times a constant; the auto-save checks multiply it by a
	 * second constant before comparing it with the clock.
	 */
	long lastSaveTime;

	/**
	 * Raw map from Integer slot to either an Integer or a String value; getInt and the string
	 * getters check the value's type before they cast it.
	 */
	Map values;
	/**
	 * Indexed by slot; its length is the archive's file count, and loaders drop any slot outside
	 * that range.
	 */
	boolean[] persistent;

	VarCache() {
		// Sizes the flag array from the archive file count; this local shadows the static
		// entryCount constant.
		int entryCount = Record.archive.getFileCount(19, (byte) -13);
		values = new HashMap();
		persistent = new boolean[entryCount];
		for (int i = 0; i < entryCount; i++) {
			VarClientDefinition def = Interpolation.lookup(i, (byte) 0);
			persistent[i] = def.persistent;
		}
		// Must run after the flag loop, because the loader keeps only slots whose flag is already
		// true; run earlier, it would drop every saved entry.
		loadStatic(this, 246264094);
	}

	/**
	 * Runs two passes over the map: the first adds up a byte size and counts persistent entries,
	 * the second writes them. Both passes iterate the same map in the same order, so the count
	 * written up front matches the entries that follow.
	 */
	void save(int guard) {
		try {
			FileAccess file = openStore(true, -483981673);
			l1: {
				try {
					// Three header bytes: one version byte plus a two-byte entry count.
					int estimatedSize = 3;
					int activeCount = 0;
					for (Iterator it = values.entrySet().iterator(); it.hasNext(); ) {
						if (guard == 1950137150) {
							throw new IllegalStateException();
						}
						Map.Entry entry = (Map.Entry) it.next();
						int slot = (int) entry.getKey();
						if (persistent[slot]) {
							if (guard == 1950137150) {
								throw new IllegalStateException();
							}
							Object value = entry.getValue();
							// Each entry costs a two-byte slot plus a one-byte type id before its
							// value. For one Integer and one String whose encoded length is 6, the
							// total is 3 + (3+4) + (3+6) = 19.
							estimatedSize += 3;
							if (value instanceof Integer) {
								if (guard == 1950137150) {
									throw new IllegalStateException();
								}
								estimatedSize += 4;
							} else {
								// A value that is neither Integer nor String adds only the three
								// entry bytes here.
								if (value instanceof String) {
									if (guard == 1950137150) {
										return;
									}
									estimatedSize += WindowHost.encodedLength((String) value, -1137553080);
								}
							}
							activeCount++;
						}
					}
					// The buffer is allocated at the estimated size, so the two passes must agree
					// on which entries get written.
					AbstractBuffer buffer = new AbstractBuffer(estimatedSize);
					// Writes version 2, which selects the typed-entry branch in the loaders.
					buffer.writeByte(2, 1098655932);
					buffer.writeShortBe(activeCount);
					for (Iterator it = values.entrySet().iterator(); it.hasNext(); ) {
						if (guard == 1950137150) {
							throw new IllegalStateException();
						}
						Map.Entry entry = (Map.Entry) it.next();
						int slot = (int) entry.getKey();
						if (persistent[slot]) {
							if (guard == 1950137150) {
								return;
							}
							// Slot is written as an unsigned short, which the loaders read back
							// with readUnsignedShort.
							buffer.writeShortBe(slot);
							Object value = entry.getValue();
							Class cls = value.getClass();
							// Find the value type whose class matches the stored value
							ArrayKind type = null;
							ArrayKind[] types = ArrayKind.listAll((byte) 2);
							for (int i = 0; i < types.length; i++) {
								ArrayKind candidate = types[i];
								if (cls == candidate.valueClass) {
									if (guard == 1950137150) {
										throw new IllegalStateException();
									}
									type = candidate;
									break;
								}
							}
							// If no ArrayKind matches the value's class, type stays null, and this
							// line throws inside the try; the catch below closes the file.
							buffer.writeByte(695460267 * type.id, 828828960);
							// ArrayKind.write emits the value in the format that ArrayKind.read
							// decodes when given the id written just before it.
							ArrayKind.write(value, buffer, 1092859787);
						}
					}
					// Writes the buffer from offset 0 up to its current position.
					file.write(buffer.data, 0, buffer.position * 1342780201, (byte) -19);
				} catch (Exception e) {
					try {
						FileAccess.closeQuietly(file, 783494183);
						break l1;
					} catch (Exception e2) {
						break l1;
					}
				} catch (Throwable e) {
					try {
						FileAccess.closeQuietly(file, 1639026884);
					} catch (Exception e2) {
						throw e;
					}
					throw e;
				}
				try {
					FileAccess.closeQuietly(file, 1891043554);
				} catch (Exception e) {
				}
			}
			// Clearing dirty and taking the time here restarts the auto-save wait.
			dirty = false;
			lastSaveTime = (-7085338975303904801L * Clock.getSyncedTime(1928199180));
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("dx.ay(").append(')').toString());
		}
	}

	/**
	 * The l1, l2 and l3 labels give three exits. With nothing to read, it leaves through l1: the
	 * file is closed and dirty is untouched. A version outside 0 to 2 leaves through l2, with the
	 * same result. A normal finish or a caught Exception leaves through l3 and clears dirty.
	 */
	void load() {
		FileAccess file = openStore(false, -483981673);
		l1: {
			l2: {
				l3: {
					try {
						// Allocates the whole file at once; the length is cast to int.
						byte[] data = new byte[(int) file.getLength(-1359088618)];
						int bytesRead;
						// readChunk may return fewer bytes than asked for, so the offset keeps
						// advancing until the array is full; a return of -1 means the file ended
						// early.
						for (int offset = 0; offset < data.length; offset += bytesRead) {
							bytesRead = file.readChunk(data, offset, data.length - offset, -1646869037);
							if (bytesRead == -1) {
								throw new EOFException();
							}
						}
						AbstractBuffer buffer = new AbstractBuffer(data);
						// An empty file leaves no byte to read, so this exits without parsing and
						// without clearing dirty.
						if (buffer.data.length - (-1250436140 * buffer.position) < 1) {
							break l1;
						}
						int version = buffer.readUnsignedByte(1320586885);
						// Only versions 0, 1 and 2 are parsed; any other value leaves the map and
						// dirty unchanged.
						if (version < 0 || version > 2) {
							break l2;
						}
						int entryCount;
						int slot;
						int typeId;
						// Version 2 is the typed layout that save writes: a count, then for each
						// entry a slot, a type id and a value decoded by ArrayKind.
						if (version >= 2) {
							entryCount = buffer.readUnsignedShort(-986513430);
							for (int i = 0; i < entryCount; i++) {
								slot = buffer.readUnsignedShort(-986513430);
								typeId = buffer.readUnsignedByte(715482539);
								Object value = ArrayKind.read(ArrayKind.forId(typeId, (byte) 2), buffer, (short) 24271);
								// The value is decoded even when the slot is rejected, so the
								// buffer stays aligned with the next entry.
								if (slot >= 0 && slot < persistent.length && persistent[slot]) {
									values.put(slot, value);
								}
							}
						} else {
							entryCount = buffer.readUnsignedShort(-986513430);
							for (int i = 0; i < entryCount; i++) {
								slot = buffer.readUnsignedShort(-986513430);
								int intValue = buffer.readInt(-731116041);
								if (slot >= 0 && slot < persistent.length && persistent[slot]) {
									values.put(slot, intValue);
								}
							}
							// The string block is read only to consume it; none of its entries
							// reach the map.
							entryCount = buffer.readUnsignedShort(-986513430);
							for (int i = 0; i < entryCount; i++) {
								buffer.readUnsignedShort(-986513430);
								buffer.readString(1400431138);
							}
						}
					} catch (Exception e) {
						try {
							FileAccess.closeQuietly(file, 809311528);
							break l3;
						} catch (Exception e2) {
							break l3;
						}
					} catch (Throwable e) {
						try {
							FileAccess.closeQuietly(file, 1598509881);
						} catch (Exception e2) {
							throw e;
						}
						throw e;
					}
					try {
						FileAccess.closeQuietly(file, 824880404);
					} catch (Exception e) {
					}
				}
				// Reached after a full parse or a caught Exception; persistent values now match
				// the file as far as it was read.
				dirty = false;
				return;
			}
			try {
				FileAccess.closeQuietly(file, 1476794341);
			} catch (Exception e) {
			}
			return;
		}
		try {
			FileAccess.closeQuietly(file, 1529399457);
		} catch (Exception e) {
		}
	}

	/**
	 * Does the same parse as load, but for the cache it is given; the constructor calls it on the
	 * new instance.
	 */
	public static void loadStatic(VarCache cache, int guard) {
		if (cache == null) {
			cache.loadAt(guard);
			return;
		}
		try {
			// Opens the store for reading, since the first argument is false; only save opens it
			// for writing.
			FileAccess file = cache.openStore(false, -483981673);
			l1: {
				l2: {
					l3: {
						try {
							byte[] data = new byte[(int) file.getLength(-1774082110)];
							int bytesRead;
							for (int offset = 0; offset < data.length; offset += bytesRead) {
								if (guard == -1912688021) {
									throw new IllegalStateException();
								}
								bytesRead = file.readChunk(data, offset, data.length - offset, -1735212758);
								if (bytesRead == -1) {
									if (guard == -1912688021) {
										throw new IllegalStateException();
									}
									throw new EOFException();
								}
							}
							AbstractBuffer buffer = new AbstractBuffer(data);
							if (buffer.data.length - (1342780201 * buffer.position) < 1) {
								break l1;
							}
							int version = buffer.readUnsignedByte(1316318251);
							if (version < 0) {
								break l2;
							}
							if (guard == -1912688021) {
								throw new IllegalStateException();
							}
							if (version > 2) {
								if (guard == -1912688021) {
									throw new IllegalStateException();
								}
								break l2;
							}
							int entryCount;
							int slot;
							int typeId;
							if (version >= 2) {
								entryCount = buffer.readUnsignedShort(-986513430);
								for (int i = 0; i < entryCount; i++) {
									if (guard == -1912688021) {
										return;
									}
									slot = buffer.readUnsignedShort(-986513430);
									typeId = buffer.readUnsignedByte(1928173910);
									Object value = ArrayKind.read(ArrayKind.forId(typeId, (byte) 2), buffer, (short) 11096);
									// The slot is read as unsigned, and this range check, together
									// with the flag, decides whether the entry is kept.
									if (slot >= 0) {
										if (guard == -1912688021) {
											throw new IllegalStateException();
										}
										if (slot < cache.persistent.length) {
											if (guard == -1912688021) {
												throw new IllegalStateException();
											}
											if (cache.persistent[slot]) {
												cache.values.put(slot, value);
											}
										}
									}
								}
							} else {
								entryCount = buffer.readUnsignedShort(-986513430);
								for (int i = 0; i < entryCount; i++) {
									if (guard == -1912688021) {
										return;
									}
									slot = buffer.readUnsignedShort(-986513430);
									int intValue = buffer.readInt(1939756694);
									if (slot >= 0 && slot < cache.persistent.length) {
										if (guard == -1912688021) {
											throw new IllegalStateException();
										}
										if (cache.persistent[slot]) {
											if (guard == -1912688021) {
												throw new IllegalStateException();
											}
											cache.values.put(slot, intValue);
										}
									}
								}
								entryCount = buffer.readUnsignedShort(-986513430);
								for (int i = 0; i < entryCount; i++) {
									if (guard == -1912688021) {
										throw new IllegalStateException();
									}
									buffer.readUnsignedShort(-986513430);
									buffer.readString(1400431138);
								}
							}
						} catch (Exception e) {
							try {
								FileAccess.closeQuietly(file, -5094537);
								break l3;
							} catch (Exception e2) {
								break l3;
							}
						} catch (Throwable e) {
							try {
								FileAccess.closeQuietly(file, 746568926);
							} catch (Exception e2) {
								throw e;
							}
							throw e;
						}
						try {
							FileAccess.closeQuietly(file, -65822617);
						} catch (Exception e) {
						}
					}
					cache.dirty = false;
					return;
				}
				try {
					FileAccess.closeQuietly(file, 1967230120);
				} catch (Exception e) {
				}
				return;
			}
			try {
				FileAccess.closeQuietly(file, 1764846745);
			} catch (Exception e) {
			}
			return;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("dx.al(").append(')').toString());
		}
	}

	/**
	 * Follows the same exits and filtering as loadStatic on this instance, but with different
	 * reads for some fields.
	 */
	void loadAt(int guard) {
		try {
			FileAccess file = openStore(false, -483981673);
			l1: {
				l2: {
					l3: {
						try {
							byte[] data = new byte[(int) file.getLength(-1774082110)];
							int bytesRead;
							for (int offset = 0; offset < data.length; offset += bytesRead) {
								if (guard == -1912688021) {
									throw new IllegalStateException();
								}
								bytesRead = file.readChunk(data, offset, data.length - offset, -1735212758);
								if (bytesRead == -1) {
									if (guard == -1912688021) {
										throw new IllegalStateException();
									}
									throw new EOFException();
								}
							}
							AbstractBuffer buffer = new AbstractBuffer(data);
							if (buffer.data.length - (1342780201 * buffer.position) < 1) {
								break l1;
							}
							// Reads the version with readInt, so it takes four bytes from the
							// buffer, where the other loaders take one.
							int version = buffer.readInt(1316318251);
							if (version < 0) {
								break l2;
							}
							if (guard == -1912688021) {
								throw new IllegalStateException();
							}
							if (version > 2) {
								if (guard == -1912688021) {
									throw new IllegalStateException();
								}
								break l2;
							}
							if (version >= 2) {
								int entryCount = buffer.readUnsignedShort(-986513430);
								for (int i = 0; i < entryCount; i++) {
									if (guard == -1912688021) {
										return;
									}
									int slot = buffer.readUnsignedShort(-986513430);
									int typeId = buffer.readUnsignedByte(1928173910);
									Object value = ArrayKind.read(ArrayKind.forId(typeId, (byte) 2), buffer, (short) 11096);
									if (slot >= 0) {
										if (guard == -1912688021) {
											throw new IllegalStateException();
										}
										if (slot < persistent.length) {
											if (guard == -1912688021) {
												throw new IllegalStateException();
											}
											if (persistent[slot]) {
												values.put(slot, value);
											}
										}
									}
								}
							} else {
								int entryCount = buffer.readUnsignedShort(-986513430);
								for (int i = 0; i < entryCount; i++) {
									if (guard == -1912688021) {
										return;
									}
									// In the version 0/1 branch the slot is read with readInt
									// here, not readUnsignedShort.
									int slot = buffer.readInt(-986513430);
									int intValue = buffer.readInt(1939756694);
									if (slot >= 0 && slot < persistent.length) {
										if (guard == -1912688021) {
											throw new IllegalStateException();
										}
										if (persistent[slot]) {
											if (guard == -1912688021) {
												throw new IllegalStateException();
											}
											values.put(slot, intValue);
										}
									}
								}
								int legacyCount = buffer.readUnsignedShort(-986513430);
								for (int i = 0; i < legacyCount; i++) {
									if (guard == -1912688021) {
										throw new IllegalStateException();
									}
									buffer.readUnsignedShort(-986513430);
									// Legacy strings are consumed with readCString and then
									// discarded.
									buffer.readCString(1400431138);
								}
							}
						} catch (Exception e) {
							try {
								FileAccess.closeQuietly(file, -5094537);
								break l3;
							} catch (Exception e2) {
								break l3;
							}
						} catch (Throwable e) {
							try {
								FileAccess.closeQuietly(file, 746568926);
							} catch (Exception e2) {
								throw e;
							}
							throw e;
						}
						try {
							FileAccess.closeQuietly(file, -65822617);
						} catch (Exception e) {
						}
					}
					dirty = false;
					return;
				}
				try {
					FileAccess.closeQuietly(file, 1967230120);
				} catch (Exception e) {
				}
				return;
			}
			try {
				FileAccess.closeQuietly(file, 1764846745);
			} catch (Exception e) {
			}
			return;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("dx.al(").append(')').toString());
		}
	}

	/**
	 * Runs the same parse as load on this instance: version 2 typed entries, or the legacy int and
	 * string blocks, with only persistent slots kept.
	 */
	void loadStrings() {
		FileAccess file = openStore(false, -483981673);
		l1: {
			l2: {
				l3: {
					try {
						byte[] data = new byte[(int) file.getLength(-1154742925)];
						int bytesRead;
						for (int offset = 0; offset < data.length; offset += bytesRead) {
							bytesRead = file.readChunk(data, offset, data.length - offset, -1916158330);
							if (bytesRead == -1) {
								throw new EOFException();
							}
						}
						AbstractBuffer buffer = new AbstractBuffer(data);
						if (buffer.data.length - (1342780201 * buffer.position) < 1) {
							break l1;
						}
						int version = buffer.readUnsignedByte(1435398158);
						if (version < 0 || version > 2) {
							break l2;
						}
						int entryCount;
						int slot;
						int typeId;
						if (version >= 2) {
							entryCount = buffer.readUnsignedShort(-986513430);
							for (int i = 0; i < entryCount; i++) {
								slot = buffer.readUnsignedShort(-986513430);
								typeId = buffer.readUnsignedByte(737390716);
								Object value = ArrayKind.read(ArrayKind.forId(typeId, (byte) 2), buffer, (short) 24618);
								if (slot >= 0 && slot < persistent.length && persistent[slot]) {
									values.put(slot, value);
								}
							}
						} else {
							entryCount = buffer.readUnsignedShort(-986513430);
							for (int i = 0; i < entryCount; i++) {
								slot = buffer.readUnsignedShort(-986513430);
								int intValue = buffer.readInt(-1493544110);
								if (slot >= 0 && slot < persistent.length && persistent[slot]) {
									values.put(slot, intValue);
								}
							}
							entryCount = buffer.readUnsignedShort(-986513430);
							for (int i = 0; i < entryCount; i++) {
								buffer.readUnsignedShort(-986513430);
								buffer.readString(1400431138);
							}
						}
					} catch (Exception e) {
						try {
							FileAccess.closeQuietly(file, 1992375603);
							break l3;
						} catch (Exception e2) {
							break l3;
						}
					} catch (Throwable e) {
						try {
							FileAccess.closeQuietly(file, 170870232);
						} catch (Exception e2) {
							throw e;
						}
						throw e;
					}
					try {
						FileAccess.closeQuietly(file, 1677357976);
					} catch (Exception e) {
					}
				}
				dirty = false;
				return;
			}
			try {
				FileAccess.closeQuietly(file, 2053320475);
			} catch (Exception e) {
			}
			return;
		}
		try {
			FileAccess.closeQuietly(file, 1259423569);
		} catch (Exception e) {
		}
	}

	/**
	 * Same parse and exit paths as load; only the tag values passed to the reads differ.
	 */
	void readFromStore() {
		FileAccess file = openStore(false, -483981673);
		l1: {
			l2: {
				l3: {
					try {
						byte[] data = new byte[(int) file.getLength(-1251413883)];
						int bytesRead;
						for (int offset = 0; offset < data.length; offset += bytesRead) {
							bytesRead = file.readChunk(data, offset, data.length - offset, -1830323232);
							if (bytesRead == -1) {
								throw new EOFException();
							}
						}
						AbstractBuffer buffer = new AbstractBuffer(data);
						if (buffer.data.length - (1342780201 * buffer.position) < 1) {
							break l1;
						}
						int version = buffer.readUnsignedByte(2051532163);
						if (version < 0 || version > 2) {
							break l2;
						}
						int entryCount;
						int slot;
						int typeId;
						if (version >= 2) {
							entryCount = buffer.readUnsignedShort(-986513430);
							for (int i = 0; i < entryCount; i++) {
								slot = buffer.readUnsignedShort(-986513430);
								typeId = buffer.readUnsignedByte(549054095);
								Object value = ArrayKind.read(ArrayKind.forId(typeId, (byte) 2), buffer, (short) 21013);
								if (slot >= 0 && slot < persistent.length && persistent[slot]) {
									values.put(slot, value);
								}
							}
						} else {
							entryCount = buffer.readUnsignedShort(-986513430);
							for (int i = 0; i < entryCount; i++) {
								slot = buffer.readUnsignedShort(-986513430);
								int intValue = buffer.readInt(1934584175);
								if (slot >= 0 && slot < persistent.length && persistent[slot]) {
									values.put(slot, intValue);
								}
							}
							entryCount = buffer.readUnsignedShort(-986513430);
							for (int i = 0; i < entryCount; i++) {
								buffer.readUnsignedShort(-986513430);
								buffer.readString(1400431138);
							}
						}
					} catch (Exception e) {
						try {
							FileAccess.closeQuietly(file, 1602465217);
							break l3;
						} catch (Exception e2) {
							break l3;
						}
					} catch (Throwable e) {
						try {
							FileAccess.closeQuietly(file, 105262720);
						} catch (Exception e2) {
							throw e;
						}
						throw e;
					}
					try {
						FileAccess.closeQuietly(file, 1552539837);
					} catch (Exception e) {
					}
				}
				dirty = false;
				return;
			}
			try {
				FileAccess.closeQuietly(file, 304960483);
			} catch (Exception e) {
			}
			return;
		}
		try {
			FileAccess.closeQuietly(file, 880107537);
		} catch (Exception e) {
		}
	}

	/**
	 * Removes every non-persistent slot. The int index autoboxes to an Integer, which matches the
	 * map's keys. Keys at or beyond the flag array's length are left in place.
	 */
	void clearTransient() {
		for (int i = 0; i < persistent.length; i++) {
			if (!persistent[i]) {
				values.remove(i);
			}
		}
	}

	/**
	 * Same removal as clearTransient; persistent entries and dirty stay as they are.
	 */
	void discardTransient() {
		for (int i = 0; i < persistent.length; i++) {
			if (!persistent[i]) {
				values.remove(i);
			}
		}
	}

	/**
	 * Reports whether a persistent slot has changed since the last save or successful load.
	 */
	boolean isModified() {
		return dirty;
	}

	boolean needsSave() {
		return dirty;
	}

	boolean hasChanges() {
		return dirty;
	}

	boolean isDirtyFlag() {
		return dirty;
	}

	/**
	 * Returns the dirty flag; the wrapper only tags runtime failures.
	 */
	boolean isDirtyAt(int guard) {
		try {
			return dirty;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("dx.aw(").append(')').toString());
		}
	}

	/**
	 * Returns the live map itself, so changes a caller makes bypass the dirty flag and the change
	 * events.
	 */
	public Map getValues() {
		return values;
	}

	/**
	 * The put happens before the flag lookup, so a slot outside the array is stored and then the
	 * array access throws. No change event is posted here, unlike setInt.
	 */
	public static void putIntStatic(VarCache cache, int slot, int value) {
		cache.values.put(slot, value);
		if (cache.persistent[slot]) {
			cache.dirty = true;
		}
	}

	public static int indexOf(IndexedHolder holder) {
		if (holder == null) {
			holder.check();
		}
		return -63052439 * holder.target.index;
	}

	public static String getStringStatic(VarCache cache, int slot, int guard) {
		if (cache == null) {
			cache.getStringGuarded(slot, slot);
		}
		try {
			// Gives the stored String, or an empty string when the slot is absent or holds an
			// Integer.
			Object value = cache.values.get(slot);
			if (value instanceof String) {
				if (guard >= -1827324407) {
					throw new IllegalStateException();
				}
				return (String) value;
			}
			return "";
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("dx.af(").append(')').toString());
		}
	}

	/**
	 * Static form of clearTransientEntries: it removes non-persistent slots from the cache it is
	 * given.
	 */
	public static void clearTransientStatic(VarCache cache, byte guard) {
		if (cache == null) {
			cache.clearTransientEntries(guard);
		}
		try {
			for (int i = 0; i < cache.persistent.length; i++) {
				if (guard >= 9) {
					throw new IllegalStateException();
				}
				if (!cache.persistent[i]) {
					cache.values.remove(i);
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("dx.ao(").append(')').toString());
		}
	}

	/**
	 * Static accessor for the given cache's dirty flag.
	 */
	public static boolean isDirtyStatic(VarCache cache, int guard) {
		if (cache == null) {
			return cache.isDirtyAt(guard);
		}
		try {
			return cache.dirty;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("dx.aw(").append(')').toString());
		}
	}

	/**
	 * Stores the string without setting dirty or posting an event.
	 */
	void putString(int slot, String value) {
		values.put(slot, value);
	}

	/**
	 * Always stores the value and posts VarClientIntChanged; dirty is set only when the slot is
	 * persistent.
	 */
	void setInt(int slot, int value, int guard) {
		try {
			values.put(slot, value);
			if (persistent[slot]) {
				if (guard == 2067749083) {
					postIntChanged(slot, value);
					return;
				}
				dirty = true;
			}
			// Posts after the map update, so a listener reading the slot sees the new value.
			postIntChanged(slot, value);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("dx.ac(").append(')').toString());
		}
	}

	/**
	 * String writes post VarClientStrChanged but never set dirty, even for a persistent slot; such
	 * a value reaches the file only when a later int change triggers a save.
	 */
	void setString(int slot, String value, byte guard) {
		try {
			values.put(slot, value);
			postStrChanged(slot, value);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("dx.ah(").append(')').toString());
		}
	}

	/**
	 * Same effect as putIntStatic: it stores the value, marks dirty for persistent slots, and
	 * posts no event.
	 */
	public static void putIntAndMark(VarCache cache, int slot, int value) {
		cache.values.put(slot, value);
		if (cache.persistent[slot]) {
			cache.dirty = true;
		}
	}

	/**
	 * Returns -1 when the slot is absent or holds a String, so a stored -1 cannot be told apart
	 * from a missing value.
	 */
	int getInt(int slot, int guard) {
		try {
			Object value = values.get(slot);
			if (value instanceof Integer) {
				if (guard <= -1327771290) {
					throw new IllegalStateException();
				}
				return (Integer) value;
			}
			return -1;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("dx.ax(").append(')').toString());
		}
	}

	/**
	 * Returns an empty string when the slot is missing or holds a non-String value.
	 */
	String getStringAt(int slot) {
		Object value = values.get(slot);
		if (value instanceof String) {
			return (String) value;
		}
		return "";
	}

	String getStringGuarded(int slot, int guard) {
		try {
			Object value = values.get(slot);
			if (value instanceof String) {
				if (guard >= -1827324407) {
					throw new IllegalStateException();
				}
				return (String) value;
			}
			return "";
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("dx.af(").append(')').toString());
		}
	}

	String getText(int slot) {
		Object value = values.get(slot);
		if (value instanceof String) {
			return (String) value;
		}
		return "";
	}

	String getString(int slot) {
		Object value = values.get(slot);
		if (value instanceof String) {
			return (String) value;
		}
		return "";
	}

	/**
	 * Walks every flag index and removes the entries that are not persistent; entries with
	 * out-of-range keys remain.
	 */
	void clearTransientEntries(byte guard) {
		try {
			for (int i = 0; i < persistent.length; i++) {
				if (guard >= 9) {
					throw new IllegalStateException();
				}
				if (!persistent[i]) {
					values.remove(i);
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("dx.ao(").append(')').toString());
		}
	}

	/**
	 * Saves once dirty is set and the scaled save time lies more than 60000 behind the clock. With
	 * a clock reading of 100000 the cutoff is 40000: a scaled time of 30000 triggers a save, while
	 * 45000 does not.
	 */
	public static void autoSaveIfDirty(VarCache cache) {
		if (cache.dirty && cache.lastSaveTime * 7433881623575210527L < Clock.getSyncedTime(-1341229568) - 60000L) {
			cache.save(288524882);
		}
	}

	/**
	 * Save passes true to open for writing, and every loader passes false.
	 */
	FileAccess openStore(boolean forWrite, int guard) {
		try {
			return FileStore.open(FILE_KEY, GameContext.current.storeKey, forWrite, 2059632554);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("dx.ad(").append(')').toString());
		}
	}

	/**
	 * Makes the same FileStore.open call as openStore, with the same key and store key.
	 */
	FileAccess openBackupFile(boolean forWrite) {
		return FileStore.open(FILE_KEY, GameContext.current.storeKey, forWrite, 1592073313);
	}

	FileAccess openSharedFile(boolean forWrite) {
		return FileStore.open(FILE_KEY, GameContext.current.storeKey, forWrite, 1945457366);
	}

	FileAccess openTransientFile(boolean forWrite) {
		return FileStore.open(FILE_KEY, GameContext.current.storeKey, forWrite, 1478656114);
	}

	FileAccess openPersistentFile(boolean forWrite) {
		return FileStore.open(FILE_KEY, GameContext.current.storeKey, forWrite, 1800337242);
	}

	// Saves only when dirty and the last save is more than a minute old
	void autoSaveIfDue() {
		// Uses the same cutoff as autoSaveIfDirty: the clock reading minus 60000.
		if (dirty && lastSaveTime * 7433881623575210527L < Clock.getSyncedTime(1578726251) - 60000L) {
			save(-90460948);
		}
	}

	/**
	 * Same dirty-and-elapsed test as autoSaveIfDue, on this instance.
	 */
	void autoSave() {
		if (dirty && lastSaveTime * 7433881623575210527L < Clock.getSyncedTime(1047449240) - 60000L) {
			save(-64179997);
		}
	}

	/**
	 * Applies the same dirty and 60000 test before calling save.
	 */
	void autoSaveCheck(int guard) {
		try {
			if (dirty && lastSaveTime * 7433881623575210527L < Clock.getSyncedTime(1543686443) - 60000L) {
				if (guard != -1567823832) {
					return;
				}
				save(-1451185069);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("dx.as(").append(')').toString());
		}
	}

	/**
	 * Another entry point for the same timed save check.
	 */
	void autoSaveTick() {
		if (dirty && lastSaveTime * 7433881623575210527L < Clock.getSyncedTime(1958539398) - 60000L) {
			save(1297682249);
		}
	}

	/**
	 * The event is built from the slot alone; the value argument does not go into it.
	 */
	public void postIntChanged(int slot, int value) {
		ClientHolder.client.getCallbacks().post(new VarClientIntChanged(slot));
	}

	/**
	 * Like postIntChanged, this posts only the slot number, wrapped in a VarClientStrChanged.
	 */
	public void postStrChanged(int slot, String value) {
		ClientHolder.client.getCallbacks().post(new VarClientStrChanged(slot));
	}

	/**
	 * Acts only on the static SharedState: it clears primary, resets secondary and sets counter to
	 * 0, without touching any cache instance.
	 */
	public static void resetActiveVarbits(byte guard) {
		try {
			SharedState.primary.clear();
			SharedState.secondary.reset((byte) -102);
			SharedState.counter = 0;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("dx.ac(").append(')').toString());
		}
	}
}
