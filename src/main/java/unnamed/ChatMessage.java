/*
 * Holds one chat line as a linked node and exposes it to RuneLite through MessageNode. The class
 * also hosts static helpers that resort the world list, draw ground-item dots on the map and run
 * two groups of script opcodes against an ActorEntity. A message is filled by init, setFields,
 * resetFields or initFrom: each draws a fresh id from Messages.cacheCounter, stamps
 * client.frameCounter, derives displayName from name and sets both list caches back to DEFAULT.
 * Friend and ignore checks are lazy: nameState and chatState stay DEFAULT until a query looks
 * displayName up in the friends or ignores list and stores SMALL for present or LARGE for absent.
 * Clan text with a leading '|' keeps that marker internally and exposes the text without it.
 */
package unnamed;

import net.runelite.api.ChatMessageType;
import net.runelite.api.MessageNode;

public class ChatMessage extends LinkedNode implements MessageNode {

 static Sprite[] messageCache;

 static int sharedCounter;

 // The middle of the picking box on y, read as cacheCounter * 424378419.
 static int cacheCounter;

 public String runeLiteFormatMessage;

 int typeId;

 public static final int BASE_VALUE = 101;

 int messageId;

 String name;

 String sender;

 int creationIndex;

 /**
  * Friend-list cache: DEFAULT means not yet looked up, SMALL means displayName is on
  * UrlConfigLoader.sharedInstance.friends, LARGE means it is not; refills of the message set it
  * back to DEFAULT.
  */
 TypeTag nameState = TypeTag.DEFAULT;

 /**
  * Key for friend and ignore lookups, built from name either through Interface.normalizeName or as
  * the text after the last '>', and null when name is null.
  */
 NameNode displayName;

 /**
  * Seconds since the Unix epoch, narrowed to int; set at construction, refreshed by
  * updateFromMessage and overwritable through setTimestamp.
  */
 public int timestamp = (int) (System.currentTimeMillis() / 1000L);

 /**
  * Ignore-list cache using the same three values as nameState; it has no initializer, so the
  * constructor sets it to DEFAULT before init runs.
  */
 TypeTag chatState;

 String value;

 /**
  * Runs last in init, so when name contains '>' the displayName built here replaces the normalized
  * one from updateNameObjectOf; for example "<img=1>Bob" gives "Bob". It also drops any
  * RuneLite-formatted text and restamps the time.
  */
 public void updateFromMessage(int typeId, String name, String sender, String value) {
  runeLiteFormatMessage = null;
  timestamp = (int) (System.currentTimeMillis() / 1000L);

  if (name != null) {
   // the display name is the text after the last '>' of the formatted name
   int lastIndex = name.lastIndexOf('>');

   if (lastIndex != -1) {
    displayName = new NameNode(name.substring(lastIndex + 1), ExceptionWrapper.instance);
   }
  }
 }

 /**
  * Fills nameState from the friends list on the first call and answers true when the sender is a
  * friend; later calls reuse the cached value until a refill sets it back to DEFAULT.
  */
 final boolean isNameVisible() {
  if (this.nameState == TypeTag.DEFAULT) {
   this.updateNameState(-749107687);
  }

  return this.nameState == TypeTag.SMALL;
 }

 /**
  * Static form of the same lazy friend check; msg must be non-null.
  */
 public static boolean isSenderFriendOf(ChatMessage msg) {
  if (msg.nameState == TypeTag.DEFAULT) {
   msg.updateNameState(-779736065);
  }

  return msg.nameState == TypeTag.SMALL;
 }

 @Override
 public void setRuneLiteFormatMessage(String runeLiteFormatMessage) {
  this.runeLiteFormatMessage = runeLiteFormatMessage;
 }

 /**
  * Looks displayName up in the friends list and stores SMALL or LARGE. When the sender is a friend
  * and i equals 1918098079 it returns early and nameState keeps its previous value; the callers in
  * this class pass other values.
  */
 void updateNameState(int i) {
  try {
   TypeTag state;

   if (UrlConfigLoader.sharedInstance.friends.hasKey(this.displayName, 1956610392)) {
    if (i == 1918098079) {
     return;
    }

    state = TypeTag.SMALL;
   } else {
    state = TypeTag.LARGE;
   }

   this.nameState = state;
  } catch (RuntimeException e) {
   throw ExceptionWrapper.wrapException(e, "bg.af(" + ')');
  }
 }

 @Override
 public String getRuneLiteFormatMessage() {
  return runeLiteFormatMessage;
 }

