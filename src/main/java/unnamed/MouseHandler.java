/*
 * Listens for AWT mouse and focus events on one shared handler and turns them into pointer state
 * for the game loop. Each listener first passes the event to the client callbacks, which may
 * replace or consume it; unconsumed events update volatile fields while the handler's monitor is
 * held. The snapshot methods copy those fields into public statics under the same monitor and
 * clear the pending press, and handleMenuInteraction reads the copies to zoom the map, set a
 * destination or rotate the camera.
 */
package unnamed;

import com.google.common.primitives.Doubles;

import java.awt.Component;
import java.awt.Image;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import net.runelite.api.Perspective;

public class MouseHandler implements MouseListener, MouseMotionListener, FocusListener {
	static Image cursorImage;
	/**
	 * Counts nested listener calls; only the outermost call (depth 0) hands the event to the
	 * callbacks, so a method that forwards to mouseMoved does not send the same event through them
	 * twice.
	 */
	public int callbackDepth;
	static final int BUTTON_MIDDLE = 2;
	public static int selectionMode;
	static final int BUTTON_LEFT = 1;
	/**
	 * The public statics from here down receive the values copied by the snapshot methods; the
	 * listeners write only the volatile fields below.
	 */
	public static int lastMouseX = 0;
	public static int lastMouseY = 0;
	public static long lastMoveTime = 0L;
	public static int snapButtonState = 0;
	public static int clickX = 0;
	public static int clickY = 0;
	public static long pressTime = 0L;
	/**
	 * The shared listener registered by the attach helpers; once it is null the event methods skip
	 * their state updates.
	 */
	static MouseHandler instance = new MouseHandler();
	/**
	 * Reset to 0 by the listener methods that record state; CacheHelper.decrementStep subtracts
	 * from it.
	 */
	public static volatile int pendingFlag = 0;
	/**
	 * Held-button code: set by a press with a non-zero mask, cleared on release, focus loss or
	 * detach.
	 */
	static volatile int buttonState = 0;
	static volatile int moveX = 1292898261;
	static volatile int moveY = 58149757;
	static volatile long moveTime = -8205441312627841865L;
	/**
	 * Button code of the latest press; a snapshot copies it into selectionMode and then clears it,
	 * so each press reaches one snapshot only.
	 */
	static volatile int buttonMask = 0;
	static volatile int rawX = 0;
	static volatile int rawY = 0;
	static volatile long clickTime = 0L;
	static final int HOVER_DELAY = 75;

	public final synchronized void forwardMouseMove(MouseEvent event) {
		this.mouseMoved(event);
	}

