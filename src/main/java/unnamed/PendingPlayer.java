/*
 * Holds a login waiting on a name and world, exposed through the PendingLogin interface; the name
 * is read from the held NameNode, and the world is stored narrowed to a short.
 */
package unnamed;

import net.runelite.api.PendingLogin;

public class PendingPlayer extends LinkedNode implements PendingLogin {

	public short world;
	public static final int flagMask = 1792;
	static ChatMode sharedCache;
	/**
	 * Starts from the synced clock value divided by 1000.
	 */
	public int timestamp = (int) (Clock.getSyncedTime( 393566705) / 1000L) * 178947837;
	public NameNode nameHolder;

	public void updateTimer(NameNode newName, int ignored) {
		// Reads timestamp back through 1540900437, adds 5 and stores it through the same
		// multiplier the initializer uses; both arguments are unused.
		this.timestamp = (this.timestamp * 1540900437 + 5) * 178947837;
	}

	@Override
	public String getName() {
		return this.getNameHolder().getOriginal();
	}

	@Override
	public short getWorld() {
		return this.world;
	}

	public NameNode getNameHolder() {
		return this.nameHolder;
	}

	PendingPlayer(NameNode name, int world) {
		this.nameHolder = name;
		// Narrowing the int world to short keeps only its low 16 bits.
		this.world = (short) world;
		this.updateTimer(name, world);
	}


}
