package unnamed;

/**
 * A login state (MATCHED or UNMATCHED, set on client.loginState when the username is submitted)
 * and the component it applies settings values to, and the client's static holder of the world
 * map.
 */
public class ClientState {
	/**
	 * Two distinct markers with no state of their own; compare them by identity.
	 */
	static final ClientState MATCHED = new ClientState();
	static final ClientState UNMATCHED = new ClientState();
	static ClientState active;
	static WorldMap worldMap;
	SettingTarget component;

	/**
	 * What takes a value read from the settings.
	 */
	interface SettingTarget {
		void apply(String value);
	}

	/**
	 * The world map, made on first use.
	 */
	static WorldMap getWorldMap(int guard) {
		// Made once; later calls, and reset, keep the same map.
		if (worldMap == null) {
			worldMap = new WorldMap();
		}
		return worldMap;
	}

	/**
	 * The world map: its areas by id and the one shown (view), whether it is open, the zoom, the
	 * point at the centre of the view and the point it pans toward (scrollX, scrollY, -1 when it
	 * does not pan: stored as v * 725491325 and v * -1644011411), the elements flashing or hidden,
	 * and the elements to list. Nothing in the client loads areas or elements into it yet.
	 */
	static class WorldMap {
		/**
		 * Keyed by area id; get returns null for an unknown id.
		 */
		final java.util.HashMap<Integer, HashUtil2> areas = new java.util.HashMap<>();
		HashUtil2 view;
		/**
		 * Equals view's key whenever view is set, and -1 otherwise; every method that sets view
		 * sets both.
		 */
		int currentAreaId = -1;
		boolean open;
		int zoom = 100;
		int background;
		/**
		 * -1 until jumpTo runs; getCenter returns null while displayX is -1.
		 */
		int displayX = -1;
		int displayY = -1;
		/**
		 * -1 in encoded form: -1 * 725491325 and -1 * -1644011411.
		 */
		int scrollX = -725491325;
		int scrollY = 1644011411;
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
			return this.view;
		}

		/**
		 * The area the map draws from: the shown one.
		 */
		HashUtil2 getWorldMapRenderer() {
			return this.view;
		}

		int getCurrentAreaId(byte guard) {
			// -1 whenever no area is shown, whatever currentAreaId holds.
			return this.view == null ? -1 : this.currentAreaId;
		}

		/**
		 * Shows the area with the id; an unknown id leaves the shown area as it is.
		 */
		void setCurrentArea(int areaId, byte guard) {
			HashUtil2 area = this.getArea(areaId, guard);
			if (area != null) {
				this.view = area;
				this.currentAreaId = areaId;
			}
		}

		/**
		 * Opens the map on the area with the id.
		 */
		void openArea(int areaId, byte guard) {
			this.open = true;
			this.setCurrentArea(areaId, guard);
		}

		/**
		 * Drops the shown area when it is no longer one of the loaded areas.
		 */
		void validate() {
			// An identity check, so an area replaced under the same id also clears the view.
			if (this.view != null && this.areas.get(this.currentAreaId) != this.view) {
				this.view = null;
				this.currentAreaId = -1;
			}
		}

		boolean isOpen(byte guard) {
			return this.open;
		}

		/**
		 * Sets both the shown point and the pan target; panTo moves only the target.
		 */
		void jumpTo(int x, int y, int guard) {
			this.displayX = x;
			this.displayY = y;
			this.scrollX = x * 725491325;
			this.scrollY = y * -1644011411;
		}

		void panTo(int x, int y, byte guard) {
			this.scrollX = x * 725491325;
			this.scrollY = y * -1644011411;
		}

		/**
		 * Moves the view to (x, y), given from the shown area's lowest chunk corner: at once with
		 * jump, else by panning there.
		 */
		void setPosition(int x, int y, boolean jump, int guard) {
			if (this.view != null) {
				// 64 units per chunk: min chunk 50 and x 10 give 3210.
				x += this.view.getMinChunkX(guard) * 64;
				y += this.view.getMinChunkY((byte) 0) * 64;
			}
			if (jump) {
				this.jumpTo(x, y, guard);
			} else {
				this.panTo(x, y, (byte) 0);
			}
		}

		/**
		 * Goes to the point, first showing the area that holds it when the shown one does not: at
		 * once with jump, else by panning there.
		 */
		void jumpToCoords(int plane, int x, int y, boolean jump, int guard) {
			// If no area holds the point, the view stays as it is but the move still happens.
			this.showAreaOf(plane, x, y);
			if (jump) {
				this.jumpTo(x, y, guard);
			} else {
				this.panTo(x, y, (byte) 0);
			}
		}

		void jumpToPosition(int plane, int x, int y, byte guard) {
			this.jumpToCoords(plane, x, y, true, guard);
		}

