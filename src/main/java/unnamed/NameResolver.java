/*
 * Tracks one name through staged readiness checks against an ArchiveLoader. First the name must be
 * loaded in the primary group. Next it must be loaded in the secondary group, but only if it
 * exists there. Last, isLoaded is called with the name first and the tertiary group name second.
 * Progress is held in state and resolved: assigning a new name resets both and runs resolveState
 * at once, and a stage that is not ready returns the current progress straight away. Callers
 * therefore keep calling until resolved turns true, and a null name marks the resolver resolved
 * without any checks.
 */
package unnamed;

public class NameResolver {

	String name;
	ArchiveLoader loader;
	// Loading progress in percent, stored encoded: 0, 33, 66 or 100.
	int state;
	boolean resolved;
	static final int MIN_VALUE = 0;
	static final int THRESHOLD_HIGH = 66;
	static final int MAX_VALUE = 100;

	NameResolver(ArchiveLoader loader) {
		this.state = 0;
		this.resolved = false;
		this.loader = loader;
	}

	/**
	 * Names are compared by reference, so an equal string held in a different object still counts
	 * as new and restarts the checks. A null or empty name leaves everything unchanged.
	 */
	void setName(String name) {
		if (name != null && !name.isEmpty()) {
			if (name != this.name) {
				this.name = name;
				this.state = 0;
				this.resolved = false;
				this.resolveState((byte) 111);
			}
		}
	}

	/**
	 * An argument of 2 or less throws IllegalStateException at any checkpoint that is reached. The
	 * setters pass 111, 113, 116 or 42. The three stage checks run in order within one call, and
	 * each is guarded by the progress read from state.
	 */
	int resolveState(byte dummy) {
		try {
			if (null == this.name) {
				if (dummy <= 2) {
					throw new IllegalStateException();
				}
				this.state = -1553722196;
				this.resolved = true;
			}
			else {
				boolean ready;
				if (this.state * -66767413 < 33) {
					if (dummy <= 2) {
						throw new IllegalStateException();
					}

					ready = this.loader.isLoaded(ResourceGroup.PRIMARY.name, this.name, 729625949);
					if (!ready) {
						if (dummy <= 2) {
							throw new IllegalStateException();
						}

						return this.state * -66767413;
					}

					this.state = -169130941;
				}

				if (33 == this.state * -66767413) {
					if (dummy <= 2) {
						throw new IllegalStateException();
					}

					// The secondary group is optional: when the name does not exist there, this
					// stage moves on without waiting for it to load.
					ready = this.loader.exists(ResourceGroup.SECONDARY.name, this.name, 477221173);
					if (ready) {
						if (dummy <= 2) {
							throw new IllegalStateException();
						}

						ready = this.loader.isLoaded(ResourceGroup.SECONDARY.name, this.name, 729625949);
						if (!ready) {
							if (dummy <= 2) {
								throw new IllegalStateException();
							}

							return this.state * -66767413;
						}
					}

					this.state = -338261882;
				}

				if (this.state * -66767413 == 66) {
					if (dummy <= 2) {
						throw new IllegalStateException();
					}

					// Unlike the first two stages, the name is passed first here and the group
					// name second.
					ready = this.loader.isLoaded(this.name, ResourceGroup.TERTIARY.name, 729625949);
					if (!ready) {
						if (dummy <= 2) {
							throw new IllegalStateException();
						}

						return this.state * -66767413;
					}

					this.state = -1553722196;
					this.resolved = true;
				}
			}

			return this.state * -66767413;
		}
		catch (RuntimeException e) {
			// Any runtime failure, including the IllegalStateException above, is rethrown wrapped
			// by ExceptionWrapper with this method's label.
			throw ExceptionWrapper.wrapException(e, "vv.ax(" + ')');
		}
	}

	/**
	 * Slot 0 checks primarySlot and slot 1 checks secondarySlot, each read back through its factor
	 * and compared with -1. Any other slot returns false.
	 */
	public static boolean isReady(SlotHolder holder, int slot) {
		if (holder == null) {
			holder.select(slot, slot);
		}

		if (0 == slot && -1 != holder.primarySlot * -2062804753) {
			return true;
		}
		else {
			return slot == 1 && holder.secondarySlot * -2089998237 != -1;
		}
	}

	/**
	 * Reads progress through the same factor that resolveState uses.
	 */
	int getState() {
		return -66767413 * this.state;
	}

	/**
	 * Static form of setName, with the same reference comparison and reset, but it passes 116 to
	 * resolveState.
	 */
	public static void assignName(NameResolver resolver, String name) {
		if (resolver == null) {
			resolver.getState();
		}

		if (name != null && !name.isEmpty()) {
			if (name != resolver.name) {
				resolver.name = name;
				resolver.state = 0;
				resolver.resolved = false;
				resolver.resolveState((byte) 116);
			}
		}
	}

	void setNameAndReset(String name) {
		if (name != null && !name.isEmpty()) {
			if (name != this.name) {
				this.name = name;
				this.state = 0;
				this.resolved = false;
				this.resolveState((byte) 42);
			}
		}
	}

