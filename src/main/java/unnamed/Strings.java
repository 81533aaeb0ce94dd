/*
 * String constants only, with no logic. Several are aliases that reference another constant, such
 * as attackLabel for attackOption or worldLoginSuffix for loginSuffix, so editing the first text
 * changes every alias of it too. Texts that start with a space read as endings placed after a
 * name, and prefix and suffix pairs read as placed around one.
 */
package unnamed;

/**
 * The client's fixed texts: menu options, chat notices, login screen lines, and the prefixes a
 * player types to colour and animate a chat message.
 */
public class Strings {
	// Chat colour prefixes, for colours 0 to 12.
	static final String colorPrefix0 = "yellow:";
	/**
	 * Each prefix ends in a colon; red is colour 1 and rainbow is colour 12.
	 */
	static final String colorPrefix1 = "red:";
	static final String colorPrefix2 = "green:";
	static final String colorPrefix3 = "cyan:";
	static final String colorPrefix4 = "purple:";
	static final String colorPrefix5 = "white:";
	static final String colorPrefix6 = "flash1:";
	static final String colorPrefix7 = "flash2:";
	static final String colorPrefix8 = "flash3:";
	static final String colorPrefix9 = "glow1:";
	static final String colorPrefix10 = "glow2:";
	static final String colorPrefix11 = "glow3:";
	static final String colorPrefix12 = "rainbow:";
	// Followed by up to 8 base-36 digits and a ':'.
	static final String colorPatternPrefix = "pattern";
	// Chat effect prefixes, for effects 1 to 5.
	static final String effectPrefix1 = "wave:";
	static final String effectPrefix2 = "wave2:";
	static final String effectPrefix3 = "shake:";
	static final String effectPrefix4 = "scroll:";
	static final String effectPrefix5 = "slide:";

	/**
	 * The leading space separates these endings from the name before them.
	 */
	static final String loginSuffix = " has logged in.";
	static final String logoutSuffix = " has logged out.";
	static final String worldLoginSuffix = loginSuffix;
	static final String worldLogoutSuffix = logoutSuffix;
	static final String friendListFull = "Your friend list is full. Max of 200 for free users, and 400 for members.";
	static final String friendsFullMessage = friendListFull;
	static final String cannotAddSelf = "You can't add yourself to your own friend list.";
	static final String selfFriendMessage = cannotAddSelf;
	static final String messageSuffix = " is already on your friend list.";
	static final String ignoreListFull = "Your ignore list is full. Max of 100 for free users, and 400 for members.";
	static final String alreadyIgnoredSuffix = " is already on your ignore list.";
	/**
	 * Pairs with friendConflictSuffix around a name.
	 */
	static final String friendConflictPrefix = "Please remove ";
	static final String friendConflictSuffix = " from your friend list first.";
	static final String nameNoticeSuffix = " is not on your list.";
	static final String listNotice = "Your list is empty.";
	/**
	 * Pairs with nameSuffix around a name.
	 */
	static final String namePrefix = "Unable to reach ";
	static final String nameSuffix = " - please try again later.";

	/**
	 * useLabel and attackLabel reference these same texts, and combatLevelLabel references
	 * levelLabel.
	 */
	static final String examineOption = "Examine";
	static final String attackOption = "Attack";
	static final String attackLabel = attackOption;
	static final String useOption = "Use";
	static final String useLabel = useOption;
	static final String levelLabel = "level-";
	static final String combatLevelLabel = levelLabel;
	static final String skillLevelLabel = "skill-";
	static final String positionText = "Walk here";
	static final String directionText = "Face here";
	// An option of this text is not shown in the menu.
	static final String hiddenAction = "Hidden";
	static final String HIDDEN_ACTION = hiddenAction;
	/**
	 * The word null as text; DEFAULT_NAME references it.
	 */
	static final String defaultName = "null";
	static final String DEFAULT_NAME = defaultName;
	static final String restrictedSuffix = " (Members)";
	static final String restrictedDescription = "Login to a members' server to use this object.";

	// Login screen lines.
	static final String submitLine1 = "";
	/**
	 * This trio and the two after it each form three login lines: an empty line, the message, and
	 * another empty line.
	 */
	static final String submitLine2 = "Connecting to server...";
	static final String submitLine3 = "";
	static final String usernameEmptyLine1 = "";
	static final String usernameEmptyLine2 = "Please enter your username.";
	static final String usernameEmptyLine3 = "";
	static final String passwordEmptyLine1 = "";
	static final String passwordEmptyLine2 = "Please enter your password.";
	static final String passwordEmptyLine3 = "";
	// Shown when the connection is lost.
	static final String first = "Connection lost.";
	/**
	 * Second of the three lost-connection lines; the third is empty.
	 */
	static final String second = "Please wait - attempting to reestablish.";
	static final String third = "";
}
