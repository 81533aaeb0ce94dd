/*
 * Holds fixed RSA parameters and a resolver that picks a level for a view target, with
 * processRequest forwarding a timer to ParticleTimer.advance. The constructor always throws, so
 * only the static members are used.
 */
package unnamed;

import java.math.BigInteger;

public class RsaKeys {

	public static final int MAX_ITEMS = 60;
	/**
	 * Parsed from hex, which gives the usual RSA exponent 65537, and used with MODULUS.
	 */
	static final BigInteger PUBLIC_EXPONENT = new BigInteger("10001", 16);
	static final int KEY_FORMAT = 2;
	static final int KEY_BITS = 21;
	static AuthToken keyCache;
	static final BigInteger MODULUS = new BigInteger("b2ec8338e052347146c3b09c71a87fed2d28980b8a1fd54090bd881a13501463d6750157201eb454ae9109bf16bc354bf276f7b9947417460c699f26c89f4cc2adf4077700ac99e1cfbdc7cd045dafd3bf21b7a365ce9357ac5c6f6cdfaa3ae3f21c888066782708590991dbb785090d856911ed7cab531d4859fd820a0f5d59", 16);
	static Lookup[] keyParts;

	public static void processRequest(ParticleTimer timer) {
		if (timer == null) {
			timer.resetPending();
		}

		ParticleTimer.advance(timer, -2090577830);
	}

	/**
	 * Throws Error so the class can never be instantiated.
	 */
	RsaKeys() throws Throwable {
		throw new Error();
	}

	/**
	 * Returns the token's plane when target is the top-level view id, and the view's level when
	 * there is no top-level view (-1). Otherwise it looks up the top-level entity and answers only
	 * when that entity's world-view plane equals its own level. Otherwise the result stays -1.
	 */
	static int resolveTarget(int target, WorldEntity view, AuthToken token, int guard) {
		try {
			int resolved = -1;

			if (target == -1898935733 * client.topLevelViewId) {
				if (guard <= 368292303) {
					throw new IllegalStateException();
				}
				resolved = token.plane * 267563645;
			} else if (-1 == client.topLevelViewId * -1898935733) {
				if (guard <= 368292303) {
					throw new IllegalStateException();
				}
				resolved = view.getLevel((byte) 0);
			} else {
				WorldEntity other = WorldViewManager.getWorldEntityByKey(client.viewManager, client.topLevelViewId * -1898935733, (byte) 0);
				if (other.worldView.plane * 267563645 == other.getLevel((byte) 0)) {
					if (guard <= 368292303) {
						throw new IllegalStateException();
					}
					// A target of -1 takes the top-level entity's level, and any other target
					// takes the given view's level.
					if (-1 == target) {
						resolved = other.getLevel((byte) 0);
					} else {
						resolved = view.getLevel((byte) 0);
					}
				}
			}

			return resolved;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "cq.lg(" + ')');
		}
	}
}