 /**
  * Fills chatState from the ignores list if still DEFAULT and answers true when the sender is
  * ignored.
  */
 public static boolean isSenderIgnoredOf(ChatMessage msg) {
  if (TypeTag.DEFAULT == msg.chatState) {
   msg.updateChatState((byte) -97);
  }

  return TypeTag.SMALL == msg.chatState;
 }

 /**
  * Refills the message in place and sets both list caches back to DEFAULT, so the next friend or
  * ignore query looks them up again. Unlike init, it neither restamps the timestamp nor clears the
  * RuneLite-formatted text.
  */
 void setFields(int typeId, String name, String sender, String value) {
  messageId = 1293999131 * ((Messages.cacheCounter -= 1181506999) * 62779385 - 1);
  creationIndex = 608700943 * client.frameCounter;
  // typeId is stored multiplied by this constant; getType, getValue and setValue multiply it by
  // 741683653 before passing it to ChatMessageType.of.
  typeId *= -983620339;
  this.typeId = typeId;
  this.name = name;
  updateNameObjectOf(this, -928050817);
  this.sender = sender;
  this.value = value;
  clearNameState(796500961);
  resetChatVisibility(1979542669);
 }

 /**
  * Moves key to the front of the four world-list sort keys with level as its descending flag,
  * keeps the other keys in their old order, then resorts WorldList.worlds by the new keys.
  * Example: sortKeys {1,2,3,4} with key 3 gives {3,1,2,4}. Only three slots follow the first, so
  * key is expected to be among the current keys.
  */
 static void removeEntry(int key, int level, byte b) {
  try {
   int[] val = new int[4];
   int[] val1 = new int[4];
   val[0] = key;
   val1[0] = level;
   int counter = 1;

   for (int i = 0; i < 4; ++i) {
    // Any nonzero b throws before the first key is copied.
    if (b != 0) {
     throw new IllegalStateException();
    }

    if (WorldEntry.sortKeys[i] != key) {
     if (b != 0) {
      return;
     }

     val[counter] = WorldEntry.sortKeys[i];
     val1[counter] = WorldEntry.sortDescending[i];
     ++counter;
    }
   }

   WorldEntry.sortKeys = val;
   WorldEntry.sortDescending = val1;
   Arc.quickSort(WorldList.worlds, 0, WorldList.worlds.length - 1, WorldEntry.sortKeys, WorldEntry.sortDescending, -1672689579);
  } catch (RuntimeException e) {
   throw ExceptionWrapper.wrapException(e, "bg.ax(" + ')');
  }
 }

 /**
  * Stores SMALL when displayName is on the ignores list, otherwise LARGE, whatever chatState held
  * before.
  */
 void updateChatState(byte b) {
  try {
   if (UrlConfigLoader.sharedInstance.ignores.hasKey(displayName, 269093669)) {
    chatState = TypeTag.SMALL;
   } else {
    chatState = TypeTag.LARGE;
   }
  } catch (RuntimeException e) {
   throw ExceptionWrapper.wrapException(e, "bg.ay(" + ')');
  }
 }

 @Override
 public int getTimestamp() {
  return timestamp;
 }

 /**
  * For a non-null msg this is the same lazy ignore check as isSenderIgnoredOf, except that a
  * nonzero b throws when chatState still has to be computed.
  */
 public static boolean isChatVisibleCheck(ChatMessage msg, byte b) {
  if (msg == null) {
   return msg.isNameUnset(b);
  }

  try {
   if (TypeTag.DEFAULT == msg.chatState) {
    if (b != 0) {
     throw new IllegalStateException();
    }

    msg.updateChatState((byte) -97);
   }

   return TypeTag.SMALL == msg.chatState;
  } catch (RuntimeException e) {
   throw ExceptionWrapper.wrapException(e, "bg.ad(" + ')');
  }
 }

 @Override
 public void setTimestamp(int timeInSeconds) {
  timestamp = timeInSeconds;
 }

 void updateChatVisibility() {
  if (UrlConfigLoader.sharedInstance.ignores.hasKey(displayName, -1745146538)) {
   chatState = TypeTag.SMALL;
  } else {
   chatState = TypeTag.LARGE;
  }
 }

