/*
 * Decodes a packed music track into standard MIDI bytes held in midiData. Each loadFrom helper
 * reads a file through ArchiveLoader and passes the bytes to the constructor. The constructor
 * makes two passes: the first counts events and controller kinds to size the output and find where
 * each value stream starts, and the second replays the opcodes and writes the file. While writing,
 * every sounding note-on is recorded in items under the program then active on its channel. The
 * static decode, applyName and setBounds helpers work on other objects and share no state with the
 * decoder.
 */
package unnamed;

/**
 * Holds a standard MIDI file rebuilt from the packed form in midiData. items keeps, per program
 * id, a record of which note numbers sound.
 */
public class ModelDecoder extends LinkedNode {

   NodeHashTable2 items = new NodeHashTable2(16);
   /**
    * Filled once by the constructor, sized exactly to the byte count worked out in its first pass.
    */
   byte[] midiData;
   /**
    * A title-screen image, dropped with the other title-screen assets.
    */
   static Lookup cachedModel;

   /**
    * Each loader returns null when the archive has no data for the ids, and otherwise decodes the
    * bytes at once.
    */
   public static ModelDecoder loadFromStore(ArchiveLoader loader, int fileId, int archiveId) {
      byte[] archiveData = ArchiveLoader.readFile(loader, fileId, archiveId, -1826102528);
      return archiveData == null ? null : new ModelDecoder(new AbstractBuffer(archiveData));
   }

   public static ModelDecoder loadFromIndex(ArchiveLoader loader, int fileId, int archiveId) {
      byte[] archiveData = ArchiveLoader.readFile(loader, fileId, archiveId, 668439774);
      return archiveData == null?null:new ModelDecoder(new AbstractBuffer(archiveData));
   }

   /**
    * Reads a world entity's move into position: a mask, then for bit 1 the x move and for bit 2
    * the y move (signed shorts, in local units), for bit 4 the orientation (0 to 2047) and for
    * bit 8 the flags.
    */
   static void decode(AbstractBuffer buffer, Helper position, byte guard) {
      // The mask bits are tested one at a time, so any mix of the four fields may be present,
      // always in this order.
      int mask = buffer.readUnsignedByte(619592519);
      int x = position.getX(0);
      int y = position.getY(0);
      // Moves are added to the current coordinates, not taken as absolute values.
      if((mask & 1) != 0) {
         x += buffer.readShort((byte)0);
      }

      if((mask & 2) != 0) {
         y += buffer.readShort((byte)0);
      }

      // The new position is set before orientation and flags are read, so those apply to the moved
      // entity.
      position.setPosition(x, y, 0);
      if((mask & 4) != 0) {
         Helper.clearAt(position, buffer.readUnsignedShort(-986513430), 0);
      }

      if((mask & 8) != 0) {
         position.setFlags(buffer.readUnsignedByte(619592519), (byte)0);
      }

   }

   public static void applyName(NamedTarget named, String name) {
      if(named == null) {
         named.reportMissing(name);
      }

      named.named = true;
      named.name = name;
   }

   public static ModelDecoder loadFromCache(ArchiveLoader loader, int archiveId, int fileId) {
      byte[] archiveData = ArchiveLoader.readFile(loader, archiveId, fileId, 1174123911);
      return archiveData == null?null:new ModelDecoder(new AbstractBuffer(archiveData));
   }

   public static void setBounds(Quaternion quaternion, float qx, float qy, float qz, float qw) {
      if(quaternion == null) {
         quaternion.setIdentityRaw();
      } else {
         // The four components are stored as given, with no normalisation.
         quaternion.qx = qx;
         quaternion.qy = qy;
         quaternion.qz = qz;
         quaternion.qw = qw;
      }

   }

   public static ModelDecoder loadFromArchive(ArchiveLoader loader, int archiveId, int fileId) {
      byte[] archiveData = ArchiveLoader.readFile(loader, archiveId, fileId, -1622676882);
      return archiveData == null ? null : new ModelDecoder(new AbstractBuffer(archiveData));
   }

