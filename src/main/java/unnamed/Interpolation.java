package unnamed;

/**
 * Easing curves, the default widget of scripts, and lookups of client variable definitions.
 */
public class Interpolation {
	static final int FAMILIES = 10;
	static ActorEntity defaultActor;
	static ObjectCache varClientCache = new ObjectCache(64);

	/**
	 * Progress from 0 to 1 of elapsed along duration, shaped by the curve of mode. A duration of 0
	 * or less is already done. Curve 0 is linear; then come, for each family (sine, quad, cubic,
	 * quart, quint, expo, circ, back, elastic, bounce), its in, out and in-out forms.
	 */
	static double ease(long elapsed, int duration, SoundMode mode, int guard) {
		// Clamped, so a negative elapsed or one past the end stays within 0 to 1.
		double t = duration <= 0 ? 1.0D : Math.max(0.0D, Math.min(1.0D, (double) elapsed / duration));
		int curve = 0;
		// The curve is mode's position in SoundMode.VALUES; a mode not found gives 0, linear.
		for (int i = 0; i < SoundMode.VALUES.length; ++i) {
			if (SoundMode.VALUES[i] == mode) {
				curve = i;
				break;
			}
		}
		// Positions above 30 (10 families times 3 forms) also fall back to linear.
		if (curve <= 0 || curve > FAMILIES * 3) {
			return t;
		}
		// Example: curve 5 is family 1 (quad), form 1 (out).
		int family = (curve - 1) / 3;
		switch ((curve - 1) % 3) {
			case 0:
				return easeIn(family, t);
			case 1:
				return 1.0D - easeIn(family, 1.0D - t);
			default:
				// In-out runs the in curve on each half at double speed and half height; both
				// halves meet at 0.5 when t is 0.5.
				return t < 0.5D ? easeIn(family, t * 2.0D) / 2.0D : 1.0D - easeIn(family, 2.0D - t * 2.0D) / 2.0D;
		}
	}

	static double easeIn(int family, double t) {
		switch (family) {
			case 0:
				return 1.0D - Math.cos(t * Math.PI / 2.0D);
			case 1:
				return t * t;
			case 2:
				return t * t * t;
			case 3:
				return t * t * t * t;
			case 4:
				return t * t * t * t * t;
			case 5:
				// Special-cased because 2^-10 is not 0, so t = 0 would not start at 0.
				return t == 0.0D ? 0.0D : Math.pow(2.0D, 10.0D * t - 10.0D);
			case 6:
				return 1.0D - Math.sqrt(1.0D - t * t);
			case 7:
				// Back dips below 0 first, then reaches 1 at t = 1 (2.70158 - 1.70158 = 1).
				return 2.70158D * t * t * t - 1.70158D * t * t;
			case 8:
				// The ends are fixed so the curve starts at exactly 0 and ends at exactly 1.
				return t == 0.0D || t == 1.0D ? t : -Math.pow(2.0D, 10.0D * t - 10.0D) * Math.sin((t * 10.0D - 10.75D) * (2.0D * Math.PI / 3.0D));
			default:
				return 1.0D - bounceOut(1.0D - t);
		}
	}

	static double bounceOut(double t) {
		// Four parabolic bounces; at t = 1 / 2.75 the first gives 7.5625 / 7.5625 = 1.
		if (t < 1.0D / 2.75D) {
			return 7.5625D * t * t;
		} else if (t < 2.0D / 2.75D) {
			t -= 1.5D / 2.75D;
			return 7.5625D * t * t + 0.75D;
		} else if (t < 2.5D / 2.75D) {
			t -= 2.25D / 2.75D;
			return 7.5625D * t * t + 0.9375D;
		} else {
			t -= 2.625D / 2.75D;
			return 7.5625D * t * t + 0.984375D;
		}
	}

	/**
	 * A compressed chat text of at most 32767 characters.
	 */
	static String readText(AbstractBuffer buffer, int guard) {
		return Strings2.readStringLimited(buffer, 32767, guard);
	}

	/**
	 * The definition of client variable id, from group 19 of the config archive, cached. A missing
	 * file gives a definition with the defaults.
	 */
	static VarClientDefinition lookup(int id, byte guard) {
		try {
			VarClientDefinition def = (VarClientDefinition) varClientCache.get(id);
			if (def != null) {
				return def;
			}
			byte[] data = ArchiveLoader.readFile(Record.archive, 19, id, 1529383716);
			def = new VarClientDefinition();
			if (data != null) {
				PlayerEntry.readEntries(def, new AbstractBuffer(data));
			}
			// Defaults made for a missing file are cached too, so the file is not read again.
			varClientCache.put(def, id);
			return def;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ip.lk(" + ')');
		}
	}
}
