/*
 * Keeps a queue of streams that add and remove change while fill and writeValue walk it, all under
 * the object's lock, so a stream never joins or leaves partway through a block. fill has each
 * stream draw its block into the shared buffer through LinkedNode2.drawFrame, and writeValue moves
 * each stream on with no output. The other overrides forward to these two or return 0 or null.
 */
package unnamed;

/**
 * Mixes any number of sound streams into one: each filled block is the sum of its streams' blocks.
 * Sound instances that have finished leave the mix by themselves. mixer is the mix of the sound
 * effects and ambient sounds.
 */
public class SoundSystem extends LinkedNode2 {

	static final SoundSystem mixer = new SoundSystem();

	final EntityQueue streams = new EntityQueue();

	synchronized void add(LinkedNode2 stream) {
		this.streams.add(stream);
	}

	synchronized void remove(LinkedNode2 stream) {
		stream.unlink();
	}

	@Override
	protected synchronized void fill(int[] buffer, int offset, int length) {
		for (LinkedNode2 stream = (LinkedNode2) this.streams.first(); stream != null; stream = (LinkedNode2) this.streams.next()) {
			LinkedNode2.drawFrame(stream, buffer, offset, length);
			// A finished SoundInstance is unlinked right after the block that ended it. Other
			// kinds of stream stay in the mix until remove is called.
			if (stream instanceof SoundInstance && ((SoundInstance) stream).isFinished()) {
				stream.unlink();
			}
		}
	}

	@Override
	protected synchronized void writeValue(int length) {
		for (LinkedNode2 stream = (LinkedNode2) this.streams.first(); stream != null; stream = (LinkedNode2) this.streams.next()) {
			stream.writeValue(length);
			// The same rule as in fill applies, so skipping ahead can also end a sound.
			if (stream instanceof SoundInstance && ((SoundInstance) stream).isFinished()) {
				stream.unlink();
			}
		}
	}

	/**
	 * writeSpan forwards to fill, so it gets the same locking and removal.
	 */
	@Override
	protected void writeSpan(int[] buffer, int offset, int length) {
		this.fill(buffer, offset, length);
	}

	@Override
	protected void writeValueAlt(int length) {
		this.writeValue(length);
	}

	@Override
	protected void writeIndex(int length) {
		this.writeValue(length);
	}

	@Override
	protected void writeLevel(int length) {
		this.writeValue(length);
	}

	/**
	 * The mix as a whole reports loudness 0, whatever it holds.
	 */
	@Override
	protected int size() {
		return 0;
	}

	@Override
	protected int readHead() {
		return 0;
	}

	@Override
	protected int readTail() {
		return 0;
	}

	@Override
	protected LinkedNode2 cloneNode() {
		return null;
	}

	@Override
	protected LinkedNode2 next() {
		return null;
	}

	@Override
	protected LinkedNode2 previous() {
		return null;
	}

	@Override
	protected LinkedNode2 mirror() {
		return null;
	}

	@Override
	protected LinkedNode2 clip() {
		return null;
	}

	@Override
	protected LinkedNode2 skip() {
		return null;
	}

	@Override
	protected LinkedNode2 detach() {
		return null;
	}

	@Override
	protected LinkedNode2 copyNode() {
		return null;
	}
}
