package unnamed;

/**
 * When the attack option is shown on another player or an NPC (client.attackOptionMode holds one
 * of these), and the loader of animation sequences.
 */
public class SpotDefinitionLoader {

	/**
	 * Options are told apart by identity, one instance each.
	 */
	static final SpotDefinitionLoader alwaysLowered = new SpotDefinitionLoader();
	static final SpotDefinitionLoader loweredIfHigher = new SpotDefinitionLoader();
	static final SpotDefinitionLoader alwaysRightClick = new SpotDefinitionLoader();
	static final SpotDefinitionLoader hidden = new SpotDefinitionLoader();
	static final SpotDefinitionLoader rightClickIfHigherLevel = new SpotDefinitionLoader();
	static final SpotDefinitionLoader loweredIfFlagged = new SpotDefinitionLoader();

	/**
	 * The camera's depth scale for the frustum tests of ClanChannelImpl, stored encoded.
	 */
	static int bias;

	/**
	 * The sequence with this id, read from group 12 of the config archive on first use and cached.
	 * A missing file gives a sequence of one empty frame.
	 */
	static PathNode lookup(int id, int guard) {
		PathNode node = (PathNode) PathNode.cache.get(id);
		if (node != null) {
			return node;
		}
		// The sequence is built and cached even when the file is missing, so later lookups do not
		// read the archive again.
		byte[] data = ArchiveLoader.readFile(Archives.configArchive, 12, id, guard);
		node = new PathNode();
		if (data != null) {
			node.decode(new AbstractBuffer(data));
		}
		// postDecode runs even without data; this is what gives a missing sequence its single
		// empty frame.
		node.postDecode();
		PathNode.cache.put(node, id);
		return node;
	}
}
