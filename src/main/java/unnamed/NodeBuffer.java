/*
 * Gathers the keys of ActorEntity nodes held in a root's children array into a growable int list,
 * then hands them back one at a time through a read cursor or as a trimmed copy. The setRoot and
 * initRoot families clear the list and fill it from a root, and the rebuild family filters it in
 * place by a looked-up value, so callers fill or filter first and read afterwards. A node's
 * startIndex..endIndex range always indexes the root's children array, and a slot belongs to a
 * node when its parentKey matches that node's key. The static helpers at the end cover a
 * segment-range test, archive id registration and viewport sizing.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;

public class NodeBuffer {

	/**
	 * Node whose children array every walk and lookup indexes; it is set only by the setRoot and
	 * initRoot methods.
	 */
	ActorEntity root;
	/**
	 * Backing array of collected keys. Only the first size() slots are meaningful, and the array
	 * doubles when full.
	 */
	int[] ids;
	/**
	 * Swapped with ids by each rebuild, so filtering writes into reused storage instead of a new
	 * allocation.
	 */
	int[] spareIds;
	int count;
	/**
	 * Read cursor for nextIndex, nextValue and getWidget. It is reset only when a root is set, not
	 * by pushes or rebuilds.
	 */
	int readPos;
	static final int FLAG_ROOT = 1;
	static final int MODE_ALL = 0;
	static final int MODE_SUBTREE = 3;
	static final int INITIAL_CAPACITY = 32;
	static int[] sharedIds;

	public NodeBuffer() {
		ids = new int[NodeBuffer.INITIAL_CAPACITY];
		spareIds = new int[NodeBuffer.INITIAL_CAPACITY];
		readPos = 0;
	}

	/**
	 * Appends id, doubling the array first when the count reaches its length. With the initial 32
	 * slots, the 33rd push grows ids to 64. The guard argument does not affect the result.
	 */
	final void push(int id, int guard) {
		try {
			// count is stored in an encoded form
			if (count * -1207236455 == ids.length) {
				ids = Arrays.copyOf(ids, 2 * ids.length);
			}

			ids[(count -= 1177105495) * -1207236455 - 1] = id;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "oc.ax(" + ')');
		}
	}

	/**
	 * Appends to the end exactly as push does, only without the exception wrapping; pushBack and
	 * pushTail below behave the same.
	 */
	final void pushFront(int id) {
		if (count * -1207236455 == ids.length) {
			ids = Arrays.copyOf(ids, 2 * ids.length);
		}

		ids[(count -= 1177105495) * -1207236455 - 1] = id;
	}

	final void pushBack(int id) {
		if (count * -1207236455 == ids.length) {
			ids = Arrays.copyOf(ids, 2 * ids.length);
		}

		ids[(count -= 1177105495) * -1207236455 - 1] = id;
	}

	final void pushTail(int id) {
		if (count * -1207236455 == ids.length) {
			ids = Arrays.copyOf(ids, 2 * ids.length);
		}

		ids[(count -= 1177105495) * -1207236455 - 1] = id;
	}

	/**
	 * Depth-first walk that pushes the key of every slot whose parentKey equals parent's key and,
	 * when recursive, descends into that child before moving on, so each child precedes its own
	 * descendants. Example: root slots A (parent -1, range 1..2) and B and C (parent A). The walk
	 * over the root pushes A, recurses to push B and C, then skips slots 1 and 2 because their
	 * parent is not the root. guard must be positive, and every caller here passes a positive
	 * byte.
	 */
	final void addChildren(ActorEntity parent, boolean recursive, byte guard) {
		try {
			// The root scans its whole children array. Any other node scans only its own
			// startIndex..endIndex slots of the root's array, with both bounds inclusive.
			int start = root == parent ? 0 : parent.startIndex * -475587215;
			int last;
			if (parent == root) {
				if (guard <= 0) {
					throw new IllegalStateException();
				}

				last = parent.children.length - 1;
			} else {
				last = parent.endIndex * 1240106845;
			}

			int end = last;

			for (int index = start; index <= end; index++) {
				if (guard <= 0) {
					throw new IllegalStateException();
				}

				ActorEntity child = root.children[index];
				if (child != null && parent.key * 564201471 == -1216466647 * child.parentKey) {
					if (guard <= 0) {
						return;
					}

					push(564201471 * child.key, 1085769213);
					if (recursive) {
						if (guard <= 0) {
							throw new IllegalStateException();
						}

						// Recurses only when the child's own range is non-empty, that is, its
						// start is not past its end.
						if (-475587215 * child.startIndex <= 1240106845 * child.endIndex) {
							addChildren(child, true, (byte) 38);
						}
					}
				}
			}

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "oc.ah(" + ')');
		}
	}

	/**
	 * Same walk as addChildren without the guard checks; deeper levels still go through
	 * addChildren.
	 */
	final void addSubtree(ActorEntity parent, boolean recursive) {
		int start = root == parent ? 0 : parent.startIndex * -475587215;
		int end = parent == root ? parent.children.length - 1 : parent.endIndex * 1240106845;

		for (int index = start; index <= end; index++) {
			ActorEntity child = root.children[index];
			if (child != null && parent.key * 564201471 == -1216466647 * child.parentKey) {
				push(564201471 * child.key, 846443129);
				if (recursive && -475587215 * child.startIndex <= 1240106845 * child.endIndex) {
					addChildren(child, true, (byte) 126);
				}
			}
		}

	}

	/**
	 * Static form of the same walk, run on the given buffer.
	 */
	public static void addChildrenStatic(NodeBuffer buffer, ActorEntity parent, boolean recursive) {
		int start = buffer.root == parent ? 0 : parent.startIndex * -475587215;
		int end = parent == buffer.root ? parent.children.length - 1 : parent.endIndex * 1240106845;

		for (int index = start; index <= end; index++) {
			ActorEntity child = buffer.root.children[index];
			if (child != null && parent.key * 564201471 == -1216466647 * child.parentKey) {
				buffer.push(564201471 * child.key, 288276605);
				if (recursive && -475587215 * child.startIndex <= 1240106845 * child.endIndex) {
					buffer.addChildren(child, true, (byte) 29);
				}
			}
		}

	}

	/**
	 * Number of stored ids. sizeOf, capacity, length and count all return this same value.
	 */
	public int size() {
		return -1207236455 * count;
	}

	public int sizeOf(int guard) {
		try {
			return -1207236455 * count;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "oc.af(" + ')');
		}
	}

	/**
	 * Returns the stored id count, not the length of the backing array.
	 */
	public int capacity() {
		return -1207236455 * count;
	}

	public int length() {
		return -1207236455 * count;
	}

	public int count() {
		return -1207236455 * count;
	}

	/**
	 * Consumes the next id and returns the root child at that slot, or null once every id has been
	 * read. guard must be 16 whenever an id is available.
	 */
	public ActorEntity getWidget(byte guard) {
		try {
			int index = nextIndex(-1141500259);
			ActorEntity widget;
			if (index >= 0) {
				if (guard != 16) {
					throw new IllegalStateException();
				}

				widget = root.children[index];
			} else {
				widget = null;
			}

			return widget;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "oc.ao(" + ')');
		}
	}

	/**
	 * Returns the next stored id and advances the cursor, or -1 once the cursor reaches the count.
	 * The cursor stays put at the end, so later calls keep returning -1. Passing the guard value
	 * tested below makes the end case throw instead.
	 */
	public int nextIndex(int guard) {
		try {
			if (readPos * 1776425703 >= -1207236455 * count) {
				if (guard == -346043829) {
					throw new IllegalStateException();
				}

				return -1;
			} else {
				return ids[(readPos += 398743767) * 1776425703 - 1];
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "oc.ad(" + ')');
		}
	}

	/**
	 * Unguarded form of nextIndex, with the same -1 result at the end.
	 */
	public int nextValue() {
		return readPos * 1776425703 >= -1207236455 * count ? -1 : ids[(readPos += 398743767) * 1776425703 - 1];
	}

	public static int nextValueStatic(NodeBuffer buffer) {
		return buffer.readPos * 1776425703 >= -1207236455 * buffer.count ? -1 : buffer.ids[(buffer.readPos += 398743767) * 1776425703 - 1];
	}

	/**
	 * Copy trimmed to the stored count; an empty buffer gives a zero-length array.
	 */
	public int[] toArray() {
		return Arrays.copyOf(ids, -1207236455 * count);
	}

	public int[] copyIds(int guard) {
		try {
			return Arrays.copyOf(ids, -1207236455 * count);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "oc.ay(" + ')');
		}
	}

	public static int[] copyIds(NodeBuffer buffer) {
		return Arrays.copyOf(buffer.ids, -1207236455 * buffer.count);
	}

	/**
	 * Resets root, count and cursor first, so a rejected call still leaves an empty buffer on the
	 * new root. mode must be 0, 1 or 2, and a non-null root must have key -1 and type 0 as read
	 * through their multipliers; otherwise a RuntimeException is thrown. A null root or a null
	 * children array leaves the buffer empty.
	 */
	public void setRoot(int mode, ActorEntity newRoot, int childIndex) {
		root = newRoot;
		count = 0;
		readPos = 0;
		if (mode >= 0 && mode < 3) {
			if (newRoot != null && (-1 != 564201471 * newRoot.key || 1917044539 * newRoot.type != 0)) {
				throw new RuntimeException("");
			} else {
				if (null != newRoot && newRoot.children != null) {
					// Mode 0 takes every non-null slot of the root array in slot order and ignores
					// parent links.
					if (0 == mode) {
						ActorEntity[] nodes = newRoot.children;

						for (int index = 0; index < nodes.length; index++) {
							ActorEntity node = nodes[index];
							if (node != null) {
								push(564201471 * node.key, 1551303790);
							}
						}
					} else {
						// Mode 1 takes direct children only and mode 2 the whole subtree.
						// childIndex -1 starts from the root, an index naming a non-null slot
						// starts from that node, and any other value adds nothing. Example: mode 2
						// with childIndex 4 pushes every descendant of slot 4 but not slot 4
						// itself.
						boolean recursive = 1 != mode;
						if (-1 == childIndex) {
							addChildren(newRoot, recursive, (byte) 70);
						} else if (childIndex >= 0 && (childIndex < newRoot.children.length && null != newRoot.children[childIndex])) {
							addChildren(newRoot.children[childIndex], recursive, (byte) 14);
						}
					}

				}
			}
		} else {
			throw new RuntimeException("");
		}
	}

	/**
	 * Same behaviour as setRoot.
	 */
	public void setRootIndexed(int mode, ActorEntity newRoot, int childIndex) {
		root = newRoot;
		count = 0;
		readPos = 0;
		if (mode >= 0 && mode < 3) {
			if (newRoot != null && (-1 != 564201471 * newRoot.key || 1917044539 * newRoot.type != 0)) {
				throw new RuntimeException("");
			} else {
				if (null != newRoot && newRoot.children != null) {
					if (0 == mode) {
						ActorEntity[] nodes = newRoot.children;

						for (int index = 0; index < nodes.length; index++) {
							ActorEntity node = nodes[index];
							if (node != null) {
								push(564201471 * node.key, -1347176629);
							}
						}
					} else {
						boolean recursive = 1 != mode;
						if (-1 == childIndex) {
							addChildren(newRoot, recursive, (byte) 72);
						} else if (childIndex >= 0 && childIndex < newRoot.children.length && null != newRoot.children[childIndex]) {
							addChildren(newRoot.children[childIndex], recursive, (byte) 125);
						}
					}

				}
			}
		} else {
			throw new RuntimeException("");
		}
	}

	/**
	 * Gives the same result as setRoot when guard holds the expected value. Any other guard throws
	 * IllegalStateException as soon as mode is non-negative. Every failure is rethrown through
	 * ExceptionWrapper.
	 */
	public void initRoot(int mode, ActorEntity newRoot, int childIndex, int guard) {
		try {
			root = newRoot;
			count = 0;
			readPos = 0;
			if (mode >= 0) {
				if (guard != -1886151649) {
					throw new IllegalStateException();
				}
				if (mode < 3) {
					validate:
					{
						if (newRoot != null) {
							if (-1 == 564201471 * newRoot.key) {
								if (guard != -1886151649) {
									return;
								}

								if (1917044539 * newRoot.type == 0) {
									break validate;
								}

								if (guard != -1886151649) {
									throw new IllegalStateException();
								}
							}

							throw new RuntimeException("");
						}
					}

					if (null != newRoot) {
						if (guard != -1886151649) {
							throw new IllegalStateException();
						}

						if (newRoot.children != null) {
							if (0 == mode) {
								if (guard != -1886151649) {
									throw new IllegalStateException();
								}

								ActorEntity[] nodes = newRoot.children;

								for (int index = 0; index < nodes.length; index++) {
									if (guard != -1886151649) {
										return;
									}

									ActorEntity node = nodes[index];
									if (node != null) {
										push(564201471 * node.key, -1986494743);
									}
								}
							} else {
								boolean recursiveFlag;
								if (1 != mode) {
									if (guard != -1886151649) {
										throw new IllegalStateException();
									}

									recursiveFlag = true;
								} else {
									recursiveFlag = false;
								}

								boolean recursive = recursiveFlag;
								if (-1 == childIndex) {
									if (guard != -1886151649) {
										throw new IllegalStateException();
									}

									addChildren(newRoot, recursive, (byte) 32);
								} else if (childIndex >= 0) {
									if (guard != -1886151649) {
										throw new IllegalStateException();
									}

									if (childIndex < newRoot.children.length) {
										if (guard != -1886151649) {
											throw new IllegalStateException();
										}

										if (null != newRoot.children[childIndex]) {
											if (guard != -1886151649) {
												throw new IllegalStateException();
											}

											addChildren(newRoot.children[childIndex], recursive, (byte) 125);
										}
									}
								}
							}

							return;
						}

						if (guard != -1886151649) {
							throw new IllegalStateException();
						}
					}

					return;
				}

				if (guard != -1886151649) {
					throw new IllegalStateException();
				}
			}

			// Reached for a negative mode or for a mode of 3 or above.
			throw new RuntimeException("");
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "oc.ac(" + ')');
		}
	}

	/**
	 * Applies the initRoot steps to the given buffer.
	 */
	public static void initStatic(NodeBuffer buffer, int mode, ActorEntity newRoot, int childIndex, int guard) {
		if (buffer == null) {
			buffer.initRoot(mode, newRoot, mode, mode);
		}

		try {
			buffer.root = newRoot;
			buffer.count = 0;
			buffer.readPos = 0;
			if (mode >= 0) {
				if (guard != -1886151649) {
					throw new IllegalStateException();
				}

				if (mode < 3) {
					validate:
					{
						if (newRoot != null) {
							if (-1 == 564201471 * newRoot.key) {
								if (guard != -1886151649) {
									return;
								}

								if (1917044539 * newRoot.type == 0) {
									break validate;
								}

								if (guard != -1886151649) {
									throw new IllegalStateException();
								}
							}

							throw new RuntimeException("");
						}
					}

					if (null != newRoot) {
						if (guard != -1886151649) {
							throw new IllegalStateException();
						}

						if (newRoot.children != null) {
							if (0 == mode) {
								if (guard != -1886151649) {
									throw new IllegalStateException();
								}

								ActorEntity[] nodes = newRoot.children;

								for (int index = 0; index < nodes.length; index++) {
									if (guard != -1886151649) {
										return;
									}

									ActorEntity node = nodes[index];
									if (node != null) {
										buffer.push(564201471 * node.key, -1986494743);
									}
								}
							} else {
								boolean recursiveFlag;
								if (1 != mode) {
									if (guard != -1886151649) {
										throw new IllegalStateException();
									}

									recursiveFlag = true;
								} else {
									recursiveFlag = false;
								}

								boolean recursive = recursiveFlag;
								if (-1 == childIndex) {
									if (guard != -1886151649) {
										throw new IllegalStateException();
									}

									buffer.addChildren(newRoot, recursive, (byte) 32);
								} else if (childIndex >= 0) {
									if (guard != -1886151649) {
										throw new IllegalStateException();
									}

									if (childIndex < newRoot.children.length) {
										if (guard != -1886151649) {
											throw new IllegalStateException();
										}

										if (null != newRoot.children[childIndex]) {
											if (guard != -1886151649) {
												throw new IllegalStateException();
											}

											buffer.addChildren(newRoot.children[childIndex], recursive, (byte) 125);
										}
									}
								}
							}

							return;
						}

						if (guard != -1886151649) {
							throw new IllegalStateException();
						}
					}

					return;
				}

				if (guard != -1886151649) {
					throw new IllegalStateException();
				}
			}

			throw new RuntimeException("");
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "oc.ac(" + ')');
		}
	}

	/**
	 * Keeps only the ids whose node in root.children returns, from lookup(key, fallback), the same
	 * object as expected or a value equal to it. Order is kept, and null slots are dropped. The
	 * two arrays swap first, so pushes refill the spare while the loop reads the old list.
	 * Example: ids [3, 5, 7] where only node 5 yields expected leaves [5]. A null expected keeps
	 * only ids whose lookup returns null.
	 */
	public void rebuild(int key, Object expected, Object fallback) {
		int[] previous = ids;
		int previousCount = count * -1207236455;
		ids = spareIds;
		count = 0;
		spareIds = previous;

		for (int index = 0; index < previousCount; index++) {
			ActorEntity node = root.children[previous[index]];
			if (node != null) {
				Object value = node.lookup(key, fallback, -1805678764);
				if (expected == value || null != value && value.equals(expected)) {
					push(previous[index], -1630363862);
				}
			}
		}

	}

	/**
	 * Same filter as rebuild.
	 */
	public void rebuildAll(int key, Object expected, Object fallback) {
		int[] previous = ids;
		int previousCount = count * -1207236455;
		ids = spareIds;
		count = 0;
		spareIds = previous;

		for (int index = 0; index < previousCount; index++) {
			ActorEntity node = root.children[previous[index]];
			if (node != null) {
				Object value = node.lookup(key, fallback, -1204517969);
				if (expected == value || null != value && value.equals(expected)) {
					push(previous[index], -1181299648);
				}
			}
		}

	}

	/**
	 * Same filter as rebuild, but guard must be negative. A non-negative guard with any ids throws
	 * after the arrays are swapped, which leaves the buffer empty.
	 */
	public void rebuildFiltered(int key, Object expected, Object fallback, byte guard) {
		try {
			int[] previous = ids;
			int previousCount = count * -1207236455;
			ids = spareIds;
			count = 0;
			spareIds = previous;

			for (int index = 0; index < previousCount; index++) {
				if (guard >= 0) {
					throw new IllegalStateException();
				}

				ActorEntity node = root.children[previous[index]];
				if (node != null) {
					if (guard >= 0) {
						throw new IllegalStateException();
					}

					Object value = node.lookup(key, fallback, -1826868419);
					if (expected != value) {
						if (guard >= 0) {
							throw new IllegalStateException();
						}

						if (null == value || !value.equals(expected)) {
							continue;
						}
					}

					push(previous[index], -62580119);
				}
			}

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "oc.al(" + ')');
		}
	}

	/**
	 * Same filter as rebuild; the kept ids stay in their existing order and are not sorted.
	 */
	public void rebuildSorted(int key, Object expected, Object fallback) {
		int[] previous = ids;
		int previousCount = count * -1207236455;
		ids = spareIds;
		count = 0;
		spareIds = previous;

		for (int index = 0; index < previousCount; index++) {
			ActorEntity node = root.children[previous[index]];
			if (node != null) {
				Object value = node.lookup(key, fallback, -1831280079);
				if (expected == value || null != value && value.equals(expected)) {
					push(previous[index], 487777263);
				}
			}
		}

	}

	/**
	 * Static form of rebuild, run on the given buffer.
	 */
	public static void rebuildStatic(NodeBuffer buffer, int key, Object expected, Object fallback) {
		int[] previous = buffer.ids;
		int previousCount = buffer.count * -1207236455;
		buffer.ids = buffer.spareIds;
		buffer.count = 0;
		buffer.spareIds = previous;

		for (int index = 0; index < previousCount; index++) {
			ActorEntity node = buffer.root.children[previous[index]];
			if (node != null) {
				Object value = node.lookup(key, fallback, -1924602273);
				if (expected == value || null != value && value.equals(expected)) {
					buffer.push(previous[index], -1622220949);
				}
			}
		}

	}

	/**
	 * Returns true when the value ArchiveLoader.crossProduct gives for the segment vector and the
	 * point's offset from (x1, y1) lies between 0 and the value it gives for the segment vector
	 * with itself, inclusive. Any guard other than the expected value throws whenever the first
	 * test passes.
	 */
	static boolean isWithinTriangle(int x, int y, int x1, int y1, int x2, int y2, int guard) {
		try {
			int dx = x2 - x1;
			int dy = y2 - y1;
			int projection = ArchiveLoader.crossProduct(dx, dy, x - x1, y - y1, (byte) 20);
			int lengthSquared = ArchiveLoader.crossProduct(dx, dy, dx, dy, (byte) 11);
			if (0 <= projection) {
				if (guard != 936298908) {
					throw new IllegalStateException();
				}

				if (projection <= lengthSquared) {
					if (guard != 936298908) {
						throw new IllegalStateException();
					}

					return true;
				}
			}

			return false;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "oc.af(" + ')');
		}
	}

	/**
	 * With both arrays present, registers archiveIds, creates one last-voice slot per archive and
	 * a data table per archive with groupCounts[index] group slots, then adds each id to
	 * ValidationUtil.validIds and sorts that list. groupCounts must be at least as long as
	 * archiveIds. A null archiveIds clears the three tables and calls LoginHandler.reset.
	 */
	public static void load(int[] archiveIds, int[] groupCounts, int guard) {
		try {
			if (null != archiveIds) {
				if (guard >= -1930660045) {
					throw new IllegalStateException();
				}

				if (groupCounts != null) {
					IdRegistry.registeredIds = archiveIds;
					TextOps.lastVoices = new int[archiveIds.length];
					ClientHolder.cachedData = new byte[archiveIds.length][][];

					for (int index = 0; index < IdRegistry.registeredIds.length; index++) {
						if (guard >= -1930660045) {
							throw new IllegalStateException();
						}

						ClientHolder.cachedData[index] = new byte[groupCounts[index]][];
						ValidationUtil.validIds.add(Integer.valueOf(archiveIds[index]));
					}

					Collections.sort(ValidationUtil.validIds);
					return;
				}

				// With a guard that passed the first check, a null groupCounts falls through to
				// the clearing below.
				if (guard >= -1930660045) {
					return;
				}
			}

			IdRegistry.registeredIds = null;
			TextOps.lastVoices = null;
			ClientHolder.cachedData = (byte[][][]) null;
			LoginHandler.reset(-1334061529);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "oc.ac(" + ')');
		}
	}

	/**
	 * Fits a view into the given rectangle. It clamps the size to at least 1x1, picks a zoom scale
	 * from the height, and keeps the aspect ratio within client bounds by adjusting the scale.
	 * When the scale limit is hit, it shrinks the rectangle behind black bars. Finally it stores
	 * the view rectangle and field of view on client.
	 */
	static final void setViewport(int x, int y, int width, int height, boolean draw, byte guard) {
		if (draw) {
			SceneRefresher.refresh(AuthToken.mainView);
		}

		if (width < 1) {
			width = 1;
		}

		if (height < 1) {
			height = 1;
		}

		// Heights below 334 use minZoomLow, heights of 434 or more use maxZoomHigh, and the scale
		// blends linearly in between. For example, height 384 gives extra 50, halfway between the
		// two.
		int extra = height - 334;
		double scale;
		if (extra < 0) {
			scale = client.minZoomLow;
		} else if (extra >= 100) {
			scale = client.maxZoomHigh;
		} else {
			scale = (client.maxZoomHigh - client.minZoomLow) * extra / 100 + client.minZoomLow;
		}

		double ratio = height * scale * 512.0 / (width * 334);
		int border;
		// pad with black bars when the aspect ratio is out of range
		if (ratio < client.minRatio) {
			ratio = client.minRatio;
			scale = ratio * width * 334.0 / (height * 512);
			if (scale > client.maxScale) {
				scale = client.maxScale;
				// The width the clamped scale cannot fill is split into two equal side bars,
				// truncated to whole pixels, and the view is shrunk to fit between them.
				double remainingWidth = width - height * scale * 512.0 / (ratio * 334.0);
				border = (int) (remainingWidth / 2.0);
				if (draw) {
					FrameClock.clear();
					Blitter.fillRect(x, y, border, height, -16777216);
					Blitter.fillRect(x + width - border, y, border, height, -16777216);
				}

				x += border;
				width -= border * 2;
			}
		} else if (ratio > client.maxRatio) {
			ratio = client.maxRatio;
			scale = ratio * width * 334.0 / (height * 512);
			if (scale < client.minScale) {
				scale = client.minScale;
				// The same applies to height: unused height becomes equal top and bottom bars.
				double remainingHeight = height - ratio * width * 334.0 / (scale * 512.0);
				border = (int) (remainingHeight / 2.0);
				if (draw) {
					FrameClock.clear();
					Blitter.fillRect(x, y, width, border, -16777216);
					Blitter.fillRect(x, height + y - border, width, border, -16777216);
				}

				y += border;
				height -= border * 2;
			}
		}

		client.viewportFov = (int) (height * scale / 334.0) * -1068637137;
		// Resizes only on a real size change, compared against the stored values before they are
		// overwritten below.
		if (width != client.viewportWidth * -1809767725 || height != client.viewportHeight * -1930198835) {
			client.resizeView(width, height);
		}

		client.viewX = x * 198816771;
		client.viewY = y * -1380328343;
		client.viewportWidth = width * -340032165;
		client.viewportHeight = height * 2022206469;
	}
}
