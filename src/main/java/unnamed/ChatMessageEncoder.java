/*
 * Turns a typed chat line into an outgoing chat packet. It strips an optional colour prefix and
 * then an optional effect prefix from the text, and encodes them as small codes ahead of the
 * message. Each build method first writes a leading zero byte and saves the buffer position. It
 * then writes the chat type, the colour code, the effect code, any pattern digit bytes and the
 * text, plus a colorId byte for the extended chat type only. Finally it passes the number of bytes
 * written since the saved position to AbstractBuffer.writeByteStaticChecked. The three build
 * methods run identical steps and differ only in the constant arguments they pass to the calls
 * they make.
 */
package unnamed;

public class ChatMessageEncoder {

   /**
    * A public, shared table of 36 fixed int entries.
    */
   public static final int colorPalette[] = {
           16777215, 14942979, 16747520, 16772352, 32806, 2375822, 7547266,
           16720268, 11884176, 5261772, 10724259, 13970688, 15693351, 16577588,
           494960, 2208255, 10178454, 16756679, 13722276, 8105443, 16751190,
           2543274, 7591918, 10246609, 10021057, 11894492, 2894892, 9699842,
           6371605, 13680896, 4882723, 14504, 8388736, 14025328, 10682978,
           4004472,
   };

   /**
    * Answers from the given table's tutorialDone flag alone; a null table throws
    * NullPointerException.
    */
   public static boolean isEnabled(NameTable nameTable) {
      return nameTable.tutorialDone;
   }

   static final int SIZE_SMALL = 0x4;
   static final int SIZE_MEDIUM = 0x8;
   public static final int SIZE_LARGE = 0xC;
   public static final int SIZE_XLARGE = 0x14;
   public static final int DEFAULT_SIZE = 0xD;

   /**
    * Any attempt to construct throws Error, so the class is reached only through its static
    * members.
    */
   ChatMessageEncoder() throws Throwable {
      throw new Error();
   }

