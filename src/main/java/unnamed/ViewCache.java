package unnamed;

/**
 * Brings an NPC's turning, standing and walking animations in line with its definition after the
 * definition changes.
 */
public class ViewCache {

	static void refreshNpc(Npc npc, int guard) {
		NetworkIo definition = npc.definition;
		// Each field goes through its own store constant; walkAnimation is copied as it is.
		npc.turnSpeed = definition.rotation * 744554865;
		npc.idleAnimation = definition.idleAnimation * -1414801685;
		npc.turnLeftAnimation = definition.turnLeftAnimation * 477907455;
		npc.turnRightAnimation = definition.turnRightAnimation * -1110099011;
		npc.walkAnimation = definition.walkAnimation;
	}
}
