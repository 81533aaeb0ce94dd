/*
 * Callback for writing indexed samples, amplitudes or x/y triplets, with static helpers: lengthOf
 * gives a segment's sample count, counting a null sample array as zero, and notifyCompletion
 * queues an area.
 */
package unnamed;

public interface Listener {

   public abstract void writeTriplet(int idx, int x, int y);

	public static int lengthOf(CurveSegment segment) {
      // A null sample array yields 0 rather than an exception.
      return segment.samples == null?0:segment.samples.length;
   }

   public static void notifyCompletion(AmbientSoundArea ambientSoundArea) {
      if(ambientSoundArea == null) {
         ambientSoundArea.resetAll();
      } else {
         AmbientSoundArea.entityQueue.add(ambientSoundArea);
      }

   }

   public abstract void setSample(int idx, int value);

   public abstract void setAmplitude(int idx, int value);
}
