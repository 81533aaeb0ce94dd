package unnamed;

/**
 * Something the scene draws through a model: a subclass builds the model it shows (a ground
 * item, an object), or is the model itself (Packet), and the draw calls hand the model the same
 * call. The get and has variants are the forms the subclasses override; each falls back on
 * getModel.
 */
public class Entity3 extends LinkedNode implements net.runelite.api.Renderable {

	/**
	 * The model's height above its base; read as minY * -1631679313, written as value * -336049585.
	 */
	int minY;

	/**
	 * The model to draw, or null when there is nothing to show.
	 */
	protected Packet getModel() {
		// The base class shows nothing, so every draw below does nothing and hasModel is false.
		return null;
	}

	protected Packet getStackModel(int guard) {
		// Falls back on the plain model unless a subclass overrides it.
		return this.getModel();
	}

	protected Packet getWorldModel() {
		return this.getModel();
	}

	protected Packet getMinimapModel() {
		return this.getModel();
	}

	/**
	 * True when the model has faces with alpha, so it is drawn with the transparent ones.
	 */
	protected boolean hasModel(byte guard) {
		Packet model = this.getModel();
		// No model, or a model without faceAlpha, counts as having no alpha faces.
		return model != null && model.faceAlpha != null;
	}

	protected boolean hasStackModel() {
		// All four variants defer to hasModel with the same guard.
		return this.hasModel((byte) 0);
	}

	protected boolean hasInventoryModel() {
		return this.hasModel((byte) 0);
	}

	protected boolean hasWorldModel() {
		return this.hasModel((byte) 0);
	}

	protected boolean hasMinimapModel() {
		return this.hasModel((byte) 0);
	}

	/**
	 * Each draw fetches the model again, so a subclass that builds its model per call builds it
	 * once per draw.
	 */
	void draw(int orientation, Mat4 view, int x, int y, int z, long tag) {
		Packet model = this.getModel();
		// With no model the call draws nothing and does not fail.
		if (model != null) {
			model.draw(orientation, view, x, y, z, tag);
		}
	}

	void drawDirect(int orientation, Mat4 view, int x, int y, int z, long tag) {
		Packet model = this.getModel();
		if (model != null) {
			model.drawDirect(orientation, view, x, y, z, tag);
		}
	}

	void drawCylinder(int orientation, Mat4 view, int x, int y, int z, long tag) {
		Packet model = this.getModel();
		if (model != null) {
			model.drawCylinder(orientation, view, x, y, z, tag);
		}
	}

	void drawCylinderAlt(int orientation, Mat4 view, int x, int y, int z, long tag) {
		Packet model = this.getModel();
		if (model != null) {
			model.drawCylinderAlt(orientation, view, x, y, z, tag);
		}
	}

	void drawRelative(int yaw, int pitch, int roll, int x, int y, int z, int cameraX, int cameraY, int cameraZ, long tag, int offset, int limit, boolean flag) {
		Packet model = this.getModel();
		if (model != null) {
			model.drawRelative(yaw, pitch, roll, x, y, z, cameraX, cameraY, cameraZ, tag, offset, limit, flag);
		}
	}

	void render(int angleX, int angleY, int angleZ, int x, int y, int z, int cameraX, int cameraY, int cameraZ, long tag, int plane, int cullMode, boolean isLocal) {
		Packet model = this.getModel();
		if (model != null) {
			// The arguments pass straight through in the same order; Packet decides what they
			// mean.
			model.render(angleX, angleY, angleZ, x, y, z, cameraX, cameraY, cameraZ, tag, plane, cullMode, isLocal);
		}
	}

	/**
	 * cameraX comes before tag and cameraY after it, and that order must be kept when forwarding.
	 */
	void drawWithOffset(int orientation, int pitchSin, int pitchCos, int yawSin, int yawCos, int x, int y, int z, int cameraX, long tag, int cameraY, int cameraZ, boolean mirror) {
		Packet model = this.getModel();
		if (model != null) {
			model.drawWithOffset(orientation, pitchSin, pitchCos, yawSin, yawCos, x, y, z, cameraX, tag, cameraY, cameraZ, mirror);
		}
	}

	void drawWithOffsetAlt(int orientation, int pitchSin, int pitchCos, int yawSin, int yawCos, int x, int y, int z, int cameraX, long tag, int cameraY, int cameraZ, boolean mirror) {
		Packet model = this.getModel();
		if (model != null) {
			model.drawWithOffsetAlt(orientation, pitchSin, pitchCos, yawSin, yawCos, x, y, z, cameraX, tag, cameraY, cameraZ, mirror);
		}
	}

	/**
	 * Script ops 2700 to 2799 (the 1700 family on a component given by id) are not part of this
	 * client, as ActorEntity.handleOp says for theirs: 2 tells the interpreter so.
	 */
	static int handleOp(int id, ScriptContext context, boolean flag, int guard) {
		return 2;
	}
}
