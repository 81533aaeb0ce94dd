/*
 * Orders SortKey objects by their sortValue and runs typed client commands. handleCommand applies
 * local settings for the command strings it recognises, then sends each command that gets past its
 * checks to the server in a COMMAND packet. compareKeys and compareKeysSimple hold the comparison;
 * the Comparator entry points and the other compare wrappers call them or repeat their expression.
 * compareKeys and handleCommand check a guard number they are passed and throw
 * IllegalStateException when it does not match what a branch expects. Runtime failures in the main
 * entry points are rethrown through ExceptionWrapper.wrapException with a short label.
 */
package unnamed;

import java.awt.event.WindowEvent;
import java.util.Comparator;

final class CommandProcessor implements Comparator {

	@Override
	public boolean equals(Object other) {
		try {
			return super.equals(other);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "qy.equals(" + ')');
		}
	}

	public static void onWindowEvent(Applet applet, WindowEvent event) {
		if (applet == null) {
			applet.dispose();
		}
		
	}

	/**
	 * Compares the two sortValues after multiplying each by the same constant, so the order
	 * follows the 64-bit wrapped products: a smaller product gives -1 and a larger one gives 1.
	 * Equal products return 0 only when guard is -1986821224 and otherwise throw
	 * IllegalStateException. Every caller shown passes that value.
	 */
	int compareKeys(SortKey first, SortKey second, int guard)
	{
		try {
			int result;
			if (first.sortValue * 8299867576851235309L < 8299867576851235309L * second.sortValue) {
				result = -1;
			} else if (first.sortValue * 8299867576851235309L == 8299867576851235309L * second.sortValue) {
				if (guard != -1986821224) {
					throw new IllegalStateException();
				}

				result = 0;
			} else {
				result = 1;
			}

			return result;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "qy.ac(" + ')');
		}
	}
	
	/**
	 * Both arguments must be SortKey instances; a ClassCastException is wrapped and rethrown like
	 * any other runtime failure.
	 */
	@Override
	public int compare(Object first, Object second) {
		try {
			return this.compareKeys((SortKey) first, (SortKey) second, -1986821224);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "qy.compare(" + ')');
		}
	}
	
	/**
	 * Same comparison without the wrapping, so a ClassCastException propagates unchanged;
	 * compareValues is identical.
	 */
	public int compareObjects(Object first, Object second) {
		return this.compareKeys((SortKey) first, (SortKey) second, -1986821224);
	}

	int compareKeysSimple(SortKey first,SortKey second) {
		return first.sortValue * 8299867576851235309L < 8299867576851235309L * second.sortValue ? -1 : first.sortValue * 8299867576851235309L == 8299867576851235309L * second.sortValue?0:1;
	}

	public static void attachIterator(SentinelIterator iterator, LinkedNodeSet set) {
		if(iterator == null) {
			iterator.restartCursor();
		}

			// Points the iterator at the set and resets its cursor, the same steps as
			// SentinelIterator.attachSentinel.
			iterator.sentinel = set;
			iterator.resetCursor();
	}

	public static int compareStatic(CommandProcessor instance, SortKey first, SortKey second) {
		if(instance == null) {
			return instance.compareKeysSimple(first,first);
		} else {
			return first.sortValue * 8299867576851235309L < 8299867576851235309L * second.sortValue ? -1 : (first.sortValue * 8299867576851235309L == 8299867576851235309L * second.sortValue ? 0 : 1);
		}
	}

	public int compareValues(Object first, Object second) {
		return this.compareKeys((SortKey) first, (SortKey) second, -1986821224);
	}


	public boolean equalsSuper(Object other) {
		return super.equals(other);
	}

	public boolean equalsSuperAlt(Object other){
		return super.equals(other);
	}

	public static boolean isActive(NameResolver nm){
		return nm.resolved;
	}

	public static boolean equalsStatic(CommandProcessor processor, Object other) {
		if(processor == null) {
			processor.compare(other,other);
		}
		return  processor.superEquals(other);
	}

	/**
	 * Each command test is a separate if, so a string runs every block it matches; "zbuf",
	 * "setdrawdistance" and "settilerendermode" match by prefix, the rest by whole string ignoring
	 * case. A guard of -1 or higher makes the command branches throw IllegalStateException
	 * (toggleroof only when roofs are not yet hidden), and getdrawdistance instead returns before
	 * the packet is sent.
	 */
	static final void handleCommand(String cmd, byte guard) {
		try {
			if (cmd.equalsIgnoreCase("toggleroof")) {
				NameTable table = Constants.settings;
				boolean hidden;
				// The new value inverts the current one; the setting is read again after the write
				// to choose the chat message.
				if(!Constants.settings.isRoofHidden(1359573701)) {
					if (guard >= -1) {
						throw new IllegalStateException();
					}
					hidden = true;
				} else {
						hidden = false;
				}
				table.setRoofHidden(hidden, (byte) -55);
				if (Constants.settings.isRoofHidden(-1720229482)) {
					ChatMessages.add(99, "", "Roofs are now all hidden", (byte) 56);
				} else {
					ChatMessages.add(99, "", "Roofs will only be removed selectively", (byte) 121);
				}
			}
			if (cmd.startsWith("zbuf")) {
				if (guard >= -1) {
					throw new IllegalStateException();
				}
				boolean enable;
				// The argument starts at index 5, just after "zbuf ". Math.min keeps a bare "zbuf"
				// (length 4) from throwing by giving substring(4), an empty string. Only a flag
				// value of 1 enables the z-buffer, in both the stored setting and the renderer.
				if(Defaults.getFlagValue(cmd.substring(Math.min(5, cmd.length())).trim(), 2001327649) != 1)
					enable = false;
				else {
						if (guard >= -1) {
							throw new IllegalStateException();
						}
						enable = true;
				}

				ConstantsHolder.zBufferSettings.setEnabled(enable, (byte) 2);
				Renderer.setZBuffer(enable);

			}
			if (cmd.equalsIgnoreCase("z"))
			{
				if (guard >= -1) {
					throw new IllegalStateException();
				}
				client.zDebug = !client.zDebug;
			}
			if (cmd.equalsIgnoreCase("displayfps")) {
				if (guard >= -1) {
					throw new IllegalStateException();
				}
				NameTable.toggleDisplayFps(Constants.settings, -137500457);
			}
			if (cmd.equalsIgnoreCase("renderself")) {
				if (guard >= -1) {
					throw new IllegalStateException();
				}
				client.renderSelf = !client.renderSelf;
			}
			if(cmd.equalsIgnoreCase("mouseovertext")) {
				if (guard >= -1) {
					throw new IllegalStateException();
				}
				client.mouseOverText = !client.mouseOverText;
			}

			if(cmd.startsWith("setdrawdistance")) {
				if (guard >= -1) {
					throw new IllegalStateException();
				}
				// split(" ") on "setdrawdistance 10" gives ["setdrawdistance", "10"]; with two
				// spaces it gives an empty choice[1], so parseInt fails into the chat message.
				String[] choice = cmd.split(" ");
				try {
					// With no argument, choice[1] throws ArrayIndexOutOfBoundsException. Both a
					// missing and a bad number reach the chat message below.
					int id = Integer.parseInt(choice[1]);
					NameTable.setDrawDistance(Constants.settings,id, (byte) 14);
				} catch(NumberFormatException | ArrayIndexOutOfBoundsException e) {
					ChatMessages.add(99, "", String.format("Error setting draw distance. setdrawdistance should be in the format \"::setdrawdistance X\" " +
							"where X is a valid number. Value provided: %s", choice.length > 1 ? choice[1] : ""), (byte) 109);
				}
			}

			if(cmd.startsWith("settilerendermode")) {
				if (guard >= -1) {
					throw new IllegalStateException();
				}
				String[] choice = cmd.split(" ");
				try {
					int id = Integer.parseInt(choice[1]);
					// The parsed number indexes getValues() directly. An out-of-range id is
					// reported by the handler below.
					AuthToken.mainView.scene.setTileMode(ConnectionState.values()[id]);
				} catch(NumberFormatException | ArrayIndexOutOfBoundsException e) {
					ChatMessages.add(99, "", String.format("Error setting tile render mode. settilerendermode should be in the format \"::settilerendermode X\" " +
							"where X is a valid number from 0-1. 0=camera 1=target Value provided: %s", choice[1]), (byte) 28);
				}
			}

			if(cmd.equalsIgnoreCase("getdrawdistance")) {
				if (guard >= -1) {
					return;
				}
				ChatMessages.add(99, "", String.format("%d", Constants.settings.getDrawDistance((byte) -26)), (byte) 103);
			}
				
			// The commands in this block run only when the multiplied modifierCount is at least 2;
			// all other strings skip it and go straight to the packet.
			if (client.modifierCount * 1663658831 >= 2) {
				if (guard >= -1) {
					throw new IllegalStateException();
				}
				if (cmd.equalsIgnoreCase("errortest")) {
					// The exception is wrapped by the outer catch, so this command never reaches
					// the server.
					throw new RuntimeException();
				}
				if (cmd.equalsIgnoreCase("showcoord")) {
					DebugOverlay.coordOverlay.showCoord = !DebugOverlay.coordOverlay.showCoord;
				}
				if (cmd.equalsIgnoreCase("fpson")) {
					Constants.settings.setFpsEnabled(true, -1756845008);
				}
				if (cmd.equalsIgnoreCase("fpsoff")) {
					Constants.settings.setFpsEnabled(false, -1248467448);
				}
				if (cmd.equalsIgnoreCase("gc")) {
					System.gc();
				}
				if (cmd.equalsIgnoreCase("clientdrop")) {
					ClientDropper.drop(601992433);
				}

				// From here the tests form an else-if chain, so at most one of these five commands
				// runs.
				if (cmd.equalsIgnoreCase("clientreload")) {
					ClientReloader.reload((byte) -94);
				} else if (cmd.equalsIgnoreCase("sfx8bit")) {
					Constants.settings.setSfxBitDepth(true, 1445334085);
				} else if (cmd.equalsIgnoreCase("sfx16bit")) {
					Constants.settings.setSfxBitDepth(false, 979649120);
				} else if (cmd.startsWith("playsong ")) {
					// The song name keeps its case and any inner spaces, e.g. "playsong my tune"
					// gives "my tune".
					String songName = cmd.substring("playsong ".length());
					try {
						// With music volume 0 the music is stopped instead of the song being
						// opened; an exception from either path becomes a chat message naming the
						// song.
						if(Constants.settings.getMusicVolumeValueAt(1846213249) == 0)
							MessageSender.stopMusic(0,0, 912346757);
						else
							LayerType.openNamed(songName, Constants.settings.getMusicVolumeValueAt(1080931583),567439244);

					} catch (Exception e) {
						ChatMessages.add(99, "", "Can't play the midi named " + songName, (byte) 80);
					}
				} else if (cmd.equalsIgnoreCase("stopsong")) {
					MessageSender.stopMusic(0,0,912346757);

				}
			}

			// Each command that reaches this point is forwarded, whether or not it was handled
			// above. The length byte is one more than the character count, e.g. "gc" writes 3.
			Packet2 packet = PacketBuilder.create(PacketType.COMMAND, client.packetWriter.cipher, -1779200100);
			packet.buffer.writeByte(cmd.length() + 1, 2097266188);
			packet.buffer.putCString(cmd, 2045478981);
			client.packetWriter.send(packet, (byte) 127);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "qy.hk(" + ')');
		}
	}

	public static boolean equalsStaticDelegate(CommandProcessor processor, Object other) {
		if(processor == null) {
			processor.equalsDefault(other);
		}
		return processor.superEquals(other);
	}

	public boolean equalsDefault(Object other){
		return super.equals(other);
	}

	private boolean superEquals(Object other) {
		return super.equals(other);
	}
}