   // Rebuilds a standard MIDI file ("MThd" header, one "MTrk" chunk per track) from the packed encoding.
   ModelDecoder(AbstractBuffer buffer) {
      // The last three bytes hold the track count (one byte) and the time division (two bytes);
      // the packed streams themselves start at offset 0.
      buffer.position = (buffer.data.length - 3) * -962389735;
      int trackCount = buffer.readUnsignedByte(802840327);
      int division = buffer.readUnsignedShort(-986513430);
      // The base covers the 14-byte file header plus, per track, the chunk header and the fixed
      // bytes of its end-of-track event.
      int outputSize = 14 + trackCount * 10;
      buffer.position = 0;
      int tempoCount = 0;
      int noteOnCount = 0;
      int noteOffCount = 0;
      int controllerCount = 0;
      int pitchBendCount = 0;
      int channelPressureCount = 0;
      int keyPressureCount = 0;
      int programChangeCount = 0;
      int trackIndex = 0;

      while(trackIndex < trackCount) {
         // Starting at -1 makes the first opcode of every track count a status byte.
         int lastType = -1;

         while(true) {
            int opcode = buffer.readUnsignedByte(1067038469);
            // A status byte is counted whenever the opcode differs from the last opcode's low
            // nibble; for example opcode 0x10 after a type-0 event differs from 0, so it costs a
            // byte, while a second 0x00 reuses the running status.
            if(opcode != lastType) {
               ++outputSize;
            }

            lastType = opcode & 15;
            // Opcode 7 closes the current track and moves on to the next.
            if(opcode == 7) {
               ++trackIndex;
               break;
            }

            // Tempo is tested on the whole byte before the low-nibble dispatch below.
            if(opcode == 23) {
               ++tempoCount;
            } else if(lastType == 0) {
               ++noteOnCount;
            } else if(lastType == 1) {
               ++noteOffCount;
            } else if(lastType == 2) {
               ++controllerCount;
            } else if(lastType == 3) {
               ++pitchBendCount;
            } else if(lastType == 4) {
               ++channelPressureCount;
            } else if(lastType == 5) {
               ++keyPressureCount;
            } else {
               // Any low nibble outside 0 to 6 means malformed input.
               if(lastType != 6) {
                  throw new RuntimeException();
               }

               ++programChangeCount;
            }
         }
      }

      // Extra bytes per event: tempo 5 (type, length, three data bytes), two-byte events 2,
      // channel pressure and program change 1; for example 3 note-ons and 1 program change add 7.
      outputSize += 5 * tempoCount + 2 * (noteOnCount + noteOffCount + controllerCount + pitchBendCount + keyPressureCount) + (channelPressureCount + programChangeCount);
      // One delta time per event follows the opcode stream, including each track's end marker,
      // which is why trackCount is part of eventCount.
      int deltaTimesStart = buffer.position * 1342780201;
      int eventCount = trackCount + tempoCount + controllerCount + noteOnCount + noteOffCount + pitchBendCount + channelPressureCount + keyPressureCount + programChangeCount;

      int index;
      // Deltas are read here only to find how many bytes they take.
      for(index = 0; index < eventCount; ++index) {
         buffer.readVarInt((byte)1);
      }

      // The delta bytes are counted at their packed length.
      outputSize += buffer.position * 1342780201 - deltaTimesStart;
      int controllerNumberOffset = buffer.position * 1342780201;
      int ctrl1Count = 0;
      int ctrl33Count = 0;
      int ctrl7Count = 0;
      int ctrl39Count = 0;
      int ctrl10Count = 0;
      int ctrl42Count = 0;
      int ctrl99Count = 0;
      int controllerScan = 0;
      int ctrl98Count = 0;
      int ctrl101Count = 0;
      int ctrl100Count = 0;
      int switchControllerCount = 0;
      int otherControllerCount = 0;

      for(index = 0; index < controllerCount; ++index) {
         // Controller numbers are delta-coded modulo 128: the running sum is masked to 7 bits, so
         // a previous 7 plus a byte of 3 gives controller 10, and 120 plus 10 gives 2.
         controllerScan = controllerScan + buffer.readUnsignedByte(934702227) & 127;
         if(controllerScan != 0 && controllerScan != 32) {
            if(controllerScan == 1) {
               ++ctrl1Count;
            } else if(controllerScan == 33) {
               ++ctrl33Count;
            } else if(controllerScan == 7) {
               ++ctrl7Count;
            } else if(controllerScan == 39) {
               ++ctrl39Count;
            } else if(controllerScan == 10) {
               ++ctrl10Count;
            } else if(controllerScan == 42) {
               ++ctrl42Count;
            } else if(controllerScan == 99) {
               ++ctrl99Count;
            } else if(controllerScan == 98) {
               ++ctrl98Count;
            } else if(controllerScan == 101) {
               ++ctrl101Count;
            } else if(controllerScan == 100) {
               ++ctrl100Count;
            } else if(controllerScan != 64 && controllerScan != 65 && controllerScan != 120 && controllerScan != 121 && controllerScan != 123) {
               ++otherControllerCount;
            } else {
               ++switchControllerCount;
            }
         } else {
            ++programChangeCount;
         }
      }

      // Opcodes are read straight from offset 0, one byte per event, in step with the delta times.
      int opcodeIndex = 0;
      // Each value stream lies after the previous one and is skipped by its count; this order and
      // the counts above must match the packed layout exactly, or every later offset is wrong.
      int switchValuesOffset = buffer.position * 1342780201;
      buffer.position += switchControllerCount * -962389735;
      int keyPressureOffset = buffer.position * 1342780201;
      buffer.position += keyPressureCount * -962389735;
      int channelPressureOffset = buffer.position * 1342780201;
      buffer.position += channelPressureCount * -962389735;
      int pitchBendHighOffset = buffer.position * 1342780201;
      buffer.position += pitchBendCount * -962389735;
      int ctrl1Offset = buffer.position * 1342780201;
      buffer.position += ctrl1Count * -962389735;
      int ctrl7Offset = buffer.position * 1342780201;
      buffer.position += ctrl7Count * -962389735;
      int ctrl10Offset = buffer.position * 1342780201;
      buffer.position += ctrl10Count * -962389735;
      int noteOffset = buffer.position * 1342780201;
      // One note-number stream serves note-on, note-off and key pressure events, in event order.
      buffer.position += (noteOnCount + noteOffCount + keyPressureCount) * -962389735;
      int noteOnVelocityOffset = buffer.position * 1342780201;
      buffer.position += noteOnCount * -962389735;
      int otherControllerOffset = buffer.position * 1342780201;
      buffer.position += otherControllerCount * -962389735;
      int noteOffVelocityOffset = buffer.position * 1342780201;
      buffer.position += noteOffCount * -962389735;
      int ctrl33Offset = buffer.position * 1342780201;
      buffer.position += ctrl33Count * -962389735;
      int ctrl39Offset = buffer.position * 1342780201;
      buffer.position += ctrl39Count * -962389735;
      int ctrl42Offset = buffer.position * 1342780201;
      buffer.position += ctrl42Count * -962389735;
      int programOffset = buffer.position * 1342780201;
      buffer.position += programChangeCount * -962389735;
      int pitchBendLowOffset = buffer.position * 1342780201;
      buffer.position += pitchBendCount * -962389735;
      int ctrl99Offset = buffer.position * 1342780201;
      buffer.position += ctrl99Count * -962389735;
      int ctrl98Offset = buffer.position * 1342780201;
      buffer.position += ctrl98Count * -962389735;
      int ctrl101Offset = buffer.position * 1342780201;
      buffer.position += ctrl101Count * -962389735;
      int ctrl100Offset = buffer.position * 1342780201;
      buffer.position += ctrl100Count * -962389735;
      int tempoOffset = buffer.position * 1342780201;
      buffer.position += tempoCount * 1407798091;
      this.midiData = new byte[outputSize];
      AbstractBuffer output = new AbstractBuffer(this.midiData);
      // File header: chunk id, length 6, format 1 for more than one track else 0, track count and
      // division.
      output.writeIntBigEndianChecked(1297377380, (byte)77);
      output.writeIntBigEndianChecked(6, (byte)14);
      AbstractBuffer.writeShortStaticBe(output, trackCount > 1?1:0, -2025275649);
      AbstractBuffer.writeShortStaticBe(output, trackCount, -1821602476);
      AbstractBuffer.writeShortStaticBe(output, division, -1870178331);
      // Rewinds to the delta times for the second pass.
      buffer.position = deltaTimesStart * -962389735;
      // These running values are deltas summed over the whole file and are not reset between
      // tracks.
      int keyPressure = 0;
      int note = 0;
      int velocity = 0;
      int noteOffVelocity = 0;
      int channel = 0;
      int pitchBend = 0;
      int channelPressure = 0;
      int[] controllerValues = new int[128];
      int controller = 0;
      int[] channelBanks = new int[16];
      int[] channelPrograms = new int[16];
      int[] banks = channelBanks;
      // Channel 9 starts with bank and program 128, so its program ids begin outside 0 to 127.
      banks[9] = 128;
      channelPrograms[9] = 128;

      for(index = 0; index < trackCount; ++index) {
         // Writes the chunk id and skips the length slot; trackStart marks the first byte the
         // length covers.
         output.writeIntBigEndianChecked(1297379947, (byte)42);
         output.position += 445408356;
         int trackStart = output.position * 1342780201;
         int trackTime = 0;
         // Reset per track so each track's first event writes a full status byte.
         int lastType = -1;

         while(true) {
            int delta = buffer.readVarInt((byte)1);
            output.writeVarInt(delta, (byte)77);
            trackTime += delta;
            int opcode = buffer.data[opcodeIndex++] & 255;
            boolean statusChanged = opcode != lastType;
            lastType = opcode & 15;
            if(opcode == 7) {
               // The 0xFF byte is written only when the status changed, matching the count made in
               // the first pass.
               if(statusChanged) {
                  output.writeByte(255, 1552623370);
               }

               // End-of-track meta event, then the chunk length is filled in as the bytes written
               // since trackStart.
               output.writeByte(47, 1806074322);
               output.writeByte(0, 1530856503);
               output.writeIntAtOffset(output.position * 1342780201 - trackStart, 304002500);
               break;
            }

            int value;
            // Tempo meta event: type 0x51, length 3, then three raw bytes from the tempo stream.
            if(opcode == 23) {
               if(statusChanged) {
                  output.writeByte(255, 1090640254);
               }

               output.writeByte(81, 1149929508);
               output.writeByte(3, 1956344075);
               value = buffer.data[tempoOffset++];
               output.writeByte(value, 1458328643);
               value = buffer.data[tempoOffset++];
               output.writeByte(value, 1678237450);
               value = buffer.data[tempoOffset++];
               output.writeByte(value, 819810182);
            } else {
               // The opcode's high nibble is XORed into the channel: from channel 0, opcode 0x30
               // selects channel 3, and another 0x30 returns to 0.
               channel ^= opcode >> 4;
               if(lastType == 0) {
                  if(statusChanged) {
                     output.writeByte(144 + channel, 1543569683);
                  }

                  // Note and velocity are running sums; only their low 7 bits are written.
                  note += buffer.data[noteOffset++];
                  velocity += buffer.data[noteOnVelocityOffset++];
                  value = note & 127;
                  int velocityValue = velocity & 127;
                  output.writeByte(value, 1882631137);
                  output.writeByte(velocityValue, 1097900793);
                  // A velocity of 0 records nothing, so only sounding notes reach items.
                  if(velocityValue > 0) {
                     int programId = channelPrograms[channel];
                     // The node for a program is created on its first sounding note and keeps that
                     // note's track time.
                     ItemConstants notes = (ItemConstants)this.items.getNode(programId);
                     if(notes == null) {
                        notes = new ItemConstants(trackTime);
                        this.items.addNode(notes, programId);
                     }

                     // Marks this note number as used by the program.
                     notes.payload.set(value);
                  }
               } else if(lastType == 1) {
                  if(statusChanged) {
                     output.writeByte(128 + channel, 1608671465);
                  }

                  note += buffer.data[noteOffset++];
                  noteOffVelocity += buffer.data[noteOffVelocityOffset++];
                  output.writeByte(note & 127, 1517624348);
                  output.writeByte(noteOffVelocity & 127, 1523152229);
               } else {
                  byte controllerDelta;
                  byte programDelta;
                  if(lastType == 2) {
                     if(statusChanged) {
                        output.writeByte(176 + channel, 1054561807);
                     }

                     controller = controller + buffer.data[controllerNumberOffset++] & 127;
                     output.writeByte(controller, 2135934494);
                     // The stream is chosen with the same rules as the first-pass count, so each
                     // controller's offset advances in step with its own stream.
                     if(controller == 0 || controller == 32) {
                        controllerDelta = buffer.data[programOffset++];
                     } else if(controller == 1) {
                        controllerDelta = buffer.data[ctrl1Offset++];
                     } else if(controller == 33) {
                        controllerDelta = buffer.data[ctrl33Offset++];
                     } else if(controller == 7) {
                        controllerDelta = buffer.data[ctrl7Offset++];
                     } else if(controller == 39) {
                        controllerDelta = buffer.data[ctrl39Offset++];
                     } else if(controller == 10) {
                        controllerDelta = buffer.data[ctrl10Offset++];
                     } else if(controller == 42) {
                        controllerDelta = buffer.data[ctrl42Offset++];
                     } else if(controller == 99) {
                        controllerDelta = buffer.data[ctrl99Offset++];
                     } else if(controller == 98) {
                        controllerDelta = buffer.data[ctrl98Offset++];
                     } else if(controller == 101) {
                        controllerDelta = buffer.data[ctrl101Offset++];
                     } else if(controller == 100) {
                        controllerDelta = buffer.data[ctrl100Offset++];
                     } else if(controller != 64 && controller != 65 && controller != 120 && controller != 121 && controller != 123) {
                        controllerDelta = buffer.data[otherControllerOffset++];
                     } else {
                        controllerDelta = buffer.data[switchValuesOffset++];
                     }

                     // The running value is kept per controller number and shared by all channels.
                     int controllerValue = controllerDelta + controllerValues[controller];
                     controllerValues[controller] = controllerValue;
                     int maskedValue = controllerValue & 127;
                     output.writeByte(maskedValue, 2081542473);
                     // Controller 0 puts its value into bits 14 to 20 of the channel's bank,
                     // clearing those bits first; for example 1 gives 16384.
                     if(controller == 0) {
                        channelBanks[channel] = (channelBanks[channel] & -2080769) + (maskedValue << 14);
                     }

                     // Controller 32 fills bits 7 to 13; with controller 0 at 1 and this at 2 the
                     // bank is 16384 + 256 = 16640.
                     if(controller == 32) {
                        channelBanks[channel] = (channelBanks[channel] & -16257) + (maskedValue << 7);
                     }
                  } else if(lastType == 3) {
                     if(statusChanged) {
                        output.writeByte(224 + channel, 1317088003);
                     }

                     // The 14-bit bend is a running sum of a low 7-bit delta and a high delta
                     // shifted by 7, written low byte first.
                     pitchBend = pitchBend + buffer.data[pitchBendLowOffset++] + (buffer.data[pitchBendHighOffset++] << 7);
                     output.writeByte(pitchBend & 127, 1444759610);
                     output.writeByte(pitchBend >> 7 & 127, 1616624448);
                  } else if(lastType == 4) {
                     if(statusChanged) {
                        output.writeByte(208 + channel, 821341148);
                     }

                     channelPressure += buffer.data[channelPressureOffset++];
                     output.writeByte(channelPressure & 127, 1440282053);
                  } else if(lastType == 5) {
                     if(statusChanged) {
                        output.writeByte(160 + channel, 1316053000);
                     }

                     // Key pressure shares the note running value with note-on and note-off
                     // events.
                     note += buffer.data[noteOffset++];
                     keyPressure += buffer.data[keyPressureOffset++];
                     output.writeByte(note & 127, 1573430586);
                     output.writeByte(keyPressure & 127, 1341006020);
                  } else {
                     if(lastType != 6) {
                        throw new RuntimeException();
                     }

                     if(statusChanged) {
                        output.writeByte(192 + channel, 586748898);
                     }

                     // Program bytes are not accumulated: the raw byte is written and added to the
                     // bank, so bank 16640 with program 5 gives program id 16645.
                     programDelta = buffer.data[programOffset++];
                     channelPrograms[channel] = channelBanks[channel] + programDelta;
                     output.writeByte(programDelta, 884566509);
                  }
               }
            }
         }
      }

   }
}
