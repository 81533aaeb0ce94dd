/*
 * Turns a compressed sound, laid out as Vorbis-style setup data, a header and audio packets, into
 * 16-bit PCM in a SoundSource. Setup parsing uses the constructor's BitReader to read block sizes,
 * codebooks, floors, residues, mappings and modes, and it precomputes twiddle and bit-reverse
 * tables for both block sizes. Header reading fills the rate, length, loop points and packet list.
 * Each packet decode builds a spectrum from floor and residue, inverse-transforms and windows it
 * in currentBuffer, then overlap-adds it with the previousBuffer left by the call before. Setup
 * and header must be read first, and packets must go in order after previousBlockSize is reset to
 * zero.
 */
package unnamed;

public class VorbisDecoder {

   /**
    * One entry per mode, read from setup. True makes that mode's packets use the large block size
    * and read the two window flags; false selects the small size and no flags.
    */
   boolean[] modeBlockFlags;
   /**
    * Codebooks parsed from setup and handed to every floor and residue decode. The count is read
    * as 8 bits plus one, so it runs from 1 to 256.
    */
   VorbisCodebook[] codebooks;
   /**
    * Large block length. Every read multiplies it by -39292071, and each packet decode allocates
    * currentBuffer at this length whether the mode is long or short.
    */
   int largeBlockSize;
   /**
    * Residue decoders from setup. A packet runs each one its mapping lists, in list order, all
    * writing into the same buffer.
    */
   VorbisResidue[] residues;
   /**
    * Floor decoders from setup. A packet decodes exactly one of them, picked through its mapping's
    * submapFloors entry.
    */
   VorbisFloor[] floors;
   /**
    * Header sample rate. Every write in this file multiplies by 629665791 and every read
    * multiplies by -646443009.
    */
   int sampleRate;
   /**
    * Mappings from setup, reached through modeMappings. Each one names a floor through
    * submapFloors[submap] and lists the residues to run.
    */
   VorbisMapping[] mappings;
   /**
    * True when the last decoded packet's floor reported unused. The next packet then leaves the
    * previous block's tail out of its output.
    */
   boolean prevFloorUnused;
   /**
    * Mapping index per mode, read as 8 bits each. Decode uses it directly as an index into
    * mappings.
    */
   int[] modeMappings;
   /**
    * Long-block twiddles built by setup, with n the large block size. longTrigA holds n/4 pairs at
    * angle 4kπ/n, longTrigB holds n/4 pairs at (2k+1)π/(2n), and longTrigC holds n/8 pairs at
    * (4k+2)π/n.
    */
   float[] longTrigC;
   /**
    * Short-block twiddles of the same shape, built for the small block size. One block's transform
    * must take all of its tables from the same size.
    */
   float[] shortTrigB;
   float[] shortTrigC;
   float[] shortTrigA;
   float[] longTrigB;
   /**
    * Number of samples of previousBuffer, counted from its midpoint, that reach into the next
    * output; it is set to rightEnd minus half the block. Example: a 2048 block whose right slope
    * is narrowed for a 256 short block gives 1600 - 1024 = 576.
    */
   int overlapCount;
   /**
    * Reorder tables for the short and long blocks, n/8 indices each. They are applied to 8-float
    * groups after the butterfly stages.
    */
   int[] shortBitReverse;
   int[] longBitReverse;
   /**
    * Raw audio packets taken from the header. They are decoded strictly by index, since each
    * decode leaves overlap state for the next.
    */
   byte[][] packets;
   /**
    * Reader given to the constructor and reused by every setup parser through setData. Packet
    * decodes create their own readers instead.
    */
   BitReader setupReader;
   /**
    * Total sample count from the header. The whole-sound decoders size their short array by it and
    * cut the last frames to fit.
    */
   int sampleCount;
   /**
    * Loop start from the header, returned by getStart and passed on to SoundSource.
    */
   int start;
   /**
    * Loop end from the header. It is stored non-negative after the header read, with looping set
    * when the stream held a negative value.
    */
   int loopEnd;
   /**
    * The header readers only ever set this to true, inside the negative loop-end branch.
    */
   boolean looping;
   static SharedStore sharedStore;
   /**
    * Length of the last decoded block, or 0 right after a reset. Reads multiply by -1157007401 and
    * writes by -506303513, and while it reads as zero the decoders return null.
    */
   int previousBlockSize;
   /**
    * Full windowed block from the last decode. The stretch from its midpoint, overlapCount samples
    * long, is added into the next frame's output.
    */
   float[] previousBuffer;
   /**
    * Small block length; every read multiplies it by -1827343485. Long blocks that border short
    * ones use it to narrow their window slopes.
    */
   int smallBlockSize;
   /**
    * Work array for the packet being decoded. Each decode reallocates it, then swaps it into
    * previousBuffer at the end.
    */
   float[] currentBuffer;
   float[] longTrigA;
   static SharedStore sharedBuffer;