   /**
    * Builds the packet for one chat line: type is written unchanged, and colorId is appended only
    * when type equals the extended chat type's id.
    */
   public static Packet2 buildChatMessage(int type, String inMsg, GameState gameState, int colorId) {
      Packet2 packet2 = PacketBuilder.create(ClientPacket.CHAT_MESSAGE, client.packetWriter.cipher, -1779200100);
      // The zero byte goes in before originalPosition is saved, so the count passed at the end
      // covers the type byte onward but not this byte.
      packet2.buffer.writeByte(0, 704384597);
      int originalPosition = packet2.buffer.position * 1342780201;

      packet2.buffer.writeByte(type, 1842662309);
      int colorValue = 0;
      int effectValue = 0;
      byte[] bracketBytes = null;
      // Prefixes are matched against this lower-cased copy, so they match in any letter case,
      // while the cuts are applied to inMsg so the remaining text keeps its original case.
      String lowerCase = inMsg.toLowerCase();

      // Only the first prefix that matches in this chain counts, giving colour codes 0 to 12; with
      // no match the colour stays 0 and the text is left whole.
      if (lowerCase.startsWith(Strings.colorPrefix0)) {
         colorValue = 0;
         inMsg = inMsg.substring(Strings.colorPrefix0.length());
      } else if (lowerCase.startsWith(Strings.colorPrefix1)) {
         colorValue = 1;
         inMsg = inMsg.substring(Strings.colorPrefix1.length());
      } else if (lowerCase.startsWith(Strings.colorPrefix2)) {
         colorValue = 2;
         inMsg = inMsg.substring(Strings.colorPrefix2.length());
      } else if (lowerCase.startsWith(Strings.colorPrefix3)) {
         colorValue = 3;
         inMsg = inMsg.substring(Strings.colorPrefix3.length());
      } else if (lowerCase.startsWith(Strings.colorPrefix4)) {
         colorValue = 4;
         inMsg = inMsg.substring(Strings.colorPrefix4.length());
      } else if (lowerCase.startsWith(Strings.colorPrefix5)) {
         colorValue = 5;
         inMsg = inMsg.substring(Strings.colorPrefix5.length());
      } else if (lowerCase.startsWith(Strings.colorPrefix6)) {
         colorValue = 6;
         inMsg = inMsg.substring(Strings.colorPrefix6.length());
      } else if (lowerCase.startsWith(Strings.colorPrefix7)) {
         colorValue = 7;
         inMsg = inMsg.substring(Strings.colorPrefix7.length());
      } else if (lowerCase.startsWith(Strings.colorPrefix8)) {
         colorValue = 8;
         inMsg = inMsg.substring(Strings.colorPrefix8.length());
      } else if (lowerCase.startsWith(Strings.colorPrefix9)) {
         colorValue = 9;
         inMsg = inMsg.substring(Strings.colorPrefix9.length());
      } else if (lowerCase.startsWith(Strings.colorPrefix10)) {
         colorValue = 10;
         inMsg = inMsg.substring(Strings.colorPrefix10.length());
      } else if (lowerCase.startsWith(Strings.colorPrefix11)) {
         colorValue = 11;
         inMsg = inMsg.substring(Strings.colorPrefix11.length());
      } else if (lowerCase.startsWith(Strings.colorPrefix12)) {
         colorValue = 12;
         inMsg = inMsg.substring(Strings.colorPrefix12.length());
      } else if (lowerCase.startsWith(Strings.colorPatternPrefix)) {
         // pattern: up to 8 base-36 digits, one byte each, terminated by ':'
         int k = Strings.colorPatternPrefix.length();
         // l is both the number of digits read so far and the offset of the next character after
         // the prefix (k + l).
         int l = 0;
         // The scratch array is sized to the 8-digit limit and is trimmed to l below once the scan
         // succeeds.
         bracketBytes = new byte[8];
         boolean validBracket = true;

         int tmp;
         while (true) {
            // Running off the end before any ':' rejects the pattern, e.g. the prefix followed by
            // just "1a".
            if (k + l >= lowerCase.length()) {
               validBracket = false;
               break;
            }

            char argChar = lowerCase.charAt(k + l);
            if (argChar == ':') {
               // A ':' directly after the prefix means zero digits, which is rejected; otherwise
               // the colon ends a valid scan.
               if (l == 0) {
                  validBracket = false;
               }
               break;
            }

            // Reached only when a ninth non-colon character appears, so nine or more digits reject
            // the pattern.
            if (l == bracketBytes.length) {
               validBracket = false;
               break;
            }

            if (argChar >= '0'
                    && argChar <= '9') {
               tmp = argChar - '0';
            } else if (argChar >= 'a'
                    && argChar <= 'z') {
               // 'W' sits ten below 'a', so 'a' maps to 10 and 'z' to 35, continuing '0'–'9' as
               // 0–9: one base-36 digit per byte.
               tmp = argChar - 'W';
            } else {
               // Any other character, such as a space or punctuation, rejects the whole pattern.
               validBracket = false;
               break;
            }

            bracketBytes[l++] = (byte) tmp;
         }

         // On rejection the colour stays 0 and inMsg keeps the prefix, so the prefix is sent as
         // ordinary text.
         if (!validBracket)
            bracketBytes = null;
         else {
            // The copy has exactly l bytes, so the later write loop emits only the digits that
            // were read.
            byte[] bracketBytes2 = new byte[l];
            System.arraycopy(bracketBytes, 0, bracketBytes2, 0, l);
            bracketBytes = bracketBytes2;
         }

         if (null != bracketBytes) {
            // Pattern colour codes follow the 13 fixed ones: n digits give 12 + n, so 1 to 8
            // digits give 13 to 20. For example, the prefix plus "1a:hi" reads the bytes {1, 10},
            // sets the colour to 14 and leaves "hi".
            colorValue = 12 + bracketBytes.length;
            // Drops the prefix, the n digits and the ':' itself.
            inMsg = inMsg.substring(Strings.colorPatternPrefix.length() + bracketBytes.length + 1);
         }
      }
      // The lower-cased copy is recomputed because inMsg may have been shortened, and the old
      // copy's offsets would no longer line up. Effect prefixes are looked for only after any
      // colour prefix, so a colour prefix must come first to be recognised.
      lowerCase = inMsg.toLowerCase();
      // The first matching effect prefix sets the effect code to 1 to 5; with no match it stays 0.
      if (lowerCase.startsWith(Strings.effectPrefix1)) {
         effectValue = 1;
         inMsg = inMsg.substring(Strings.effectPrefix1.length());
      } else if (lowerCase.startsWith(Strings.effectPrefix2)) {
         effectValue = 2;
         inMsg = inMsg.substring(Strings.effectPrefix2.length());
      } else if (lowerCase.startsWith(Strings.effectPrefix3)) {
         effectValue = 3;
         inMsg = inMsg.substring(Strings.effectPrefix3.length());
      } else if (lowerCase.startsWith(Strings.effectPrefix4)) {
         effectValue = 4;
         inMsg = inMsg.substring(Strings.effectPrefix4.length());
      } else if (lowerCase.startsWith(Strings.effectPrefix5)) {
         effectValue = 5;
         inMsg = inMsg.substring(Strings.effectPrefix5.length());
      }

      // Colour and effect are written every time, and the colour code alone fixes how many digit
      // bytes follow: none for codes up to 12, the code minus 12 above that.
      packet2.buffer.writeByte(colorValue, 1305831552);
      packet2.buffer.writeByte(effectValue, 1710119462);
      if (bracketBytes != null) {
         for (int l = 0; l < bracketBytes.length; l++) {
            packet2.buffer.writeByte(bracketBytes[l], 1397445380);
         }
      }

      // The text left after all stripped prefixes is written by FriendOps.writeText, so its byte
      // count depends on that encoding.
      FriendOps.writeText(packet2.buffer, inMsg, (byte) 103);
      if (type == ChatType.EXTENDED.getId(-1974654410))
         packet2.buffer.writeByte(colorId, 644675328);
      // The position is read the same way at both ends, so the difference is the number of bytes
      // written since originalPosition.
      AbstractBuffer.writeByteStaticChecked(packet2.buffer, packet2.buffer.position * 1342780201 - originalPosition, -274341085);
      return packet2;
   }

