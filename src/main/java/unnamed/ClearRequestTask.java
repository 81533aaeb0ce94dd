/*
 * Releases a given list of requests. For each request still on CombatOps.activeRequests, the
 * handler's use count is lowered, a handler whose count reaches zero is reset, listeners are told
 * the request's group and file ids, and the request is removed from the active list. All five
 * entry points do this and return true, so the task ends after one call. Any exception while a
 * request is handled is logged and recorded as this task's error, and the whole active list is
 * cleared.
 */
package unnamed;

import java.util.ArrayList;

public class ClearRequestTask extends MidiTask {

    ArrayList requests;

    static final int MAX_CLEARED = 256;

    public ClearRequestTask(MidiTask parent, ArrayList requests) {
        super(parent);
        this.name = "ClearRequestTask";
        this.requests = requests;
    }

    @Override
    public boolean step() {
        if(this.requests.isEmpty()) {
            return true;
        }
        // Requests that are no longer active are skipped, so the same request can appear in
        // several clear lists without being released twice.
        for(QueueNode request : (ArrayList<QueueNode>) this.requests) {
            try {
                if(CombatOps.activeRequests.contains(request)) {
                    // A null entry is reached only when the active list itself contains null, and
                    // then that null is removed.
                    if(request == null) {
                        CombatOps.activeRequests.remove(request);
                        continue;
                    }
                    // The count is lowered only while its scaled value is positive, so a handler
                    // already at zero is not pushed below it.
                    if(request.handler.useCount * 561450149 > 0) {
                        // step and advance subtract and compare with constants that differ from
                        // those in run, update and poll, so each variant's count arithmetic must
                        // be read on its own.
                        request.handler.useCount -= -1887710998;
                    }
                    // When the count reaches zero, the handler is reset, its queue is cleared and
                    // its state is set to 0. This is the same sequence the add task applies to an
                    // idle, ready handler.
                    if(0 == 966269321 * request.handler.useCount) {
                        request.handler.reset((byte) -63);
                        request.handler.clearQueue(-29261009);
                        request.handler.setState(0, (byte) -78);
                    }
                    // Listeners are notified before the request leaves the active list.
                    ClientUpdater.notifyListeners(1957038668 * request.groupId, 2033764480 * request.fileId, (byte) 63);
                    CombatOps.activeRequests.remove(request);
                }
            } catch(Exception e) {
                Clock.logClientError(null, e, (short) 16794);
                setError(this, e.getMessage(), -848175692);
                // Clears every active request, not only those in this list, then ends the task at
                // once without visiting the remaining entries.
                CombatOps.activeRequests.clear();
                return true;
            }
        }
        return true;
    }

    @Override
    public boolean run() {
        if(this.requests.isEmpty()) {
            return true;
        }
        for(QueueNode request : (ArrayList<QueueNode>) this.requests) {
            try {
                if(CombatOps.activeRequests.contains(request)) {
                    if(request == null) {
                        CombatOps.activeRequests.remove(request);
                        continue;
                    }
                    if(request.handler.useCount * 561450149 > 0) {
                        request.handler.useCount -= 1365900077;
                    }
                    if(0 == 561450149 * request.handler.useCount) {
                        request.handler.reset((byte) 98);
                        request.handler.clearQueue(1476836930);
                        request.handler.setState(0, (byte) -19);
                    }
                    ClientUpdater.notifyListeners(-814300461 * request.groupId, 1152019827 * request.fileId, (byte) -42);
                    CombatOps.activeRequests.remove(request);
                }
            } catch(Exception e) {
                Clock.logClientError(null, e, (short) -2328);
                setError(this, e.getMessage(), -1748757920);
                CombatOps.activeRequests.clear();
                return true;
            }
        }
        return true;
    }

