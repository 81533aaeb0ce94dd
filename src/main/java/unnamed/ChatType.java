package unnamed;

/**
 * The kind of a chat line the player sends; the extended kind also carries a colour id.
 */
public class ChatType {
	/**
	 * Id 4 is the only kind declared here.
	 */
	static final ChatType EXTENDED = new ChatType(4);
	final int id;

	ChatType(int id) {
		this.id = id;
	}

	int getId(int guard) {
		return this.id;
	}
}