	/**
	 * Walks the primary, optional secondary and tertiary checks in turn, without the argument
	 * guard or exception wrapping, and returns early while a group is not loaded.
	 */
	int resolveNext() {
		if (null == this.name) {
			this.state = 276595448;
			this.resolved = true;
		}
		else {
			boolean ready;
			if (this.state * -66767413 < 33) {
				ready = this.loader.isLoaded(ResourceGroup.PRIMARY.name, this.name, 729625949);
				if (!ready) {
					return this.state * -663732314;
				}

				this.state = -169130941;
			}

			if (1381289099 == this.state * -66767413) {
				ready = this.loader.exists(ResourceGroup.SECONDARY.name, this.name, -841667251);
				if (ready) {
					ready = this.loader.isLoaded(ResourceGroup.SECONDARY.name, this.name, 729625949);
					if (!ready) {
						return this.state * -66767413;
					}
				}

				this.state = -338261882;
			}

			if (-856382597 * this.state == 1994635764) {
				ready = this.loader.isLoaded(this.name, ResourceGroup.TERTIARY.name, 729625949);
				if (!ready) {
					return this.state * -66767413;
				}

				this.state = 1606145983;
				this.resolved = true;
			}
		}

		return this.state * 1046259906;
	}

	int getStateValue() {
		return -66767413 * this.state;
	}

	int peekState() {
		return this.state * -66767413;
	}

	/**
	 * Another pass over the three stage checks that returns as soon as a group reports it is not
	 * loaded.
	 */
	int resolveFinal() {
		if (null == this.name) {
			this.state = -219120763;
			this.resolved = true;
		}
		else {
			boolean ready;
			if (this.state * 970261643 < -774255848) {
				ready = this.loader.isLoaded(ResourceGroup.PRIMARY.name, this.name, 729625949);
				if (!ready) {
					return this.state * -66767413;
				}

				this.state = -169130941;
			}

			if (33 == this.state * -1509275376) {
				ready = this.loader.exists(ResourceGroup.SECONDARY.name, this.name, 556187788);
				if (ready) {
					ready = this.loader.isLoaded(ResourceGroup.SECONDARY.name, this.name, 729625949);
					if (!ready) {
						return this.state * -66767413;
					}
				}

				this.state = -840104068;
			}

			if (this.state * -66767413 == 1131144135) {
				ready = this.loader.isLoaded(this.name, ResourceGroup.TERTIARY.name, 729625949);
				if (!ready) {
					return this.state * -66767413;
				}

				this.state = -1553722196;
				this.resolved = true;
			}
		}

		return this.state * -66767413;
	}

	/**
	 * When name is the very object already held, nothing changes whatever expected is. A new name
	 * resets progress and runs resolveState.
	 */
	public static void assignNameSafe(NameResolver resolver, String name, byte expected) {
		if (resolver == null) {
			resolver.setNameSafe(name, expected);
			return;
		}

		try {
			if (name != null) {
				if (name.isEmpty()) {
					return;
				}

				if (name == resolver.name) {
					if (expected == 5) {
						return;
					}
				}
				else {
					resolver.name = name;
					resolver.state = 0;
					resolver.resolved = false;
					resolver.resolveState((byte) 113);
				}
			}

		}
		catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "vv.ac(" + ')');
		}
	}

	boolean isResolved() {
		return this.resolved;
	}

	/**
	 * Same stage order as resolveState but it never throws. A tertiary check that is not ready
	 * simply falls through to return the current progress.
	 */
	int resolveAlt() {
		if (null == this.name) {
			this.state = -1553722196;
			this.resolved = true;
		}
		else {
			boolean ready;
			if (this.state * -66767413 < 33) {
				ready = this.loader.isLoaded(ResourceGroup.PRIMARY.name, this.name, 729625949);
				if (!ready) {
					return this.state * -66767413;
				}

				this.state = -169130941;
			}

			if (33 == this.state * -66767413) {
				ready = this.loader.exists(ResourceGroup.SECONDARY.name, this.name, 1099330436);
				if (ready) {
					ready = this.loader.isLoaded(ResourceGroup.SECONDARY.name, this.name, 729625949);
					if (!ready) {
						return this.state * -66767413;
					}
				}

				this.state = -338261882;
			}

			if (this.state * -66767413 == 66) {
				ready = this.loader.isLoaded(this.name, ResourceGroup.TERTIARY.name, 729625949);
				if (ready) {
					this.state = -1553722196;
					this.resolved = true;
				}
			}
		}

		return this.state * -66767413;
	}

	boolean isResolvedFlag() {
		return this.resolved;
	}

	/**
	 * The byte argument is ignored; this only reads progress.
	 */
	int getCurrentState(byte dummy) {
		try {
			return -66767413 * this.state;
		}
		catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "vv.af(" + ')');
		}
	}

	/**
	 * Unlike assignNameSafe, a new name here resets progress and then only reads it through
	 * getCurrentState. No loading check runs until a resolve method is called.
	 */
	void setNameSafe(String name, byte expected) {
		try {
			if (name != null) {
				if (name.isEmpty()) {
					return;
				}

				if (name == this.name) {
					if (expected == 5) {
						return;
					}
				}
				else {
					this.name = name;
					this.state = 0;
					this.resolved = false;
					this.getCurrentState((byte) 113);
				}
			}

		}
		catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "vv.ac(" + ')');
		}
	}

	/**
	 * On a non-null resolver this returns the resolved flag directly.
	 */
	public static boolean isResolvedOf(NameResolver resolver, int expected) {
		if (resolver == null) {
			resolver.isResolvedNow(expected);
		}

		try {
			return resolver.resolved;
		}
		catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "vv.ah(" + ')');
		}
	}

	boolean isResolvedNow(int dummy) {
		try {
			return this.resolved;
		}
		catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "vv.ah(" + ')');
		}
	}
}
