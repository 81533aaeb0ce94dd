package unnamed;

import net.runelite.api.WorldEntity;

/**
 * A world entity: an entity of a world view that carries a world view of its own (token), placed
 * in its parent view at local (x, y) on plane. index is its slot in the parent's world-entity
 * table, read as index * -17394387.
 */
public class RegionView extends LinkedNode implements WorldEntity {

	int index;
	AuthToken token;
	ObjectDefinition definition;
	Attachment attachment;
	Phase phase = Phase.NONE;
	int x;
	int y;
	int plane;

	RegionView(int index, AuthToken token, ObjectDefinition definition) {
		this.index = index * 1966441125;
		this.token = token;
		this.definition = definition;
	}

	int getCenterX(int guard) {
		return this.x;
	}

	int getCenterY(byte guard) {
		return this.y;
	}

	/**
	 * The plane the entity stands on in its parent view.
	 */
	int getLevel(byte guard) {
		return this.plane;
	}

	/**
	 * The plane shown inside the entity's own view.
	 */
	int computePlane(byte guard) {
		return this.token.plane * 267563645;
	}

	Phase getPhase(int guard) {
		return this.phase;
	}

	/**
	 * What the camera follows when it follows this entity: the view it carries.
	 */
	AuthToken getCameraFocus() {
		return this.token;
	}

	void detach() {
		this.attachment = null;
	}
}