   /**
    * Returns the header sample rate through the same read multiplier as getSampleRate(). Any
    * runtime error is rethrown through ExceptionWrapper with a tag string.
    */
   int getSampleRate(byte dummy) {
      try {
         return this.sampleRate * -646443009;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "em.ac(" + ')');
      }
   }

   /**
    * Returns the loop end as stored by the header readers. It is already non-negative when the
    * stream marked the sound as looping.
    */
   int getLoopEnd() {
      return this.loopEnd * 565704973;
   }

   /**
    * Same value as getLoopEnd(), with any runtime error rethrown through ExceptionWrapper.
    */
   int getLoopEnd(byte dummy) {
      try {
         return this.loopEnd * 565704973;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "em.ah(" + ')');
      }
   }

   /**
    * Reads the stream header: four ints (rate, sample count, start, loop end), then a packet
    * count and the packets. A negative packet count fails on the array allocation and is wrapped.
    */
   void readHeader(AbstractBuffer buffer, byte dummy) {
      // The four ints are taken in stream order: rate, sample count, start, loop end. Each one
      // goes through its field's write multiplier.
      try {
         this.sampleRate = buffer.readInt(-1275084921) * 629665791;
         this.sampleCount = buffer.readInt(-497689706) * -1762578813;
         this.start = buffer.readInt(-1707669471) * -1030150987;
         this.loopEnd = buffer.readInt(-905039309) * 1134198213;
         // A negative stored loop end marks a looping sound. Bitwise NOT recovers the end, so
         // -1 becomes 0 and -5 becomes 4.
         if(565704973 * this.loopEnd < 0) {
            // A dummy of 48 or more throws IllegalStateException here and again in the packet
            // loop, and the catch below wraps it. This check only runs when the loop end is
            // negative.
            if(dummy >= 48) {
               throw new IllegalStateException();
            }

            this.loopEnd = 1134198213 * ~(565704973 * this.loopEnd);
            this.looping = true;
         }

         // Packet count as a plain int. Zero leaves packets empty, so a later whole-sound decode
         // returns an all-zero sample array of sampleCount entries.
         int count = buffer.readInt(-412832540);
         this.packets = new byte[count][];

         for(int p = 0; p < count; ++p) {
            if(dummy >= 48) {
               throw new IllegalStateException();
            }

            // Each packet length is a run of unsigned bytes: a 255 adds 255 and continues, and the
            // first smaller byte adds itself and ends the run. So 255, 255, 10 gives 520, 255, 0
            // gives 255, and a single 0 gives an empty packet.
            int length = 0;

            int chunk;
            do {
               chunk = buffer.readUnsignedByte(612138081);
               length += chunk;
            } while(chunk >= 255);

            // The packet body follows its length bytes directly, and readBytes fills all length
            // bytes of the new array.
            byte[] packet = new byte[length];
            buffer.readBytes(packet, 0, length, (byte)0);
            this.packets[p] = packet;
         }

      } catch (RuntimeException e) {
         // Fields assigned before a failure keep their new values; the error is then rethrown
         // through ExceptionWrapper with a tag.
         throw ExceptionWrapper.wrapException(e, "em.af(" + ')');
      }
   }

   /**
    * Decodes every packet into clamped 16-bit samples and wraps them, with rate, start, loop end
    * and looping flag, in a SoundSource. Setup and header must already have been read.
    */
   public static SoundSource decodeAll(VorbisDecoder decoder) {
      // A null decoder reaches a NullPointerException at this call, before any state is touched.
      if(decoder == null) {
         decoder.getLoopEnd();
      }

      // With previousBlockSize at 0, the first packet only primes the overlap state. decodeFrame
      // returns null for it and nothing is written to samples.
      decoder.previousBlockSize = 0;
      decoder.previousBuffer = new float[-39292071 * decoder.largeBlockSize];
      // Samples start at zero. If the packets yield fewer than sampleCount samples, the tail of
      // the array stays silent.
      short[] samples = new short[decoder.sampleCount * -284749781];
      int pos = 0;

      for(int p = 0; p < decoder.packets.length; ++p) {
         // Passing 14 keeps decodeFrame's checks, which throw only for a dummy of 0, from firing.
         float[] frame = decodeFrame(decoder, p, (byte)14);
         if(null != frame) {
            int length = frame.length;
            // The copy is capped at the space left. With 1000 slots free and a 1100-sample frame
            // only 1000 are copied, and once pos reaches sampleCount later frames copy nothing.
            if(length > decoder.sampleCount * -284749781 - pos) {
               length = decoder.sampleCount * -284749781 - pos;
            }

            for(int k = 0; k < length; ++k) {
               // Each float is scaled by 32768 and bounded by MathUtil2.clamp with -32768 and
               // 32767 before narrowing, so 0.5 becomes 16384. Java's float-to-int cast maps NaN
               // to 0 and saturates at the int range before the bounds apply.
               samples[pos++] = (short)MathUtil2.clamp(-32768, 32767, (int)(32768.0F * frame[k]), (short)159);
            }
         }
      }

      // Dropping previousBuffer releases the work array. A new decode run needs the reset at the
      // top again.
      decoder.previousBuffer = null;
      return new SoundSource(-646443009 * decoder.sampleRate, samples, decoder.start * -602560099, decoder.loopEnd * 565704973, decoder.looping, false);
   }

   /**
    * Instance form of decodeAll. dummy must be -1664995300, or the first loop step throws
    * IllegalStateException, which is wrapped with a tag; with zero packets the check never runs.
    */
   SoundSource toPcmAudio(int dummy) {
      try {
         this.previousBlockSize = 0;
         this.previousBuffer = new float[-39292071 * this.largeBlockSize];
         short[] samples = new short[this.sampleCount * -284749781];
         int pos = 0;

         for(int p = 0; p < this.packets.length; ++p) {
            if(dummy != -1664995300) {
               throw new IllegalStateException();
            }

            // Passing 78 keeps the wrapped decodeFrame's checks, which fail only on a dummy of 0,
            // from throwing.
            float[] frame = decodeFrame(this, p, (byte)78);
            if(null != frame) {
               if(dummy != -1664995300) {
                  throw new IllegalStateException();
               }

               int length = frame.length;
               // The same cap as in decodeAll, so pos never passes sampleCount.
               if(length > this.sampleCount * -284749781 - pos) {
                  if(dummy != -1664995300) {
                     throw new IllegalStateException();
                  }

                  length = this.sampleCount * -284749781 - pos;
               }

               for(int k = 0; k < length; ++k) {
                  if(dummy != -1664995300) {
                     throw new IllegalStateException();
                  }

                  samples[pos++] = (short)MathUtil2.clamp(-32768, 32767, (int)(32768.0F * frame[k]), (short)159);
               }
            }
         }

         this.previousBuffer = null;
         return new SoundSource(-646443009 * this.sampleRate, samples, this.start * -602560099, this.loopEnd * 565704973, this.looping, false);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "em.ao(" + ')');
      }
   }

   /**
    * Parses setup data starting at offset and builds every decoding table. dummy must be
    * 949380245; any other value either throws, and is wrapped, or returns early with only some
    * tables built.
    */
   void readSetup(byte[] data, int offset, int dummy) {
      try {
         // The setup reader is shared, so reading setup twice rebuilds every table from the new
         // data.
         BitReader reader = this.setupReader;
         reader.setData(data, offset, -263169313);
         // Both block sizes are stored as 4-bit exponents, so each is a power of two up to 32768.
         // Exponents 8 and 11 give 256 and 2048.
         this.smallBlockSize = (1 << reader.readBits(4, 1518852124)) * -1683475669;
         this.largeBlockSize = (1 << reader.readBits(4, 1518852124)) * 786081001;

         // trig and bit-reverse tables for the short (pass 0) and long (pass 1) blocks
         for(int pass = 0; pass < 2; ++pass) {
            int n;
            if(pass != 0) {
               if(dummy != 949380245) {
                  throw new IllegalStateException();
               }

               n = -39292071 * this.largeBlockSize;
            } else {
               n = this.smallBlockSize * -1827343485;
            }

            // Half, quarter and eighth of the block: n = 256 gives 128, 64 and 32.
            int n2 = n >> 1;
            int n4 = n >> 2;
            int n8 = n >> 3;
            // trigA holds n/4 pairs (cos 4kπ/n, -sin 4kπ/n) at slots 2k and 2k+1. For n = 256 that
            // is 64 pairs at steps of π/64.
            float[] trigA = new float[n2];

            for(int k = 0; k < n4; ++k) {
               // Unlike the other checks, a wrong dummy here returns quietly. It leaves every
               // field after this point unset.
               if(dummy != 949380245) {
                  return;
               }

               trigA[k * 2] = (float)Math.cos(4 * k * 3.141592653589793 / n);
               trigA[k * 2 + 1] = -(float)Math.sin(3.141592653589793 * (4 * k) / n);
            }

            // trigB holds n/4 pairs at the odd angles (2k+1)π/(2n); for n = 256 the first angle is
            // π/512. These pairs rotate the final n/2 outputs of the transform.
            float[] trigB = new float[n2];

            for(int k = 0; k < n4; ++k) {
               if(dummy != 949380245) {
                  throw new IllegalStateException();
               }

               trigB[2 * k] = (float)Math.cos(3.141592653589793 * (1 + k * 2) / (n * 2));
               trigB[1 + 2 * k] = (float)Math.sin((k * 2 + 1) * 3.141592653589793 / (n * 2));
            }

            // trigC holds n/8 pairs at (4k+2)π/n and is used in the step that recombines mirrored
            // pairs. For n = 256 there are 32 pairs starting at π/128.
            float[] trigC = new float[n4];

            for(int k = 0; k < n8; ++k) {
               if(dummy != 949380245) {
                  throw new IllegalStateException();
               }

               trigC[k * 2] = (float)Math.cos((2 + 4 * k) * 3.141592653589793 / n);
               trigC[k * 2 + 1] = -(float)Math.sin(3.141592653589793 * (4 * k + 2) / n);
            }

            // n/8 reorder entries. Each index is passed to ClientConstants.reverseBits with the
            // width IntMath.bitLength gives for n/8 - 1.
            int[] bitReverse = new int[n8];
            int bits = IntMath.bitLength(n8 - 1, 1709448605);

            for(int k = 0; k < n8; ++k) {
               if(dummy != 949380245) {
                  return;
               }

               bitReverse[k] = ClientConstants.reverseBits(k, bits, -1323817109);
            }

            // Tables are stored by pass, and decode later chooses them by the mode's block flag.
            // Storing them the other way round would hand the transform tables of the wrong
            // length.
            if(0 != pass) {
               if(dummy != 949380245) {
                  throw new IllegalStateException();
               }

               this.longTrigA = trigA;
               this.longTrigB = trigB;
               this.longTrigC = trigC;
               this.longBitReverse = bitReverse;
            } else {
               this.shortTrigA = trigA;
               this.shortTrigB = trigB;
               this.shortTrigC = trigC;
               this.shortBitReverse = bitReverse;
            }
         }

         // The codebook count is 8 bits plus one. Each constructor call consumes its own bits from
         // the shared reader, so these loops must run in stream order.
         int codebookCount = reader.readBits(8, 1518852124) + 1;
         this.codebooks = new VorbisCodebook[codebookCount];

         for(int k = 0; k < codebookCount; ++k) {
            if(dummy != 949380245) {
               throw new IllegalStateException();
            }

            this.codebooks[k] = new VorbisCodebook(reader);
         }

         // Time entries are counted with 6 bits plus one, and each 16-bit value is read and
         // dropped only to move the reader on.
         int timeCount = reader.readBits(6, 1518852124) + 1;

         for(int k = 0; k < timeCount; ++k) {
            reader.readBits(16, 1518852124);
         }

         // Floors, residues and mappings each have a 6-bit count plus one, so each list has 1 to
         // 64 entries.
         int floorCount = reader.readBits(6, 1518852124) + 1;
         this.floors = new VorbisFloor[floorCount];

         for(int k = 0; k < floorCount; ++k) {
            if(dummy != 949380245) {
               throw new IllegalStateException();
            }

            this.floors[k] = new VorbisFloor(reader);
         }

         int residueCount = reader.readBits(6, 1518852124) + 1;
         this.residues = new VorbisResidue[residueCount];

         for(int k = 0; k < residueCount; ++k) {
            if(dummy != 949380245) {
               throw new IllegalStateException();
            }

            this.residues[k] = new VorbisResidue(reader);
         }

         int mappingCount = reader.readBits(6, 1518852124) + 1;
         this.mappings = new VorbisMapping[mappingCount];

         for(int k = 0; k < mappingCount; ++k) {
            if(dummy != 949380245) {
               throw new IllegalStateException();
            }

            this.mappings[k] = new VorbisMapping(reader);
         }

         // Modes use the same 6-bit count. Each mode is a block-flag bit, two 16-bit fields that
         // are skipped, and an 8-bit mapping index.
         int modeCount = reader.readBits(6, 1518852124) + 1;
         this.modeBlockFlags = new boolean[modeCount];
         this.modeMappings = new int[modeCount];

         for(int k = 0; k < modeCount; ++k) {
            if(dummy != 949380245) {
               throw new IllegalStateException();
            }

            boolean flag;
            // When the flag bit is set and dummy is wrong, the method returns here, leaving
            // modeBlockFlags and modeMappings partly filled.
            if(reader.readBit(1304463612) != 0) {
               if(dummy != 949380245) {
                  return;
               }

               flag = true;
            } else {
               flag = false;
            }

            this.modeBlockFlags[k] = flag;
            reader.readBits(16, 1518852124);
            reader.readBits(16, 1518852124);
            this.modeMappings[k] = reader.readBits(8, 1518852124);
         }

      } catch (RuntimeException e) {
         // Fields assigned before the failure keep their values; the error is rethrown with a tag.
         throw ExceptionWrapper.wrapException(e, "em.ay(" + ')');
      }
   }

   /**
    * Returns the header sample rate. Before any header read the field is 0, so this returns 0.
    */
   int getSampleRate() {
      return this.sampleRate * -646443009;
   }

   /**
    * Decodes packet index and returns the samples finished by overlapping it with the previous
    * block, or null for the first block after a reset. It reads the setup tables and updates
    * previousBuffer, previousBlockSize, overlapCount and prevFloorUnused, so packets must be fed
    * in order.
    */
   float[] decodeBlock(int index) {
      // A new reader per packet leaves the setup reader untouched.
      BitReader reader = new BitReader();
      reader.setData(this.packets[index], 0, 1771967327);
      // Each packet gets a new zeroed array of the large size, even for short blocks, so values
      // from earlier packets never carry into this one.
      this.currentBuffer = new float[-39292071 * this.largeBlockSize];
      // The first bit is read and discarded before the mode number.
      reader.readBit(-183037309);
      // The mode number is IntMath.bitLength(modeCount - 1) bits wide. With 4 modes the bit length
      // of 3 is 2, so two bits are read.
      int mode = reader.readBits(IntMath.bitLength(this.modeMappings.length - 1, 583454839), 1518852124);
      boolean blockFlag = this.modeBlockFlags[mode];
      int n = blockFlag ? -39292071 * this.largeBlockSize : -1827343485 * this.smallBlockSize;
      int prevFlag = 0;
      int nextFlag = 0;
      // Only long blocks carry the previous and next window flags. A short block leaves both at 0,
      // but its slopes still span whole halves because blockFlag is false.
      if(blockFlag) {
         prevFlag = reader.readBit(580985321) != 0 ? 1 : 0;
         nextFlag = reader.readBit(1897400342) != 0 ? 1 : 0;
      }

      int half = n >> 1;
      int leftStart;
      int leftEnd;
      int leftSize;
      // A long block after a short one (flag 0) gets a narrow left slope centred at n/4, half a
      // short block wide. With n = 2048 and a short size of 256, that gives start 448, end 576 and
      // size 128; otherwise the slope covers the whole first half.
      if(blockFlag && prevFlag == 0) {
         leftStart = (n >> 2) - (this.smallBlockSize * -1827343485 >> 2);
         leftEnd = (-1827343485 * this.smallBlockSize >> 2) + (n >> 2);
         leftSize = -1827343485 * this.smallBlockSize >> 1;
      } else {
         leftStart = 0;
         leftEnd = half;
         leftSize = n >> 1;
      }

      int rightStart;
      int rightEnd;
      int rightSize;
      // The right slope mirrors this around 3n/4. With the same sizes it runs from 1472 to 1600
      // with size 128; otherwise it runs from n/2 to n with size n/2.
      if(blockFlag && nextFlag == 0) {
         rightStart = n - (n >> 2) - (-1827343485 * this.smallBlockSize >> 2);
         rightEnd = n - (n >> 2) + (this.smallBlockSize * -1827343485 >> 2);
         rightSize = -1827343485 * this.smallBlockSize >> 1;
      } else {
         rightStart = half;
         rightEnd = n;
         rightSize = n >> 1;
      }

      // The mode picks a mapping, and the mapping's submap field picks which entry of submapFloors
      // names the floor.
      VorbisMapping mapping = this.mappings[this.modeMappings[mode]];
      int submap = mapping.submap;
      int floorIndex = mapping.submapFloors[submap];
      // Floor and residues read from this same reader, so residue data starts where the floor
      // decode stopped. These calls must stay in this order.
      FloorCurve floor = this.floors[floorIndex].decode(reader, this.codebooks);
      boolean floorUnused = !FloorCurve.isUsed(floor, 1652528621);

      // Each residue the mapping lists decodes into the first n/2 entries. Each one is told
      // whether the floor is unused.
      for(int r = 0; r < mapping.submapCount; ++r) {
         this.residues[mapping.submapResidues[r]].decode(this.currentBuffer, n >> 1, floorUnused, reader, this.codebooks);
      }

      // The floor is applied over the first n/2 spectral values only when isUsed reports true.
      if(FloorCurve.isUsed(floor, 1513758770)) {
         int floorSubmap = mapping.submap;
         int floorNumber = mapping.submapFloors[floorSubmap];
         floor.apply(this.currentBuffer, n >> 1, 600983166);
      }

      // An unused floor zeroes only the upper half and skips the transform. The overlap step below
      // then adds nothing from this block, and the next packet skips its tail too.
      if(!FloorCurve.isUsed(floor, -334792527)) {
         for(int k = n >> 1; k < n; ++k) {
            this.currentBuffer[k] = 0.0F;
         }
      } else {
         // inverse MDCT, then windowing of both block edges
         int n2 = n >> 1;
         int n4 = n >> 2;
         int n8 = n >> 3;
         float[] buf = this.currentBuffer;

         for(int k = 0; k < n2; ++k) {
            buf[k] *= 0.5F;
         }

         // The upper half is filled with the lower half mirrored and negated. For n = 8 that gives
         // buf[4] = -buf[3] and buf[7] = -buf[0], so the butterflies start from an antisymmetric
         // array.
         for(int k = n2; k < n; ++k) {
            buf[k] = -buf[n - k - 1];
         }

         // Each of these picks must follow blockFlag. The loops below index them up to n/2, n/4
         // and n/8 entries of that block size.
         float[] trigA = blockFlag ? this.longTrigA : this.shortTrigA;
         float[] trigB = blockFlag ? this.longTrigB : this.shortTrigB;
         float[] trigC = blockFlag ? this.longTrigC : this.shortTrigC;
         int[] bitReverse = blockFlag ? this.longBitReverse : this.shortBitReverse;

         // First butterfly: values from the two ends are differenced in pairs and rotated by
         // trigA[2k] and trigA[2k+1]. The results land in the top half, counting down from n - 1.
         for(int k = 0; k < n4; ++k) {
            float x0 = buf[k * 4] - buf[n - k * 4 - 1];
            float x1 = buf[2 + k * 4] - buf[n - 4 * k - 3];
            float wr = trigA[k * 2];
            float wi = trigA[1 + 2 * k];
            buf[n - 4 * k - 1] = x0 * wr - wi * x1;
            buf[n - k * 4 - 3] = wr * x1 + wi * x0;
         }

         // Second pass over n/8 groups: the upper half keeps the sums and the lower odd slots get
         // rotated differences. These use trigA read backwards from slot n2 - 4.
         for(int k = 0; k < n8; ++k) {
            float x0 = buf[4 * k + (n2 + 3)];
            float x1 = buf[k * 4 + (1 + n2)];
            float x2 = buf[3 + 4 * k];
            float x3 = buf[1 + 4 * k];
            buf[k * 4 + (n2 + 3)] = x0 + x2;
            buf[4 * k + (1 + n2)] = x1 + x3;
            float wr = trigA[n2 - 4 - 4 * k];
            float wi = trigA[n2 - 3 - k * 4];
            buf[3 + k * 4] = (x0 - x2) * wr - (x1 - x3) * wi;
            buf[1 + 4 * k] = (x0 - x2) * wi + (x1 - x3) * wr;
         }

         // log2n is the bit length of n - 1, which equals log2 n for a power of two. So 256 gives
         // 8, and 5 butterfly stages follow.
         int log2n = IntMath.bitLength(n - 1, -384992491);

         // Each stage halves the span and doubles the group count. For n = 256, stage 0 has span
         // 64, 2 groups, 16 steps and twiddle stride 8; stage 1 has span 32, 4 groups, 8 steps and
         // stride 16.
         for(int stage = 0; stage < log2n - 3; ++stage) {
            int span = n >> stage + 2;
            int step = 8 << stage;

            for(int group = 0; group < 2 << stage; ++group) {
               int top = n - 2 * span * group;
               int bottom = n - span * (1 + group * 2);

               // top and bottom walk down in steps of 4 from the end of each paired sub-block. The
               // top slots get the sums and the bottom slots the rotated differences.
               for(int k = 0; k < n >> stage + 4; ++k) {
                  int off = 4 * k;
                  float x0 = buf[top - 1 - off];
                  float x1 = buf[top - 3 - off];
                  float x2 = buf[bottom - 1 - off];
                  float x3 = buf[bottom - 3 - off];
                  buf[top - 1 - off] = x2 + x0;
                  buf[top - 3 - off] = x3 + x1;
                  float wr = trigA[step * k];
                  float wi = trigA[k * step + 1];
                  buf[bottom - 1 - off] = wr * (x0 - x2) - (x1 - x3) * wi;
                  buf[bottom - 3 - off] = wi * (x0 - x2) + wr * (x1 - x3);
               }
            }
         }

         // Reorders 8-float groups by bitReverse, moving only the odd slots. The k < rev test
         // swaps each pair once, and the loop leaves out the first and last groups.
         for(int k = 1; k < n8 - 1; ++k) {
            int rev = bitReverse[k];
            if(k < rev) {
               int from = 8 * k;
               int to = rev * 8;
               float t0 = buf[1 + from];
               buf[from + 1] = buf[to + 1];
               buf[1 + to] = t0;
               float t1 = buf[from + 3];
               buf[3 + from] = buf[to + 3];
               buf[to + 3] = t1;
               float t2 = buf[5 + from];
               buf[from + 5] = buf[5 + to];
               buf[5 + to] = t2;
               float t3 = buf[7 + from];
               buf[from + 7] = buf[7 + to];
               buf[7 + to] = t3;
            }
         }

         // Keeps every odd slot, packing n/2 values into the first half. The read index 2k+1 is
         // never below the write index k, so no value is overwritten before it is read.
         for(int k = 0; k < n2; ++k) {
            buf[k] = buf[1 + k * 2];
         }

         // Spreads the packed values into the top half in reversed pairs. For k = 0 this sets
         // buf[n-1] = buf[0], buf[n-2] = buf[1], buf[3n/4-1] = buf[2] and buf[3n/4-2] = buf[3].
         // Writes stay at n/2 or above and reads stay below it.
         for(int k = 0; k < n8; ++k) {
            buf[n - 1 - k * 2] = buf[4 * k];
            buf[n - 2 - k * 2] = buf[1 + 4 * k];
            buf[n - n4 - 1 - 2 * k] = buf[4 * k + 2];
            buf[n - n4 - 2 - k * 2] = buf[3 + 4 * k];
         }

         // Recombines the third quarter, walked forward from n2, with the fourth quarter, walked
         // back from n - 1, pair by pair through trigC. Each output is half a sum plus or minus
         // the rotated term.
         for(int k = 0; k < n8; ++k) {
            float wr = trigC[k * 2];
            float wi = trigC[1 + k * 2];
            float x0 = buf[k * 2 + n2];
            float x1 = buf[n2 + k * 2 + 1];
            float x2 = buf[n - 2 - k * 2];
            float x3 = buf[n - 1 - k * 2];
            float t0 = (x0 - x2) * wi + wr * (x3 + x1);
            buf[n2 + 2 * k] = 0.5F * (x2 + x0 + t0);
            buf[n - 2 - k * 2] = 0.5F * (x0 + x2 - t0);
            float t1 = wi * (x3 + x1) - wr * (x0 - x2);
            buf[1 + (n2 + 2 * k)] = 0.5F * (x1 - x3 + t1);
            buf[n - 1 - 2 * k] = (x3 + -x1 + t1) * 0.5F;
         }

         // The final rotation by trigB writes n/4 values forward from 0 and n/4 values backwards
         // from n2 - 1. That leaves n/2 time-domain values in the first half while reading only
         // the upper half.
         for(int k = 0; k < n4; ++k) {
            buf[k] = buf[n2 + k * 2] * trigB[k * 2] + trigB[k * 2 + 1] * buf[n2 + (k * 2 + 1)];
            buf[n2 - 1 - k] = trigB[k * 2 + 1] * buf[2 * k + n2] - buf[n2 + (k * 2 + 1)] * trigB[k * 2];
         }

         // These four copies unfold n/2 values into the full block, and their order matters. The
         // first quarter is saved negated into the last quarter before it is overwritten, and the
         // second quarter is read through the first before it is replaced.
         for(int k = 0; k < n4; ++k) {
            buf[n - n4 + k] = -buf[k];
         }

         for(int k = 0; k < n4; ++k) {
            buf[k] = buf[n4 + k];
         }

         // The second quarter becomes the new first quarter, which holds the old second quarter,
         // reversed and negated.
         for(int k = 0; k < n4; ++k) {
            buf[k + n4] = -buf[n4 - k - 1];
         }

         // The third quarter becomes the last quarter reversed, which is the old first quarter
         // reversed and negated.
         for(int k = 0; k < n4; ++k) {
            buf[n2 + k] = buf[n - k - 1];
         }

         // Rising window over the left slope: w = sin(π/2 · sin²(π(i + 0.5)/(2·leftSize))) with i
         // = k - leftStart. With leftSize 128 the first weight is near 0 and the last near 1.
         // Samples before leftStart keep their values but the overlap step never reads them.
         for(int k = leftStart; k < leftEnd; ++k) {
            float s = (float)Math.sin(3.141592653589793 * ((k - leftStart + 0.5) / leftSize * 0.5));
            this.currentBuffer[k] *= (float)Math.sin(s * (1.5707963267948966 * s));
         }

         // Falling window: the π/2 shift turns the inner sine into a cosine, so weights go from
         // near 1 at rightStart to near 0 at rightEnd. Samples past rightEnd stay unscaled and
         // fall outside overlapCount.
         for(int k = rightStart; k < rightEnd; ++k) {
            float s = (float)Math.sin((k - rightStart + 0.5) / rightSize * 0.5 * 3.141592653589793 + 1.5707963267948966);
            this.currentBuffer[k] *= (float)Math.sin(s * (s * 1.5707963267948966));
         }
      }

      // Output length is (previous size + n) >> 2, because + binds tighter than >>. A 2048 block
      // then a 256 block gives 576 samples, and two 256 blocks give 128.
      float[] output = null;
      if(-1157007401 * this.previousBlockSize > 0) {
         output = new float[-1157007401 * this.previousBlockSize + n >> 2];
         // The previous block's tail starts at its midpoint and runs for overlapCount samples. It
         // is skipped when that block's floor was unused, leaving zeros.
         if(!this.prevFloorUnused) {
            for(int k = 0; k < 914288817 * this.overlapCount; ++k) {
               int src = (this.previousBlockSize * -1157007401 >> 1) + k;
               output[k] += this.previousBuffer[src];
            }
         }

         // The current block's first half, from leftStart, is placed so that index n/2 meets the
         // end of output. With n = 256 after a 2048 block, indices 0 to 127 land on 448 to 575, on
         // top of the previous tail.
         if(FloorCurve.isUsed(floor, -799603531)) {
            for(int k = leftStart; k < n >> 1; ++k) {
               output[output.length - (n >> 1) + k] += this.currentBuffer[k];
            }
         }
      }

      // The buffers are swapped rather than copied. The finished block becomes previousBuffer, and
      // the old array is replaced by a new allocation on the next call.
      float[] previous = this.previousBuffer;
      this.previousBuffer = this.currentBuffer;
      this.currentBuffer = previous;
      // State for the next packet. overlapCount is rightEnd - n/2: 128 for a 256 short block, 1024
      // for a 2048 block with a full right slope, and 576 for one narrowed to a 256 short slope.
      this.previousBlockSize = n * -506303513;
      this.overlapCount = 1860786257 * (rightEnd - (n >> 1));
      this.prevFloorUnused = !FloorCurve.isUsed(floor, 588866392);
      return output;
   }

   /**
    * Static form of the header reader, with the same stream layout and loop-end handling but no
    * dummy checks and no exception wrapping.
    */
   public static void readHeader(VorbisDecoder decoder, AbstractBuffer buffer) {
      // A null decoder fails with NullPointerException at this call.
      if(decoder == null) {
         decoder.decodeAll();
      }

      decoder.sampleRate = buffer.readInt(-1803663228) * 629665791;
      decoder.sampleCount = buffer.readInt(1723224675) * -1762578813;
      decoder.start = buffer.readInt(848455650) * -1030150987;
      decoder.loopEnd = buffer.readInt(1395234916) * 1134198213;
      // ~ turns the negative marker back into the end position, so a stored -101 gives 100.
      if(565704973 * decoder.loopEnd < 0) {
         decoder.loopEnd = 1134198213 * ~(565704973 * decoder.loopEnd);
         decoder.looping = true;
      }

      // A zero count makes packets empty; a negative one fails at the allocation without a
      // wrapper.
      int count = buffer.readInt(934595267);
      decoder.packets = new byte[count][];

      for(int p = 0; p < count; ++p) {
         // The same length coding as the instance reader: a run of 255s, then one smaller byte
         // that ends it.
         int length = 0;

         int chunk;
         do {
            chunk = buffer.readUnsignedByte(912296080);
            length += chunk;
         } while(chunk >= 255);

         byte[] packet = new byte[length];
         buffer.readBytes(packet, 0, length, (byte)0);
         decoder.packets[p] = packet;
      }

   }

   /**
    * Wrapped packet decoder used by decodeAll and toPcmAudio. It follows the same steps and state
    * updates as decodeBlock, and any runtime error is rethrown through ExceptionWrapper with a
    * tag.
    */
   public static float[] decodeFrame(VorbisDecoder decoder, int index, byte dummy) {
      // A null decoder fails inside the instance decodeFrame call with NullPointerException.
      if(decoder == null) {
         decoder.decodeFrame(index, dummy);
      }

      try {
         BitReader reader = new BitReader();
         // packets[index] must exist; an index past the array throws, and the catch below wraps
         // it.
         reader.setData(decoder.packets[index], 0, 1319010963);
         decoder.currentBuffer = new float[-39292071 * decoder.largeBlockSize];
         reader.readBit(2138004968);
         int mode = reader.readBits(IntMath.bitLength(decoder.modeMappings.length - 1, -1337611046), 1518852124);
         boolean blockFlag = decoder.modeBlockFlags[mode];
         int n;
         if(blockFlag) {
            // Every dummy == 0 check in this method throws IllegalStateException, which the catch
            // at the end wraps. The callers shown here pass 14, 78 and -90, never 0.
            if(dummy == 0) {
               throw new IllegalStateException();
            }

            n = -39292071 * decoder.largeBlockSize;
         } else {
            n = -1827343485 * decoder.smallBlockSize;
         }

         int prevFlag = 0;
         int nextFlag = 0;
         if(blockFlag) {
            if(dummy == 0) {
               throw new IllegalStateException();
            }

            if(reader.readBit(929214827) != 0) {
               if(dummy == 0) {
                  throw new IllegalStateException();
               }

               prevFlag = 1;
            } else {
               prevFlag = 0;
            }

            nextFlag = reader.readBit(1424604749) != 0 ? 1 : 0;
         }

         int half = n >> 1;
         int leftStart;
         int leftEnd;
         int leftSize;
         if(blockFlag) {
            if(dummy == 0) {
               throw new IllegalStateException();
            }

            // The left slope is narrowed only when a long block follows a short one. Short blocks
            // always fall to the full-half branch.
            if(prevFlag == 0) {
               leftStart = (n >> 2) - (decoder.smallBlockSize * -1827343485 >> 2);
               leftEnd = (-1827343485 * decoder.smallBlockSize >> 2) + (n >> 2);
               leftSize = -1827343485 * decoder.smallBlockSize >> 1;
            } else {
               leftStart = 0;
               leftEnd = half;
               leftSize = n >> 1;
            }
         } else {
            leftStart = 0;
            leftEnd = half;
            leftSize = n >> 1;
         }

         int rightStart;
         int rightEnd;
         int rightSize;
         // With a small size of 128 and a large size of 1024, a narrowed right slope runs from 768
         // - 32 = 736 to 800, with size 64.
         if(blockFlag && nextFlag == 0) {
            if(dummy == 0) {
               throw new IllegalStateException();
            }

            rightStart = n - (n >> 2) - (-1827343485 * decoder.smallBlockSize >> 2);
            rightEnd = n - (n >> 2) + (decoder.smallBlockSize * -1827343485 >> 2);
            rightSize = -1827343485 * decoder.smallBlockSize >> 1;
         } else {
            rightStart = half;
            rightEnd = n;
            rightSize = n >> 1;
         }

         VorbisMapping mapping = decoder.mappings[decoder.modeMappings[mode]];
         int submap = mapping.submap;
         int floorIndex = mapping.submapFloors[submap];
         // The floor decode comes first on the shared reader, and its isUsed result decides how
         // every later step treats the block.
         FloorCurve floor = decoder.floors[floorIndex].decode(reader, decoder.codebooks);
         boolean floorUnused;
         if(!FloorCurve.isUsed(floor, 575027871)) {
            if(dummy == 0) {
               throw new IllegalStateException();
            }

            floorUnused = true;
         } else {
            floorUnused = false;
         }

         for(int r = 0; r < mapping.submapCount; ++r) {
            if(dummy == 0) {
               throw new IllegalStateException();
            }

            // Residues add spectral data only to the first n/2 slots; the upper half is filled by
            // the mirror step or zeroed.
            decoder.residues[mapping.submapResidues[r]].decode(decoder.currentBuffer, n >> 1, floorUnused, reader, decoder.codebooks);
         }

         if(FloorCurve.isUsed(floor, 1148842120)) {
            if(dummy == 0) {
               throw new IllegalStateException();
            }

            int floorSubmap = mapping.submap;
            int floorNumber = mapping.submapFloors[floorSubmap];
            floor.apply(decoder.currentBuffer, n >> 1, 900423986);
         }

         // A block with an unused floor leaves its upper half zeroed and skips the transform and
         // windows entirely.
         if(!FloorCurve.isUsed(floor, 346939464)) {
            for(int k = n >> 1; k < n; ++k) {
               if(dummy == 0) {
                  throw new IllegalStateException();
               }

               decoder.currentBuffer[k] = 0.0F;
            }
         } else {
            // inverse MDCT, then windowing of both block edges
            int n2 = n >> 1;
            int n4 = n >> 2;
            int n8 = n >> 3;
            float[] buf = decoder.currentBuffer;

            for(int k = 0; k < n2; ++k) {
               if(dummy == 0) {
                  throw new IllegalStateException();
               }

               buf[k] *= 0.5F;
            }

            for(int k = n2; k < n; ++k) {
               if(dummy == 0) {
                  throw new IllegalStateException();
               }

               buf[k] = -buf[n - k - 1];
            }

            // The four table picks below all follow blockFlag, so one transform never mixes sizes.
            float[] trigA;
            if(blockFlag) {
               if(dummy == 0) {
                  throw new IllegalStateException();
               }

               trigA = decoder.longTrigA;
            } else {
               trigA = decoder.shortTrigA;
            }

            float[] trigB;
            if(blockFlag) {
               if(dummy == 0) {
                  throw new IllegalStateException();
               }

               trigB = decoder.longTrigB;
            } else {
               trigB = decoder.shortTrigB;
            }

            float[] trigC;
            if(blockFlag) {
               if(dummy == 0) {
                  throw new IllegalStateException();
               }

               trigC = decoder.longTrigC;
            } else {
               trigC = decoder.shortTrigC;
            }

            int[] bitReverse;
            if(blockFlag) {
               if(dummy == 0) {
                  throw new IllegalStateException();
               }

               bitReverse = decoder.longBitReverse;
            } else {
               bitReverse = decoder.shortBitReverse;
            }

            // The first butterfly reads both ends of the block; the mirror step above must already
            // have filled the upper half.
            for(int k = 0; k < n4; ++k) {
               float x0 = buf[k * 4] - buf[n - k * 4 - 1];
               float x1 = buf[2 + k * 4] - buf[n - 4 * k - 3];
               float wr = trigA[k * 2];
               float wi = trigA[1 + 2 * k];
               buf[n - 4 * k - 1] = x0 * wr - wi * x1;
               buf[n - k * 4 - 3] = wr * x1 + wi * x0;
            }

            for(int k = 0; k < n8; ++k) {
               float x0 = buf[4 * k + (n2 + 3)];
               float x1 = buf[k * 4 + (1 + n2)];
               float x2 = buf[3 + 4 * k];
               float x3 = buf[1 + 4 * k];
               buf[k * 4 + (n2 + 3)] = x0 + x2;
               buf[4 * k + (1 + n2)] = x1 + x3;
               float wr = trigA[n2 - 4 - 4 * k];
               float wi = trigA[n2 - 3 - k * 4];
               buf[3 + k * 4] = (x0 - x2) * wr - (x1 - x3) * wi;
               buf[1 + 4 * k] = (x0 - x2) * wi + (x1 - x3) * wr;
            }

            int log2n = IntMath.bitLength(n - 1, -1255358135);

            // For a 2048 block log2n is 11, giving 8 stages. The last stage has span 4, 256
            // groups, one step each and twiddle stride 1024.
            for(int stage = 0; stage < log2n - 3; ++stage) {
               int span = n >> stage + 2;
               int step = 8 << stage;

               for(int group = 0; group < 2 << stage; ++group) {
                  int top = n - 2 * span * group;
                  int bottom = n - span * (1 + group * 2);

                  for(int k = 0; k < n >> stage + 4; ++k) {
                     if(dummy == 0) {
                        throw new IllegalStateException();
                     }

                     int off = 4 * k;
                     float x0 = buf[top - 1 - off];
                     float x1 = buf[top - 3 - off];
                     float x2 = buf[bottom - 1 - off];
                     float x3 = buf[bottom - 3 - off];
                     buf[top - 1 - off] = x2 + x0;
                     buf[top - 3 - off] = x3 + x1;
                     float wr = trigA[step * k];
                     float wi = trigA[k * step + 1];
                     buf[bottom - 1 - off] = wr * (x0 - x2) - (x1 - x3) * wi;
                     buf[bottom - 3 - off] = wi * (x0 - x2) + wr * (x1 - x3);
                  }
               }
            }

            // Groups 0 and n8 - 1 are left out of the swap loop. For the rest, each pair swaps
            // once because of the k < rev test.
            for(int k = 1; k < n8 - 1; ++k) {
               if(dummy == 0) {
                  throw new IllegalStateException();
               }

               int rev = bitReverse[k];
               if(k < rev) {
                  int from = 8 * k;
                  int to = rev * 8;
                  float t0 = buf[1 + from];
                  buf[from + 1] = buf[to + 1];
                  buf[1 + to] = t0;
                  float t1 = buf[from + 3];
                  buf[3 + from] = buf[to + 3];
                  buf[to + 3] = t1;
                  float t2 = buf[5 + from];
                  buf[from + 5] = buf[5 + to];
                  buf[5 + to] = t2;
                  float t3 = buf[7 + from];
                  buf[from + 7] = buf[7 + to];
                  buf[7 + to] = t3;
               }
            }

            // Odd slots are packed into the first half. The scatter below reads only from there
            // and writes only at n/2 or above.
            for(int k = 0; k < n2; ++k) {
               buf[k] = buf[1 + k * 2];
            }

            for(int k = 0; k < n8; ++k) {
               if(dummy == 0) {
                  throw new IllegalStateException();
               }

               buf[n - 1 - k * 2] = buf[4 * k];
               buf[n - 2 - k * 2] = buf[1 + 4 * k];
               buf[n - n4 - 1 - 2 * k] = buf[4 * k + 2];
               buf[n - n4 - 2 - k * 2] = buf[3 + 4 * k];
            }

            // Each trigC step rewrites two pairs, one in the third quarter and its mirror in the
            // fourth, with no overlap across steps.
            for(int k = 0; k < n8; ++k) {
               float wr = trigC[k * 2];
               float wi = trigC[1 + k * 2];
               float x0 = buf[k * 2 + n2];
               float x1 = buf[n2 + k * 2 + 1];
               float x2 = buf[n - 2 - k * 2];
               float x3 = buf[n - 1 - k * 2];
               float t0 = (x0 - x2) * wi + wr * (x3 + x1);
               buf[n2 + 2 * k] = 0.5F * (x2 + x0 + t0);
               buf[n - 2 - k * 2] = 0.5F * (x0 + x2 - t0);
               float t1 = wi * (x3 + x1) - wr * (x0 - x2);
               buf[1 + (n2 + 2 * k)] = 0.5F * (x1 - x3 + t1);
               buf[n - 1 - 2 * k] = (x3 + -x1 + t1) * 0.5F;
            }

            // The last rotation leaves the first half as time-domain values ready to unfold.
            for(int k = 0; k < n4; ++k) {
               if(dummy == 0) {
                  throw new IllegalStateException();
               }

               buf[k] = buf[n2 + k * 2] * trigB[k * 2] + trigB[k * 2 + 1] * buf[n2 + (k * 2 + 1)];
               buf[n2 - 1 - k] = trigB[k * 2 + 1] * buf[2 * k + n2] - buf[n2 + (k * 2 + 1)] * trigB[k * 2];
            }

            // Saving the negated first quarter must come before the next loop overwrites it.
            for(int k = 0; k < n4; ++k) {
               buf[n - n4 + k] = -buf[k];
            }

            for(int k = 0; k < n4; ++k) {
               if(dummy == 0) {
                  throw new IllegalStateException();
               }

               buf[k] = buf[n4 + k];
            }

            for(int k = 0; k < n4; ++k) {
               buf[k + n4] = -buf[n4 - k - 1];
            }

            for(int k = 0; k < n4; ++k) {
               buf[n2 + k] = buf[n - k - 1];
            }

            for(int k = leftStart; k < leftEnd; ++k) {
               float s = (float)Math.sin(3.141592653589793 * ((k - leftStart + 0.5) / leftSize * 0.5));
               decoder.currentBuffer[k] *= (float)Math.sin(s * (1.5707963267948966 * s));
            }

            for(int k = rightStart; k < rightEnd; ++k) {
               if(dummy == 0) {
                  throw new IllegalStateException();
               }

               float s = (float)Math.sin((k - rightStart + 0.5) / rightSize * 0.5 * 3.141592653589793 + 1.5707963267948966);
               decoder.currentBuffer[k] *= (float)Math.sin(s * (s * 1.5707963267948966));
            }
         }

         float[] output = null;
         // No output is made until a previous block exists; the first packet after a reset returns
         // null.
         if(-1157007401 * decoder.previousBlockSize > 0) {
            if(dummy == 0) {
               throw new IllegalStateException();
            }

            // Two long blocks with both flags set give (2048 + 2048) >> 2 = 1024 output samples,
            // which matches the previous overlapCount of 1024.
            output = new float[-1157007401 * decoder.previousBlockSize + n >> 2];
            if(!decoder.prevFloorUnused) {
               if(dummy == 0) {
                  throw new IllegalStateException();
               }

               // The previous block contributes only when its floor was used; otherwise the first
               // overlapCount slots keep only what the current block adds.
               for(int k = 0; k < 914288817 * decoder.overlapCount; ++k) {
                  if(dummy == 0) {
                     throw new IllegalStateException();
                  }

                  int src = (decoder.previousBlockSize * -1157007401 >> 1) + k;
                  output[k] += decoder.previousBuffer[src];
               }
            }

            if(FloorCurve.isUsed(floor, 1062808358)) {
               if(dummy == 0) {
                  throw new IllegalStateException();
               }

               // A short block of 256 after a long block of 2048 has leftStart 0, so all of its
               // first 128 values land at the end of the 576-slot output.
               for(int k = leftStart; k < n >> 1; ++k) {
                  output[output.length - (n >> 1) + k] += decoder.currentBuffer[k];
               }
            }
         }

         // The swap leaves this block's full output in previousBuffer for the next call to read
         // from its midpoint.
         float[] previous = decoder.previousBuffer;
         decoder.previousBuffer = decoder.currentBuffer;
         decoder.currentBuffer = previous;
         // previousBlockSize is written only after the output is built, since the length
         // calculation above reads the old value.
         decoder.previousBlockSize = n * -506303513;
         decoder.overlapCount = 1860786257 * (rightEnd - (n >> 1));
         boolean unused;
         if(!FloorCurve.isUsed(floor, 351203130)) {
            if(dummy == 0) {
               throw new IllegalStateException();
            }

            unused = true;
         } else {
            unused = false;
         }

         decoder.prevFloorUnused = unused;
         return output;
      } catch (RuntimeException e) {
         // Errors from any step, including bad indexes from corrupt packets, are rethrown wrapped
         // with this tag.
         throw ExceptionWrapper.wrapException(e, "em.ad(" + ')');
      }
   }

   /**
    * Plain instance header reader: same layout as the others, no dummy checks and no wrapping.
    */
   void readHeader(AbstractBuffer buffer) {
      this.sampleRate = buffer.readInt(1982790636) * 629665791;
      this.sampleCount = buffer.readInt(-848235200) * -1762578813;
      this.start = buffer.readInt(-316749229) * -1030150987;
      this.loopEnd = buffer.readInt(-1477835086) * 1134198213;
      // A non-negative stored loop end is kept as read, and looping is not touched.
      if(565704973 * this.loopEnd < 0) {
         this.loopEnd = 1134198213 * ~(565704973 * this.loopEnd);
         this.looping = true;
      }

      // The packet count is read as a full int with no multiplier, unlike the four fields above.
      int count = buffer.readInt(-487574191);
      this.packets = new byte[count][];

      for(int p = 0; p < count; ++p) {
         // The length is summed from 255-continued bytes. Three bytes 255, 255, 255 followed by 3
         // give 768.
         int length = 0;

         int chunk;
         do {
            chunk = buffer.readUnsignedByte(1240643288);
            length += chunk;
         } while(chunk >= 255);

         byte[] packet = new byte[length];
         buffer.readBytes(packet, 0, length, (byte)0);
         this.packets[p] = packet;
      }

   }

   /**
    * Keeps the reader that the setup parsers read from. Every other field stays at its default
    * until a header and setup are read, so decoding earlier fails on null arrays.
    */
   VorbisDecoder(BitReader reader) {
      this.setupReader = reader;
   }

   /**
    * Unwrapped packet decode with the same steps and state changes as decodeBlock; exceptions pass
    * straight to the caller.
    */
   float[] decodePacket(int index) {
      BitReader reader = new BitReader();
      reader.setData(this.packets[index], 0, -185315500);
      this.currentBuffer = new float[-39292071 * this.largeBlockSize];
      reader.readBit(1119276257);
      // The mode number has a width set by the mode count, and it indexes modeBlockFlags and
      // modeMappings directly.
      int mode = reader.readBits(IntMath.bitLength(this.modeMappings.length - 1, -1668908074), 1518852124);
      boolean blockFlag = this.modeBlockFlags[mode];
      int n = blockFlag ? -39292071 * this.largeBlockSize : -1827343485 * this.smallBlockSize;
      int prevFlag = 0;
      int nextFlag = 0;
      if(blockFlag) {
         prevFlag = reader.readBit(1751541099) != 0 ? 1 : 0;
         nextFlag = reader.readBit(1955842041) != 0 ? 1 : 0;
      }

      int half = n >> 1;
      int leftStart;
      int leftEnd;
      int leftSize;
      // With a small size of 512 and a large size of 4096, a narrowed left slope runs from 1024 -
      // 128 = 896 to 1152, with size 256.
      if(blockFlag && prevFlag == 0) {
         leftStart = (n >> 2) - (this.smallBlockSize * -1827343485 >> 2);
         leftEnd = (-1827343485 * this.smallBlockSize >> 2) + (n >> 2);
         leftSize = -1827343485 * this.smallBlockSize >> 1;
      } else {
         leftStart = 0;
         leftEnd = half;
         leftSize = n >> 1;
      }

      int rightStart;
      int rightEnd;
      int rightSize;
      // The same sizes give a narrowed right slope from 3072 - 128 = 2944 to 3200.
      if(blockFlag && nextFlag == 0) {
         rightStart = n - (n >> 2) - (-1827343485 * this.smallBlockSize >> 2);
         rightEnd = n - (n >> 2) + (this.smallBlockSize * -1827343485 >> 2);
         rightSize = -1827343485 * this.smallBlockSize >> 1;
      } else {
         rightStart = half;
         rightEnd = n;
         rightSize = n >> 1;
      }

      VorbisMapping mapping = this.mappings[this.modeMappings[mode]];
      int submap = mapping.submap;
      int floorIndex = mapping.submapFloors[submap];
      // Residue data is read from where the floor decode leaves this reader.
      FloorCurve floor = this.floors[floorIndex].decode(reader, this.codebooks);
      boolean floorUnused = !FloorCurve.isUsed(floor, -438766162);

      for(int r = 0; r < mapping.submapCount; ++r) {
         this.residues[mapping.submapResidues[r]].decode(this.currentBuffer, n >> 1, floorUnused, reader, this.codebooks);
      }

      if(FloorCurve.isUsed(floor, -547559599)) {
         int floorSubmap = mapping.submap;
         int floorNumber = mapping.submapFloors[floorSubmap];
         floor.apply(this.currentBuffer, n >> 1, -508658477);
      }

      // When the floor is unused only the upper half is cleared; the lower half keeps any residue
      // output, and the overlap step ignores it.
      if(!FloorCurve.isUsed(floor, 726482504)) {
         for(int k = n >> 1; k < n; ++k) {
            this.currentBuffer[k] = 0.0F;
         }
      } else {
         // inverse MDCT, then windowing of both block edges
         int n2 = n >> 1;
         int n4 = n >> 2;
         int n8 = n >> 3;
         float[] buf = this.currentBuffer;

         for(int k = 0; k < n2; ++k) {
            buf[k] *= 0.5F;
         }

         for(int k = n2; k < n; ++k) {
            buf[k] = -buf[n - k - 1];
         }

         float[] trigA = blockFlag ? this.longTrigA : this.shortTrigA;
         float[] trigB = blockFlag ? this.longTrigB : this.shortTrigB;
         float[] trigC = blockFlag ? this.longTrigC : this.shortTrigC;
         int[] bitReverse = blockFlag ? this.longBitReverse : this.shortBitReverse;

         for(int k = 0; k < n4; ++k) {
            float x0 = buf[k * 4] - buf[n - k * 4 - 1];
            float x1 = buf[2 + k * 4] - buf[n - 4 * k - 3];
            float wr = trigA[k * 2];
            float wi = trigA[1 + 2 * k];
            buf[n - 4 * k - 1] = x0 * wr - wi * x1;
            buf[n - k * 4 - 3] = wr * x1 + wi * x0;
         }

         for(int k = 0; k < n8; ++k) {
            float x0 = buf[4 * k + (n2 + 3)];
            float x1 = buf[k * 4 + (1 + n2)];
            float x2 = buf[3 + 4 * k];
            float x3 = buf[1 + 4 * k];
            buf[k * 4 + (n2 + 3)] = x0 + x2;
            buf[4 * k + (1 + n2)] = x1 + x3;
            float wr = trigA[n2 - 4 - 4 * k];
            float wi = trigA[n2 - 3 - k * 4];
            buf[3 + k * 4] = (x0 - x2) * wr - (x1 - x3) * wi;
            buf[1 + 4 * k] = (x0 - x2) * wi + (x1 - x3) * wr;
         }

         int log2n = IntMath.bitLength(n - 1, 36431952);

         // The stage count comes from log2n - 3. The innermost loop length n >> (stage + 4) drops
         // to 1 by the last stage.
         for(int stage = 0; stage < log2n - 3; ++stage) {
            int span = n >> stage + 2;
            int step = 8 << stage;

            for(int group = 0; group < 2 << stage; ++group) {
               int top = n - 2 * span * group;
               int bottom = n - span * (1 + group * 2);

               for(int k = 0; k < n >> stage + 4; ++k) {
                  int off = 4 * k;
                  float x0 = buf[top - 1 - off];
                  float x1 = buf[top - 3 - off];
                  float x2 = buf[bottom - 1 - off];
                  float x3 = buf[bottom - 3 - off];
                  buf[top - 1 - off] = x2 + x0;
                  buf[top - 3 - off] = x3 + x1;
                  float wr = trigA[step * k];
                  float wi = trigA[k * step + 1];
                  buf[bottom - 1 - off] = wr * (x0 - x2) - (x1 - x3) * wi;
                  buf[bottom - 3 - off] = wi * (x0 - x2) + wr * (x1 - x3);
               }
            }
         }

         // bitReverse must be the table built for this block size, or the group indexes go past
         // the end of buf.
         for(int k = 1; k < n8 - 1; ++k) {
            int rev = bitReverse[k];
            if(k < rev) {
               int from = 8 * k;
               int to = rev * 8;
               float t0 = buf[1 + from];
               buf[from + 1] = buf[to + 1];
               buf[1 + to] = t0;
               float t1 = buf[from + 3];
               buf[3 + from] = buf[to + 3];
               buf[to + 3] = t1;
               float t2 = buf[5 + from];
               buf[from + 5] = buf[5 + to];
               buf[5 + to] = t2;
               float t3 = buf[7 + from];
               buf[from + 7] = buf[7 + to];
               buf[7 + to] = t3;
            }
         }

         // The odd slots packed here are all that the later steps read from the first half.
         for(int k = 0; k < n2; ++k) {
            buf[k] = buf[1 + k * 2];
         }

         for(int k = 0; k < n8; ++k) {
            buf[n - 1 - k * 2] = buf[4 * k];
            buf[n - 2 - k * 2] = buf[1 + 4 * k];
            buf[n - n4 - 1 - 2 * k] = buf[4 * k + 2];
            buf[n - n4 - 2 - k * 2] = buf[3 + 4 * k];
         }

         for(int k = 0; k < n8; ++k) {
            float wr = trigC[k * 2];
            float wi = trigC[1 + k * 2];
            float x0 = buf[k * 2 + n2];
            float x1 = buf[n2 + k * 2 + 1];
            float x2 = buf[n - 2 - k * 2];
            float x3 = buf[n - 1 - k * 2];
            float t0 = (x0 - x2) * wi + wr * (x3 + x1);
            buf[n2 + 2 * k] = 0.5F * (x2 + x0 + t0);
            buf[n - 2 - k * 2] = 0.5F * (x0 + x2 - t0);
            float t1 = wi * (x3 + x1) - wr * (x0 - x2);
            buf[1 + (n2 + 2 * k)] = 0.5F * (x1 - x3 + t1);
            buf[n - 1 - 2 * k] = (x3 + -x1 + t1) * 0.5F;
         }

         for(int k = 0; k < n4; ++k) {
            buf[k] = buf[n2 + k * 2] * trigB[k * 2] + trigB[k * 2 + 1] * buf[n2 + (k * 2 + 1)];
            buf[n2 - 1 - k] = trigB[k * 2 + 1] * buf[2 * k + n2] - buf[n2 + (k * 2 + 1)] * trigB[k * 2];
         }

         for(int k = 0; k < n4; ++k) {
            buf[n - n4 + k] = -buf[k];
         }

         for(int k = 0; k < n4; ++k) {
            buf[k] = buf[n4 + k];
         }

         for(int k = 0; k < n4; ++k) {
            buf[k + n4] = -buf[n4 - k - 1];
         }

         for(int k = 0; k < n4; ++k) {
            buf[n2 + k] = buf[n - k - 1];
         }

         // Left weights depend only on the offset from leftStart and on leftSize, so narrowed and
         // full slopes use the same formula at different widths.
         for(int k = leftStart; k < leftEnd; ++k) {
            float s = (float)Math.sin(3.141592653589793 * ((k - leftStart + 0.5) / leftSize * 0.5));
            this.currentBuffer[k] *= (float)Math.sin(s * (1.5707963267948966 * s));
         }

         for(int k = rightStart; k < rightEnd; ++k) {
            float s = (float)Math.sin((k - rightStart + 0.5) / rightSize * 0.5 * 3.141592653589793 + 1.5707963267948966);
            this.currentBuffer[k] *= (float)Math.sin(s * (s * 1.5707963267948966));
         }
      }

      float[] output = null;
      if(-1157007401 * this.previousBlockSize > 0) {
         // A 4096 block followed by another with both flags set gives (4096 + 4096) >> 2 = 2048
         // samples, equal to the previous overlapCount of 2048.
         output = new float[-1157007401 * this.previousBlockSize + n >> 2];
         if(!this.prevFloorUnused) {
            for(int k = 0; k < 914288817 * this.overlapCount; ++k) {
               int src = (this.previousBlockSize * -1157007401 >> 1) + k;
               output[k] += this.previousBuffer[src];
            }
         }

         if(FloorCurve.isUsed(floor, 245506389)) {
            for(int k = leftStart; k < n >> 1; ++k) {
               output[output.length - (n >> 1) + k] += this.currentBuffer[k];
            }
         }
      }

      // The buffers are swapped, so the next call reads this block through previousBuffer.
      float[] previous = this.previousBuffer;
      this.previousBuffer = this.currentBuffer;
      this.currentBuffer = previous;
      this.previousBlockSize = n * -506303513;
      this.overlapCount = 1860786257 * (rightEnd - (n >> 1));
      this.prevFloorUnused = !FloorCurve.isUsed(floor, 2059057517);
      return output;
   }

   /**
    * Another unwrapped copy of the packet decode; it reads and writes the same fields, so it must
    * not be mixed with other decoders mid-stream without a reset.
    */
   float[] decodeSamples(int index) {
      BitReader reader = new BitReader();
      reader.setData(this.packets[index], 0, 534409079);
      this.currentBuffer = new float[-39292071 * this.largeBlockSize];
      reader.readBit(1756704639);
      // A single mode gives a width equal to the bit length of 0 for the mode number.
      int mode = reader.readBits(IntMath.bitLength(this.modeMappings.length - 1, 1319160467), 1518852124);
      boolean blockFlag = this.modeBlockFlags[mode];
      int n = blockFlag ? -39292071 * this.largeBlockSize : -1827343485 * this.smallBlockSize;
      int prevFlag = 0;
      int nextFlag = 0;
      if(blockFlag) {
         prevFlag = reader.readBit(2136848007) != 0 ? 1 : 0;
         nextFlag = reader.readBit(553031496) != 0 ? 1 : 0;
      }

      int half = n >> 1;
      int leftStart;
      int leftEnd;
      int leftSize;
      // The narrowed left slope needs blockFlag true and prevFlag 0; a short block keeps the full
      // first half.
      if(blockFlag && prevFlag == 0) {
         leftStart = (n >> 2) - (this.smallBlockSize * -1827343485 >> 2);
         leftEnd = (-1827343485 * this.smallBlockSize >> 2) + (n >> 2);
         leftSize = -1827343485 * this.smallBlockSize >> 1;
      } else {
         leftStart = 0;
         leftEnd = half;
         leftSize = n >> 1;
      }

      int rightStart;
      int rightEnd;
      int rightSize;
      if(blockFlag && nextFlag == 0) {
         rightStart = n - (n >> 2) - (-1827343485 * this.smallBlockSize >> 2);
         rightEnd = n - (n >> 2) + (this.smallBlockSize * -1827343485 >> 2);
         rightSize = -1827343485 * this.smallBlockSize >> 1;
      } else {
         rightStart = half;
         rightEnd = n;
         rightSize = n >> 1;
      }

      VorbisMapping mapping = this.mappings[this.modeMappings[mode]];
      int submap = mapping.submap;
      int floorIndex = mapping.submapFloors[submap];
      // The floor is picked through the mapping's submap field, not by the residue loop index.
      FloorCurve floor = this.floors[floorIndex].decode(reader, this.codebooks);
      boolean floorUnused = !FloorCurve.isUsed(floor, 441610508);

      for(int r = 0; r < mapping.submapCount; ++r) {
         this.residues[mapping.submapResidues[r]].decode(this.currentBuffer, n >> 1, floorUnused, reader, this.codebooks);
      }

      if(FloorCurve.isUsed(floor, 895701456)) {
         int floorSubmap = mapping.submap;
         int floorNumber = mapping.submapFloors[floorSubmap];
         floor.apply(this.currentBuffer, n >> 1, -1976552441);
      }

      // The floor's isUsed result is checked several times below with the same floor, so the
      // branches stay consistent.
      if(!FloorCurve.isUsed(floor, 1508112880)) {
         for(int k = n >> 1; k < n; ++k) {
            this.currentBuffer[k] = 0.0F;
         }
      } else {
         // inverse MDCT, then windowing of both block edges
         int n2 = n >> 1;
         int n4 = n >> 2;
         int n8 = n >> 3;
         float[] buf = this.currentBuffer;

         for(int k = 0; k < n2; ++k) {
            buf[k] *= 0.5F;
         }

         for(int k = n2; k < n; ++k) {
            buf[k] = -buf[n - k - 1];
         }

         float[] trigA = blockFlag ? this.longTrigA : this.shortTrigA;
         float[] trigB = blockFlag ? this.longTrigB : this.shortTrigB;
         float[] trigC = blockFlag ? this.longTrigC : this.shortTrigC;
         int[] bitReverse = blockFlag ? this.longBitReverse : this.shortBitReverse;

         for(int k = 0; k < n4; ++k) {
            float x0 = buf[k * 4] - buf[n - k * 4 - 1];
            float x1 = buf[2 + k * 4] - buf[n - 4 * k - 3];
            float wr = trigA[k * 2];
            float wi = trigA[1 + 2 * k];
            buf[n - 4 * k - 1] = x0 * wr - wi * x1;
            buf[n - k * 4 - 3] = wr * x1 + wi * x0;
         }

         for(int k = 0; k < n8; ++k) {
            float x0 = buf[4 * k + (n2 + 3)];
            float x1 = buf[k * 4 + (1 + n2)];
            float x2 = buf[3 + 4 * k];
            float x3 = buf[1 + 4 * k];
            buf[k * 4 + (n2 + 3)] = x0 + x2;
            buf[4 * k + (1 + n2)] = x1 + x3;
            float wr = trigA[n2 - 4 - 4 * k];
            float wi = trigA[n2 - 3 - k * 4];
            buf[3 + k * 4] = (x0 - x2) * wr - (x1 - x3) * wi;
            buf[1 + 4 * k] = (x0 - x2) * wi + (x1 - x3) * wr;
         }

         int log2n = IntMath.bitLength(n - 1, -507462481);

         // Butterfly stages run from the widest span down. Changing the stage order breaks the
         // bit-reverse step that follows.
         for(int stage = 0; stage < log2n - 3; ++stage) {
            int span = n >> stage + 2;
            int step = 8 << stage;

            for(int group = 0; group < 2 << stage; ++group) {
               int top = n - 2 * span * group;
               int bottom = n - span * (1 + group * 2);

               for(int k = 0; k < n >> stage + 4; ++k) {
                  int off = 4 * k;
                  float x0 = buf[top - 1 - off];
                  float x1 = buf[top - 3 - off];
                  float x2 = buf[bottom - 1 - off];
                  float x3 = buf[bottom - 3 - off];
                  buf[top - 1 - off] = x2 + x0;
                  buf[top - 3 - off] = x3 + x1;
                  float wr = trigA[step * k];
                  float wi = trigA[k * step + 1];
                  buf[bottom - 1 - off] = wr * (x0 - x2) - (x1 - x3) * wi;
                  buf[bottom - 3 - off] = wi * (x0 - x2) + wr * (x1 - x3);
               }
            }
         }

         for(int k = 1; k < n8 - 1; ++k) {
            int rev = bitReverse[k];
            if(k < rev) {
               int from = 8 * k;
               int to = rev * 8;
               float t0 = buf[1 + from];
               buf[from + 1] = buf[to + 1];
               buf[1 + to] = t0;
               float t1 = buf[from + 3];
               buf[3 + from] = buf[to + 3];
               buf[to + 3] = t1;
               float t2 = buf[5 + from];
               buf[from + 5] = buf[5 + to];
               buf[5 + to] = t2;
               float t3 = buf[7 + from];
               buf[from + 7] = buf[7 + to];
               buf[7 + to] = t3;
            }
         }

         // Packing the odd slots must follow the reorder step, which moves only odd slots.
         for(int k = 0; k < n2; ++k) {
            buf[k] = buf[1 + k * 2];
         }

         for(int k = 0; k < n8; ++k) {
            buf[n - 1 - k * 2] = buf[4 * k];
            buf[n - 2 - k * 2] = buf[1 + 4 * k];
            buf[n - n4 - 1 - 2 * k] = buf[4 * k + 2];
            buf[n - n4 - 2 - k * 2] = buf[3 + 4 * k];
         }

         for(int k = 0; k < n8; ++k) {
            float wr = trigC[k * 2];
            float wi = trigC[1 + k * 2];
            float x0 = buf[k * 2 + n2];
            float x1 = buf[n2 + k * 2 + 1];
            float x2 = buf[n - 2 - k * 2];
            float x3 = buf[n - 1 - k * 2];
            float t0 = (x0 - x2) * wi + wr * (x3 + x1);
            buf[n2 + 2 * k] = 0.5F * (x2 + x0 + t0);
            buf[n - 2 - k * 2] = 0.5F * (x0 + x2 - t0);
            float t1 = wi * (x3 + x1) - wr * (x0 - x2);
            buf[1 + (n2 + 2 * k)] = 0.5F * (x1 - x3 + t1);
            buf[n - 1 - 2 * k] = (x3 + -x1 + t1) * 0.5F;
         }

         for(int k = 0; k < n4; ++k) {
            buf[k] = buf[n2 + k * 2] * trigB[k * 2] + trigB[k * 2 + 1] * buf[n2 + (k * 2 + 1)];
            buf[n2 - 1 - k] = trigB[k * 2 + 1] * buf[2 * k + n2] - buf[n2 + (k * 2 + 1)] * trigB[k * 2];
         }

         for(int k = 0; k < n4; ++k) {
            buf[n - n4 + k] = -buf[k];
         }

         for(int k = 0; k < n4; ++k) {
            buf[k] = buf[n4 + k];
         }

         // This copy reads the first quarter, which the previous loop has just filled from the
         // second quarter.
         for(int k = 0; k < n4; ++k) {
            buf[k + n4] = -buf[n4 - k - 1];
         }

         for(int k = 0; k < n4; ++k) {
            buf[n2 + k] = buf[n - k - 1];
         }

         for(int k = leftStart; k < leftEnd; ++k) {
            float s = (float)Math.sin(3.141592653589793 * ((k - leftStart + 0.5) / leftSize * 0.5));
            this.currentBuffer[k] *= (float)Math.sin(s * (1.5707963267948966 * s));
         }

         // The right slope is scaled after the unfolding, since the unfolding writes the slots
         // being weighted.
         for(int k = rightStart; k < rightEnd; ++k) {
            float s = (float)Math.sin((k - rightStart + 0.5) / rightSize * 0.5 * 3.141592653589793 + 1.5707963267948966);
            this.currentBuffer[k] *= (float)Math.sin(s * (s * 1.5707963267948966));
         }
      }

      float[] output = null;
      if(-1157007401 * this.previousBlockSize > 0) {
         // The output length uses the previous block size, so a long-to-short change gives a
         // 576-slot output for sizes 2048 and 256.
         output = new float[-1157007401 * this.previousBlockSize + n >> 2];
         if(!this.prevFloorUnused) {
            for(int k = 0; k < 914288817 * this.overlapCount; ++k) {
               int src = (this.previousBlockSize * -1157007401 >> 1) + k;
               output[k] += this.previousBuffer[src];
            }
         }

         if(FloorCurve.isUsed(floor, 2070632437)) {
            for(int k = leftStart; k < n >> 1; ++k) {
               output[output.length - (n >> 1) + k] += this.currentBuffer[k];
            }
         }
      }

      // The state is handed to the next packet here, so the next packet decoded must be index + 1.
      float[] previous = this.previousBuffer;
      this.previousBuffer = this.currentBuffer;
      this.currentBuffer = previous;
      this.previousBlockSize = n * -506303513;
      this.overlapCount = 1860786257 * (rightEnd - (n >> 1));
      this.prevFloorUnused = !FloorCurve.isUsed(floor, 577710431);
      return output;
   }

   /**
    * One more unwrapped copy of the packet decode with identical state handling.
    */
   float[] decodeChunk(int index) {
      BitReader reader = new BitReader();
      reader.setData(this.packets[index], 0, 734766457);
      this.currentBuffer = new float[-39292071 * this.largeBlockSize];
      reader.readBit(1202480061);
      int mode = reader.readBits(IntMath.bitLength(this.modeMappings.length - 1, -929939790), 1518852124);
      boolean blockFlag = this.modeBlockFlags[mode];
      // n is either the small or the large size; the work array is always the large size, so short
      // blocks use only its start.
      int n = blockFlag ? -39292071 * this.largeBlockSize : -1827343485 * this.smallBlockSize;
      int prevFlag = 0;
      int nextFlag = 0;
      if(blockFlag) {
         prevFlag = reader.readBit(2010474347) != 0 ? 1 : 0;
         nextFlag = reader.readBit(660007055) != 0 ? 1 : 0;
      }

      int half = n >> 1;
      int leftStart;
      int leftEnd;
      int leftSize;
      if(blockFlag && prevFlag == 0) {
         leftStart = (n >> 2) - (this.smallBlockSize * -1827343485 >> 2);
         leftEnd = (-1827343485 * this.smallBlockSize >> 2) + (n >> 2);
         leftSize = -1827343485 * this.smallBlockSize >> 1;
      } else {
         leftStart = 0;
         leftEnd = half;
         leftSize = n >> 1;
      }

      int rightStart;
      int rightEnd;
      int rightSize;
      if(blockFlag && nextFlag == 0) {
         rightStart = n - (n >> 2) - (-1827343485 * this.smallBlockSize >> 2);
         rightEnd = n - (n >> 2) + (this.smallBlockSize * -1827343485 >> 2);
         rightSize = -1827343485 * this.smallBlockSize >> 1;
      } else {
         rightStart = half;
         rightEnd = n;
         rightSize = n >> 1;
      }

      VorbisMapping mapping = this.mappings[this.modeMappings[mode]];
      int submap = mapping.submap;
      int floorIndex = mapping.submapFloors[submap];
      // A floor index from submapFloors past the floors array throws
      // ArrayIndexOutOfBoundsException here.
      FloorCurve floor = this.floors[floorIndex].decode(reader, this.codebooks);
      boolean floorUnused = !FloorCurve.isUsed(floor, -388251385);

      for(int r = 0; r < mapping.submapCount; ++r) {
         this.residues[mapping.submapResidues[r]].decode(this.currentBuffer, n >> 1, floorUnused, reader, this.codebooks);
      }

      if(FloorCurve.isUsed(floor, -465602886)) {
         int floorSubmap = mapping.submap;
         int floorNumber = mapping.submapFloors[floorSubmap];
         floor.apply(this.currentBuffer, n >> 1, 222621236);
      }

      // An unused floor skips the transform, so prevFloorUnused set at the end keeps the next
      // packet from reading this block.
      if(!FloorCurve.isUsed(floor, 1274811313)) {
         for(int k = n >> 1; k < n; ++k) {
            this.currentBuffer[k] = 0.0F;
         }
      } else {
         // inverse MDCT, then windowing of both block edges
         int n2 = n >> 1;
         int n4 = n >> 2;
         int n8 = n >> 3;
         float[] buf = this.currentBuffer;

         for(int k = 0; k < n2; ++k) {
            buf[k] *= 0.5F;
         }

         for(int k = n2; k < n; ++k) {
            buf[k] = -buf[n - k - 1];
         }

         float[] trigA = blockFlag ? this.longTrigA : this.shortTrigA;
         float[] trigB = blockFlag ? this.longTrigB : this.shortTrigB;
         float[] trigC = blockFlag ? this.longTrigC : this.shortTrigC;
         int[] bitReverse = blockFlag ? this.longBitReverse : this.shortBitReverse;

         for(int k = 0; k < n4; ++k) {
            float x0 = buf[k * 4] - buf[n - k * 4 - 1];
            float x1 = buf[2 + k * 4] - buf[n - 4 * k - 3];
            float wr = trigA[k * 2];
            float wi = trigA[1 + 2 * k];
            buf[n - 4 * k - 1] = x0 * wr - wi * x1;
            buf[n - k * 4 - 3] = wr * x1 + wi * x0;
         }

         for(int k = 0; k < n8; ++k) {
            float x0 = buf[4 * k + (n2 + 3)];
            float x1 = buf[k * 4 + (1 + n2)];
            float x2 = buf[3 + 4 * k];
            float x3 = buf[1 + 4 * k];
            buf[k * 4 + (n2 + 3)] = x0 + x2;
            buf[4 * k + (1 + n2)] = x1 + x3;
            float wr = trigA[n2 - 4 - 4 * k];
            float wi = trigA[n2 - 3 - k * 4];
            buf[3 + k * 4] = (x0 - x2) * wr - (x1 - x3) * wi;
            buf[1 + 4 * k] = (x0 - x2) * wi + (x1 - x3) * wr;
         }

         int log2n = IntMath.bitLength(n - 1, 1519787238);

         // For a 512 block log2n is 9, so 6 stages run; stage 0 has span 128, 2 groups and 32
         // steps.
         for(int stage = 0; stage < log2n - 3; ++stage) {
            int span = n >> stage + 2;
            int step = 8 << stage;

            for(int group = 0; group < 2 << stage; ++group) {
               int top = n - 2 * span * group;
               int bottom = n - span * (1 + group * 2);

               for(int k = 0; k < n >> stage + 4; ++k) {
                  int off = 4 * k;
                  float x0 = buf[top - 1 - off];
                  float x1 = buf[top - 3 - off];
                  float x2 = buf[bottom - 1 - off];
                  float x3 = buf[bottom - 3 - off];
                  buf[top - 1 - off] = x2 + x0;
                  buf[top - 3 - off] = x3 + x1;
                  float wr = trigA[step * k];
                  float wi = trigA[k * step + 1];
                  buf[bottom - 1 - off] = wr * (x0 - x2) - (x1 - x3) * wi;
                  buf[bottom - 3 - off] = wi * (x0 - x2) + wr * (x1 - x3);
               }
            }
         }

         for(int k = 1; k < n8 - 1; ++k) {
            int rev = bitReverse[k];
            if(k < rev) {
               int from = 8 * k;
               int to = rev * 8;
               float t0 = buf[1 + from];
               buf[from + 1] = buf[to + 1];
               buf[1 + to] = t0;
               float t1 = buf[from + 3];
               buf[3 + from] = buf[to + 3];
               buf[to + 3] = t1;
               float t2 = buf[5 + from];
               buf[from + 5] = buf[5 + to];
               buf[5 + to] = t2;
               float t3 = buf[7 + from];
               buf[from + 7] = buf[7 + to];
               buf[7 + to] = t3;
            }
         }

         // The read index 2k+1 stays ahead of the write index k, so the compaction is safe in
         // place.
         for(int k = 0; k < n2; ++k) {
            buf[k] = buf[1 + k * 2];
         }

         for(int k = 0; k < n8; ++k) {
            buf[n - 1 - k * 2] = buf[4 * k];
            buf[n - 2 - k * 2] = buf[1 + 4 * k];
            buf[n - n4 - 1 - 2 * k] = buf[4 * k + 2];
            buf[n - n4 - 2 - k * 2] = buf[3 + 4 * k];
         }

         for(int k = 0; k < n8; ++k) {
            float wr = trigC[k * 2];
            float wi = trigC[1 + k * 2];
            float x0 = buf[k * 2 + n2];
            float x1 = buf[n2 + k * 2 + 1];
            float x2 = buf[n - 2 - k * 2];
            float x3 = buf[n - 1 - k * 2];
            float t0 = (x0 - x2) * wi + wr * (x3 + x1);
            buf[n2 + 2 * k] = 0.5F * (x2 + x0 + t0);
            buf[n - 2 - k * 2] = 0.5F * (x0 + x2 - t0);
            float t1 = wi * (x3 + x1) - wr * (x0 - x2);
            buf[1 + (n2 + 2 * k)] = 0.5F * (x1 - x3 + t1);
            buf[n - 1 - 2 * k] = (x3 + -x1 + t1) * 0.5F;
         }

         for(int k = 0; k < n4; ++k) {
            buf[k] = buf[n2 + k * 2] * trigB[k * 2] + trigB[k * 2 + 1] * buf[n2 + (k * 2 + 1)];
            buf[n2 - 1 - k] = trigB[k * 2 + 1] * buf[2 * k + n2] - buf[n2 + (k * 2 + 1)] * trigB[k * 2];
         }

         for(int k = 0; k < n4; ++k) {
            buf[n - n4 + k] = -buf[k];
         }

         for(int k = 0; k < n4; ++k) {
            buf[k] = buf[n4 + k];
         }

         for(int k = 0; k < n4; ++k) {
            buf[k + n4] = -buf[n4 - k - 1];
         }

         for(int k = 0; k < n4; ++k) {
            buf[n2 + k] = buf[n - k - 1];
         }

         // Only slots leftStart to leftEnd are weighted; between leftEnd and n/2 the values stay
         // at full weight.
         for(int k = leftStart; k < leftEnd; ++k) {
            float s = (float)Math.sin(3.141592653589793 * ((k - leftStart + 0.5) / leftSize * 0.5));
            this.currentBuffer[k] *= (float)Math.sin(s * (1.5707963267948966 * s));
         }

         for(int k = rightStart; k < rightEnd; ++k) {
            float s = (float)Math.sin((k - rightStart + 0.5) / rightSize * 0.5 * 3.141592653589793 + 1.5707963267948966);
            this.currentBuffer[k] *= (float)Math.sin(s * (s * 1.5707963267948966));
         }
      }

      float[] output = null;
      if(-1157007401 * this.previousBlockSize > 0) {
         // The output is a new array each call; both overlap loops add into zeros.
         output = new float[-1157007401 * this.previousBlockSize + n >> 2];
         if(!this.prevFloorUnused) {
            for(int k = 0; k < 914288817 * this.overlapCount; ++k) {
               int src = (this.previousBlockSize * -1157007401 >> 1) + k;
               output[k] += this.previousBuffer[src];
            }
         }

         if(FloorCurve.isUsed(floor, 821212983)) {
            for(int k = leftStart; k < n >> 1; ++k) {
               output[output.length - (n >> 1) + k] += this.currentBuffer[k];
            }
         }
      }

      float[] previous = this.previousBuffer;
      this.previousBuffer = this.currentBuffer;
      this.currentBuffer = previous;
      this.previousBlockSize = n * -506303513;
      // overlapCount is measured from the block midpoint, matching the src offset used by the next
      // call.
      this.overlapCount = 1860786257 * (rightEnd - (n >> 1));
      this.prevFloorUnused = !FloorCurve.isUsed(floor, 207784659);
      return output;
   }

   /**
    * Same setup parse as readSetup, without the dummy checks or exception wrapping; it rewrites
    * every table field.
    */
   void setupCodec(byte[] data, int offset) {
      BitReader reader = this.setupReader;
      reader.setData(data, offset, -105493575);
      // The small size is read before the large one; swapping these reads would swap the block
      // sizes.
      this.smallBlockSize = (1 << reader.readBits(4, 1518852124)) * -1683475669;
      this.largeBlockSize = (1 << reader.readBits(4, 1518852124)) * 786081001;

      // trig and bit-reverse tables for the short (pass 0) and long (pass 1) blocks
      for(int pass = 0; pass < 2; ++pass) {
         int n = pass != 0 ? -39292071 * this.largeBlockSize : this.smallBlockSize * -1827343485;
         int n2 = n >> 1;
         int n4 = n >> 2;
         int n8 = n >> 3;
         float[] trigA = new float[n2];

         // For the small size n = 256, trigA[2] = cos(π/64) and trigA[3] = -sin(π/64).
         for(int k = 0; k < n4; ++k) {
            trigA[k * 2] = (float)Math.cos(4 * k * 3.141592653589793 / n);
            trigA[k * 2 + 1] = -(float)Math.sin(3.141592653589793 * (4 * k) / n);
         }

         float[] trigB = new float[n2];

         for(int k = 0; k < n4; ++k) {
            trigB[2 * k] = (float)Math.cos(3.141592653589793 * (1 + k * 2) / (n * 2));
            trigB[1 + 2 * k] = (float)Math.sin((k * 2 + 1) * 3.141592653589793 / (n * 2));
         }

         float[] trigC = new float[n4];

         for(int k = 0; k < n8; ++k) {
            trigC[k * 2] = (float)Math.cos((2 + 4 * k) * 3.141592653589793 / n);
            trigC[k * 2 + 1] = -(float)Math.sin(3.141592653589793 * (4 * k + 2) / n);
         }

         int[] bitReverse = new int[n8];
         int bits = IntMath.bitLength(n8 - 1, 657844768);

         // The reorder table has n/8 entries, matching the group count used by the swap loop in
         // decode.
         for(int k = 0; k < n8; ++k) {
            bitReverse[k] = ClientConstants.reverseBits(k, bits, -2013586862);
         }

         if(0 != pass) {
            this.longTrigA = trigA;
            this.longTrigB = trigB;
            this.longTrigC = trigC;
            this.longBitReverse = bitReverse;
         } else {
            this.shortTrigA = trigA;
            this.shortTrigB = trigB;
            this.shortTrigC = trigC;
            this.shortBitReverse = bitReverse;
         }
      }

      // The counts that follow are read back to back from the same reader, and each constructor
      // advances it.
      int codebookCount = reader.readBits(8, 1518852124) + 1;
      this.codebooks = new VorbisCodebook[codebookCount];

      for(int k = 0; k < codebookCount; ++k) {
         this.codebooks[k] = new VorbisCodebook(reader);
      }

      // The time values carry nothing used here; they are read only to keep the bit position
      // right.
      int timeCount = reader.readBits(6, 1518852124) + 1;

      for(int k = 0; k < timeCount; ++k) {
         reader.readBits(16, 1518852124);
      }

      int floorCount = reader.readBits(6, 1518852124) + 1;
      this.floors = new VorbisFloor[floorCount];

      for(int k = 0; k < floorCount; ++k) {
         this.floors[k] = new VorbisFloor(reader);
      }

      int residueCount = reader.readBits(6, 1518852124) + 1;
      this.residues = new VorbisResidue[residueCount];

      for(int k = 0; k < residueCount; ++k) {
         this.residues[k] = new VorbisResidue(reader);
      }

      int mappingCount = reader.readBits(6, 1518852124) + 1;
      this.mappings = new VorbisMapping[mappingCount];

      for(int k = 0; k < mappingCount; ++k) {
         this.mappings[k] = new VorbisMapping(reader);
      }

      // modeBlockFlags and modeMappings have one entry per mode, and decode indexes both with the
      // same mode number.
      int modeCount = reader.readBits(6, 1518852124) + 1;
      this.modeBlockFlags = new boolean[modeCount];
      this.modeMappings = new int[modeCount];

      for(int k = 0; k < modeCount; ++k) {
         // A set bit marks a long-block mode.
         this.modeBlockFlags[k] = reader.readBit(584225159) != 0;
         reader.readBits(16, 1518852124);
         reader.readBits(16, 1518852124);
         this.modeMappings[k] = reader.readBits(8, 1518852124);
      }

   }

   /**
    * Instance form of decodeAll; it passes -90, so the wrapped decodeFrame never reaches its
    * dummy-zero throws.
    */
   SoundSource decodeAll() {
      this.previousBlockSize = 0;
      this.previousBuffer = new float[-39292071 * this.largeBlockSize];
      // The array length is sampleCount; a zero count gives an empty array, and every frame is
      // then cut to nothing.
      short[] samples = new short[this.sampleCount * -284749781];
      int pos = 0;

      for(int p = 0; p < this.packets.length; ++p) {
         // A null result, which only the first packet after the reset gives, adds no samples.
         float[] frame = decodeFrame(this, p, (byte)-90);
         if(null != frame) {
            int length = frame.length;
            // pos never passes sampleCount, because each copy is cut to the space left.
            if(length > this.sampleCount * -284749781 - pos) {
               length = this.sampleCount * -284749781 - pos;
            }

            for(int k = 0; k < length; ++k) {
               samples[pos++] = (short)MathUtil2.clamp(-32768, 32767, (int)(32768.0F * frame[k]), (short)159);
            }
         }
      }

      // Clearing previousBuffer means a later packet decode must follow a fresh reset.
      this.previousBuffer = null;
      return new SoundSource(-646443009 * this.sampleRate, samples, this.start * -602560099, this.loopEnd * 565704973, this.looping, false);
   }

   /**
    * Returns the header loop start, with any runtime error rethrown through ExceptionWrapper.
    */
   int getStart(byte dummy) {
      try {
         return this.start * -602560099;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "em.ax(" + ')');
      }
   }

   /**
    * Another copy of the unwrapped setup parse, storing into the same fields.
    */
   void loadSetup(byte[] data, int offset) {
      BitReader reader = this.setupReader;
      reader.setData(data, offset, 1970961398);
      // Exponent 9 for the small size and 12 for the large give 512 and 4096.
      this.smallBlockSize = (1 << reader.readBits(4, 1518852124)) * -1683475669;
      this.largeBlockSize = (1 << reader.readBits(4, 1518852124)) * 786081001;

      // trig and bit-reverse tables for the short (pass 0) and long (pass 1) blocks
      for(int pass = 0; pass < 2; ++pass) {
         // Pass 0 uses the small size and pass 1 the large.
         int n = pass != 0 ? -39292071 * this.largeBlockSize : this.smallBlockSize * -1827343485;
         int n2 = n >> 1;
         int n4 = n >> 2;
         int n8 = n >> 3;
         float[] trigA = new float[n2];

         for(int k = 0; k < n4; ++k) {
            trigA[k * 2] = (float)Math.cos(4 * k * 3.141592653589793 / n);
            trigA[k * 2 + 1] = -(float)Math.sin(3.141592653589793 * (4 * k) / n);
         }

         float[] trigB = new float[n2];

         // For n = 512, trigB[0] = cos(π/1024) and trigB[1] = sin(π/1024).
         for(int k = 0; k < n4; ++k) {
            trigB[2 * k] = (float)Math.cos(3.141592653589793 * (1 + k * 2) / (n * 2));
            trigB[1 + 2 * k] = (float)Math.sin((k * 2 + 1) * 3.141592653589793 / (n * 2));
         }

         float[] trigC = new float[n4];

         for(int k = 0; k < n8; ++k) {
            trigC[k * 2] = (float)Math.cos((2 + 4 * k) * 3.141592653589793 / n);
            trigC[k * 2 + 1] = -(float)Math.sin(3.141592653589793 * (4 * k + 2) / n);
         }

         // n/8 is 64 for a 512 block, so 64 reorder entries are built.
         int[] bitReverse = new int[n8];
         int bits = IntMath.bitLength(n8 - 1, -1638900590);

         for(int k = 0; k < n8; ++k) {
            bitReverse[k] = ClientConstants.reverseBits(k, bits, -368338940);
         }

         if(0 != pass) {
            this.longTrigA = trigA;
            this.longTrigB = trigB;
            this.longTrigC = trigC;
            this.longBitReverse = bitReverse;
         } else {
            this.shortTrigA = trigA;
            this.shortTrigB = trigB;
            this.shortTrigC = trigC;
            this.shortBitReverse = bitReverse;
         }
      }

      // At most 256 codebooks; each residue and floor decode later gets the whole array.
      int codebookCount = reader.readBits(8, 1518852124) + 1;
      this.codebooks = new VorbisCodebook[codebookCount];

      for(int k = 0; k < codebookCount; ++k) {
         this.codebooks[k] = new VorbisCodebook(reader);
      }

      int timeCount = reader.readBits(6, 1518852124) + 1;

      for(int k = 0; k < timeCount; ++k) {
         reader.readBits(16, 1518852124);
      }

      // Floors come after the time values and before residues; the order must match the data.
      int floorCount = reader.readBits(6, 1518852124) + 1;
      this.floors = new VorbisFloor[floorCount];

      for(int k = 0; k < floorCount; ++k) {
         this.floors[k] = new VorbisFloor(reader);
      }

      int residueCount = reader.readBits(6, 1518852124) + 1;
      this.residues = new VorbisResidue[residueCount];

      for(int k = 0; k < residueCount; ++k) {
         this.residues[k] = new VorbisResidue(reader);
      }

      int mappingCount = reader.readBits(6, 1518852124) + 1;
      this.mappings = new VorbisMapping[mappingCount];

      for(int k = 0; k < mappingCount; ++k) {
         this.mappings[k] = new VorbisMapping(reader);
      }

      int modeCount = reader.readBits(6, 1518852124) + 1;
      this.modeBlockFlags = new boolean[modeCount];
      this.modeMappings = new int[modeCount];

      // Each mode is read as 1 + 16 + 16 + 8 = 41 bits.
      for(int k = 0; k < modeCount; ++k) {
         this.modeBlockFlags[k] = reader.readBit(2010727364) != 0;
         reader.readBits(16, 1518852124);
         reader.readBits(16, 1518852124);
         this.modeMappings[k] = reader.readBits(8, 1518852124);
      }

   }

   /**
    * Yet another copy of the unwrapped setup parse, identical in order and effect.
    */
   void parseSetup(byte[] data, int offset) {
      BitReader reader = this.setupReader;
      reader.setData(data, offset, 871948216);
      // The shifts give 1 to 32768, and the decode code treats these as block lengths in samples.
      this.smallBlockSize = (1 << reader.readBits(4, 1518852124)) * -1683475669;
      this.largeBlockSize = (1 << reader.readBits(4, 1518852124)) * 786081001;

      // trig and bit-reverse tables for the short (pass 0) and long (pass 1) blocks
      for(int pass = 0; pass < 2; ++pass) {
         int n = pass != 0 ? -39292071 * this.largeBlockSize : this.smallBlockSize * -1827343485;
         int n2 = n >> 1;
         int n4 = n >> 2;
         int n8 = n >> 3;
         float[] trigA = new float[n2];

         // Angle 4kπ/n spans up to but not including π, since k stays below n/4.
         for(int k = 0; k < n4; ++k) {
            trigA[k * 2] = (float)Math.cos(4 * k * 3.141592653589793 / n);
            trigA[k * 2 + 1] = -(float)Math.sin(3.141592653589793 * (4 * k) / n);
         }

         float[] trigB = new float[n2];

         for(int k = 0; k < n4; ++k) {
            trigB[2 * k] = (float)Math.cos(3.141592653589793 * (1 + k * 2) / (n * 2));
            trigB[1 + 2 * k] = (float)Math.sin((k * 2 + 1) * 3.141592653589793 / (n * 2));
         }

         float[] trigC = new float[n4];

         // For n = 4096, trigC holds 512 pairs, starting at angle 2π/4096.
         for(int k = 0; k < n8; ++k) {
            trigC[k * 2] = (float)Math.cos((2 + 4 * k) * 3.141592653589793 / n);
            trigC[k * 2 + 1] = -(float)Math.sin(3.141592653589793 * (4 * k + 2) / n);
         }

         int[] bitReverse = new int[n8];
         int bits = IntMath.bitLength(n8 - 1, 1188886315);

         // Entry k is k reversed over the bit width given for n/8 - 1.
         for(int k = 0; k < n8; ++k) {
            bitReverse[k] = ClientConstants.reverseBits(k, bits, -1749177510);
         }

         if(0 != pass) {
            this.longTrigA = trigA;
            this.longTrigB = trigB;
            this.longTrigC = trigC;
            this.longBitReverse = bitReverse;
         } else {
            this.shortTrigA = trigA;
            this.shortTrigB = trigB;
            this.shortTrigC = trigC;
            this.shortBitReverse = bitReverse;
         }
      }

      int codebookCount = reader.readBits(8, 1518852124) + 1;
      this.codebooks = new VorbisCodebook[codebookCount];

      for(int k = 0; k < codebookCount; ++k) {
         this.codebooks[k] = new VorbisCodebook(reader);
      }

      // The time count and its values are read and then dropped.
      int timeCount = reader.readBits(6, 1518852124) + 1;

      for(int k = 0; k < timeCount; ++k) {
         reader.readBits(16, 1518852124);
      }

      int floorCount = reader.readBits(6, 1518852124) + 1;
      this.floors = new VorbisFloor[floorCount];

      for(int k = 0; k < floorCount; ++k) {
         this.floors[k] = new VorbisFloor(reader);
      }

      int residueCount = reader.readBits(6, 1518852124) + 1;
      this.residues = new VorbisResidue[residueCount];

      for(int k = 0; k < residueCount; ++k) {
         this.residues[k] = new VorbisResidue(reader);
      }

      int mappingCount = reader.readBits(6, 1518852124) + 1;
      this.mappings = new VorbisMapping[mappingCount];

      for(int k = 0; k < mappingCount; ++k) {
         this.mappings[k] = new VorbisMapping(reader);
      }

      // With 64 modes the mode number in each packet is 6 bits wide.
      int modeCount = reader.readBits(6, 1518852124) + 1;
      this.modeBlockFlags = new boolean[modeCount];
      this.modeMappings = new int[modeCount];

      for(int k = 0; k < modeCount; ++k) {
         this.modeBlockFlags[k] = reader.readBit(537510792) != 0;
         reader.readBits(16, 1518852124);
         reader.readBits(16, 1518852124);
         // The mapping index is not checked against the mapping count here; a bad value fails
         // later in decode.
         this.modeMappings[k] = reader.readBits(8, 1518852124);
      }

   }

   /**
    * Returns ValueTable.entries[index]; an index outside the array throws
    * ArrayIndexOutOfBoundsException, which is rethrown through ExceptionWrapper.
    */
   public static int lookupTable(int index, int dummy) {
      try {
         return ValueTable.entries[index];
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "em.ac(" + ')');
      }
   }

   /**
    * Forwards the nine ints and the flag to NameTable.addLocation for AuthToken.mainView, always
    * passing 64 as its last argument.
    */
   static void relay(int first, int second, int third, int fourth, int fifth, int sixth, int seventh, int eighth, int ninth, boolean flag, byte dummy) {
      try {
         NameTable.addLocation(AuthToken.mainView, first, second, third, fourth, fifth, sixth, seventh, eighth, ninth, flag, (byte)64);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "em.jt(" + ')');
      }
   }

   /**
    * Looks up a String by key and falls back to defaultValue when the table is null or has no node
    * for the key.
    */
   static String getStringParam(NodeHashTable table, int key, String defaultValue, int dummy) {
      try {
         // In either fallback path, a dummy of -1317433100 or less throws IllegalStateException,
         // which is wrapped.
         if(table == null) {
            if(dummy <= -1317433100) {
               throw new IllegalStateException();
            }

            return defaultValue;
         } else {
            // A node of another class fails this cast with ClassCastException, which the catch
            // wraps.
            ValueHolder3 node = (ValueHolder3)table.findNode(key);
            if(node == null) {
               if(dummy <= -1317433100) {
                  throw new IllegalStateException();
               }

               return defaultValue;
            } else {
               // A stored value that is not a String fails the cast; a null value returns null
               // rather than the default.
               return (String)node.value;
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "em.ax(" + ')');
      }
   }

   /**
    * Stores value under key in the cache's values map; a null varCache throws
    * NullPointerException.
    */
   public static void putStringParam(VarCache varCache, int key, String value) {
      varCache.values.put(key, value);
   }

   /**
    * Static unwrapped copy of the packet decode, working on the given decoder's fields exactly as
    * decodeBlock does on its own.
    */
   public static float[] decodeFrameFromDecoder(VorbisDecoder decoder, int index) {
      // A null decoder fails with NullPointerException at this call.
      if(decoder == null) {
         decoder.getLoopEnd();
      }

      BitReader reader = new BitReader();
      reader.setData(decoder.packets[index], 0, 572251400);
      decoder.currentBuffer = new float[-39292071 * decoder.largeBlockSize];
      reader.readBit(1973383727);
      int mode = reader.readBits(IntMath.bitLength(decoder.modeMappings.length - 1, -1786667195), 1518852124);
      boolean blockFlag = decoder.modeBlockFlags[mode];
      int n = blockFlag ? -39292071 * decoder.largeBlockSize : -1827343485 * decoder.smallBlockSize;
      int prevFlag = 0;
      int nextFlag = 0;
      if(blockFlag) {
         prevFlag = reader.readBit(838385521) != 0 ? 1 : 0;
         nextFlag = reader.readBit(103744153) != 0 ? 1 : 0;
      }

      int half = n >> 1;
      int leftStart;
      int leftEnd;
      int leftSize;
      // Left slope choice: narrowed when a long block follows a short one, otherwise the full
      // first half.
      if(blockFlag && prevFlag == 0) {
         leftStart = (n >> 2) - (decoder.smallBlockSize * -1827343485 >> 2);
         leftEnd = (-1827343485 * decoder.smallBlockSize >> 2) + (n >> 2);
         leftSize = -1827343485 * decoder.smallBlockSize >> 1;
      } else {
         leftStart = 0;
         leftEnd = half;
         leftSize = n >> 1;
      }

      int rightStart;
      int rightEnd;
      int rightSize;
      if(blockFlag && nextFlag == 0) {
         rightStart = n - (n >> 2) - (-1827343485 * decoder.smallBlockSize >> 2);
         rightEnd = n - (n >> 2) + (decoder.smallBlockSize * -1827343485 >> 2);
         rightSize = -1827343485 * decoder.smallBlockSize >> 1;
      } else {
         rightStart = half;
         rightEnd = n;
         rightSize = n >> 1;
      }

      VorbisMapping mapping = decoder.mappings[decoder.modeMappings[mode]];
      int submap = mapping.submap;
      int floorIndex = mapping.submapFloors[submap];
      // The floor decode reads from the packet reader made above, using the decoder's codebooks.
      FloorCurve floor = decoder.floors[floorIndex].decode(reader, decoder.codebooks);
      boolean floorUnused = !FloorCurve.isUsed(floor, 1218250724);

      for(int r = 0; r < mapping.submapCount; ++r) {
         decoder.residues[mapping.submapResidues[r]].decode(decoder.currentBuffer, n >> 1, floorUnused, reader, decoder.codebooks);
      }

      if(FloorCurve.isUsed(floor, -583306036)) {
         int floorSubmap = mapping.submap;
         int floorNumber = mapping.submapFloors[floorSubmap];
         floor.apply(decoder.currentBuffer, n >> 1, -606505089);
      }

      // Skipping the transform for an unused floor keeps the block out of both this output and the
      // next one.
      if(!FloorCurve.isUsed(floor, 787687490)) {
         for(int k = n >> 1; k < n; ++k) {
            decoder.currentBuffer[k] = 0.0F;
         }
      } else {
         // inverse MDCT, then windowing of both block edges
         int n2 = n >> 1;
         int n4 = n >> 2;
         int n8 = n >> 3;
         float[] buf = decoder.currentBuffer;

         for(int k = 0; k < n2; ++k) {
            buf[k] *= 0.5F;
         }

         for(int k = n2; k < n; ++k) {
            buf[k] = -buf[n - k - 1];
         }

         float[] trigA = blockFlag ? decoder.longTrigA : decoder.shortTrigA;
         float[] trigB = blockFlag ? decoder.longTrigB : decoder.shortTrigB;
         float[] trigC = blockFlag ? decoder.longTrigC : decoder.shortTrigC;
         int[] bitReverse = blockFlag ? decoder.longBitReverse : decoder.shortBitReverse;

         for(int k = 0; k < n4; ++k) {
            float x0 = buf[k * 4] - buf[n - k * 4 - 1];
            float x1 = buf[2 + k * 4] - buf[n - 4 * k - 3];
            float wr = trigA[k * 2];
            float wi = trigA[1 + 2 * k];
            buf[n - 4 * k - 1] = x0 * wr - wi * x1;
            buf[n - k * 4 - 3] = wr * x1 + wi * x0;
         }

         for(int k = 0; k < n8; ++k) {
            float x0 = buf[4 * k + (n2 + 3)];
            float x1 = buf[k * 4 + (1 + n2)];
            float x2 = buf[3 + 4 * k];
            float x3 = buf[1 + 4 * k];
            buf[k * 4 + (n2 + 3)] = x0 + x2;
            buf[4 * k + (1 + n2)] = x1 + x3;
            float wr = trigA[n2 - 4 - 4 * k];
            float wi = trigA[n2 - 3 - k * 4];
            buf[3 + k * 4] = (x0 - x2) * wr - (x1 - x3) * wi;
            buf[1 + 4 * k] = (x0 - x2) * wi + (x1 - x3) * wr;
         }

         int log2n = IntMath.bitLength(n - 1, 1622056936);

         // Stage loops read and write buf in place; each stage needs the full result of the one
         // before.
         for(int stage = 0; stage < log2n - 3; ++stage) {
            int span = n >> stage + 2;
            int step = 8 << stage;

            for(int group = 0; group < 2 << stage; ++group) {
               int top = n - 2 * span * group;
               int bottom = n - span * (1 + group * 2);

               for(int k = 0; k < n >> stage + 4; ++k) {
                  int off = 4 * k;
                  float x0 = buf[top - 1 - off];
                  float x1 = buf[top - 3 - off];
                  float x2 = buf[bottom - 1 - off];
                  float x3 = buf[bottom - 3 - off];
                  buf[top - 1 - off] = x2 + x0;
                  buf[top - 3 - off] = x3 + x1;
                  float wr = trigA[step * k];
                  float wi = trigA[k * step + 1];
                  buf[bottom - 1 - off] = wr * (x0 - x2) - (x1 - x3) * wi;
                  buf[bottom - 3 - off] = wi * (x0 - x2) + wr * (x1 - x3);
               }
            }
         }

         // The swap loop runs over groups 1 to n8 - 2 and moves only odd slots.
         for(int k = 1; k < n8 - 1; ++k) {
            int rev = bitReverse[k];
            if(k < rev) {
               int from = 8 * k;
               int to = rev * 8;
               float t0 = buf[1 + from];
               buf[from + 1] = buf[to + 1];
               buf[1 + to] = t0;
               float t1 = buf[from + 3];
               buf[3 + from] = buf[to + 3];
               buf[to + 3] = t1;
               float t2 = buf[5 + from];
               buf[from + 5] = buf[5 + to];
               buf[5 + to] = t2;
               float t3 = buf[7 + from];
               buf[from + 7] = buf[7 + to];
               buf[7 + to] = t3;
            }
         }

         for(int k = 0; k < n2; ++k) {
            buf[k] = buf[1 + k * 2];
         }

         for(int k = 0; k < n8; ++k) {
            buf[n - 1 - k * 2] = buf[4 * k];
            buf[n - 2 - k * 2] = buf[1 + 4 * k];
            buf[n - n4 - 1 - 2 * k] = buf[4 * k + 2];
            buf[n - n4 - 2 - k * 2] = buf[3 + 4 * k];
         }

         for(int k = 0; k < n8; ++k) {
            float wr = trigC[k * 2];
            float wi = trigC[1 + k * 2];
            float x0 = buf[k * 2 + n2];
            float x1 = buf[n2 + k * 2 + 1];
            float x2 = buf[n - 2 - k * 2];
            float x3 = buf[n - 1 - k * 2];
            float t0 = (x0 - x2) * wi + wr * (x3 + x1);
            buf[n2 + 2 * k] = 0.5F * (x2 + x0 + t0);
            buf[n - 2 - k * 2] = 0.5F * (x0 + x2 - t0);
            float t1 = wi * (x3 + x1) - wr * (x0 - x2);
            buf[1 + (n2 + 2 * k)] = 0.5F * (x1 - x3 + t1);
            buf[n - 1 - 2 * k] = (x3 + -x1 + t1) * 0.5F;
         }

         for(int k = 0; k < n4; ++k) {
            buf[k] = buf[n2 + k * 2] * trigB[k * 2] + trigB[k * 2 + 1] * buf[n2 + (k * 2 + 1)];
            buf[n2 - 1 - k] = trigB[k * 2 + 1] * buf[2 * k + n2] - buf[n2 + (k * 2 + 1)] * trigB[k * 2];
         }

         for(int k = 0; k < n4; ++k) {
            buf[n - n4 + k] = -buf[k];
         }

         for(int k = 0; k < n4; ++k) {
            buf[k] = buf[n4 + k];
         }

         for(int k = 0; k < n4; ++k) {
            buf[k + n4] = -buf[n4 - k - 1];
         }

         for(int k = 0; k < n4; ++k) {
            buf[n2 + k] = buf[n - k - 1];
         }

         // Left and right window weights multiply the transform output in place in currentBuffer.
         for(int k = leftStart; k < leftEnd; ++k) {
            float s = (float)Math.sin(3.141592653589793 * ((k - leftStart + 0.5) / leftSize * 0.5));
            decoder.currentBuffer[k] *= (float)Math.sin(s * (1.5707963267948966 * s));
         }

         for(int k = rightStart; k < rightEnd; ++k) {
            float s = (float)Math.sin((k - rightStart + 0.5) / rightSize * 0.5 * 3.141592653589793 + 1.5707963267948966);
            decoder.currentBuffer[k] *= (float)Math.sin(s * (s * 1.5707963267948966));
         }
      }

      float[] output = null;
      if(-1157007401 * decoder.previousBlockSize > 0) {
         // The output holds a quarter of each block: (previous + n) >> 2 samples.
         output = new float[-1157007401 * decoder.previousBlockSize + n >> 2];
         if(!decoder.prevFloorUnused) {
            for(int k = 0; k < 914288817 * decoder.overlapCount; ++k) {
               int src = (decoder.previousBlockSize * -1157007401 >> 1) + k;
               output[k] += decoder.previousBuffer[src];
            }
         }

         if(FloorCurve.isUsed(floor, -523539433)) {
            for(int k = leftStart; k < n >> 1; ++k) {
               output[output.length - (n >> 1) + k] += decoder.currentBuffer[k];
            }
         }
      }

      // After the swap, previousBuffer holds this block and previousBlockSize is its length, ready
      // for the next packet.
      float[] previous = decoder.previousBuffer;
      decoder.previousBuffer = decoder.currentBuffer;
      decoder.currentBuffer = previous;
      decoder.previousBlockSize = n * -506303513;
      decoder.overlapCount = 1860786257 * (rightEnd - (n >> 1));
      decoder.prevFloorUnused = !FloorCurve.isUsed(floor, 1104897822);
      return output;
   }

   /**
    * Static form of the setup parse, filling the given decoder's fields in the same order as the
    * instance parsers.
    */
   public static void readSetup(VorbisDecoder decoder, byte[] data, int offset) {
      // Uses the decoder's own setup reader, so a null decoder fails with NullPointerException
      // here.
      BitReader reader = decoder.setupReader;
      reader.setData(data, offset, 1675794375);
      decoder.smallBlockSize = (1 << reader.readBits(4, 1518852124)) * -1683475669;
      decoder.largeBlockSize = (1 << reader.readBits(4, 1518852124)) * 786081001;

      // trig and bit-reverse tables for the short (pass 0) and long (pass 1) blocks
      for(int pass = 0; pass < 2; ++pass) {
         // The large size is read through -39292071 and the small through -1827343485, the same as
         // in the packet decoders.
         int n = pass != 0 ? -39292071 * decoder.largeBlockSize : decoder.smallBlockSize * -1827343485;
         int n2 = n >> 1;
         int n4 = n >> 2;
         int n8 = n >> 3;
         float[] trigA = new float[n2];

         for(int k = 0; k < n4; ++k) {
            trigA[k * 2] = (float)Math.cos(4 * k * 3.141592653589793 / n);
            trigA[k * 2 + 1] = -(float)Math.sin(3.141592653589793 * (4 * k) / n);
         }

         float[] trigB = new float[n2];

         for(int k = 0; k < n4; ++k) {
            trigB[2 * k] = (float)Math.cos(3.141592653589793 * (1 + k * 2) / (n * 2));
            trigB[1 + 2 * k] = (float)Math.sin((k * 2 + 1) * 3.141592653589793 / (n * 2));
         }

         float[] trigC = new float[n4];

         for(int k = 0; k < n8; ++k) {
            trigC[k * 2] = (float)Math.cos((2 + 4 * k) * 3.141592653589793 / n);
            trigC[k * 2 + 1] = -(float)Math.sin(3.141592653589793 * (4 * k + 2) / n);
         }

         int[] bitReverse = new int[n8];
         int bits = IntMath.bitLength(n8 - 1, 1585488561);

         for(int k = 0; k < n8; ++k) {
            bitReverse[k] = ClientConstants.reverseBits(k, bits, -2017651699);
         }

         if(0 != pass) {
            decoder.longTrigA = trigA;
            decoder.longTrigB = trigB;
            decoder.longTrigC = trigC;
            decoder.longBitReverse = bitReverse;
         } else {
            decoder.shortTrigA = trigA;
            decoder.shortTrigB = trigB;
            decoder.shortTrigC = trigC;
            decoder.shortBitReverse = bitReverse;
         }
      }

      // Codebooks are parsed before floors and residues, which refer to them during packet
      // decoding.
      int codebookCount = reader.readBits(8, 1518852124) + 1;
      decoder.codebooks = new VorbisCodebook[codebookCount];

      for(int k = 0; k < codebookCount; ++k) {
         decoder.codebooks[k] = new VorbisCodebook(reader);
      }

      int timeCount = reader.readBits(6, 1518852124) + 1;

      for(int k = 0; k < timeCount; ++k) {
         reader.readBits(16, 1518852124);
      }

      int floorCount = reader.readBits(6, 1518852124) + 1;
      decoder.floors = new VorbisFloor[floorCount];

      for(int k = 0; k < floorCount; ++k) {
         decoder.floors[k] = new VorbisFloor(reader);
      }

      int residueCount = reader.readBits(6, 1518852124) + 1;
      decoder.residues = new VorbisResidue[residueCount];

      for(int k = 0; k < residueCount; ++k) {
         decoder.residues[k] = new VorbisResidue(reader);
      }

      int mappingCount = reader.readBits(6, 1518852124) + 1;
      decoder.mappings = new VorbisMapping[mappingCount];

      for(int k = 0; k < mappingCount; ++k) {
         decoder.mappings[k] = new VorbisMapping(reader);
      }

      // Mode arrays are replaced whole, so a second setup parse with fewer modes leaves no stale
      // entries.
      int modeCount = reader.readBits(6, 1518852124) + 1;
      decoder.modeBlockFlags = new boolean[modeCount];
      decoder.modeMappings = new int[modeCount];

      for(int k = 0; k < modeCount; ++k) {
         decoder.modeBlockFlags[k] = reader.readBit(88348932) != 0;
         reader.readBits(16, 1518852124);
         reader.readBits(16, 1518852124);
         decoder.modeMappings[k] = reader.readBits(8, 1518852124);
      }

   }

   /**
    * Instance form of the wrapped packet decoder: the same code as the static decodeFrame with
    * this in place of decoder, throwing IllegalStateException at each dummy == 0 check and
    * wrapping every runtime error.
    */
   float[] decodeFrame(int index, byte dummy) {
      try {
         BitReader reader = new BitReader();
         // packets must be set by a header read first; a null array throws here and is wrapped.
         reader.setData(this.packets[index], 0, 1319010963);
         this.currentBuffer = new float[-39292071 * this.largeBlockSize];
         reader.readBit(2138004968);
         // The mode number is taken from the bits after the discarded first bit.
         int mode = reader.readBits(IntMath.bitLength(this.modeMappings.length - 1, -1337611046), 1518852124);
         boolean blockFlag = this.modeBlockFlags[mode];
         int n;
         if(blockFlag) {
            if(dummy == 0) {
               throw new IllegalStateException();
            }

            n = -39292071 * this.largeBlockSize;
         } else {
            n = -1827343485 * this.smallBlockSize;
         }

         int prevFlag = 0;
         int nextFlag = 0;
         if(blockFlag) {
            if(dummy == 0) {
               throw new IllegalStateException();
            }

            // prevFlag is read before nextFlag; the two bits exist only in long-block packets.
            if(reader.readBit(929214827) != 0) {
               if(dummy == 0) {
                  throw new IllegalStateException();
               }

               prevFlag = 1;
            } else {
               prevFlag = 0;
            }

            nextFlag = reader.readBit(1424604749) != 0 ? 1 : 0;
         }

         int half = n >> 1;
         int leftStart;
         int leftEnd;
         int leftSize;
         if(blockFlag) {
            if(dummy == 0) {
               throw new IllegalStateException();
            }

            if(prevFlag == 0) {
               leftStart = (n >> 2) - (this.smallBlockSize * -1827343485 >> 2);
               leftEnd = (-1827343485 * this.smallBlockSize >> 2) + (n >> 2);
               leftSize = -1827343485 * this.smallBlockSize >> 1;
            } else {
               leftStart = 0;
               leftEnd = half;
               leftSize = n >> 1;
            }
         } else {
            leftStart = 0;
            leftEnd = half;
            leftSize = n >> 1;
         }

         int rightStart;
         int rightEnd;
         int rightSize;
         if(blockFlag && nextFlag == 0) {
            if(dummy == 0) {
               throw new IllegalStateException();
            }

            rightStart = n - (n >> 2) - (-1827343485 * this.smallBlockSize >> 2);
            rightEnd = n - (n >> 2) + (this.smallBlockSize * -1827343485 >> 2);
            rightSize = -1827343485 * this.smallBlockSize >> 1;
         } else {
            rightStart = half;
            rightEnd = n;
            rightSize = n >> 1;
         }

         VorbisMapping mapping = this.mappings[this.modeMappings[mode]];
         int submap = mapping.submap;
         int floorIndex = mapping.submapFloors[submap];
         // The chosen floor's decode determines floorUnused, which every residue decode below
         // receives.
         FloorCurve floor = this.floors[floorIndex].decode(reader, this.codebooks);
         boolean floorUnused;
         if(!FloorCurve.isUsed(floor, 575027871)) {
            if(dummy == 0) {
               throw new IllegalStateException();
            }

            floorUnused = true;
         } else {
            floorUnused = false;
         }

         for(int r = 0; r < mapping.submapCount; ++r) {
            if(dummy == 0) {
               throw new IllegalStateException();
            }

            this.residues[mapping.submapResidues[r]].decode(this.currentBuffer, n >> 1, floorUnused, reader, this.codebooks);
         }

         if(FloorCurve.isUsed(floor, 1148842120)) {
            if(dummy == 0) {
               throw new IllegalStateException();
            }

            int floorSubmap = mapping.submap;
            int floorNumber = mapping.submapFloors[floorSubmap];
            floor.apply(this.currentBuffer, n >> 1, 900423986);
         }

         // Zeroing the upper half for an unused floor keeps the buffer's second half from holding
         // values from the residue step.
         if(!FloorCurve.isUsed(floor, 346939464)) {
            for(int k = n >> 1; k < n; ++k) {
               if(dummy == 0) {
                  throw new IllegalStateException();
               }

               this.currentBuffer[k] = 0.0F;
            }
         } else {
            // inverse MDCT, then windowing of both block edges
            int n2 = n >> 1;
            int n4 = n >> 2;
            int n8 = n >> 3;
            float[] buf = this.currentBuffer;

            for(int k = 0; k < n2; ++k) {
               if(dummy == 0) {
                  throw new IllegalStateException();
               }

               buf[k] *= 0.5F;
            }

            for(int k = n2; k < n; ++k) {
               if(dummy == 0) {
                  throw new IllegalStateException();
               }

               buf[k] = -buf[n - k - 1];
            }

            float[] trigA;
            if(blockFlag) {
               if(dummy == 0) {
                  throw new IllegalStateException();
               }

               trigA = this.longTrigA;
            } else {
               trigA = this.shortTrigA;
            }

            float[] trigB;
            if(blockFlag) {
               if(dummy == 0) {
                  throw new IllegalStateException();
               }

               trigB = this.longTrigB;
            } else {
               trigB = this.shortTrigB;
            }

            float[] trigC;
            if(blockFlag) {
               if(dummy == 0) {
                  throw new IllegalStateException();
               }

               trigC = this.longTrigC;
            } else {
               trigC = this.shortTrigC;
            }

            int[] bitReverse;
            if(blockFlag) {
               if(dummy == 0) {
                  throw new IllegalStateException();
               }

               bitReverse = this.longBitReverse;
            } else {
               bitReverse = this.shortBitReverse;
            }

            for(int k = 0; k < n4; ++k) {
               float x0 = buf[k * 4] - buf[n - k * 4 - 1];
               float x1 = buf[2 + k * 4] - buf[n - 4 * k - 3];
               float wr = trigA[k * 2];
               float wi = trigA[1 + 2 * k];
               buf[n - 4 * k - 1] = x0 * wr - wi * x1;
               buf[n - k * 4 - 3] = wr * x1 + wi * x0;
            }

            for(int k = 0; k < n8; ++k) {
               float x0 = buf[4 * k + (n2 + 3)];
               float x1 = buf[k * 4 + (1 + n2)];
               float x2 = buf[3 + 4 * k];
               float x3 = buf[1 + 4 * k];
               buf[k * 4 + (n2 + 3)] = x0 + x2;
               buf[4 * k + (1 + n2)] = x1 + x3;
               float wr = trigA[n2 - 4 - 4 * k];
               float wi = trigA[n2 - 3 - k * 4];
               buf[3 + k * 4] = (x0 - x2) * wr - (x1 - x3) * wi;
               buf[1 + 4 * k] = (x0 - x2) * wi + (x1 - x3) * wr;
            }

            int log2n = IntMath.bitLength(n - 1, -1255358135);

            // The butterfly stages read trigA with stride 8 << stage, so later stages use fewer,
            // more widely spaced twiddles.
            for(int stage = 0; stage < log2n - 3; ++stage) {
               int span = n >> stage + 2;
               int step = 8 << stage;

               for(int group = 0; group < 2 << stage; ++group) {
                  int top = n - 2 * span * group;
                  int bottom = n - span * (1 + group * 2);

                  for(int k = 0; k < n >> stage + 4; ++k) {
                     if(dummy == 0) {
                        throw new IllegalStateException();
                     }

                     int off = 4 * k;
                     float x0 = buf[top - 1 - off];
                     float x1 = buf[top - 3 - off];
                     float x2 = buf[bottom - 1 - off];
                     float x3 = buf[bottom - 3 - off];
                     buf[top - 1 - off] = x2 + x0;
                     buf[top - 3 - off] = x3 + x1;
                     float wr = trigA[step * k];
                     float wi = trigA[k * step + 1];
                     buf[bottom - 1 - off] = wr * (x0 - x2) - (x1 - x3) * wi;
                     buf[bottom - 3 - off] = wi * (x0 - x2) + wr * (x1 - x3);
                  }
               }
            }

            // Skipping k = 0 and k = n8 - 1 leaves those groups in place.
            for(int k = 1; k < n8 - 1; ++k) {
               if(dummy == 0) {
                  throw new IllegalStateException();
               }

               int rev = bitReverse[k];
               if(k < rev) {
                  int from = 8 * k;
                  int to = rev * 8;
                  float t0 = buf[1 + from];
                  buf[from + 1] = buf[to + 1];
                  buf[1 + to] = t0;
                  float t1 = buf[from + 3];
                  buf[3 + from] = buf[to + 3];
                  buf[to + 3] = t1;
                  float t2 = buf[5 + from];
                  buf[from + 5] = buf[5 + to];
                  buf[5 + to] = t2;
                  float t3 = buf[7 + from];
                  buf[from + 7] = buf[7 + to];
                  buf[7 + to] = t3;
               }
            }

            for(int k = 0; k < n2; ++k) {
               buf[k] = buf[1 + k * 2];
            }

            for(int k = 0; k < n8; ++k) {
               if(dummy == 0) {
                  throw new IllegalStateException();
               }

               buf[n - 1 - k * 2] = buf[4 * k];
               buf[n - 2 - k * 2] = buf[1 + 4 * k];
               buf[n - n4 - 1 - 2 * k] = buf[4 * k + 2];
               buf[n - n4 - 2 - k * 2] = buf[3 + 4 * k];
            }

            for(int k = 0; k < n8; ++k) {
               float wr = trigC[k * 2];
               float wi = trigC[1 + k * 2];
               float x0 = buf[k * 2 + n2];
               float x1 = buf[n2 + k * 2 + 1];
               float x2 = buf[n - 2 - k * 2];
               float x3 = buf[n - 1 - k * 2];
               float t0 = (x0 - x2) * wi + wr * (x3 + x1);
               buf[n2 + 2 * k] = 0.5F * (x2 + x0 + t0);
               buf[n - 2 - k * 2] = 0.5F * (x0 + x2 - t0);
               float t1 = wi * (x3 + x1) - wr * (x0 - x2);
               buf[1 + (n2 + 2 * k)] = 0.5F * (x1 - x3 + t1);
               buf[n - 1 - 2 * k] = (x3 + -x1 + t1) * 0.5F;
            }

            for(int k = 0; k < n4; ++k) {
               if(dummy == 0) {
                  throw new IllegalStateException();
               }

               buf[k] = buf[n2 + k * 2] * trigB[k * 2] + trigB[k * 2 + 1] * buf[n2 + (k * 2 + 1)];
               buf[n2 - 1 - k] = trigB[k * 2 + 1] * buf[2 * k + n2] - buf[n2 + (k * 2 + 1)] * trigB[k * 2];
            }

            for(int k = 0; k < n4; ++k) {
               buf[n - n4 + k] = -buf[k];
            }

            for(int k = 0; k < n4; ++k) {
               if(dummy == 0) {
                  throw new IllegalStateException();
               }

               buf[k] = buf[n4 + k];
            }

            for(int k = 0; k < n4; ++k) {
               buf[k + n4] = -buf[n4 - k - 1];
            }

            for(int k = 0; k < n4; ++k) {
               buf[n2 + k] = buf[n - k - 1];
            }

            // Window weights apply only between each slope's start and end; outside slopes the
            // transform output stays as is.
            for(int k = leftStart; k < leftEnd; ++k) {
               float s = (float)Math.sin(3.141592653589793 * ((k - leftStart + 0.5) / leftSize * 0.5));
               this.currentBuffer[k] *= (float)Math.sin(s * (1.5707963267948966 * s));
            }

            for(int k = rightStart; k < rightEnd; ++k) {
               if(dummy == 0) {
                  throw new IllegalStateException();
               }

               float s = (float)Math.sin((k - rightStart + 0.5) / rightSize * 0.5 * 3.141592653589793 + 1.5707963267948966);
               this.currentBuffer[k] *= (float)Math.sin(s * (s * 1.5707963267948966));
            }
         }

         float[] output = null;
         // previousBlockSize reads 0 only after a reset, and then no output array is made.
         if(-1157007401 * this.previousBlockSize > 0) {
            if(dummy == 0) {
               throw new IllegalStateException();
            }

            output = new float[-1157007401 * this.previousBlockSize + n >> 2];
            if(!this.prevFloorUnused) {
               if(dummy == 0) {
                  throw new IllegalStateException();
               }

               for(int k = 0; k < 914288817 * this.overlapCount; ++k) {
                  if(dummy == 0) {
                     throw new IllegalStateException();
                  }

                  int src = (this.previousBlockSize * -1157007401 >> 1) + k;
                  output[k] += this.previousBuffer[src];
               }
            }

            if(FloorCurve.isUsed(floor, 1062808358)) {
               if(dummy == 0) {
                  throw new IllegalStateException();
               }

               for(int k = leftStart; k < n >> 1; ++k) {
                  output[output.length - (n >> 1) + k] += this.currentBuffer[k];
               }
            }
         }

         // Swapping hands this block to the next call; currentBuffer is reallocated at the start
         // of that call.
         float[] previous = this.previousBuffer;
         this.previousBuffer = this.currentBuffer;
         this.currentBuffer = previous;
         this.previousBlockSize = n * -506303513;
         this.overlapCount = 1860786257 * (rightEnd - (n >> 1));
         boolean unused;
         if(!FloorCurve.isUsed(floor, 351203130)) {
            if(dummy == 0) {
               throw new IllegalStateException();
            }

            unused = true;
         } else {
            unused = false;
         }

         // The flag is stored last; the next call uses it to decide whether to add this block's
         // tail.
         this.prevFloorUnused = unused;
         return output;
      } catch (RuntimeException e) {
         // Failures anywhere in the decode are rethrown through ExceptionWrapper with this
         // method's tag.
         throw ExceptionWrapper.wrapException(e, "em.ad(" + ')');
      }
   }
}