	/**
	 * Same mapping as classifyButton, plus a check that must exceed 793371111; the callers shown
	 * pass 897028438, 971482982 and 1307442631, so it does not throw for them.
	 */
	final int classifyButtonSeeded(MouseEvent event, int check) {
		try {
			int button = event.getButton();
			if (!event.isAltDown()) {
				if (check <= 793371111) {
					throw new IllegalStateException();
				}

				if (2 != button) {
					if (!event.isMetaDown()) {
						if (check <= 793371111) {
							throw new IllegalStateException();
						}

						if (button != 3) {
							return 1;
						}

						if (check <= 793371111) {
							throw new IllegalStateException();
						}
					}

					return 2;
				}
			}

			return 4;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "bu.ad(" + ')');
		}
	}

	@Override
	public final synchronized void mousePressed(MouseEvent event) {
		// The callbacks can return a different event or consume it, which stops all further
		// handling here.
		if (this.callbackDepth == 0) {
			event = ClientHolder.client.getCallbacks().mousePressed(event);
		}

		if (!event.isConsumed()) {
			// Raising the depth first and lowering it in finally keeps the count right even when
			// wrapException throws.
			++this.callbackDepth;

			try {
				if (instance != null) {
					pendingFlag = 0;
					client.noteActivity(-1);
					rawX = event.getX() * -1628183757;
					rawY = event.getY() * 1096068905;
					clickTime = Clock.getSyncedTime(694781946) * -3918042496772114547L;
					buttonMask = this.classifyButtonSeeded(event, 971482982) * 1017500049;
					// The factor is odd, so the product is zero only when buttonMask itself is
					// zero.
					if (0 != -141095055 * buttonMask) {
						buttonState = buttonMask * 815727383;
					}
				}

				// Consumed only after the press is recorded, so a popup trigger still updates the
				// click fields.
				if (event.isPopupTrigger()) {
					event.consume();
				}
			} catch (RuntimeException e) {
				throw ExceptionWrapper.wrapException(e, "bu.mousePressed(" + ')');
			} finally {
				--this.callbackDepth;
			}
		}
	}

	@Override
	public final void mouseClicked(MouseEvent event) {
		// Unlike the other handlers there is no depth guard; every click goes through the
		// callbacks, and no pointer state is recorded.
		MouseEvent processed = ClientHolder.client.getCallbacks().mouseClicked(event);
		if (!processed.isConsumed()) {
			try {
				if (processed.isPopupTrigger()) {
					processed.consume();
				}
			} catch (RuntimeException e) {
				throw ExceptionWrapper.wrapException(e, "bu.mouseClicked(" + ')');
			}
		}
	}

	@Override
	public final synchronized void mouseEntered(MouseEvent event) {
		if (this.callbackDepth == 0) {
			event = ClientHolder.client.getCallbacks().mouseEntered(event);
		}

		if (!event.isConsumed()) {
			++this.callbackDepth;

			try {
				// Entering counts as a move; the raised depth keeps mouseMoved from sending the
				// event to the callbacks again.
				this.mouseMoved(event);
			} catch (RuntimeException e) {
				throw ExceptionWrapper.wrapException(e, "bu.mouseEntered(" + ')');
			} finally {
				--this.callbackDepth;
			}
		}
	}

	@Override
	public final synchronized void mouseExited(MouseEvent event) {
		if (this.callbackDepth == 0) {
			event = ClientHolder.client.getCallbacks().mouseExited(event);
		}

		if (!event.isConsumed()) {
			++this.callbackDepth;

			try {
				if (instance != null) {
					pendingFlag = 0;
					client.noteActivity(-1);
					// Puts moveX and moveY back to the values the fields start with, while
					// moveTime takes the exit event's time.
					moveX = 1292898261;
					moveY = 58149757;
					moveTime = event.getWhen() * 8205441312627841865L;
				}
			} catch (RuntimeException e) {
				throw ExceptionWrapper.wrapException(e, "bu.mouseExited(" + ')');
			} finally {
				--this.callbackDepth;
			}
		}
	}

	final int classifyButton(MouseEvent event) {
		int button = event.getButton();
		// Alt or the middle button (2) gives 4; otherwise meta or the right button (3) gives 2;
		// anything else gives 1. A plain right click returns 2, an alt-left click 4.
		if (!event.isAltDown() && 2 != button) {
			if (!event.isMetaDown() && button != 3) {
				return 1;
			} else {
				return 2;
			}
		} else {
			return 4;
		}
	}

	@Override
	public final synchronized void mouseMoved(MouseEvent event) {
		if (this.callbackDepth == 0) {
			event = ClientHolder.client.getCallbacks().mouseMoved(event);
		}

		if (!event.isConsumed()) {
			++this.callbackDepth;

			try {
				if (instance != null) {
					pendingFlag = 0;
					client.noteActivity(-1);
					// Drag and enter events also arrive here, through mouseDragged and
					// mouseEntered.
					moveX = event.getX() * -1292898261;
					moveY = event.getY() * -58149757;
					moveTime = event.getWhen() * 8205441312627841865L;
				}
			} catch (RuntimeException e) {
				throw ExceptionWrapper.wrapException(e, "bu.mouseMoved(" + ')');
			} finally {
				--this.callbackDepth;
			}
		}
	}

	@Override
	public final void focusGained(FocusEvent event) {
		try {
			;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "bu.focusGained(" + ')');
		}
	}

	@Override
	public final synchronized void focusLost(FocusEvent event) {
		try {
			if (null != instance) {
				// Clearing on focus loss keeps a button held at that moment from staying down in
				// the state.
				buttonState = 0;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "bu.focusLost(" + ')');
		}
	}

	/**
	 * Same updates as mousePressed, but without callbacks, depth count or activity note.
	 */
	public final synchronized void recordPress(MouseEvent event) {
		if (instance != null) {
			pendingFlag = 0;
			rawX = event.getX() * -1628183757;
			rawY = event.getY() * 1096068905;
			clickTime = Clock.getSyncedTime(-1150917726) * -3918042496772114547L;
			buttonMask = this.classifyButtonSeeded(event, 897028438) * 1017500049;
			if (0 != -200580668 * buttonMask) {
				buttonState = buttonMask * -564125381;
			}
		}

		if (event.isPopupTrigger()) {
			event.consume();
		}
	}

	public final void consumePopup(MouseEvent event) {
		if (event.isPopupTrigger()) {
			event.consume();
		}
	}

	public final synchronized void onFocusLostSync(FocusEvent event) {
		if (null != instance) {
			buttonState = 0;
		}
	}

	public static void consumePopupTrigger(MouseHandler handler, MouseEvent event) {
		if (handler == null) {
			handler.classifyButtonCopy(event);
		}

		if (event.isPopupTrigger()) {
			event.consume();
		}
	}

	public final synchronized void resetMoveState(MouseEvent event) {
		if (instance != null) {
			pendingFlag = 0;
			moveX = 1292898261;
			moveY = 58149757;
			moveTime = event.getWhen() * 8205441312627841865L;
		}
	}

	/**
	 * Registers the shared instance for mouse, motion and focus events; the Alt, Two and Three
	 * variants do the same.
	 */
	static void attachToComponent(Component component) {
		component.addMouseListener(instance);
		component.addMouseMotionListener(instance);
		component.addFocusListener(instance);
	}

	static void attachToComponentAlt(Component component) {
		component.addMouseListener(instance);
		component.addMouseMotionListener(instance);
		component.addFocusListener(instance);
	}

	static void attachToComponentTwo(Component component) {
		component.addMouseListener(instance);
		component.addMouseMotionListener(instance);
		component.addFocusListener(instance);
	}

	/**
	 * Removes all three registrations and clears buttonState, so no button stays held once events
	 * stop arriving.
	 */
	static void detachFromComponent(Component component) {
		component.removeMouseListener(instance);
		component.removeMouseMotionListener(instance);
		component.removeFocusListener(instance);
		buttonState = 0;
	}

	static void detachFromComponentAlt(Component component) {
		component.removeMouseListener(instance);
		component.removeMouseMotionListener(instance);
		component.removeFocusListener(instance);
		buttonState = 0;
	}

	static void detachFromComponentTwo(Component component) {
		component.removeMouseListener(instance);
		component.removeMouseMotionListener(instance);
		component.removeFocusListener(instance);
		buttonState = 0;
	}

	@Override
	public final synchronized void mouseDragged(MouseEvent event) {
		// A drag only records a move; the button state is left for mouseReleased.
		if (this.callbackDepth == 0) {
			event = ClientHolder.client.getCallbacks().mouseDragged(event);
		}

		if (!event.isConsumed()) {
			++this.callbackDepth;

			try {
				this.mouseMoved(event);
			} catch (RuntimeException e) {
				throw ExceptionWrapper.wrapException(e, "bu.mouseDragged(" + ')');
			} finally {
				--this.callbackDepth;
			}
		}
	}

	/**
	 * The listeners keep running but skip their updates afterwards; the snapshot methods lock on
	 * instance, so they need it non-null.
	 */
	public static void releaseInstance() {
		if (instance != null) {
			synchronized (instance) {
				instance = null;
			}
		}
	}

	public final synchronized void onFocusLostSyncAlt(FocusEvent event) {
		if (null != instance) {
			buttonState = 0;
		}
	}

	/**
	 * Copies the listener state in one step under the instance monitor, which the synchronized
	 * listeners also hold when instance is the registered handler, so the copies come from one
	 * consistent moment. Clearing buttonMask means a later snapshot gives selectionMode 0 unless a
	 * new press arrived.
	 */
	public static void snapshotState() {
		synchronized (instance) {
			snapButtonState = -144557087 * buttonState;
			lastMouseX = -936121835 * moveX;
			lastMouseY = moveY * -150290007;
			lastMoveTime = moveTime * 6135115748764958707L;
			selectionMode = buttonMask * 2090994789;
			clickX = rawX * 945645137;
			clickY = rawY * -600862690;
			pressTime = clickTime * 8638956525782072803L;
			buttonMask = 0;
		}
	}

	public static void snapshotStateAlt() {
		synchronized (instance) {
			snapButtonState = -144557087 * buttonState;
			lastMouseX = 1536936523 * moveX;
			lastMouseY = moveY * -1416968305;
			lastMoveTime = moveTime * 6135115748764958707L;
			selectionMode = buttonMask * 2090994789;
			clickX = rawX * 1531844851;
			clickY = rawY * 1849200343;
			pressTime = clickTime * 8638956525782072803L;
			buttonMask = 0;
		}
	}

	public static int classifyButtonStatic(MouseHandler handler, MouseEvent event) {
		if (handler == null) {
			handler.clearButtonState(event);
		}

		int button = event.getButton();
		if (!event.isAltDown() && 2 != button) {
			if (!event.isMetaDown() && button != 3) {
				return 1;
			} else {
				return 2;
			}
		} else {
			return 4;
		}
	}

	public static void snapshotStateTwo() {
		synchronized (instance) {
			snapButtonState = -144557087 * buttonState;
			lastMouseX = -1455454688 * moveX;
			lastMouseY = moveY * 1925333494;
			lastMoveTime = moveTime * 6135115748764958707L;
			selectionMode = buttonMask * 2090994789;
			clickX = rawX * -1646293357;
			clickY = rawY * -1888691053;
			pressTime = clickTime * 8638956525782072803L;
			buttonMask = 0;
		}
	}

	/**
	 * Clears the held button without notifying the client, then consumes popup triggers;
	 * clearButtonState and its variants do the same.
	 */
	public final synchronized void resetPressState(MouseEvent event) {
		if (instance != null) {
			pendingFlag = 0;
			buttonState = 0;
		}

		if (event.isPopupTrigger()) {
			event.consume();
		}
	}

	final int classifyButtonCopy(MouseEvent event) {
		int button = event.getButton();
		if (!event.isAltDown() && 2 != button) {
			if (!event.isMetaDown() && button != 3) {
				return 1;
			} else {
				return 2;
			}
		} else {
			return 4;
		}
	}

	static void attachToComponentThree(Component component) {
		component.addMouseListener(instance);
		component.addMouseMotionListener(instance);
		component.addFocusListener(instance);
	}

	final int classifyButtonTwo(MouseEvent event) {
		int button = event.getButton();
		if (!event.isAltDown() && 2 != button) {
			if (!event.isMetaDown() && button != 3) {
				return 1;
			} else {
				return 2;
			}
		} else {
			return 4;
		}
	}

	MouseHandler() {
	}

	public final synchronized void recordPressFull(MouseEvent event) {
		if (instance != null) {
			pendingFlag = 0;
			rawX = event.getX() * -1628183757;
			rawY = event.getY() * 1096068905;
			clickTime = Clock.getSyncedTime(-1501492730) * -3918042496772114547L;
			buttonMask = this.classifyButtonSeeded(event, 1307442631) * 1017500049;
			if (0 != -141095055 * buttonMask) {
				buttonState = buttonMask * 815727383;
			}
		}

		if (event.isPopupTrigger()) {
			event.consume();
		}
	}

	public final synchronized void clearButtonState(MouseEvent event) {
		if (instance != null) {
			pendingFlag = 0;
			buttonState = 0;
		}

		if (event.isPopupTrigger()) {
			event.consume();
		}
	}

	public final synchronized void clearButtonStateAlt(MouseEvent event) {
		if (instance != null) {
			pendingFlag = 0;
			buttonState = 0;
		}

		if (event.isPopupTrigger()) {
			event.consume();
		}
	}

	public final synchronized void clearButtonStateTwo(MouseEvent event) {
		if (instance != null) {
			pendingFlag = 0;
			buttonState = 0;
		}

		if (event.isPopupTrigger()) {
			event.consume();
		}
	}

	public final void onFocusNoop(FocusEvent event) {
	}

	public final synchronized void recordMoveTime(MouseEvent event) {
		if (instance != null) {
			pendingFlag = 0;
			moveX = 70502670;
			moveY = 58149757;
			moveTime = event.getWhen() * 8205441312627841865L;
		}
	}

	public static void clearInstance() {
		if (instance != null) {
			synchronized (instance) {
				instance = null;
			}
		}
	}

	public final synchronized void forwardMouseMoveAlt(MouseEvent event) {
		this.mouseMoved(event);
	}

	public final synchronized void forwardMouseMoveTwo(MouseEvent event) {
		this.mouseMoved(event);
	}

	public final void onFocusNoopAlt(FocusEvent event) {
	}

	public static void clearInstanceAlt() {
		if (instance != null) {
			synchronized (instance) {
				instance = null;
			}
		}
	}

	public final synchronized void recordMoveTimeAlt(MouseEvent event) {
		if (instance != null) {
			pendingFlag = 0;
			moveX = 868772556;
			moveY = 58149757;
			moveTime = event.getWhen() * 8205441312627841865L;
		}
	}

	@Override
	public final synchronized void mouseReleased(MouseEvent event) {
		// An unconsumed release clears the held button and notes activity.
		if (this.callbackDepth == 0) {
			event = ClientHolder.client.getCallbacks().mouseReleased(event);
		}

		if (!event.isConsumed()) {
			++this.callbackDepth;

			try {
				if (instance != null) {
					pendingFlag = 0;
					client.noteActivity(-1);
					buttonState = 0;
				}

				if (event.isPopupTrigger()) {
					event.consume();
				}
			} catch (RuntimeException e) {
				throw ExceptionWrapper.wrapException(e, "bu.mouseReleased(" + ')');
			} finally {
				--this.callbackDepth;
			}
		}
	}

	public final synchronized void recordMovePosition(MouseEvent event) {
		if (instance != null) {
			pendingFlag = 0;
			moveX = event.getX() * -1292898261;
			moveY = event.getY() * -58149757;
			moveTime = event.getWhen() * 8205441312627841865L;
		}
	}

	/**
	 * Acts on the last snapshot for the entity drawn at screen position (x, y): nothing happens
	 * unless mapState is 0 or 3 and no menu is open; selectionMode then picks between wheel zoom,
	 * a click action inside the entity's sprite mask and a zoom reset.
	 */
	static final void handleMenuInteraction(ActorEntity entity, int x, int y, byte check) {
		if (ClientConstants.mapState * 265319279 == 0 || ClientConstants.mapState * 265319279 == 3) {
			if (!ClientHolder.client.isMenuOpen()) {
				int mode = selectionMode * -1632729059;
				int localX;
				int localY;
				int offsetX;
				int offsetY;
				int yaw;
				if (mode == 0) {
					int scroll = client.mouseWheelRotation * -802570757;
					// zoom with the wheel while the mouse is over the entity
					if (client.scrollZoomEnabled && scroll != 0 && lastMouseX * -1854903895 >= x && lastMouseY * -1733872219 >= y
							&& lastMouseX * -1854903895 < x + entity.getWidth()
							&& lastMouseY * -1733872219 < y + entity.getHeight()) {
						// Each wheel step moves zoom 0.25 the opposite way, clamped to 2..8: zoom
						// 4 with scroll 2 gives 3.5, and scroll -20 would give 9, clamped to 8.
						// The hover test is inclusive at the left and top edges only.
						client.mapZoom = Doubles.constrainToRange(client.mapZoom + -scroll * 0.25D, 2.0D, 8.0D);
					}
				} else {
					// Without a mask, or with the click outside it, nothing happens; the click is
					// first made relative to the entity's top-left corner.
					SpriteMask bounds = entity.getSpriteMask(MaskCache.shared, true, (byte) 10);
					if (bounds == null) {
						return;
					}

					localX = clickX * 176172761 - x;
					localY = clickY * -983587441 - y;
					if (!bounds.isWithin(localX, localY)) {
						return;
					}

					// Mode 4 acts like mode 1 only while NpcOverrideData.initialized is false;
					// otherwise mode 4 does nothing here.
					if (mode == 1 || !NpcOverrideData.initialized && mode == 4) {
						EntityType action = client.viewManager.getEntityTypeOrDefault(-1);
						if (action == EntityType.DEFAULT) {
							// The click's offset from the mask centre is rotated by the camera
							// yaw, masked to 0..2047 to index the Perspective tables; the shift by
							// 16 drops the tables' fixed-point scale.
							offsetX = localX - bounds.getCount() / 2;
							offsetY = localY - bounds.getWidth() / 2;
							yaw = client.cameraYaw * 448267915 & 2047;
							int sin = Perspective.SINE[yaw];
							int cos = Perspective.COSINE[yaw];
							int rotatedX = cos * offsetX + sin * offsetY >> 16;
							int rotatedY = cos * offsetY - sin * offsetX >> 16;

							// Dividing by mapZoom / 128 converts to map units: at zoom 4 the scale
							// is 0.03125, so an offset of 3 becomes 96. The addition happens
							// before the shift by 7, since + binds tighter than >>, and y is
							// subtracted from the centre while x is added.
							float scale = (float) client.mapZoom / 128.0F;
							client.setDestination(client.mapCenterX * -43096211 + (int) ((float) rotatedX / scale) >> 7, client.mapCenterY * 2125579783 - (int) ((float) rotatedY / scale) >> 7, offsetX, offsetY);
						} else if (action == EntityType.DIRECTIONAL) {
							// Here the offset runs from the mask centre on screen to the last
							// hovered position, not to the click.
							offsetX = x + bounds.getCount() / 2;
							offsetY = y + bounds.getWidth() / 2;
							offsetX = -1854903895 * lastMouseX - offsetX;
							offsetY = -1733872219 * lastMouseY - offsetY;
							yaw = client.radiansToAngle(Math.atan2(offsetY, offsetX));
							// Masking the whole sum to 0..2047 and dividing by 128 picks one of 16
							// sectors, and the +64 centres each sector; angle 576 with yaw 0 gives
							// 576 - 512 + 64 = 128, sector 1.
							int sector = (yaw - 512 - client.cameraYaw * 448267915 + 64 & 2047) / 128;
							client.targetValue = -930073615 * sector;
							client.targetPending = -1904772961 * 30;
							client.rotateCamera(sector);
						}
					} else if (mode == 2) {
						// Mode 2 resets zoom to 4 and clears selectionMode, since zero times any
						// factor is zero.
						client.mapZoom = 4.0D;
						selectionMode = 0 * -1929348555;
					}
				}
			}
		}
	}

	static void flushEvents(int check) {
		try {
			ScriptContext.scriptCache.clear();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "bu.ao(" + ')');
		}
	}
}
