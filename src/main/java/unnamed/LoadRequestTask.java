package unnamed;

import java.util.ArrayList;

/**
 * Loads the song of each listed request that is still active from the request's archive, has the
 * request's player preload the patches the song plays on (from the patch archive, with their
 * samples from the sound effect and music sample archives) and hands their samples to the
 * player's loader thread. It finishes once every song and patch is in, waiting while their groups
 * are still on their way from the server. A song that can't be read makes the task fail.
 */
public class LoadRequestTask extends MidiTask {

    ArrayList requests;
    final SceneContext samples = new SceneContext(client.archives[CacheStores.SOUNDS], client.archives[CacheStores.SAMPLES]);

    public LoadRequestTask(MidiTask parent, ArrayList requests) {
        super(parent);
        this.name = "LoadRequestTask";
        this.requests = requests;
    }

    @Override
    public boolean update(int guard) {
        boolean loaded = true;
        for (QueueNode request : (ArrayList<QueueNode>) this.requests) {
            // A request no longer active is skipped and does not hold the task back.
            if (!CombatOps.activeRequests.contains(request)) {
                continue;
            }
            try {
                // Kept once read, so a later pass only retries the patches.
                if (request.song == null) {
                    request.song = ModelDecoder.loadFromArchive(request.archive, -814300461 * request.groupId, 1152019827 * request.fileId);
                }
                // A missing song or patches not yet in leave the task unfinished, to be checked
                // again on the next call.
                if (request.song == null || !request.handler.preloadPatches(request.song, client.archives[CacheStores.PATCHES], this.samples, -1238325813)) {
                    loaded = false;
                    continue;
                }
                request.handler.startWorker(0);
            } catch (RuntimeException e) {
                Clock.logClientError(null, e, (short) 0);
                setError(this, e.getMessage(), 0);
                return true;
            }
        }
        // True once every active request is in; with none active the task is done.
        return loaded;
    }

    @Override
    public boolean run() {
        // All four entry points run the same update.
        return this.update(0);
    }

    @Override
    public boolean step() {
        return this.update(0);
    }

    @Override
    public boolean advance() {
        return this.update(0);
    }

    @Override
    public boolean poll() {
        return this.update(0);
    }
}
