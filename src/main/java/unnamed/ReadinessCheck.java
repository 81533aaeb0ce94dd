/*
 * Counts how many of an archive's entries qualify and reports whether that count reaches the
 * archive's total; it also has a factory that builds a SoundChannel and registers it with a shared
 * SoundEngine. The total comes from ArchiveLoader.getCount at construction and is stored
 * multiplied by a constant. matchCount is a field that is reset and rebuilt on each check, so
 * checks on one object should not overlap. An entry counts when hasBlockCached is false or
 * isBlockReady is true. allAvailable applies the same test and also needs a positive guard byte.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class ReadinessCheck
{
   int matchCount = 0;
   final ResourceArchive source;
   final int total;
   static final int STATE_ONE = 1;
   static final int MAX_WAIT = 10000;
   static final int TIMEOUT_A = 33;
   static final int TIMEOUT_B = 63;
   static final int STATE_TWO = 2;
   public static final int THRESHOLD = 25;

   boolean allLoaded()
   {
      // Reset first, because the count is a field and would otherwise accumulate across calls.
      this.matchCount = 0;

      for(int i = 0; i < -1246851313 * this.total; ++i) {
         if(!this.source.hasBlockCached(i, (byte)-35) || this.source.isBlockReady(i, 757485155)) {
            this.matchCount += 1242412655;
         }
      }

      // Uses >= rather than ==; with a total of 0 the loop is skipped and the result is true.
      return -1603901297 * this.matchCount >= this.total * -1246851313;
   }

   boolean allReady()
   {
      this.matchCount = 0;

      for(int i = 0; i < -1246851313 * this.total; ++i) {
         if(!this.source.hasBlockCached(i, (byte)-15) || this.source.isBlockReady(i, -432721454)) {
            this.matchCount += 1242412655;
         }
      }

      return -1603901297 * this.matchCount >= this.total * -1246851313;
   }

   boolean allComplete()
   {
      this.matchCount = 0;

      for(int i = 0; i < -1246851313 * this.total; ++i) {
         if(!this.source.hasBlockCached(i, (byte)-118) || this.source.isBlockReady(i, 494971789)) {
            this.matchCount += 1242412655;
         }
      }

      return -1603901297 * this.matchCount >= this.total * -1246851313;
   }

   boolean allAvailable(byte b)
   {
      try {
         this.matchCount = 0;

         for(int i = 0; i < -1246851313 * this.total; ++i) {
            // An entry is skipped only when it is cached but not ready, and every other entry is
            // counted; a non-positive b throws on the first cached entry.
            if(this.source.hasBlockCached(i, (byte)-86)) {
               if(b <= 0) throw new IllegalStateException();

               if(!this.source.isBlockReady(i, -120769088)) {
                  continue;
               }
            }

            this.matchCount += 1242412655;
         }

         return -1603901297 * this.matchCount >= this.total * -1246851313;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "cu.ac(" + ')');
      }
   }

   ReadinessCheck(ResourceArchive source, String s)
   {
      this.source = source;
      // Stores the archive's entry count in multiplied form, which the checks read back with
      // -1246851313.
      this.total = ArchiveLoader.getCount(source, 1766848954) * -1510965265;
   }

   /**
    * Creates a sound channel for index 0 or 1 only. It throws when the sample rate is zero, and a size
    * below 512 is raised to 512.
    */
   public static final SoundChannel createBuffer(ChannelSource channelSource, int index, int size, byte mode) {
      try {
         // Each mode == 8 check throws IllegalStateException, so callers must avoid 8.
         if (0 == 1442950333 * Toggle.sampleRate) {
            if(mode == 8) throw new IllegalStateException();

            throw new IllegalStateException();
         }

         if (index >= 0) {
            if(mode == 8) throw new IllegalStateException();

            if (index < 2) {
               if (size < 512) {
                  size = 512;
               }

               try {
                  SoundChannel channel = ChannelFactory.INSTANCE.create((byte) -15);
                  int channelCount;
                  if (TileRenderer.clipEnabled) {
                     if(mode == 8) throw new IllegalStateException();

                     channelCount = 2;
                  } else {
                     channelCount = 1;
                  }

                  // The working buffer holds 512 frames, doubled for two channels when
                  // TileRenderer.clipEnabled is set.
                  channel.buffer = new int[512 * channelCount];
                  channel.bufferLength = size * -881023335;
                  channel.clearBuffer((byte) -8);
                  // Rounds size down to a multiple of 2048 and adds 2048; e.g. size 3000 gives
                  // 2048 + 2048 = 4096, and size 512 gives 2048. A result above 32768 is replaced
                  // by a fixed stored value.
                  channel.capacity = (2048 + (size & ~2047)) * 1986068767;
                  if (-1243530529 * channel.capacity > 32768) {
                     if(mode == 8) throw new IllegalStateException();

                     channel.capacity = -2138079232;
                  }

                  channel.allocate(-1243530529 * channel.capacity, 18861772);
                  // The engine, and a one-thread scheduler that runs it every 10 ms, are created
                  // lazily and only when pendingLoads is positive.
                  if (304898203 * CacheIndex.pendingLoads > 0) {
                     if(mode == 8) throw new IllegalStateException();

                     if (ModelData4.engine == null) {
                        if(mode == 8) throw new IllegalStateException();

                        ModelData4.engine = new SoundEngine();
                        SoundChannel.scheduler = Executors.newScheduledThreadPool(1);
                        SoundChannel.scheduler.scheduleAtFixedRate(ModelData4.engine, 0L, 10L, TimeUnit.MILLISECONDS);
                     }
                  }

                  if (ModelData4.engine != null) {
                     if(mode == 8) throw new IllegalStateException();

                     // An occupied slot throws IllegalArgumentException, which the catch below
                     // turns into a logged error and a bare SoundChannel.
                     if (null != ModelData4.engine.channels[index]) {
                        if(mode == 8) throw new IllegalStateException();

                        throw new IllegalArgumentException();
                     }

                     ModelData4.engine.channels[index] = channel;
                  }

                  return channel;
               } catch (Throwable e) {
                  Clock.logClientError(null, e, (short) 0);
                  return new SoundChannel();
               }
            }

            if(mode == 8) throw new IllegalStateException();
         }

         // Reached for an index outside 0..1.
         throw new IllegalArgumentException();
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "cu.ap(" + ')');
      }
   }
}
