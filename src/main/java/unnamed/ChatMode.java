/*
 * Defines three shared chat mode constants built from the values 0, 1 and 2, with three lookups
 * that map an int back to one of them. It also holds static helpers for reading a string param and
 * for despawning a world view's players.
 */
package unnamed;

public class ChatMode {
   public static final ChatMode ONE = new ChatMode(1);
   final static ChatMode ZERO = new ChatMode(0);

   final static ChatMode TWO = new ChatMode(2);

   public final int id;

   ChatMode(int value) {
     // The value is kept scaled by a fixed multiplier. The lookups multiply id by a second fixed
     // constant before comparing, so any comparison against id has to go through that same step.
     this.id = -1050399975 * value;
   }

   /**
    * Scans ZERO, ONE and TWO in that order and returns null if none matches; findByHash and
    * findByKey apply the same test and give the same result.
    */
   public static ChatMode findById(int value) {
      ChatMode[] modes = new ChatMode[]{ZERO, ONE, TWO};

      for(int i = 0; i < modes.length; ++i) {
         ChatMode mode = modes[i];
         if(mode.id * -598081239 == value) {
            return mode;
         }
      }

      return null;
   }

   public static String formatString(AmbientDefinition definition, int key, String defaultValue) {
      // Reads the string param stored under key in the definition's params, with defaultValue
      // passed through for the case where it is absent.
      return VorbisDecoder.getStringParam(definition.params, key, defaultValue, 1248883156);
   }

   public static ChatMode findByHash(int value) {
      ChatMode[] modes = new ChatMode[]{ZERO, ONE, TWO};
      int index = 0;

      while(index < modes.length) {
         ChatMode mode = modes[index];
         ++index;
         if(mode.id * -598081239 == value) {
            return mode;
         }
      }

      return null;
   }

   public static ChatMode findByKey(int value) {
      ChatMode[] modes = new ChatMode[]{ZERO, ONE, TWO};

      for(int i = 0; i < modes.length; ++i) {
         ChatMode mode = modes[i];
         if(mode.id * -598081239 == value) {
            return mode;
         }
      }

      return null;
   }

   public static void dispatchEvent(Position position, Projector projector, boolean first, boolean second) {
      if(position == null) {
         position.project(projector, first, first);
         return;
      }

   }

   static void despawnWorldView(int viewIndex, byte flag) {
      try {
         // A null view means there is nothing to despawn.
         AuthToken view = WorldViewManager.getViewByIndex(client.viewManager, viewIndex, (byte)5);
         if(view == null) {
            if(flag == 16) {
               throw new IllegalStateException();
            }
         } else {
            // Every active player index is resolved through this view's player table and
            // despawned, and only then is the view itself removed.
            for(int i = 0; i < -1912688021 * client.playerList.activeCount; ++i) {
               if(flag == 16) {
                  throw new IllegalStateException();
               }

               int playerIndex = client.playerList.activeIndices[i];
               Player player = (Player)EntityCache.findLink(view.playerTable, playerIndex);
               client.playerList.despawnPlayer(player, -1895557757);
            }

            WorldViewManager.despawnView(client.viewManager, viewIndex, -249445648);
         }

      } catch (RuntimeException e) {
         // Wraps the runtime failure together with a fixed tag string before rethrowing it.
         throw ExceptionWrapper.wrapException(e, "xu.kb(" + ')');
      }
   }
}
