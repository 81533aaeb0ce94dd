package unnamed;

/**
 * The scratch model of a sound bank, which Packet.loadWithBuffer copies a posed model into.
 * DEFAULT, DEFAULT_DATA and the three DEFAULT_BUFFER matrices are the shared defaults
 * SoundBank.EMPTY is made of; they start as an empty model, identity matrices and one zero byte.
 */
public class BankConfig extends Packet {

	/**
	 * These are single shared instances, so writing into one changes the default for every user of
	 * SoundBank.EMPTY.
	 */
	static final BankConfig DEFAULT = new BankConfig();
	static final byte[] DEFAULT_DATA = new byte[1];
	static final Mat4 DEFAULT_BUFFER_A = new Mat4();
	static final Mat4 DEFAULT_BUFFER_B = new Mat4();
	static final Mat4 DEFAULT_BUFFER_C = new Mat4();
}
