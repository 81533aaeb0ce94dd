/*
 * Plays a sound effect picked from a path node's entry lists for a slot, when this listener is
 * told the slot was entered, updated, left or hovered. A configure call sets the source token, the
 * position offsets and the repeat flag. While source is null or the sink reports muted, every
 * callback does nothing, and the clearing methods null source to turn playback off. Each callback
 * picks one entry, by a weighted random roll when the slot holds several, and plays it either
 * positioned, with offsets and range, or unpositioned, which happens only when repeat is set. The
 * file also hands out pooled Transform objects.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public class WeightedSpawner implements SoundListener {

	static final int DEFAULT_DELAY = 18;
	int offset;
	int spread;
	final AudioSink sink;
	/**
	 * A null source turns off every callback; the configure methods set it and clear, release,
	 * reset and clearSource null it.
	 */
	AuthToken source;
	/**
	 * Controls whether entries whose range reads as zero are played.
	 */
	boolean repeat;

	public WeightedSpawner(AudioSink sink) {
		this.sink = sink;
	}

	/**
	 * Nulls the source, so later callbacks do nothing until the spawner is configured again.
	 */
	public static void clearSource(WeightedSpawner spawner, int dummy) {
		if (spawner == null) {
			spawner.clearSourceInt(dummy);
		}

		try {
			spawner.source = null;
		}
		catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "vy.ao(" + ')');
		}
	}

	/**
	 * An argument of 68 stops the method at the first checkpoint it reaches, by returning or
	 * throwing IllegalStateException, before anything plays. onEnter passes -18 and so plays
	 * normally. A null map, or no list for the slot, means nothing plays.
	 */
	@Override
	public void onUpdate(PathNode header, int slot, byte dummy) {
		try {
			if (this.source == null) {
				if (dummy == 68) {
					throw new IllegalStateException();
				}

				return;
			}

			if (this.sink.isMuted((byte) 45)) {
				if (dummy == 68) {
					return;
				}

				return;
			}

			if (header.entriesBySlot != null) {
				if (dummy == 68) {
					throw new IllegalStateException();
				}

				if (header.entriesBySlot.containsKey(slot)) {
					ArrayList entries = (ArrayList) header.entriesBySlot.get(slot);
					if (entries.isEmpty()) {
						if (dummy == 68) {
							return;
						}

						return;
					}

					int index = 0;
					// A lone entry is played without a roll, whatever its weight.
					if (entries.size() > 1) {
						if (dummy == 68) {
							return;
						}

						// Pick one entry at random, weighted by each entry's share of 100.
						int roll = (int) (Math.random() * 100.0) + 1;
						int total = 0;
						Iterator iterator = entries.iterator();

						while (iterator.hasNext()) {
							if (dummy == 68) {
								return;
							}

							SpawnEntry entry = (SpawnEntry) iterator.next();
							int previous = total;
							total += entry.weight * -661685213;
							// Each entry owns the half-open band that runs from the total before
							// it to the total after it. With weights 30 and 70, a roll of 45
							// misses 0..30 and lands in 30..100, which selects index 1. A roll of
							// 100 lands in no band when the weights total 100, which leaves index
							// equal to the list size.
							if (previous <= roll) {
								if (dummy == 68) {
									throw new IllegalStateException();
								}

								if (roll < total) {
									if (dummy == 68) {
										throw new IllegalStateException();
									}
									break;
								}
							}

							++index;
						}

						// No band matched the roll, so nothing plays.
						if (index >= entries.size()) {
							if (dummy == 68) {
								return;
							}

							return;
						}
					}

					SpawnEntry chosen = (SpawnEntry) entries.get(index);
					if (chosen == null) {
						if (dummy == 68) {
							return;
						}

						return;
					}

					// A non-zero range plays a positioned sound: offset and spread, each minus 64,
					// pass through MathUtil.toLocal to give the x and y offsets.
					if (2136710993 * chosen.range != 0) {
						int offsetX = MathUtil.toLocal(-139415709 * this.offset - 64, (byte) 0);
						int offsetY = MathUtil.toLocal(this.spread * 1617525879 - 64, (byte) 0);
						this.sink.play(this.source.id * 1556374901, chosen.id * 1858866663, offsetX, offsetY, chosen.range * 2136710993, chosen.loops * -223530619, chosen.delay * 460403251, 0, header.owner, 364270343);
					}
					else {
						if (dummy == 68) {
							return;
						}

						// Range-zero entries play only when repeat is set, and they play with zero
						// offsets and zero range.
						if (!this.repeat) {
							if (dummy == 68) {
								throw new IllegalStateException();
							}

							return;
						}

						this.sink.play(this.source.id * 1556374901, chosen.id * 1858866663, 0, 0, 0, chosen.loops * -223530619, chosen.delay * 460403251, 0, header.owner, -1369690602);
					}

					return;
				}

				if (dummy == 68) {
					return;
				}
			}
		}
		catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "vy.ac(" + ')');
		}
	}

	public void clear() {
		clearSource(this, 372809449);
	}

	public void clearSourceInt(int dummy) {
		try {
			this.source = null;
		}
		catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "vy.ao(" + ')');
		}
	}

	/**
	 * Same selection and playback as onUpdate, but without the 68 checkpoints; only the last
	 * argument passed to play differs.
	 */
	@Override
	public void onLeave(PathNode header, int slot) {
		if (this.source == null) {
		}
		else if (this.sink.isMuted((byte) 45)) {
		}
		else {
			if (header.entriesBySlot != null && header.entriesBySlot.containsKey(slot)) {
				ArrayList entries = (ArrayList) header.entriesBySlot.get(slot);
				if (entries.isEmpty()) {
					return;
				}

				int index = 0;
				if (entries.size() > 1) {
					// Pick one entry at random, weighted by each entry's share of 100.
					int roll = (int) (Math.random() * 100.0) + 1;
					int total = 0;
					Iterator iterator = entries.iterator();

					while (iterator.hasNext()) {
						SpawnEntry entry = (SpawnEntry) iterator.next();
						int previous = total;
						total += entry.weight * -661685213;
						if (previous <= roll && roll < total) {
							break;
						}

						++index;
					}

					if (index >= entries.size()) {
						return;
					}
				}

				SpawnEntry chosen = (SpawnEntry) entries.get(index);
				if (chosen == null) {
					return;
				}

				if (2136710993 * chosen.range != 0) {
					int offsetX = MathUtil.toLocal(-139415709 * this.offset - 64, (byte) 0);
					int offsetY = MathUtil.toLocal(this.spread * 1617525879 - 64, (byte) 0);
					this.sink.play(this.source.id * 1556374901, chosen.id * 1858866663, offsetX, offsetY, chosen.range * 2136710993, chosen.loops * -223530619, chosen.delay * 460403251, 0, header.owner, -2040752762);
				}
				else {
					if (!this.repeat) {
						return;
					}

					this.sink.play(this.source.id * 1556374901, chosen.id * 1858866663, 0, 0, 0, chosen.loops * -223530619, chosen.delay * 460403251, 0, header.owner, -1224421620);
				}

			}
		}
	}

	public void release() {
		this.source = null;
	}

	/**
	 * offsetHint and spreadHint are stored scaled by constants and read back through other
	 * constants during playback; flag becomes repeat.
	 */
	public void configure(AuthToken context, int offsetHint, int spreadHint, boolean flag) {
		this.source = context;
		this.offset = offsetHint * 7227979;
		this.spread = spreadHint * -943514297;
		this.repeat = flag;
	}

	public static void reset(WeightedSpawner spawner) {
		if (spawner == null) {
			spawner.clear();
			return;
		}

		spawner.source = null;
	}

	public void configureAlt(AuthToken context, int offsetHint, int spreadHint, boolean flag) {
		this.source = context;
		this.offset = offsetHint * 7227979;
		this.spread = spreadHint * -943514297;
		this.repeat = flag;
	}

	public void configureBase(AuthToken context, int offsetHint, int spreadHint, boolean flag) {
		this.source = context;
		this.offset = offsetHint * 7227979;
		this.spread = spreadHint * -943514297;
		this.repeat = flag;
	}

	/**
	 * Routes through configureFull, which wraps runtime failures with ExceptionWrapper.
	 */
	public void configureWith(AuthToken context, int offsetHint, int spreadHint, boolean flag) {
		this.configureFull(context, offsetHint, spreadHint, flag, 1458692107);
	}

	/**
	 * Same selection as onLeave; only the constant passed to isMuted and the last argument passed
	 * to play differ.
	 */
	@Override
	public void onHover(PathNode header, int slot) {
		if (this.source == null) {
		}
		else if (this.sink.isMuted((byte) -38)) {
		}
		else {
			if (header.entriesBySlot != null && header.entriesBySlot.containsKey(slot)) {
				ArrayList entries = (ArrayList) header.entriesBySlot.get(slot);
				if (entries.isEmpty()) {
					return;
				}

				int index = 0;
				if (entries.size() > 1) {
					// Pick one entry at random, weighted by each entry's share of 100.
					int roll = (int) (Math.random() * 100.0) + 1;
					int total = 0;
					Iterator iterator = entries.iterator();

					while (iterator.hasNext()) {
						SpawnEntry entry = (SpawnEntry) iterator.next();
						int previous = total;
						total += entry.weight * -661685213;
						if (previous <= roll && roll < total) {
							break;
						}

						++index;
					}

					if (index >= entries.size()) {
						return;
					}
				}

				SpawnEntry chosen = (SpawnEntry) entries.get(index);
				if (chosen == null) {
					return;
				}

				if (2136710993 * chosen.range != 0) {
					int offsetX = MathUtil.toLocal(-139415709 * this.offset - 64, (byte) 0);
					int offsetY = MathUtil.toLocal(this.spread * 1617525879 - 64, (byte) 0);
					this.sink.play(this.source.id * 1556374901, chosen.id * 1858866663, offsetX, offsetY, chosen.range * 2136710993, chosen.loops * -223530619, chosen.delay * 460403251, 0, header.owner, 733190353);
				}
				else {
					if (!this.repeat) {
						return;
					}

					this.sink.play(this.source.id * 1556374901, chosen.id * 1858866663, 0, 0, 0, chosen.loops * -223530619, chosen.delay * 460403251, 0, header.owner, -1019869883);
				}

			}
		}
	}

	/**
	 * Locks the shared Transform.pool array, which serializes this with any other code that locks
	 * the same array. When the stored count reads zero, a new Transform is built. Otherwise the
	 * count is stepped back, the pooled Transform at the new count is reset with resetAll, and
	 * that instance is returned. An argument of 947554237 throws instead of allocating when the
	 * pool is empty.
	 */
	public static Transform acquire(int dummy) {
		try {
			synchronized (Transform.pool) {
				if (0 == -695514973 * Transform.poolCount) {
					if (dummy == 947554237) {
						throw new IllegalStateException();
					}

					return new Transform();
				}
				else {
					Transform.pool[(Transform.poolCount -= 74820363) * -695514973].resetAll(-556815466);
					return Transform.pool[-695514973 * Transform.poolCount];
				}
			}
		}
		catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "vy.ac(" + ')');
		}
	}

	/**
	 * The int argument is ignored.
	 */
	public void configureFull(AuthToken context, int offsetHint, int spreadHint, boolean flag, int dummy) {
		try {
			this.source = context;
			this.offset = offsetHint * 7227979;
			this.spread = spreadHint * -943514297;
			this.repeat = flag;
		}
		catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "vy.af(" + ')');
		}
	}

	public void configureLite(AuthToken context, int offsetHint, int spreadHint, boolean flag) {
		this.source = context;
		this.offset = offsetHint * 7227979;
		this.spread = spreadHint * -943514297;
		this.repeat = flag;
	}

	/**
	 * Reads the header's value through its factor.
	 */
	public static int getRecordValue(RecordHeader header) {
		return header.value * -669516909;
	}

	/**
	 * Entering a slot is handled as an update; passing -18 keeps clear of the 68 checkpoints in
	 * onUpdate.
	 */
	@Override
	public void onEnter(PathNode header, int slot) {
		this.onUpdate(header, slot, (byte) -18);
	}
}