   /**
    * Produces the same byte layout as buildChatMessage step for step, so any change to the prefix
    * handling or the layout has to be repeated in all three build methods.
    */
   public static Packet2 buildFriendMessage(int type, String inMsg, GameState gameState, int colorId) {
      Packet2 packet2 = PacketBuilder.create(ClientPacket.CHAT_MESSAGE, client.packetWriter.cipher, -1779200100);
      // As in the other builders, this byte precedes the saved position and is excluded from the
      // final count.
      packet2.buffer.writeByte(0, 580450808);
      int originalPosition = packet2.buffer.position * 1342780201;

      packet2.buffer.writeByte(type, 1579369842);
      int colorValue = 0;
      int effectValue = 0;
      byte[] bracketBytes = null;
      // Matching runs on the lower-cased copy while the cuts run on inMsg, which keeps the
      // original letter case of the message.
      String lowerCase = inMsg.toLowerCase();

      if (lowerCase.startsWith(Strings.colorPrefix0)) {
         colorValue = 0;
         inMsg = inMsg.substring(Strings.colorPrefix0.length());
      } else if (lowerCase.startsWith(Strings.colorPrefix1)) {
         colorValue = 1;
         inMsg = inMsg.substring(Strings.colorPrefix1.length());
      } else if (lowerCase.startsWith(Strings.colorPrefix2)) {
         colorValue = 2;
         inMsg = inMsg.substring(Strings.colorPrefix2.length());
      } else if (lowerCase.startsWith(Strings.colorPrefix3)) {
         colorValue = 3;
         inMsg = inMsg.substring(Strings.colorPrefix3.length());
      } else if (lowerCase.startsWith(Strings.colorPrefix4)) {
         colorValue = 4;
         inMsg = inMsg.substring(Strings.colorPrefix4.length());
      } else if (lowerCase.startsWith(Strings.colorPrefix5)) {
         colorValue = 5;
         inMsg = inMsg.substring(Strings.colorPrefix5.length());
      } else if (lowerCase.startsWith(Strings.colorPrefix6)) {
         colorValue = 6;
         inMsg = inMsg.substring(Strings.colorPrefix6.length());
      } else if (lowerCase.startsWith(Strings.colorPrefix7)) {
         colorValue = 7;
         inMsg = inMsg.substring(Strings.colorPrefix7.length());
      } else if (lowerCase.startsWith(Strings.colorPrefix8)) {
         colorValue = 8;
         inMsg = inMsg.substring(Strings.colorPrefix8.length());
      } else if (lowerCase.startsWith(Strings.colorPrefix9)) {
         colorValue = 9;
         inMsg = inMsg.substring(Strings.colorPrefix9.length());
      } else if (lowerCase.startsWith(Strings.colorPrefix10)) {
         colorValue = 10;
         inMsg = inMsg.substring(Strings.colorPrefix10.length());
      } else if (lowerCase.startsWith(Strings.colorPrefix11)) {
         colorValue = 11;
         inMsg = inMsg.substring(Strings.colorPrefix11.length());
      } else if (lowerCase.startsWith(Strings.colorPrefix12)) {
         colorValue = 12;
         inMsg = inMsg.substring(Strings.colorPrefix12.length());
      } else if (lowerCase.startsWith(Strings.colorPatternPrefix)) {
         // pattern: up to 8 base-36 digits, one byte each, terminated by ':'
         int k = Strings.colorPatternPrefix.length();
         int l = 0;
         // This array holds at most eight digits, and the loop rejects a ninth one before writing
         // to it.
         bracketBytes = new byte[8];
         boolean validBracket = true;

         int tmp;
         while (true) {
            if (k + l >= lowerCase.length()) {
               validBracket = false;
               break;
            }

            char argChar = lowerCase.charAt(k + l);
            if (argChar == ':') {
               if (l == 0) {
                  validBracket = false;
               }
               break;
            }

            if (l == bracketBytes.length) {
               validBracket = false;
               break;
            }

            if (argChar >= '0'
                    && argChar <= '9') {
               tmp = argChar - '0';
            } else if (argChar >= 'a'
                    && argChar <= 'z') {
               // For example, 'k' gives 107 - 87 = 20.
               tmp = argChar - 'W';
            } else {
               validBracket = false;
               break;
            }

            bracketBytes[l++] = (byte) tmp;
         }

         // A rejected pattern leaves both the colour code and the text as they were before the
         // scan.
         if (!validBracket)
            bracketBytes = null;
         else {
            byte[] bracketBytes2 = new byte[l];
            System.arraycopy(bracketBytes, 0, bracketBytes2, 0, l);
            bracketBytes = bracketBytes2;
         }

         if (null != bracketBytes) {
            // With three digits the colour code becomes 15, and exactly three digit bytes follow
            // the effect byte.
            colorValue = 12 + bracketBytes.length;
            inMsg = inMsg.substring(Strings.colorPatternPrefix.length() + bracketBytes.length + 1);
         }
      }
      // Recomputed from the shortened inMsg so the effect prefix is tested at the new start of the
      // text.
      lowerCase = inMsg.toLowerCase();
      if (lowerCase.startsWith(Strings.effectPrefix1)) {
         effectValue = 1;
         inMsg = inMsg.substring(Strings.effectPrefix1.length());
      } else if (lowerCase.startsWith(Strings.effectPrefix2)) {
         effectValue = 2;
         inMsg = inMsg.substring(Strings.effectPrefix2.length());
      } else if (lowerCase.startsWith(Strings.effectPrefix3)) {
         effectValue = 3;
         inMsg = inMsg.substring(Strings.effectPrefix3.length());
      } else if (lowerCase.startsWith(Strings.effectPrefix4)) {
         effectValue = 4;
         inMsg = inMsg.substring(Strings.effectPrefix4.length());
      } else if (lowerCase.startsWith(Strings.effectPrefix5)) {
         effectValue = 5;
         inMsg = inMsg.substring(Strings.effectPrefix5.length());
      }

      packet2.buffer.writeByte(colorValue, 1290070462);
      packet2.buffer.writeByte(effectValue, 1881895918);
      if (bracketBytes != null) {
         for (int l = 0; l < bracketBytes.length; l++) {
            packet2.buffer.writeByte(bracketBytes[l], 889016251);
         }
      }

      // The text written here no longer holds any colour or effect prefix that was recognised.
      FriendOps.writeText(packet2.buffer, inMsg, (byte) 56);
      if (type == ChatType.EXTENDED.getId(-1538206272))
         packet2.buffer.writeByte(colorId, 838627520);
      // The count is taken after the optional colorId byte, so that byte is included when present.
      AbstractBuffer.writeByteStaticChecked(packet2.buffer, packet2.buffer.position * 1342780201 - originalPosition, -274341085);
      return packet2;
   }

