package unnamed;

/**
 * The steps of an actor's facing update (Mat4.updateFacing): it is bracketed by
 * beginFacingUpdate and endFacingUpdate, applies a pending orientation, picks a turn animation
 * while turning and goes back to the idle pose once the turn is over.
 */
public class ActorMotion {
	/**
	 * Opens the update's bracket; the client itself does no work here.
	 */
	static void beginFacingUpdate(AuthToken scene, LoadState actor, int cycle) {
	}

	/**
	 * Closes the update's bracket, on every path that returns normally.
	 */
	static void endFacingUpdate(AuthToken scene, LoadState actor, int cycle) {
	}

	/**
	 * Clears the pending orientation once it has been taken as the target.
	 */
	static void finishOrientation(LoadState actor, byte guard) {
		actor.pendingOrientation = -958253403;
	}

	static void setTurnAnimation(LoadState actor, int animation, int guard) {
		actor.poseAnimation = animation;
	}

	/**
	 * Once the actor faces its target (no turn ticks counted), a turn animation left as the pose
	 * goes back to the idle one.
	 */
	static void afterTurn(AuthToken scene, LoadState actor, byte guard) {
		if (actor.turnTicks * -1790583939 != 0) {
			return;
		}
		int pose = actor.getPoseAnimation((byte) 0);
		if (pose == actor.turnAnimation * -355125629 || pose == 908047871 * actor.turnLeftAnimation || pose == actor.turnRightAnimation * 266557333) {
			actor.poseAnimation = actor.idleAnimation * -1804262973;
		}
	}
}
