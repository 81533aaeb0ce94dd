package unnamed;

public interface ValueSource
{
	static GroupElement getElement(ElementGroup group, int index) {
		return group.elements[index];
	}

	Object getObject(int key);

	/**
	 * Stores the scaled volume and then calls ProjectionMath.markChanged, so every change is saved at
	 * once.
	 */
	static void setSoundVolume (NameTable settings, int value) {
		if (settings == null) {
			settings.setSoundEffectVolume(value);
		}

		settings.soundEffectVolume = value * -1204934487;
		ProjectionMath.markChanged(-2010139000);
	}

	Object getValue(int key);

	Object lookup(int key, int idk);
}
