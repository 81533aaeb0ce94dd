package unnamed;

/**
 * How a model's faces are drawn. AUTO picks OPAQUE on the opaque pass or for a model without
 * alpha, and TRANSPARENT otherwise. mode selects the draw: 1 one depth-sorted pass, 2 a colour
 * pass then a depth pass, 3 the faces in order against the depth buffer.
 */
public enum RenderType {
	/**
	 * Mode 0 names no draw; AUTO is resolved to OPAQUE or TRANSPARENT before drawing.
	 */
	AUTO(0),
	ALL(1),
	TRANSPARENT(2),
	OPAQUE(3);

	final int mode;

	RenderType(int mode) {
		this.mode = mode;
	}
}
