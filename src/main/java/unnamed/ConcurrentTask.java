/*
 * Runs a list of child MidiTasks side by side, calling update on each during every pass. A
 * finished child is removed and its result copied into this task's result. If the child has a
 * follow-up task, that task is appended so it joins the rotation. When a finished child reports an
 * error, its message becomes this task's error, all children are dropped and the task ends.
 * Otherwise the task finishes only when the list is empty, and its result is that of the last
 * child to finish.
 */
package unnamed;

import java.util.ArrayList;

public class ConcurrentTask extends MidiTask {

    ArrayList tasks;

    public ConcurrentTask(MidiTask parent, ArrayList tasks) {
        super(parent);
        this.tasks = tasks;
        this.name = "ConcurrentMidiTask";
    }

    @Override
    public boolean run() {
        // The size is re-read on every iteration, so tasks appended during the pass are updated
        // later in that same pass.
        for(int index = 0; index < this.tasks.size(); ++index) {
            MidiTask task = (MidiTask)this.tasks.get(index);
            if(task == null) {
                this.tasks.remove(index);
                // After a removal, the index steps back so the element that shifted into this slot
                // is not skipped.
                --index;
            } else if(task.update(-1550027805)) {
                if(task.hasError((byte) -59)) {
                    // The first finished child with an error ends the whole group, and the other
                    // children are discarded unfinished.
                    setError(this, getError(task, (byte) 124), 1049532392);
                    this.tasks.clear();
                    return true;
                }
                // getNextTask is called twice, once to test and once to append. The appended task
                // goes to the end of the list.
                if(task.getNextTask((short) 14706) != null) {
                    this.tasks.add(task.getNextTask((short) 16096));
                }
                // Each finishing child overwrites the result, so only the last one to finish is
                // kept.
                this.result = task.result;
                this.tasks.remove(index);
                --index;
            }
        }
        if(this.tasks.isEmpty()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean step() {
        for(int index = 0; index < this.tasks.size(); ++index) {
            MidiTask task = (MidiTask)this.tasks.get(index);
            if(task == null) {
                this.tasks.remove(index);
                --index;
            } else if(task.update(-1696125726)) {
                if(task.hasError((byte) -56)) {
                    setError(this, getError(task, (byte) 107), 711291019);
                    this.tasks.clear();
                    return true;
                }
                if(task.getNextTask((short) 18846) != null) {
                    this.tasks.add(task.getNextTask((short) 21578));
                }
                this.result = task.result;
                this.tasks.remove(index);
                --index;
            }
        }
        if(this.tasks.isEmpty()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean advance() {
        for(int index = 0; index < this.tasks.size(); ++index) {
            MidiTask task = (MidiTask)this.tasks.get(index);
            if(task == null) {
                this.tasks.remove(index);
                --index;
            } else if(task.update(-1563055431)) {
                if(task.hasError((byte) -101)) {
                    setError(this, getError(task, (byte) 64), -1885801062);
                    this.tasks.clear();
                    return true;
                }
                if(task.getNextTask((short) 9372) != null) {
                    this.tasks.add(task.getNextTask((short) 21959));
                }
                this.result = task.result;
                this.tasks.remove(index);
                --index;
            }
        }
        if(this.tasks.isEmpty()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean update(int guard) {
        try {
            for(int index = 0; index < this.tasks.size(); ++index) {
                // The guard must be below -1212905361. It is checked only inside the loop or on
                // the empty-list return, so it is always checked before returning true.
                if(guard >= -1212905361) {
                    throw new IllegalStateException();
                }
                MidiTask task = (MidiTask)this.tasks.get(index);
                if(task == null) {
                    if(guard >= -1212905361) {
                        throw new IllegalStateException();
                    }
                    this.tasks.remove(index);
                    --index;
                } else if(task.update(-1623260125)) {
                    if(guard >= -1212905361) {
                        throw new IllegalStateException();
                    }
                    if(task.hasError((byte) -93)) {
                        if(guard >= -1212905361) {
                            throw new IllegalStateException();
                        }
                        setError(this, getError(task, (byte) 127), 1574023820);
                        this.tasks.clear();
                        return true;
                    }
                    if(task.getNextTask((short) 4769) != null) {
                        if(guard >= -1212905361) {
                            throw new IllegalStateException();
                        }
                        this.tasks.add(task.getNextTask((short) 4581));
                    }
                    this.result = task.result;
                    this.tasks.remove(index);
                    --index;
                }
            }
            if(this.tasks.isEmpty()) {
                if(guard >= -1212905361) {
                    throw new IllegalStateException();
                }
                return true;
            }
            return false;
        } catch(RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("sj.ac(").append(')').toString());
        }
    }

    @Override
    public boolean poll() {
        for(int index = 0; index < this.tasks.size(); ++index) {
            MidiTask task = (MidiTask)this.tasks.get(index);
            if(task == null) {
                this.tasks.remove(index);
                --index;
            } else if(task.update(-1407099426)) {
                if(task.hasError((byte) -25)) {
                    setError(this, getError(task, (byte) 95), -697144068);
                    this.tasks.clear();
                    return true;
                }
                if(task.getNextTask((short) 7589) != null) {
                    this.tasks.add(task.getNextTask((short) 5095));
                }
                this.result = task.result;
                this.tasks.remove(index);
                --index;
            }
        }
        if(this.tasks.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * True while any child task has still to finish.
     */
    boolean isPending(int guard) {
        return !this.tasks.isEmpty();
    }

    public static Object[] getArgs(LinkedNodeSet set) {
        // a null set fails here with a NullPointerException
        if(set == null) {
            set.rawHashCode();
        }
        // Returns whatever toNodeArray gives for the set.
        return set.toNodeArray();
    }

    /**
     * Copies the current sprite size, first-frame offsets and sub-sizes, the first pixel buffer
     * and the palette entry into a new Lookup. The guard is not read.
     */
    static Lookup captureState(int guard) {
        try {
            Lookup state = new Lookup();
            state.width = -95603049 * SpriteData.width;
            state.height = SpriteData.height * -159584303;
            state.offsetX = SpriteData.offsetsX[0];
            state.offsetY = SpriteData.offsetsY[0];
            state.subWidth = SpriteData.subWidths[0];
            state.subHeight = PaletteData.subHeights[0];
            state.palette = Palette.entry;
            state.pixels = SpriteData.pixels[0];
            // The caches are cleared only after every value has been copied into the snapshot.
            KeyComparator.clearCaches(1786963897);
            return state;
        } catch(RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("sj.as(").append(')').toString());
        }
    }
}
