package unnamed;

import java.util.ArrayList;

/**
 * Fades the players of the listed requests that are still active, one step a call, over the fade
 * time that Defaults.display stored (in calls; 0 fades at once): in, by starting each request's
 * loaded song at volume 0 and raising the volume to the request's; or out, by lowering the volume
 * to 0. Each step moves the volume by what is left over the steps left, so the fade is even.
 */
public class FadeRequestTask extends MidiTask {

    ArrayList requests;
    boolean fadeIn;
    int elapsed;

    public FadeRequestTask(MidiTask parent, ArrayList requests, boolean fadeIn) {
        super(parent);
        this.name = "FadeRequestTask";
        this.requests = requests;
        this.fadeIn = fadeIn;
    }

    @Override
    public boolean update(int guard) {
        // The fade length is in calls. A length of 0 still sets each volume to its target on the
        // first call and finishes.
        int length = this.fadeIn ? Viewport.height * -37484675 : Viewport.y * 1048650493;
        for (QueueNode request : (ArrayList<QueueNode>) this.requests) {
            // A request that is no longer active is skipped, not removed from the list.
            if (!CombatOps.activeRequests.contains(request)) {
                continue;
            }
            // This happens only on the first call of a fade in: the song is started after the
            // volume is set to 0, so it begins silent.
            if (this.fadeIn && this.elapsed == 0) {
                request.handler.setState(0, (byte) 0);
                request.handler.playSequence(request.song, request.loop);
            }
            int volume = request.handler.getStatus((byte) 0);
            int target = this.fadeIn ? request.volume : 0;
            // For example, volume 0, target 100 and length 4 give 25, 50, 75 and 100. The last
            // step divides by 1, so it lands exactly on the target.
            request.handler.setState(volume + (target - volume) / Math.max(1, length - this.elapsed), (byte) 0);
        }
        return ++this.elapsed >= length;
    }

    @Override
    public boolean run() {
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
