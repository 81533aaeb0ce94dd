package unnamed;

/**
 * What a click on the minimap does: walk to the tile clicked, or choose a direction (the
 * direction markers are then shown).
 */
public class MinimapMode {
	static final MinimapMode WALK = new MinimapMode();
	static final MinimapMode DIRECTIONAL = new MinimapMode();
}
