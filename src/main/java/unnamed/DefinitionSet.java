/*
 * Reads definition data from buffers into a DefinitionSet and resolves single definitions by id.
 * readSets and decodeInto both load base data through HashUtil2.loadInto, then read from a second
 * buffer a set of SetMember objects, a set of SetRecord objects and, last, a list of ListEntry
 * objects. The four entry readers all parse the same list layout. Every method that catches
 * RuntimeException rethrows it through ExceptionWrapper with a label naming that method.
 */
package unnamed;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

public class DefinitionSet extends HashUtil2 {

	/**
	 * Id -1 yields null when the token matches. Any other id selects an ArrayKind from the list
	 * and resolves it through KindResolver.
	 */
	static Object lookupDefinition(int id, int token) {
		try {
			if (id == -1) {
				if (token != 767690858) {
					throw new IllegalStateException();
				}
				return null;
			}
			return KindResolver.resolve(
					(ArrayKind) ArrayUtil.forId(ArrayKind.listAll((byte) 2), id, -756432520), (byte) 28);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("mg.cp(").append(')').toString());
		}
	}

	/**
	 * The order is fixed by the stream: base data from base, then from ext a member count, the
	 * members, a record count, the records and the entry list. Reading out of this order misaligns
	 * every later field.
	 */
	void readSets(AbstractBuffer base, AbstractBuffer ext, int param, boolean flag, int guard) {
		try {
			HashUtil2.loadInto(this, base, param, -1271628509);
			int memberCount = ext.readSignedMediumWithCheck(-986513430);
			primarySet = new HashSet(memberCount);
			for (int i = 0; i < memberCount; ++i) {
				// This check sits outside the inner try, so its exception reaches the outer catch
				// and is wrapped there rather than skipped.
				if (guard >= 324268320) {
					throw new IllegalStateException();
				}
				SetMember member = new SetMember();
				// A member whose decode throws IllegalStateException is dropped and the loop moves
				// on. The set can therefore end up smaller than memberCount.
				try {
					member.decode(ext, (byte) 83);
				} catch (IllegalStateException e) {
					continue;
				}
				primarySet.add(member);
			}
			// The record count is read with a different method from the member count, so the two
			// counts have different encodings in the stream.
			int recordCount = ext.readSmartShortSigned(-986513430);
			secondarySet = new HashSet(recordCount);
			for (int i = 0; i < recordCount; ++i) {
				if (guard >= 324268320) {
					throw new IllegalStateException();
				}
				SetRecord record = new SetRecord();
				try {
					record.decode(ext, 2210663);
				} catch (IllegalStateException e) {
					continue;
				}
				secondarySet.add(record);
			}
			// The entry list is always the last part of the ext data.
			readEntriesChecked(ext, flag, -1781955549);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("mg.cz(").append(')').toString());
		}
	}

	/**
	 * Each entry is an id, a four-byte key wrapped in MathUtil and a one-byte marker. An entry
	 * whose marker is 1 is kept only when flag is true. For example, markers 0, 1, 0 with flag
	 * false keep two entries. Kept entries stay in stream order.
	 */
	void readEntries(AbstractBuffer buf, boolean flag) {
		entries = new LinkedList();
		int count = buf.readUnsignedShort(-986513430);
		for (int i = 0; i < count; ++i) {
			int id = buf.readSmartIndexOrNeg(2126730262);
			MathUtil cellKey = new MathUtil(buf.readInt(162397364));
			boolean flagged = buf.readUnsignedByte(1941032683) == 1;
			if (flag || !flagged) {
				entries.add(new ListEntry(null, cellKey, id, null));
			}
		}
	}

	/**
	 * This reads the same layout as readEntries and keeps entries under the same rule.
	 */
	void readEntriesPlain(AbstractBuffer buf, boolean flag) {
		entries = new LinkedList();
		int count = buf.readUnsignedShort(-986513430);
		for (int i = 0; i < count; ++i) {
			int id = buf.readSmartIndexOrNeg(-943515414);
			MathUtil cellKey = new MathUtil(buf.readInt(-292540660));
			boolean flagged = buf.readUnsignedByte(1412638528) == 1;
			if (flag || !flagged) {
				entries.add(new ListEntry(null, cellKey, id, null));
			}
		}
	}

	/**
	 * This version of the entry reader also checks the guard on every iteration and wraps any
	 * runtime failure.
	 */
	void readEntriesChecked(AbstractBuffer buf, boolean flag, int guard) {
		try {
			entries = new LinkedList();
			int count = buf.readUnsignedShort(-986513430);
			for (int i = 0; i < count; ++i) {
				if (guard != -1781955549) {
					throw new IllegalStateException();
				}
				int id = buf.readSmartIndexOrNeg(-505877424);
				MathUtil cellKey = new MathUtil(buf.readInt(-1420194958));
				// With the accepted guard value the second test is always true, so the marker byte
				// alone decides.
				boolean flagged = buf.readUnsignedByte(1769005791) == 1 && guard == -1781955549;
				if (flag || !flagged) {
					entries.add(new ListEntry(null, cellKey, id, null));
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("mg.cv(").append(')').toString());
		}
	}

	/**
	 * For a non-null set, this parses the entry list directly and replaces set.entries with a new
	 * list.
	 */
	public static void readEntriesInto(DefinitionSet set, AbstractBuffer buf, boolean flag) {
		if (set == null) {
			set.readEntries(buf, flag);
		} else {
			int count = buf.readUnsignedShort(-986513430);
			set.entries = new LinkedList();
			for (int i = 0; i < count; ++i) {
				int id = buf.readSmartIndexOrNeg(-982076444);
				MathUtil cellKey = new MathUtil(buf.readInt(2044572498));
				boolean flagged = buf.readUnsignedByte(758028551) == 1;
				if (flag || !flagged) {
					set.entries.add(new ListEntry(null, cellKey, id, null));
				}
			}
		}
	}

	/**
	 * This holds ListEntry objects that the entry readers replace wholesale on every read.
	 */
	List entries;

	/**
	 * readSets fills this with decoded SetMember objects, and decodeInto fills it with SetRecord
	 * objects.
	 */
	HashSet primarySet;

	/**
	 * readSets fills this with SetRecord objects, and decodeInto fills it with SetMember objects.
	 */
	HashSet secondarySet;

	DefinitionSet() {
	}

	/**
	 * This stores the loader in the shared static LoaderRegistry.loader, so it affects every later
	 * user of that field.
	 */
	public static void setLoader(ArchiveLoader loader, int token) {
		try {
			LoaderRegistry.loader = loader;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("mg.ac(").append(')').toString());
		}
	}

	/**
	 * This mirrors readSets for an explicit set, but both counts are read as unsigned shorts and
	 * the two sets are filled the other way round.
	 */
	public static void decodeInto(DefinitionSet set, AbstractBuffer base, AbstractBuffer ext,
			int param, boolean flag, int guard) {
		if (set == null) {
			set.readSets(base, base, param, flag, param);
		} else {
			try {
				HashUtil2.loadInto(set, base, param, -1271628509);
				int memberCount = ext.readUnsignedShort(-986513430);
				set.secondarySet = new HashSet(memberCount);
				for (int i = 0; i < memberCount; ++i) {
					if (guard >= 324268320) {
						throw new IllegalStateException();
					}
					SetMember member = new SetMember();
					try {
						member.decode(ext, (byte) 83);
					} catch (IllegalStateException e) {
						continue;
					}
					set.secondarySet.add(member);
				}
				int recordCount = ext.readUnsignedShort(-986513430);
				set.primarySet = new HashSet(recordCount);
				for (int i = 0; i < recordCount; ++i) {
					if (guard >= 324268320) {
						throw new IllegalStateException();
					}
					SetRecord record = new SetRecord();
					try {
						record.decode(ext, 2210663);
					} catch (IllegalStateException e) {
						continue;
					}
					set.primarySet.add(record);
				}
				set.readEntriesChecked(ext, flag, -1781955549);
			} catch (RuntimeException e) {
				throw ExceptionWrapper.wrapException(e, new StringBuilder().append("mg.cz(").append(')').toString());
			}
		}
	}
}
