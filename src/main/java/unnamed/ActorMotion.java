package unnamed;

/**
 * Each cycle in game, moves the top-level view's players and NPCs: an exact move in progress
 * places the actor between its start and end, else the actor walks its queued steps; then it
 * takes its walk pose while it has steps, else its idle one, turns toward its facing (a turn
 * pose replacing the idle one) and steps its sequences. Also the steps of the facing update (Mat4.updateFacing): it is
 * bracketed by beginFacingUpdate and endFacingUpdate, applies a pending orientation, picks a turn
 * animation while turning and goes back to the idle pose once the turn is over.
 */
public class ActorMotion {
	static void cycle() {
		AuthToken view = AuthToken.mainView;
		// Nothing moves outside game state 30 or without a top-level view.
		if (client.gameState * 258007965 != 30 || view == null) {
			return;
		}
		// activeCount is stored scaled, and the product is the number of entries used in
		// activeIndices.
		for (int i = 0; i < client.playerList.activeCount * -1912688021; i++) {
			// An index with no player in the view's table is skipped.
			Player player = (Player) EntityCache.findLink(view.playerTable, client.playerList.activeIndices[i]);
			if (player != null) {
				update(view, player);
			}
		}
		for (int i = 0; i < view.indexList.count((short) 0); i++) {
			Npc npc = (Npc) EntityCache.findLink(view.npcTable, view.indexList.get(i, 0));
			if (npc != null) {
				update(view, npc);
			}
		}
	}

	static void update(AuthToken view, LoadState actor) {
		int cycle = client.cycle * 1224452417;
		// An exact move runs only once its start cycle is reached and while it is unfinished.
		// Otherwise the actor walks its queued steps.
		if (actor.moveStartCycle * 1672600469 <= cycle && PathFinder.isMoveUnfinished(actor)) {
			AddRequestTask.updateMovement(actor, (byte) -1);
		} else {
			actor.walkStep();
		}
		// The pose is set before updateFacing so that a turn pose can replace the idle one.
		// animate then steps whichever pose ends up set.
		actor.poseAnimation = actor.pathLength * -859513317 != 0 ? actor.walkAnimation : actor.idleAnimation * -1804262973;
		Mat4.updateFacing(view, actor, cycle, 0);
		actor.animate();
	}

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
		// While turn ticks remain, the turn pose stays.
		if (actor.turnTicks * -1790583939 != 0) {
			return;
		}
		int pose = actor.getPoseAnimation((byte) 0);
		// Only a turn pose is replaced. A walk or any other pose set meanwhile is kept.
		if (pose == actor.turnAnimation * -355125629 || pose == 908047871 * actor.turnLeftAnimation || pose == actor.turnRightAnimation * 266557333) {
			actor.poseAnimation = actor.idleAnimation * -1804262973;
		}
	}
}
