/*
 * Drains the shared pending-request queue in CombatOps. Each non-null request gets a handler
 * chosen from CombatOps.handlers and is appended to CombatOps.activeRequests. All five MidiTask
 * entry points (run, step, advance, update and poll) do the same drain and return true, so the
 * task ends after a single call. Handler choice starts from the lowest scaled use count, but a
 * later idle handler that reports ready can replace that pick. The chosen handler's count is then
 * raised, and if it is itself idle and ready it is reset. The file also holds static helpers for
 * interpolating an actor's movement and for filtering names.
 */
package unnamed;

import java.util.Iterator;

public class AddRequestTask extends MidiTask {

    static final int MAX_PENDING = 101;

    public static final int PRIORITY = 1;

    public AddRequestTask(MidiTask parent) {
        super(parent);
        this.name = "AddRequestTask";
    }

    @Override
    public boolean run() {
        // The pop sits in the loop header, so `continue` on a null entry still pops it. Each
        // element is peeked, handled and then removed, which stops a null entry from stalling the
        // loop.
        for(; !CombatOps.pendingRequests.isEmpty(); CombatOps.pendingRequests.pop()) {
            QueueNode request = (QueueNode)CombatOps.pendingRequests.peek();
            if(request == null) {
                continue;
            }
            // Any guard other than 160 makes pickRequest throw. If CombatOps.handlers holds no
            // non-null entry, the handler stored here is null.
            request.handler = this.pickRequest((short) 160);
            CombatOps.activeRequests.add(request);
        }
        // Always reports completion, even when the queue was already empty.
        return true;
    }

    @Override
    public boolean step() {
        for(; !CombatOps.pendingRequests.isEmpty(); CombatOps.pendingRequests.pop()) {
            QueueNode request = (QueueNode)CombatOps.pendingRequests.peek();
            if(request == null) {
                continue;
            }
            request.handler = this.pickRequest((short) 160);
            CombatOps.activeRequests.add(request);
        }
        return true;
    }

    @Override
    public boolean advance() {
        for(; !CombatOps.pendingRequests.isEmpty(); CombatOps.pendingRequests.pop()) {
            QueueNode request = (QueueNode)CombatOps.pendingRequests.peek();
            if(request == null) {
                continue;
            }
            request.handler = this.pickRequest((short) 160);
            CombatOps.activeRequests.add(request);
        }
        return true;
    }