 /**
  * Pushes one property of the chosen actor onto the script int stack for opcodes 1500-1506 and
  * returns 1; any other opcode returns 2 and leaves the stack untouched. When isInt is true the
  * actor is ScriptTargets.actorSource, otherwise Interpolation.defaultActor.
  */
 static int executeChatQuery(int opcode, ScriptContext context, boolean isInt, byte b) {
  try {
   ActorEntity ae;
   if (isInt) {
    if (b == 0) {
     throw new IllegalStateException();
    }

    ae = ScriptTargets.actorSource;
   } else {
    ae = Interpolation.defaultActor;
   }

   if (opcode == 1500) {
    // Push pattern: lastIndex is advanced one step and the value is written in the slot below the
    // new top.
    IntStack.intValues[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = ae.x * -278344495;
    return 1;
   } else if (opcode == 1501) {
    if (b == 0) {
     throw new IllegalStateException();
    }

    IntStack.intValues[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = ae.y * 1344029017;
    return 1;
   } else if (opcode == 1502) {
    if (b == 0) {
     throw new IllegalStateException();
    }

    IntStack.intValues[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = ae.width * 627778459;
    return 1;
   } else if (opcode == 1503) {
    if (b == 0) {
     throw new IllegalStateException();
    }

    IntStack.intValues[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = ae.height * -453512179;
    return 1;
   } else if (1504 == opcode) {
    if (b == 0) {
     throw new IllegalStateException();
    }

    IntStack.intValues[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = ae.flagA ? 1 : 0;
    return 1;
   } else if (opcode == 1505) {
    IntStack.intValues[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = ae.parentId * 866954779;
    return 1;
   } else if (1506 == opcode) {
    if (b == 0) {
     throw new IllegalStateException();
    }

    // When parentId is -1, the widget entries are searched for one whose widgetId equals the
    // scaled ae.id shifted right by 16, and that entry's key is pushed instead; if none matches,
    // -1 is pushed.
    int linkId = ae.parentId * 866954779;

    if (-1 == linkId) {
     if (b == 0) {
      throw new IllegalStateException();
     }

     for (WidgetEntry widgetEntry = (WidgetEntry) Mapping.first(client.widgetEntries); widgetEntry != null; widgetEntry = (WidgetEntry) client.widgetEntries.next()) {
      if (-117435851 * ae.id >> 16 == widgetEntry.widgetId * 651065617) {
       if (b == 0) {
        throw new IllegalStateException();
       }

       linkId = (int) widgetEntry.key;
       break;
      }
     }
    }

    IntStack.intValues[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = linkId;
    return 1;
   } else {
    return 2;
   }
  } catch (RuntimeException e) {
   throw ExceptionWrapper.wrapException(e, "bg.an(" + ')');
  }
 }

 @Override
 public int getId() {
  return messageId * -644506093;
 }

 @Override
 public String getName() {
  return name;
 }

 /**
  * Rejects null, keeps the full name, and keys lookups on the text after the last '>' or on the
  * whole string when there is none. The cached list states are not reset, so an earlier friend or
  * ignore result stays until something sets them back to DEFAULT.
  */
 @Override
 public void setName(String str) {
  if (str == null) {
   throw new NullPointerException();
  } else {
   name = str;
   int sepindex = str.lastIndexOf('>');

   if (sepindex != -1) {
    str = str.substring(sepindex + 1);
   }

   displayName = new NameNode(str, ExceptionWrapper.instance);
  }
 }

 @Override
 public String getSender() {
  return sender;
 }

 /**
  * Setting chatState to DEFAULT makes the next ignore query recompute it.
  */
 void resetChatVisibility(int mode) {
  try {
   chatState = TypeTag.DEFAULT;
  } catch (RuntimeException e) {
   throw ExceptionWrapper.wrapException(e, "bg.ao(" + ')');
  }
 }

 /**
  * Same steps as setFields.
  */
 void resetFields(int typeId, String name, String sender, String value) {
  messageId = 1293999131 * ((Messages.cacheCounter -= 1181506999) * 62779385 - 1);
  creationIndex = 608700943 * client.frameCounter;
  typeId *= -983620339;
  this.typeId = typeId;
  this.name = name;
  updateNameObjectOf(this, -853116984);
  this.sender = sender;
  this.value = value;
  clearNameState(1948124865);
  resetChatVisibility(1979542669);
 }

 /**
  * Draws MarkerSprites.dots[0] at each tile of the current plane that has ground items, offset by
  * the map centre divided by 32. On a top-level map, tile x maps to 2 + 4x, the centre of its
  * 4-unit cell, so x = 3 gives 14; otherwise the tile's local coordinates are projected and the
  * result is divided by 32. A b of 5 throws at the first tile that has items.
  */
 static void drawMapTiles(AuthToken mtq, int ptype, int psize, int zoom, SpriteMask table, byte b) {
  try {
   for (int x = 0; x < mtq.sizeX * 690289157; x++) {
    for (int y = 0; y < 2136348891 * mtq.sizeY; y++) {
     if (mtq.groundItems[mtq.plane * 267563645][x][y] != null) {
      if (b == 5) {
       throw new IllegalStateException();
      }

      int tx;
      int ty;

      if (mtq.isTopLevel(1860944370)) {
       if (b == 5) {
        throw new IllegalStateException();
       }

       tx = 2 + x * 4;
       ty = 2 + y * 4;
       ClientConstants.drawRotatedSprite(ptype, psize, tx - client.mapCenterX * -43096211 / 32, ty - client.mapCenterY * 2125579783 / 32, zoom, MarkerSprites.dots[0], table);
      } else {
       Vector3 vec3 = Projection.projectLocation(mtq, MathUtil.toLocal(x, (byte) 54), MathUtil.toLocal(y, (byte) -24), (byte) 0);
       tx = (int) vec3.x;
       ty = (int) vec3.y;
       vec3.release(-1339209532);
       ClientConstants.drawRotatedSprite(ptype, psize, tx / 32 - client.mapCenterX * -43096211 / 32, ty / 32 - 2125579783 * client.mapCenterY / 32, zoom, MarkerSprites.dots[0], table);
      }
     }
    }
   }
  } catch (RuntimeException e) {
   throw ExceptionWrapper.wrapException(e, "bg.ax(" + ')');
  }
 }

 @Override
 public void setSender(String sender) {
  this.sender = sender;
 }

 /**
  * For clan types, when the stored text already starts with '|', the marker is kept in front of
  * the new text: a stored "|hi" followed by setValue("bye") stores "|bye". In every other case the
  * text is stored as given.
  */
 @Override
 public void setValue(String value) {
  ChatMessageType t = ChatMessageType.of(typeId * 741683653);
  if (t == ChatMessageType.CLAN_CHAT || t == ChatMessageType.CLAN_MESSAGE) {
   if (this.value != null && this.value.startsWith("|")) {
    this.value = "|" + value;
    return;
   }
  }

  this.value = value;
 }

 /**
  * Strips a leading '|' only for CLAN_CHAT and CLAN_MESSAGE, so "|hi" returns "hi"; other types
  * return the text unchanged, marker included.
  */
 @Override
 public String getValue() {
  if (this.value != null && this.value.startsWith("|")) {
   ChatMessageType t = ChatMessageType.of(typeId * 741683653);
   if (t == ChatMessageType.CLAN_CHAT || t == ChatMessageType.CLAN_MESSAGE) {
    return this.value.substring(1);
   }
  }
  return this.value;
 }

 @Override
 public ChatMessageType getType() {
  // clan text starting with '|' is reported as the group ironman variant
  ChatMessageType t = ChatMessageType.of(typeId * 741683653);
  if (t == ChatMessageType.CLAN_CHAT) {
   if (this.value != null && this.value.startsWith("|")) {
    return ChatMessageType.CLAN_GIM_CHAT;
   }
  } else if (t == ChatMessageType.CLAN_MESSAGE) {
   if (this.value != null && this.value.startsWith("|")) {
    return ChatMessageType.CLAN_GIM_MESSAGE;
   }
  }
  return t;
 }

 /**
  * Rebuilds displayName from the normalized name, or clears it when name is null; the cached list
  * states are left as they are.
  */
 public static void rebuildNameOf(ChatMessage msg) {
  if (msg.name != null) {
   msg.displayName = new NameNode(Interface.normalizeName(msg.name, (byte) -1), ExceptionWrapper.instance);
  } else {
   msg.displayName = null;
  }
 }

 /**
  * For a non-null msg this does the same rebuild as rebuildNameOf, except that b equal to
  * -376963715 with a non-null name returns before displayName is touched.
  */
 public static void updateNameObjectOf(ChatMessage msg, int b) {
  if (msg == null) {
   msg.updateNameObject(b);
  } else {
   try {
    if (msg.name != null) {
     if (b == -376963715) {
      return;
     }

     msg.displayName = new NameNode(Interface.normalizeName(msg.name, (byte) -1), ExceptionWrapper.instance);
    } else {
     msg.displayName = null;
    }
   } catch (RuntimeException e) {
    throw ExceptionWrapper.wrapException(e, "bg.al(" + ')');
   }
  }
 }

 void refreshChatState() {
  if (UrlConfigLoader.sharedInstance.ignores.hasKey(displayName, 2089303111)) {
   chatState = TypeTag.SMALL;
  } else {
   chatState = TypeTag.LARGE;
  }
 }

 /**
  * For a non-null msg this is the lazy friend check of isSenderFriendOf, except that a nonzero b
  * throws when nameState still has to be computed.
  */
 public static boolean checkChatVisible(ChatMessage msg, byte b) {
  if (msg == null) {
   return msg.isChatHidden(b);
  }

  try {
   if (msg.nameState == TypeTag.DEFAULT) {
    if (b != 0) {
     throw new IllegalStateException();
    }

    msg.updateNameState(-594774748);
   }

   return msg.nameState == TypeTag.SMALL;
  } catch (RuntimeException e) {
   throw ExceptionWrapper.wrapException(e, "bg.ah(" + ')');
  }
 }

 void resetChatState() {
  chatState = TypeTag.DEFAULT;
 }

 void resetNameState() {
  nameState = TypeTag.DEFAULT;
 }

 /**
  * Setting nameState to DEFAULT makes the next friend query recompute it.
  */
 void clearNameState(int b) {
  try {
   nameState = TypeTag.DEFAULT;
  } catch (RuntimeException e) {
   throw ExceptionWrapper.wrapException(e, "bg.ax(" + ')');
  }
 }

 /**
  * Same lazy ignore check as isSenderIgnoredOf.
  */
 final boolean isChatReady() {
  if (TypeTag.DEFAULT == chatState) {
   this.updateChatState((byte) -97);
  }

  return TypeTag.SMALL == chatState;
 }

 final boolean isChatAvailable() {
  if (TypeTag.DEFAULT == chatState) {
   updateChatState((byte) -97);
  }

  return TypeTag.SMALL == chatState;
 }

 /**
  * Tests value rather than name: a non-null value rebuilds displayName from the normalized name,
  * and a null value clears it; b equal to -376963715 returns before either happens.
  */
 final void updateNameObject(int b) {
  try {
   if (value != null) {
    if (b == -376963715) {
     return;
    }

    displayName = new NameNode(Interface.normalizeName(name, (byte) -1), ExceptionWrapper.instance);
   } else {
    displayName = null;
   }
  } catch (RuntimeException e) {
   throw ExceptionWrapper.wrapException(e, "bg.al(" + ')');
  }
 }

 public static boolean hasVisibleName(ChatMessage msg) {
  if (msg.nameState == TypeTag.DEFAULT) {
   msg.updateNameState(1100231007);
  }

  return msg.nameState == TypeTag.SMALL;
 }

 /**
  * Recomputes nameState from the friends list whatever it held before.
  */
 void updateNameVisibility() {
  if (UrlConfigLoader.sharedInstance.friends.hasKey(displayName, 877197917)) {
   nameState = TypeTag.SMALL;
  } else {
   nameState = TypeTag.LARGE;
  }
 }

 final void rebuildNameObject() {
  if (name != null) {
   displayName = new NameNode(Interface.normalizeName(name, (byte) -1), ExceptionWrapper.instance);
  } else {
   displayName = null;
  }
 }

 public static void updateChatStateOf(ChatMessage msg) {
  if (UrlConfigLoader.sharedInstance.ignores.hasKey(msg.displayName, -1558267140)) {
   msg.chatState = TypeTag.SMALL;
  } else {
   msg.chatState = TypeTag.LARGE;
  }
 }

 /**
  * Recomputes chatState only when it is LARGE, then answers from nameState. It returns true only
  * when a friend result is already cached, since a DEFAULT nameState is not filled in here.
  */
 final boolean isChatHidden(byte b) {
  try {
   if (TypeTag.LARGE == chatState) {
    if (b != 0) {
     throw new IllegalStateException();
    }

    updateChatState((byte) -97);
   }

   return TypeTag.SMALL == nameState;
  } catch (RuntimeException e) {
   throw ExceptionWrapper.wrapException(e, "bg.ad(" + ')');
  }
 }

 /**
  * Fills chatState if it is still DEFAULT, then reports whether nameState has not yet been looked
  * up.
  */
 final boolean isNameUnset(byte b) {
  try {
   if (TypeTag.DEFAULT == chatState) {
    if (b != 0) {
     throw new IllegalStateException();
    }

    updateChatState((byte) -97);
   }

   return TypeTag.DEFAULT == nameState;
  } catch (RuntimeException e) {
   throw ExceptionWrapper.wrapException(e, "bg.ad(" + ')');
  }
 }

 final boolean isNameReady() {
  if (nameState == TypeTag.DEFAULT) {
   updateNameState(-886687783);
  }

  return nameState == TypeTag.SMALL;
 }

 /**
  * chatState is set before init because it has no field initializer; nameState already starts as
  * DEFAULT.
  */
 ChatMessage(int typeId, String name, String sender, String value) {
  super();
  chatState = TypeTag.DEFAULT;
  init(typeId, name, sender, value, (short) 26907);
 }

 /**
  * Fills all fields as setFields does, then calls updateFromMessage, which restamps the time,
  * clears the formatted text and may replace displayName.
  */
 void init(int typeId, String name, String sender, String value, short guard) {
  try {
   messageId = 1293999131 * ((Messages.cacheCounter -= 1181506999) * 62779385 - 1);
   creationIndex = 608700943 * client.frameCounter;
   this.typeId = -983620339 * typeId;
   this.name = name;
   updateNameObjectOf(this, 1516890759);
   this.sender = sender;
   this.value = value;
   clearNameState(-648559263);
   resetChatVisibility(1979542669);
   updateFromMessage(typeId, name, sender, value);
  } catch (RuntimeException e) {
   throw ExceptionWrapper.wrapException(e, "bg.ac(" + ')');
  }
 }

 /**
  * Static form of setFields for a non-null msg.
  */
 public static void initFrom(ChatMessage msg, int typeId, String name, String sender, String value) {
  if (msg == null) {
   msg.resetChatVisibility(typeId);
  } else {
   msg.messageId = 1293999131 * ((Messages.cacheCounter -= 1181506999) * 62779385 - 1);
   msg.creationIndex = 608700943 * client.frameCounter;
   typeId *= -983620339;
   msg.typeId = typeId;
   msg.name = name;
   updateNameObjectOf(msg, 812024767);
   msg.sender = sender;
   msg.value = value;
   msg.clearNameState(1555784);
   msg.resetChatVisibility(1979542669);
  }
 }

 /**
  * Runs script opcodes 1300-1355, which write into an actor's options and settings, and returns 1
  * when one is handled or 2 for any other opcode. An opcode of 2000 or more first pops a widget
  * id, takes that widget from CacheIndex.widgetCache and is handled as the opcode 1000 lower with
  * chat false, so 2300 acts as 1300. Below 2000 the actor is chosen by isInt as in
  * executeChatQuery, and chat is true. On the checked paths, any b other than 1882905982 throws.
  */
 static int executeChatOp(int opcode, ScriptContext context, boolean isInt, int b) {
  try {
   ActorEntity ae;
   boolean chat;

   if (opcode >= 2000) {
    if (b != 1882905982) {
     throw new IllegalStateException();
    }

    opcode -= 1000;
    // Pop pattern: lastIndex steps back first and the value is read at the new top.
    ScriptState.lastIndex -= 76880915;
    int speakerId = IntStack.intValues[ScriptState.lastIndex * 502205979];
    ae = CacheIndex.widgetCache.get(speakerId, 1791673967);
    chat = false;
   } else {
    if (isInt) {
     if (b != 1882905982) {
      throw new IllegalStateException();
     }

     ae = ScriptTargets.actorSource;
    } else {
     ae = Interpolation.defaultActor;
    }

    chat = true;
   }

   if (opcode == 1300) {
    if (b != 1882905982) {
     throw new IllegalStateException();
    }

    // Script indexes are 1-based; subtracting 1 gives the slot, so 1 maps to slot 0 and 32 to slot
    // 31.
    int indexInt = IntStack.intValues[(ScriptState.lastIndex -= 76880915) * 502205979] - 1;

    if (indexInt >= 0) {
     if (b != 1882905982) {
      throw new IllegalStateException();
     }

     if (indexInt < 32) {
      IntStack.stringPointer -= -743223397;
      String option = (String) IntStack.stringValues[IntStack.stringPointer * -1312719213];
      ActorEntity.setOption(ae, indexInt, option, (byte) -71);
      return 1;
     }
    }

    // With an out-of-range index the option string is still popped, so the string stack stays in
    // step with the arguments.
    IntStack.stringPointer -= -743223397;
    return 1;
   } else if (opcode == 1301) {
    // Subtracting twice the single step pops two ints at once; they are read at the new top and
    // the slot after it, with the lower one as the index.
    ScriptState.lastIndex -= 153761830;
    int ArrIndex = IntStack.intValues[ScriptState.lastIndex * 502205979];
    int value = IntStack.intValues[502205979 * ScriptState.lastIndex + 1];
    ae.arrValueX = CacheIndex.widgetCache.get(ArrIndex, value, -898818616);
    return 1;
   } else if (opcode == 1302) {
    boolean flagB;

    // Only 1 means true; any other popped value clears the flag.
    if (IntStack.intValues[(ScriptState.lastIndex -= 76880915) * 502205979] == 1) {
     if (b != 1882905982) {
      throw new IllegalStateException();
     }

     flagB = true;
    } else {
     flagB = false;
    }

    ae.flagB = flagB;
    return 1;
   } else if (1303 == opcode) {
    if (b != 1882905982) {
     throw new IllegalStateException();
    }

    ae.intValueE = IntStack.intValues[(ScriptState.lastIndex -= 76880915) * 502205979] * 1098734603;
    return 1;
   } else if (1304 == opcode) {
    if (b != 1882905982) {
     throw new IllegalStateException();
    }

    ae.intValueF = IntStack.intValues[(ScriptState.lastIndex -= 76880915) * 502205979] * -2062050037;
    return 1;
   } else if (1305 == opcode) {
    if (b != 1882905982) {
     throw new IllegalStateException();
    }

    IntStack.stringPointer -= -743223397;

    ae.stringValueA = (String) IntStack.stringValues[IntStack.stringPointer * -1312719213];
    return 1;
   } else if (opcode == 1306) {
    if (b != 1882905982) {
     throw new IllegalStateException();
    }

    IntStack.stringPointer -= -743223397;

    ae.stringValueB = (String) IntStack.stringValues[IntStack.stringPointer * -1312719213];
    return 1;
   } else if (1307 == opcode) {
    if (b != 1882905982) {
     throw new IllegalStateException();
    }

    ae.stringArrayA = null;
    ae.stringTable = null;
    return 1;
   } else if (opcode == 1308) {
    boolean flagC;

    if (IntStack.intValues[(ScriptState.lastIndex -= 76880915) * 502205979] == 1) {
     if (b != 1882905982) {
      throw new IllegalStateException();
     }

     flagC = true;
    } else {
     flagC = false;
    }

    ae.flagC = flagC;
    return 1;
   } else if (opcode == 1309) {
    if (b != 1882905982) {
     throw new IllegalStateException();
    }

    ScriptState.lastIndex -= 76880915;
    return 1;
   } else if (1310 == opcode) {
    if (b != 1882905982) {
     throw new IllegalStateException();
    }

    // Clears one of ten string slots for a 1-based index from 1 to 10; an out-of-range slot or a
    // missing table leaves the actor unchanged.
    int slot = IntStack.intValues[(ScriptState.lastIndex -= 76880915) * 502205979] - 1;

    if (slot >= 0 && slot <= 9) {
     if (b != 1882905982) {
      throw new IllegalStateException();
     }

     if (ae.stringTable != null) {
      ae.stringTable[slot] = null;
      return 1;
     }

     if (b != 1882905982) {
      throw new IllegalStateException();
     }
    }

    return 1;
   } else if (1311 == opcode) {
    if (b != 1882905982) {
     throw new IllegalStateException();
    }

    // The first pop is the slot and the second the sub-slot. The sub-slot must be 0-9 and the slot
    // non-negative, otherwise a RuntimeException is thrown and then wrapped by the catch.
    int slot = IntStack.intValues[(ScriptState.lastIndex -= 76880915) * 502205979] - 1;
    int subSlot = IntStack.intValues[(ScriptState.lastIndex -= 76880915) * 502205979] - 1;

    if (subSlot >= 0) {
     if (b != 1882905982) {
      throw new IllegalStateException();
     }

     if (subSlot <= 9) {
      if (b != 1882905982) {
       throw new IllegalStateException();
      }

      if (slot >= 0) {
       IntStack.stringPointer -= -743223397;

       String option = (String) IntStack.stringValues[IntStack.stringPointer * -1312719213];

       ActorEntity.setOptionAt(ae, subSlot, slot, option, -1016832118);
       return 1;
      }

      if (b != 1882905982) {
       throw new IllegalStateException();
      }
     }
    }

    throw new RuntimeException();
   } else if (opcode == 1312) {
    // -1 clears the selection, 1-32 select slot op-1, and any other value leaves selectedIndex as
    // it was.
    int op = IntStack.intValues[(ScriptState.lastIndex -= 76880915) * 502205979];

    if (-1 == op) {
     if (b != 1882905982) {
      throw new IllegalStateException();
     }

     ae.selectedIndex = -1486790185 * -1;
    } else if (op >= 1 && op <= 32) {
     ae.selectedIndex = -1486790185 * (op - 1);
    }

    return 1;
   } else if (1350 == opcode) {
    if (b != 1882905982) {
     throw new IllegalStateException();
    }

    byte[] typeBuffer = null;
    byte[] buffer = null;

    if (chat) {
     if (b != 1882905982) {
      throw new IllegalStateException();
     }

     // Pops ten ints, five type/value pairs, in one step.
     ScriptState.lastIndex -= 768809150;
     int i;

     // up to five pairs, ended by the first negative entry
     for (i = 0; i < 10; i += 2) {
      if (b != 1882905982) {
       throw new IllegalStateException();
      }

      int value = IntStack.intValues[ScriptState.lastIndex * 502205979 + i];

      if (value < 0) {
       if (b != 1882905982) {
        throw new IllegalStateException();
       }

       break;
      }
     }

     // i counts the ints before the first negative type, so each buffer holds i/2 entries; for
     // example 3,7,5,9,-1 gives types {3,5} and values {7,9}. A negative first type leaves both
     // buffers null. The byte casts keep only the low 8 bits of each value.
     if (i > 0) {
      if (b != 1882905982) {
       throw new IllegalStateException();
      }

      typeBuffer = new byte[i / 2];
      buffer = new byte[i / 2];

      for (i -= 2; i >= 0; i -= 2) {
       if (b != 1882905982) {
        throw new IllegalStateException();
       }

       typeBuffer[i / 2] = (byte) IntStack.intValues[i + 502205979 * ScriptState.lastIndex];
       buffer[i / 2] = (byte) IntStack.intValues[i + 502205979 * ScriptState.lastIndex + 1];
      }
     }
    } else {
     // Without chat, exactly one type/value pair is popped.
     ScriptState.lastIndex -= 153761830;
     typeBuffer = new byte[] { (byte) IntStack.intValues[502205979 * ScriptState.lastIndex] };
     buffer = new byte[] { (byte) IntStack.intValues[1 + ScriptState.lastIndex * 502205979] };
    }

    // The 1-based slot is popped after the pairs: 1-10 writes to slots 0-9, and anything else
    // throws.
    int index = IntStack.intValues[(ScriptState.lastIndex -= 76880915) * 502205979] - 1;

    if (index >= 0) {
     if (b != 1882905982) {
      throw new IllegalStateException();
     }

     if (index <= 9) {
      NetworkIo.writeBytes(ae, index, typeBuffer, buffer, -1004128983);
      return 1;
     }

     if (b != 1882905982) {
      throw new IllegalStateException();
     }
    }

    throw new RuntimeException();
   } else if (opcode == 1351) {
    if (b != 1882905982) {
     throw new IllegalStateException();
    }

    ScriptState.lastIndex -= 153761830;
    byte[] typeBuffer = { (byte) IntStack.intValues[ScriptState.lastIndex * 502205979] };
    byte[] buffer = { (byte) IntStack.intValues[1 + ScriptState.lastIndex * 502205979] };
    // Slot 10 holds the single fixed entry, outside the 0-9 range that the indexed opcodes accept.
    NetworkIo.writeBytes(ae, 10, typeBuffer, buffer, 422155162);
    return 1;
   } else if (opcode == 1352) {
    if (b != 1882905982) {
     throw new IllegalStateException();
    }

    // Pops three ints at once: the 1-based slot, the type and the action, in that order from the
    // lowest.
    ScriptState.lastIndex -= 230642745;
    int slot = IntStack.intValues[ScriptState.lastIndex * 502205979] - 1;
    int type = IntStack.intValues[ScriptState.lastIndex * 502205979 + 1];
    int action = IntStack.intValues[502205979 * ScriptState.lastIndex + 2];

    if (slot >= 0) {
     if (b != 1882905982) {
      throw new IllegalStateException();
     }

     if (slot <= 9) {
      InteractionHandler.apply(ae, slot, type, action, (byte) 18);
      return 1;
     }

     if (b != 1882905982) {
      throw new IllegalStateException();
     }
    }

    throw new RuntimeException();
   } else if (opcode == 1353) {
    // Two separate pops, so type is the top value and action is the one beneath it.
    int type = IntStack.intValues[(ScriptState.lastIndex -= 76880915) * 502205979];
    int action = IntStack.intValues[(ScriptState.lastIndex -= 76880915) * 502205979];
    InteractionHandler.apply(ae, 10, type, action, (byte) -114);
    return 1;
   } else if (opcode == 1354) {
    if (b != 1882905982) {
     throw new IllegalStateException();
    }

    ScriptState.lastIndex -= 76880915;

    // 1-based index: 1-10 clears slots 0-9, and anything else throws.
    int index = IntStack.intValues[ScriptState.lastIndex * 502205979] - 1;

    if (index >= 0) {
     if (b != 1882905982) {
      throw new IllegalStateException();
     }

     if (index <= 9) {
      FriendSortKey.markSlotUnset(ae, index, (byte) -127);
      return 1;
     }

     if (b != 1882905982) {
      throw new IllegalStateException();
     }
    }

    throw new RuntimeException();
   } else if (opcode == 1355) {
    if (b != 1882905982) {
     throw new IllegalStateException();
    }

    // Same as 1354 for the fixed slot 10.
    FriendSortKey.markSlotUnset(ae, 10, (byte) -18);
    return 1;
   } else {
    return 2;
   }
  } catch (RuntimeException e) {
   throw ExceptionWrapper.wrapException(e, "bg.au(" + ')');
  }
 }
}