    @Override
    public boolean advance() {
        if(this.requests.isEmpty()) {
            return true;
        }
        for(QueueNode request : (ArrayList<QueueNode>) this.requests) {
            try {
                if(CombatOps.activeRequests.contains(request)) {
                    if(request == null) {
                        CombatOps.activeRequests.remove(request);
                        continue;
                    }
                    if(request.handler.useCount * 561450149 > 0) {
                        request.handler.useCount -= 1902446704;
                    }
                    if(0 == -1090586718 * request.handler.useCount) {
                        request.handler.reset((byte) 66);
                        request.handler.clearQueue(-154687098);
                        request.handler.setState(0, (byte) -36);
                    }
                    ClientUpdater.notifyListeners(-767951441 * request.groupId, 1152019827 * request.fileId, (byte) 57);
                    CombatOps.activeRequests.remove(request);
                }
            } catch(Exception e) {
                Clock.logClientError(null, e, (short) 5860);
                setError(this, e.getMessage(), 1489467717);
                CombatOps.activeRequests.clear();
                return true;
            }
        }
        return true;
    }

    @Override
    public boolean update(int guard) {
        try {
            if(this.requests.isEmpty()) {
                // The guard must be below -1212905361. Unlike the add task, it is checked here
                // even when the list is empty.
                if(guard >= -1212905361) {
                    throw new IllegalStateException();
                }
                return true;
            }
            for(QueueNode request : (ArrayList<QueueNode>) this.requests) {
                if(guard >= -1212905361) {
                    throw new IllegalStateException();
                }
                try {
                    if(CombatOps.activeRequests.contains(request)) {
                        if(guard >= -1212905361) {
                            throw new IllegalStateException();
                        }
                        if(request == null) {
                            if(guard >= -1212905361) {
                                throw new IllegalStateException();
                            }
                            CombatOps.activeRequests.remove(request);
                            continue;
                        }
                        if(request.handler.useCount * 561450149 > 0) {
                            if(guard >= -1212905361) {
                                throw new IllegalStateException();
                            }
                            request.handler.useCount -= 1365900077;
                        }
                        if(0 == 561450149 * request.handler.useCount) {
                            if(guard >= -1212905361) {
                                throw new IllegalStateException();
                            }
                            request.handler.reset((byte) -13);
                            request.handler.clearQueue(-1007408728);
                            request.handler.setState(0, (byte) -44);
                        }
                        ClientUpdater.notifyListeners(-814300461 * request.groupId, 1152019827 * request.fileId, (byte) -126);
                        CombatOps.activeRequests.remove(request);
                    }
                } catch(Exception e) {
                    Clock.logClientError(null, e, (short) 12090);
                    setError(this, e.getMessage(), 326759548);
                    CombatOps.activeRequests.clear();
                    return true;
                }
            }
            return true;
        } catch(RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("sp.ac(").append(')').toString());
        }
    }

    @Override
    public boolean poll() {
        if(this.requests.isEmpty()) {
            return true;
        }
        for(QueueNode request : (ArrayList<QueueNode>) this.requests) {
            try {
                if(CombatOps.activeRequests.contains(request)) {
                    if(request == null) {
                        CombatOps.activeRequests.remove(request);
                        continue;
                    }
                    if(request.handler.useCount * 561450149 > 0) {
                        request.handler.useCount -= 1365900077;
                    }
                    if(0 == 561450149 * request.handler.useCount) {
                        request.handler.reset((byte) -89);
                        request.handler.clearQueue(-2140312993);
                        request.handler.setState(0, (byte) -11);
                    }
                    ClientUpdater.notifyListeners(-814300461 * request.groupId, 1152019827 * request.fileId, (byte) 43);
                    CombatOps.activeRequests.remove(request);
                }
            } catch(Exception e) {
                Clock.logClientError(null, e, (short) 10257);
                setError(this, e.getMessage(), 1037900151);
                CombatOps.activeRequests.clear();
                return true;
            }
        }
        return true;
    }

    public static String getRequestName(NameNode node) {
        // Returns the node's normalized field as is.
        return node.normalized;
    }

    public static int getRequestId(HashUtil2 hash) {
        // Returns the origin's y value through a fixed multiplier.
        return 993901363 * hash.origin.y;
    }
}