    @Override
    public boolean update(int guard) {
        try {
            for(; !CombatOps.pendingRequests.isEmpty(); CombatOps.pendingRequests.pop()) {
                // The guard must be below -1212905361, or IllegalStateException is thrown. It is
                // checked only inside the loop, so an empty queue returns true whatever the guard
                // is.
                if(guard >= -1212905361) {
                    throw new IllegalStateException();
                }
                QueueNode request = (QueueNode)CombatOps.pendingRequests.peek();
                if(request == null) {
                    if(guard >= -1212905361) {
                        throw new IllegalStateException();
                    }
                    continue;
                }
                request.handler = this.pickRequest((short) 160);
                CombatOps.activeRequests.add(request);
            }
            return true;
        } catch(RuntimeException e) {
            // Any RuntimeException, including the guard failures above, is passed to
            // ExceptionWrapper with a fixed label and rethrown.
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("sm.ac(").append(')').toString());
        }
    }

    @Override
    public boolean poll() {
        for(; !CombatOps.pendingRequests.isEmpty(); CombatOps.pendingRequests.pop()) {
            QueueNode request = (QueueNode)CombatOps.pendingRequests.peek();
            if(request == null) {
                continue;
            }
            request.handler = this.pickRequest((short) 160);
            CombatOps.activeRequests.add(request);
        }
        return true;
    }

    // takes the least used handler, or a later one that is idle and ready
    ArrayUtil pickRequest(short guard) {
        try {
            // Walks every handler once, keeping a running pick in `best`, and skips null entries.
            ArrayUtil best = null;
            Iterator iterator = CombatOps.handlers.iterator();
            while(iterator.hasNext()) {
                if(guard != 160) {
                    throw new IllegalStateException();
                }
                ArrayUtil arrayUtil = (ArrayUtil)iterator.next();
                if(null != arrayUtil) {
                    if(guard != 160) {
                        throw new IllegalStateException();
                    }
                    // Scaled counts are compared. For non-idle handlers scaled 3, 1 and 2, the
                    // pick goes from 3 to 1 and then stays on 1. If the third handler had status 0
                    // and were ready, it would replace 1 even though its count is higher.
                    if(best == null || 561450149 * best.useCount > 561450149 * arrayUtil.useCount) {
                        best = arrayUtil;
                    } else {
                        if(guard != 160) {
                            throw new IllegalStateException();
                        }
                        // Status and readiness are read only when the candidate does not win on
                        // count.
                        if(arrayUtil.getStatus((byte) 113) == 0) {
                            if(guard != 160) {
                                throw new IllegalStateException();
                            }
                            if(!arrayUtil.isReady(2062794828)) {
                                continue;
                            }
                            if(guard != 160) {
                                throw new IllegalStateException();
                            }
                            best = arrayUtil;
                        }
                    }
                }
            }
            if (null != best) {

                if(guard != 160) {
                    throw new IllegalStateException();
                }
                // Raises the chosen handler's count by one fixed step, so later picks see it as
                // busier.
                best.useCount += 1365900077;
                // After the count is raised, a chosen handler that is idle and ready is reset, its
                // queue is cleared and its state is set to 0, in that order.
                if (best.getStatus((byte) 124) == 0) {

                    if(guard != 160) {
                        throw new IllegalStateException();
                    }

                    if(best.isReady(-22435868)) {

                        if(guard != 160) {
                            throw new IllegalStateException();
                        }

                        best.reset((byte) 63);
                        best.clearQueue(-583828052);
                        best.setState(0, (byte) -97);
                    }

                }

            }
            // Returns null only when no non-null handler was found.
            return best;
        } catch(RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("sm.ax(").append(')').toString());
        }
    }

    /**
     * Picks a handler by the same rule as pickRequest, but with no guard checks and no exception
     * wrapping.
     */
    ArrayUtil takeRequest() {
        ArrayUtil best = null;
        Iterator iterator = CombatOps.handlers.iterator();
        while(iterator.hasNext()) {
            ArrayUtil candidate = (ArrayUtil)iterator.next();
            if(null != candidate) {
                if(best == null || 561450149 * best.useCount > 561450149 * candidate.useCount) {
                    best = candidate;
                } else if(candidate.getStatus((byte) 89) == 0 && candidate.isReady(1918639233)) {
                    best = candidate;
                }
            }
        }
        if (null != best) {
            best.useCount += 1365900077;
            if (best.getStatus((byte) 78) == 0 && best.isReady(1938611025)) {
                best.reset((byte) -57);
                best.clearQueue(1360549383);
                best.setState(0, (byte) -37);
            }

        }

        return best;
    }

    ArrayUtil takeNextRequest() {
        ArrayUtil best = null;
        Iterator iterator = CombatOps.handlers.iterator();
        while(iterator.hasNext()) {
            ArrayUtil candidate = (ArrayUtil)iterator.next();
            if(null != candidate) {
                // Folds both replacement conditions into one test. Because `||` short-circuits,
                // the idle-and-ready clause is reached only when the count test fails, so the pick
                // matches takeRequest.
                if (best == null || 561450149 * best.useCount > 561450149 * candidate.useCount || candidate.getStatus((byte) 113) == 0 && candidate.isReady(-254716971)) {
                    best = candidate;
                }
            }
        }
        if (null != best) {
            best.useCount += 1365900077;
            if (best.getStatus((byte) 84) == 0 && best.isReady(1057512664)) {
                best.reset((byte) 33);
                best.clearQueue(-987854523);
                best.setState(0, (byte) -108);
            }
        }

        return best;
    }

    /**
     * The guard must be negative, or IllegalStateException is thrown.
     */
    static final void updateMovement(LoadState actor, byte guard) {
        try {
            boolean updatePosition;
            // When the current cycle equals the move's end cycle, the position is always updated.
            // Otherwise it is updated only if the actor has no sequence.
            if(client.cycle * 1224452417 != actor.moveEndCycle * -1381506719) {
                if(guard >= 0) {
                    throw new IllegalStateException();
                }
                updatePosition = !LoadState.hasSequence(actor, -432176079);
            } else {
                updatePosition = true;
            }
            // With a sequence present, its current frame decides. No frame means update. A frame
            // for which isMayaEnabled holds also means update. Otherwise the position updates only
            // once offset + 1 exceeds the current frame's length.
            if(!updatePosition) {
                if(guard >= 0) {
                    throw new IllegalStateException();
                }
                PathNode sequence = actor.movement.getFrame(-930226359);
                if(null != sequence) {
                    if(guard >= 0) {
                        throw new IllegalStateException();
                    }
                    if(!PathNode.isMayaEnabled(sequence, 2004709989)) {
                        if(actor.movement.getOffset((byte) 70) + 1 > sequence.frameLengths[actor.movement.getIndex(1226550453)]) {
                            if(guard >= 0) {
                                throw new IllegalStateException();
                            }
                            updatePosition = true;
                        } else {
                            updatePosition = false;
                        }
                    } else {
                        if(guard >= 0) {
                            throw new IllegalStateException();
                        }
                        updatePosition = true;
                    }
                } else {
                    updatePosition = true;
                }
            }
            if(updatePosition) {
                if(guard >= 0) {
                    throw new IllegalStateException();
                }
                // This is linear interpolation: position = (end * elapsed + start * (duration -
                // elapsed)) / duration. With scaled start 0, end 100, duration 10 and elapsed 4,
                // the result is (400 + 0) / 10 = 40. A duration of zero makes the division throw
                // ArithmeticException, which the catch rewraps.
                int duration = -1381506719 * actor.moveEndCycle - 1672600469 * actor.moveStartCycle;
                int elapsed = client.cycle * 1224452417 - actor.moveStartCycle * 1672600469;
                // Start and end coordinates on both axes add the same size-based term, so the
                // actor's size shifts the whole path without changing the distance travelled.
                int startX = -323707712 * actor.size + 2015783808 * actor.moveStartX;
                int startY = actor.moveStartY * 1586919296 + -323707712 * actor.size;
                int endX = -323707712 * actor.size + -596035968 * actor.moveEndX;
                int endY = -588317312 * actor.moveEndY + -323707712 * actor.size;
                actor.x = -1960393713 * ((endX * elapsed + (duration - elapsed) * startX) / duration);
                actor.z = (endY * elapsed + startY * (duration - elapsed)) / duration * -1695982841;
            }
            // Runs whether or not the position moved: the step is cleared, orientation is taken
            // from the move direction, and rotation is taken from orientation.
            actor.moveStep = 0;
            actor.orientation = actor.moveDirection * 253194949;
            actor.rotation = actor.orientation * 251124577;
        } catch(RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("sm.hg(").append(')').toString());
        }
    }

    /**
     * Returns the text unchanged unless it is null, empty or starts with '#'; those cases give "".
     * For example, "#abc" gives "" and "abc" gives "abc". The guard must equal 1187436171, but it
     * is checked only for non-null input, so null returns "" whatever the guard is.
     */
    public static String sanitizeName(String text, int guard) {
        try {
            if(null != text) {
                if(guard != 1187436171) {
                    throw new IllegalStateException();
                }
                if(!text.isEmpty()) {
                    if(guard != 1187436171) {
                        throw new IllegalStateException();
                    }
                    if(text.charAt(0) != '#') {
                        return text;
                    }
                    if(guard != 1187436171) {
                        throw new IllegalStateException();
                    }
                }
            }

            return "";
        } catch(RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("sm.af(").append(')').toString());
        }
    }
}
