package unnamed;

/**
 * A login state (MATCHED or UNMATCHED, set on client.loginState when the username is submitted)
 * and the component it applies settings values to, and the client's static holders of the
 * top-level world view and of the world map. The world view holders are written when a world
 * view is made the top-level one.
 */
public class ClientState {
	static final ClientState MATCHED = new ClientState();
	static final ClientState UNMATCHED = new ClientState();
	static ClientState active;
	static AuthToken world;
	static AuthToken topLevelView;
	static AuthToken worldView;
	static AuthToken mapBase;
	static AuthToken scene;
	static AuthToken worldState;
	static AuthToken current;
	static AuthToken topLevelWorldView;
	static AuthToken activeContext;
	static WorldMap worldMap;
	SettingTarget component;

	/**
	 * What takes a value read from the settings.
	 */
	interface SettingTarget {
		void apply(int value);
	}

	/**
	 * The world map, made on first use.
	 */
	static WorldMap getWorldMap(int guard) {
		if (worldMap == null) {
			worldMap = new WorldMap();
		}
		return worldMap;
	}

	/**
	 * The world map: its areas by id and the one shown, whether it is open, the zoom, the point
	 * at the centre of the view and the point it pans toward, the elements flashing or hidden,
	 * and the elements to list.
	 */
	static class WorldMap {
		final java.util.HashMap<Integer, HashUtil2> areas = new java.util.HashMap<>();
		HashUtil2 currentArea;
		int currentAreaId = -1;
		boolean open;
		int zoom = 100;
		int displayX = -1;
		int displayY = -1;
		int targetX = -1;
		int targetY = -1;
		final java.util.HashSet<Integer> flashingElements = new java.util.HashSet<>();
		boolean flashLoop;
		final java.util.HashSet<Integer> disabledElements = new java.util.HashSet<>();
		final java.util.HashSet<Integer> disabledCategories = new java.util.HashSet<>();
		boolean elementsDisabled;
		final java.util.ArrayList<MapIcon> elements = new java.util.ArrayList<>();
		int elementCursor;

		HashUtil2 getArea(int areaId, byte guard) {
			return this.areas.get(areaId);
		}

		HashUtil2 getCurrentArea(int guard) {
			return this.currentArea;
		}

		int getCurrentAreaId(byte guard) {
			return this.currentArea == null ? -1 : this.currentAreaId;
		}

		/**
		 * Shows the area with the id; an unknown id leaves the shown area as it is.
		 */
		void setCurrentArea(int areaId, byte guard) {
			HashUtil2 area = this.getArea(areaId, guard);
			if (area != null) {
				this.currentArea = area;
				this.currentAreaId = areaId;
			}
		}

		boolean isOpen(byte guard) {
			return this.open;
		}

		void jumpTo(int x, int y, int guard) {
			this.displayX = this.targetX = x;
			this.displayY = this.targetY = y;
		}

		void panTo(int x, int y, byte guard) {
			this.targetX = x;
			this.targetY = y;
		}

		/**
		 * Jumps to the point, first showing the area that holds it when the shown one does not.
		 */
		void jumpToPosition(int plane, int x, int y, byte guard) {
			this.showAreaOf(plane, x, y);
			this.jumpTo(x, y, guard);
		}

		void panToPosition(int plane, int x, int y, int guard) {
			this.showAreaOf(plane, x, y);
			this.panTo(x, y, (byte) 0);
		}

		void showAreaOf(int plane, int x, int y) {
			if (this.currentArea != null && this.currentArea.containsPointInLayers(x, y, plane, (byte) 0)) {
				return;
			}
			for (java.util.Map.Entry<Integer, HashUtil2> entry : this.areas.entrySet()) {
				if (entry.getValue().containsPointInLayers(x, y, plane, (byte) 0)) {
					this.currentArea = entry.getValue();
					this.currentAreaId = entry.getKey();
					return;
				}
			}
		}

		/**
		 * The first area that holds the point, or null.
		 */
		HashUtil2 findArea(int plane, int x, int y, int guard) {
			for (HashUtil2 area : this.areas.values()) {
				if (area.containsPointInLayers(x, y, plane, (byte) 0)) {
					return area;
				}
			}
			return null;
		}

		int getDisplayX(int guard) {
			return this.displayX;
		}

		int getDisplayY(int guard) {
			return this.displayY;
		}

		int getTargetX(short guard) {
			return this.targetX;
		}

		int getZoom(int guard) {
			return this.zoom;
		}

		void setZoom(int zoom, int guard) {
			this.zoom = zoom;
		}

		/**
		 * Back to the default view: no area shown, no flashing, nothing hidden.
		 */
		void reset(int guard) {
			this.currentArea = null;
			this.currentAreaId = -1;
			this.displayX = this.displayY = this.targetX = this.targetY = -1;
			this.zoom = 100;
			this.flashingElements.clear();
			this.flashLoop = false;
			this.disabledElements.clear();
			this.disabledCategories.clear();
			this.elementsDisabled = false;
		}

		void flashElement(int elementId, int guard) {
			this.flashingElements.add(elementId);
		}

		void stopFlashing(int guard) {
			this.flashingElements.clear();
		}

		void disableElement(int elementId, int guard) {
			this.disabledElements.add(elementId);
		}

		void disableCategory(int categoryId, int guard) {
			this.disabledCategories.add(categoryId);
		}

		void setElementsDisabled(boolean disabled, int guard) {
			this.elementsDisabled = disabled;
		}

		boolean isElementsDisabled(int guard) {
			return this.elementsDisabled;
		}
	}
}