		void panToPosition(int plane, int x, int y, int guard) {
			this.jumpToCoords(plane, x, y, false, guard);
		}

		void showAreaOf(int plane, int x, int y) {
			// Keeps the shown area whenever it holds the point, even if another area does too.
			if (this.view != null && this.view.containsPointInLayers(x, y, plane, (byte) 127)) {
				return;
			}
			// HashMap order is unspecified, so when several areas hold the point the choice is
			// arbitrary.
			for (java.util.Map.Entry<Integer, HashUtil2> entry : this.areas.entrySet()) {
				if (entry.getValue().containsPointInLayers(x, y, plane, (byte) 127)) {
					this.view = entry.getValue();
					this.currentAreaId = entry.getKey();
					return;
				}
			}
		}

		/**
		 * The first area that holds the point, or null.
		 */
		HashUtil2 findArea(int plane, int x, int y, int guard) {
			// Same rule as showAreaOf: unordered, so with several matches any one may be returned.
			for (HashUtil2 area : this.areas.values()) {
				if (area.containsPointInLayers(x, y, plane, (byte) 127)) {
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

		/**
		 * The point at the centre of the view, on the shown area's plane; null while no area is
		 * shown.
		 */
		MathUtil getCenter(int guard) {
			if (this.view == null || this.displayX == -1) {
				return null;
			}
			return new MathUtil(HashUtil2.planeOf(this.view, guard), this.displayX, this.displayY);
		}

		int getTargetX(short guard) {
			return this.scrollX * 535481045;
		}

		int getTargetY(byte guard) {
			return this.scrollY * -469194395;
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
			// Areas, elements, open and background are left as they are.
			this.view = null;
			this.currentAreaId = -1;
			this.displayX = this.displayY = -1;
			this.scrollX = -725491325;
			this.scrollY = 1644011411;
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

		/**
		 * Leaves flashLoop as set; clearFlashes also clears the loop.
		 */
		void stopFlashing(int guard) {
			this.flashingElements.clear();
		}

		/**
		 * Stops all flashing, the loop included.
		 */
		void clearFlashes(int guard) {
			this.flashingElements.clear();
			this.flashLoop = false;
		}

		void setFlashLoop(boolean loop, byte guard) {
			this.flashLoop = loop;
		}

		void disableElement(int elementId, int guard) {
			this.disabledElements.add(elementId);
		}

		void disableCategory(int categoryId, int guard) {
			this.disabledCategories.add(categoryId);
		}

		/**
		 * Set semantics: adding twice, or removing an absent id, changes nothing.
		 */
		void setElementDisabled(int elementId, boolean disabled, int guard) {
			if (disabled) {
				this.disabledElements.add(elementId);
			} else {
				this.disabledElements.remove(elementId);
			}
		}

		void setCategoryDisabled(int categoryId, boolean disabled, int guard) {
			if (disabled) {
				this.disabledCategories.add(categoryId);
			} else {
				this.disabledCategories.remove(categoryId);
			}
		}

		/**
		 * Only the per-element set is checked; the category and global flags are separate checks.
		 */
		boolean isElementDisabled(int elementId, int guard) {
			return this.disabledElements.contains(elementId);
		}

		boolean isCategoryDisabled(int categoryId, byte guard) {
			return this.disabledCategories.contains(categoryId);
		}

		void setElementsDisabled(boolean disabled, int guard) {
			this.elementsDisabled = disabled;
		}

		boolean isElementsDisabled(int guard) {
			return this.elementsDisabled;
		}

		/**
		 * Where the element with the id nearest to coord stands, or null when none is listed.
		 */
		MathUtil findElement(int elementId, MathUtil coord, int guard) {
			MathUtil found = null;
			// Squares are summed in long; the test is strict, so on ties the first listed element
			// wins.
			long best = Long.MAX_VALUE;
			for (MapIcon element : this.elements) {
				if (element.getElementId(guard) != elementId) {
					continue;
				}
				long dx = element.position.x * -57120625 - coord.x * -57120625;
				long dy = element.position.y * 993901363 - coord.y * 993901363;
				if (dx * dx + dy * dy < best) {
					best = dx * dx + dy * dy;
					found = element.position;
				}
			}
			return found;
		}

		/**
		 * Starts the listing of the elements: the first one, or null.
		 */
		MapIcon firstElement(int guard) {
			// There is one shared cursor, so two listings at once disturb each other.
			this.elementCursor = 0;
			return this.nextElement(guard);
		}

		MapIcon nextElement(int guard) {
			// Returns null past the end, and stays there until firstElement runs.
			return this.elementCursor < this.elements.size() ? this.elements.get(this.elementCursor++) : null;
		}
	}
}