   /**
    * Same encoding and layout as the other two build methods.
    */
   public static Packet2 buildClanMessage(int type, String inMsg, GameState gameState, int colorId) {
      Packet2 packet2 = PacketBuilder.create(ClientPacket.CHAT_MESSAGE, client.packetWriter.cipher, -1779200100);
      // Written ahead of the saved position, like the leading zero byte in the other builders.
      packet2.buffer.writeByte(0, 1217985815);
      int originalPosition = packet2.buffer.position * 1342780201;

      packet2.buffer.writeByte(type, 1711765436);
      int colorValue = 0;
      int effectValue = 0;
      byte[] bracketBytes = null;
      String lowerCase = inMsg.toLowerCase();

      // This chain yields codes 0 to 12, and only a failed match here lets the pattern prefix be
      // tried.
      if (lowerCase.startsWith(Strings.colorPrefix0)) {
         colorValue = 0;
         inMsg = inMsg.substring(Strings.colorPrefix0.length());
      } else if (lowerCase.startsWith(Strings.colorPrefix1)) {
         colorValue = 1;
         inMsg = inMsg.substring(Strings.colorPrefix1.length());
      } else if (lowerCase.startsWith(Strings.colorPrefix2)) {
         colorValue = 2;
         inMsg = inMsg.substring(Strings.colorPrefix2.length());
      } else if (lowerCase.startsWith(Strings.colorPrefix3)) {
         colorValue = 3;
         inMsg = inMsg.substring(Strings.colorPrefix3.length());
      } else if (lowerCase.startsWith(Strings.colorPrefix4)) {
         colorValue = 4;
         inMsg = inMsg.substring(Strings.colorPrefix4.length());
      } else if (lowerCase.startsWith(Strings.colorPrefix5)) {
         colorValue = 5;
         inMsg = inMsg.substring(Strings.colorPrefix5.length());
      } else if (lowerCase.startsWith(Strings.colorPrefix6)) {
         colorValue = 6;
         inMsg = inMsg.substring(Strings.colorPrefix6.length());
      } else if (lowerCase.startsWith(Strings.colorPrefix7)) {
         colorValue = 7;
         inMsg = inMsg.substring(Strings.colorPrefix7.length());
      } else if (lowerCase.startsWith(Strings.colorPrefix8)) {
         colorValue = 8;
         inMsg = inMsg.substring(Strings.colorPrefix8.length());
      } else if (lowerCase.startsWith(Strings.colorPrefix9)) {
         colorValue = 9;
         inMsg = inMsg.substring(Strings.colorPrefix9.length());
      } else if (lowerCase.startsWith(Strings.colorPrefix10)) {
         colorValue = 10;
         inMsg = inMsg.substring(Strings.colorPrefix10.length());
      } else if (lowerCase.startsWith(Strings.colorPrefix11)) {
         colorValue = 11;
         inMsg = inMsg.substring(Strings.colorPrefix11.length());
      } else if (lowerCase.startsWith(Strings.colorPrefix12)) {
         colorValue = 12;
         inMsg = inMsg.substring(Strings.colorPrefix12.length());
      } else if (lowerCase.startsWith(Strings.colorPatternPrefix)) {
         // pattern: up to 8 base-36 digits, one byte each, terminated by ':'
         int k = Strings.colorPatternPrefix.length();
         int l = 0;
         // Sized to the maximum of eight digits; a successful scan replaces it with an exactly
         // sized copy.
         bracketBytes = new byte[8];
         boolean validBracket = true;

         int tmp;
         while (true) {
            if (k + l >= lowerCase.length()) {
               validBracket = false;
               break;
            }

            char argChar = lowerCase.charAt(k + l);
            if (argChar == ':') {
               if (l == 0) {
                  validBracket = false;
               }
               break;
            }

            if (l == bracketBytes.length) {
               validBracket = false;
               break;
            }

            if (argChar >= '0'
                    && argChar <= '9') {
               tmp = argChar - '0';
            } else if (argChar >= 'a'
                    && argChar <= 'z') {
               // Letters give 10 to 35, so every digit fits in one signed byte without change.
               tmp = argChar - 'W';
            } else {
               validBracket = false;
               break;
            }

            bracketBytes[l++] = (byte) tmp;
         }

         // A null result from the scan is what leaves the colour at 0 below.
         if (!validBracket)
            bracketBytes = null;
         else {
            byte[] bracketBytes2 = new byte[l];
            System.arraycopy(bracketBytes, 0, bracketBytes2, 0, l);
            bracketBytes = bracketBytes2;
         }

         if (null != bracketBytes) {
            colorValue = 12 + bracketBytes.length;
            // For the prefix plus "z:x", 1 digit and the colon are skipped along with the prefix,
            // leaving "x".
            inMsg = inMsg.substring(Strings.colorPatternPrefix.length() + bracketBytes.length + 1);
         }
      }
      // Only the text left after the colour step is checked for effect prefixes.
      lowerCase = inMsg.toLowerCase();
      if (lowerCase.startsWith(Strings.effectPrefix1)) {
         effectValue = 1;
         inMsg = inMsg.substring(Strings.effectPrefix1.length());
      } else if (lowerCase.startsWith(Strings.effectPrefix2)) {
         effectValue = 2;
         inMsg = inMsg.substring(Strings.effectPrefix2.length());
      } else if (lowerCase.startsWith(Strings.effectPrefix3)) {
         effectValue = 3;
         inMsg = inMsg.substring(Strings.effectPrefix3.length());
      } else if (lowerCase.startsWith(Strings.effectPrefix4)) {
         effectValue = 4;
         inMsg = inMsg.substring(Strings.effectPrefix4.length());
      } else if (lowerCase.startsWith(Strings.effectPrefix5)) {
         effectValue = 5;
         inMsg = inMsg.substring(Strings.effectPrefix5.length());
      }

      // The decoder side can derive the digit count from this code, since codes above 12 carry 12
      // plus the digit count.
      packet2.buffer.writeByte(colorValue, 937812688);
      packet2.buffer.writeByte(effectValue, 1634966121);
      if (bracketBytes != null) {
         for (int l = 0; l < bracketBytes.length; l++) {
            packet2.buffer.writeByte(bracketBytes[l], 2061385664);
         }
      }

      FriendOps.writeText(packet2.buffer, inMsg, (byte) 44);
      // Only the extended type gets the trailing colorId byte; every other type ends with the
      // text.
      if (type == ChatType.EXTENDED.getId(226148696))
         packet2.buffer.writeByte(colorId, 711287244);
      // Covers everything from the type byte through the last byte written.
      AbstractBuffer.writeByteStaticChecked(packet2.buffer, packet2.buffer.position * 1342780201 - originalPosition, -274341085);
      return packet2;
   }
}
