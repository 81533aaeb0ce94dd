package unnamed;

/**
 * A request to play a music track: the track's group and file in its archive, the volume, and
 * whether it repeats. handler is the player bound to it once the request becomes active, song the
 * track once loaded.
 */
public class QueueNode {

	ArchiveLoader archive;
	int groupId;
	int fileId;
	int volume;
	boolean loop;
	ArrayUtil handler;
	ModelDecoder song;

	public QueueNode(ArchiveLoader archive, int groupId, int fileId, int volume, boolean loop) {
		this.archive = archive;
		// Both ids are stored multiplied; readers must multiply by the matching factor to get them
		// back.
		this.groupId = groupId * -466164389;
		this.fileId = fileId * -1166901317;
		this.volume = volume;
		this.loop = loop;
	}
}
