package unnamed;

/**
 * The kind of account a chat message comes from: the icon shown before the sender's name (-1 for
 * none), whether the ignore list applies to it, and whether it is staff, whose messages go to
 * their own chat channels. modIcon is stored encoded.
 */
public class MessageStyle implements ValueProvider {

	static final MessageStyle NORMAL = new MessageStyle(0, -1, true, false);
	static final MessageStyle MODERATOR = new MessageStyle(1, 0, false, true);
	static final MessageStyle ADMINISTRATOR = new MessageStyle(2, 1, false, true);
	static final MessageStyle IRONMAN = new MessageStyle(3, 2, true, false);

	final int id;
	final int modIcon;
	final boolean isUser;
	final boolean isPrivileged;

	MessageStyle(int id, int modIcon, boolean isUser, boolean isPrivileged) {
		this.id = id;
		// Stored encoded, NORMAL's -1 included, so decode it before comparing with -1.
		this.modIcon = modIcon * -2096703897;
		this.isUser = isUser;
		this.isPrivileged = isPrivileged;
	}

	@Override
	public int computeValue(int guard) {
		return this.id;
	}

	@Override
	public int getSize() {
		// The same id computeValue gives.
		return this.id;
	}
}
