/*
 * Keeps a table of world views keyed by id, a main view stored under key -1, and two HashMaps of
 * per-key entity type and state overrides that fall back to defaults. A view is created by
 * building an AuthToken, putting it in the NodeHashTable under its id and raising the encoded
 * viewCount. Removal goes through removeViewFrom, which posts the unload event, drops the view's
 * overrides, unloads and releases it and lowers the count. clearViews, clearAll and resetAll empty
 * everything and then put the main view back under -1. Point lookups return the first non-main
 * view whose rectangle holds the point, else the main view, and several methods read the shared
 * client's topLevelViewId and localPlayerIndex to reach the local player.
 */
package unnamed;

import java.awt.Component;
import java.util.HashMap;
import java.util.Iterator;

import net.runelite.api.IndexedObjectSet;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.WorldEntityDespawned;
import net.runelite.api.events.WorldViewUnloaded;
import net.runelite.api.hooks.Callbacks;

// Holds the world views by id, plus per-id entity type and state overrides.
// Integer fields are stored encoded and are read back through their multipliers.
public class WorldViewManager implements Iterable
	{

	/**
	 * Per-key EntityType overrides; a missing key reads as defaultEntityType. Each view's removal
	 * drops the entry keyed by its id, multiplied the way the lookups read it.
	 */
	final HashMap entityTypes;
	/**
	 * Fallback for entityTypes lookups; reset to EntityType.DEFAULT by every clear and replaced
	 * only through setDefaults, applyDefaults or applyDefaultsAlt.
	 */
	EntityType defaultEntityType;
	/**
	 * Parallel to entityTypes: every put and remove shown here touches both maps with the same
	 * key, so they hold the same keys.
	 */
	final HashMap entityStates;
	public static final int MAX_WORLD_VIEWS = 0x12c;
	/**
	 * Fallback for entityStates lookups; reset to EdgeMask.PRIMARY by every clear.
	 */
	EdgeMask defaultEntityState;
	/**
	 * Created with id -1 by the createMainView* methods. The point lookups skip id -1, so this
	 * view is only returned as their fallback, and clears put it back under key -1.
	 */
	AuthToken mainView;
	/**
	 * Views keyed by id. Iteration order comes from NodeHashTable and decides which view the point
	 * lookups return when rectangles overlap.
	 */
	final NodeHashTable worldViews = new NodeHashTable(16);
	static final int INITIAL_CAPACITY = 0x28;
	/**
	 * Encoded count: each add adds 149085771 and each removal subtracts it, and clears set it to 0
	 * or to that same constant. getViewCount, getViewSize and getViewTotal read it back by
	 * multiplying by 748845923.
	 */
	int viewCount;
	static final int MAX_LIST_SIZE = 0x18;

	/**
	 * Goes through createView, so the new view is put in the table and counted; mainView is left
	 * unchanged.
	 */
	public AuthToken createWorldView(final int viewId, final int x, final int z, final int height, final ConnectionState state)
		{
			return createView(this, viewId, x, z, height, state, 1133088003);
		}

	/**
	 * Plain table lookup by id through getViewByIndex; viewIndex is a key, not a position, and is
	 * not range-checked.
	 */
	public AuthToken getWorldView(final int viewIndex)
		{
			return getViewByIndex(this, viewIndex, (byte)-50);
		}

	/**
	 * Drops the view's overrides, unloads and releases it and lowers the count. It does not call
	 * onViewUnloaded and does not remove the node from worldViews itself. A null view skips every
	 * step, so the count changes only for a real view.
	 */
	void removeView(final AuthToken view)
		{
			if (null != view)
				{
					// The key is the id multiplied by 1556374901, the same reading the point
					// lookups use for the -1 test.
					entityTypes.remove(Integer.valueOf(view.id * 1556374901));
					entityStates.remove(Integer.valueOf(1556374901 * view.id));
					// Unload runs before release; both act on the view after its overrides are
					// gone.
					view.unload(-2128395899);
					view.release();
					viewCount -= 149085771;
				}
		}

	/**
	 * Resets the shared client's packet writer, menu, counters, map state and static main view,
	 * rebuilds the script containers table, then marks all 100 refresh flags and clears item
	 * definitions.
	 */
	static void resetClientWorldViews(final int flags)
		{
			try
				{
					ConnectionState.reset(client.packetWriter);
					// Clears the writer's buffered byte count, buffer position and the four recent
					// packet references, so no partial packet survives the reset.
					client.packetWriter.pendingBytes = 0;
					client.packetWriter.packetBuffer.position = 0;
					client.packetWriter.current = null;
					client.packetWriter.last = null;
					client.packetWriter.secondLast = null;
					client.packetWriter.thirdLast = null;
					client.packetWriter.packetLength = 0;
					client.packetWriter.idleTicks = 0;
					client.resetCounter = 0;
					client.statusMessage = "";
					client.menu.size = 0;
					client.menu.reset(-1);
					client.dirty = false;
					ClientConstants.mapState = 0;
					client.tickCount = 0;
					// Resets the static AuthToken.mainView, not this manager's mainView field.
					AuthToken.mainView.resetState(800479399);
					ScriptState.containers = new NodeHashTable2(32);
					Navigator.setState(30, (byte)4);
					// flags must equal 489063915. Any other value throws on the first pass, after
					// the earlier resets have already run, so refreshFlags and the item
					// definitions stay as they were.
					for (int index = 0; index < 100; ++index)
						{
							if (flags != 489063915)
								{
									throw new IllegalStateException();
								}
							client.refreshFlags[index] = true;
						}
					ItemDef.clearDefs(-1685406570);
				}
			catch (final RuntimeException e)
				{
					// Rethrows any runtime failure wrapped with a tag string; the other try blocks
					// in this class follow the same pattern.
					throw ExceptionWrapper.wrapException(e, "cr.gm(" + ')');
				}
		}

	/**
	 * Both maps start with capacity 16. clearViews gets the one mode value it accepts, and because
	 * mainView is still null, the table stays empty and the count stays 0.
	 */
	WorldViewManager()
		{
			entityTypes = new HashMap(0x10);
			entityStates = new HashMap(0x10);
			viewCount = 0;
			clearViews(-1766924163);
		}

	/**
	 * modeId is ignored. The method returns mainView, which is null until a createMainView* method
	 * runs.
	 */
	public AuthToken getActiveView(final int modeId)
		{
			try
				{
					return mainView;
				}
			catch (final RuntimeException e)
				{
					throw ExceptionWrapper.wrapException(e, "cr.ad(" + ')');
				}
		}

	/**
	 * Uses client.topLevelViewId multiplied by -1898935733 as the table key; the index argument is
	 * ignored.
	 */
	AuthToken getCurrentView(final byte index)
		{
			try
				{
					return getViewByIndex(this, client.topLevelViewId * -1898935733, (byte)-63);
				}
			catch (final RuntimeException e)
				{
					throw ExceptionWrapper.wrapException(e, "cr.ay(" + ')');
				}
		}

	// Returns the view whose bounds contain the point, else the main view.
	public static AuthToken findViewAtPoint(final WorldViewManager manager, final int localX, final int localY)
		{
			if (manager == null)
				{
					return manager.createMainViewFor(localX, localX, localX);
				}
			else
				{
					// Walks the whole table and skips the main view, whose id reads as -1, so a
					// point inside it still falls through to the fallback below.
					final Iterator views = manager.iterator();
					while (views.hasNext())
						{
							final AuthToken view = (AuthToken)views.next();
							if (-1 == view.id * 1556374901)
								{
									continue;
								}
							// Bounds are half-open, min <= p < min + size. Example: if baseX reads
							// as 64 and sizeX as 8, x from 64 to 71 matches and x = 72 does not.
							final int minX = view.baseX * -1556856429;
							final int minY = -1702622311 * view.baseY;
							final int maxX = minX + 690289157 * view.sizeX;
							final int maxY = minY + 2136348891 * view.sizeY;
							if (localX >= minX && localY >= minY && localX < maxX && localY < maxY)
								{
									return view;
								}
						}

					// No other view contains the point, or only the main view exists.
					return manager.mainView;
				}
		}

	/**
	 * On the non-null path, value is unused; an existing key has both of its entries overwritten.
	 */
	public static void putEntry(final WorldViewManager manager, final int key, final EntityType entityType, final EdgeMask state, final int value)
		{
			if (manager == null)
				{
					manager.putEntryChecked(key, entityType, state, key);
				}
			else
				try
					{
						manager.entityTypes.put(key, entityType);
						manager.entityStates.put(key, state);
					}
				catch (final RuntimeException e)
					{
						throw ExceptionWrapper.wrapException(e, "cr.au(" + ')');
					}
		}

	/**
	 * Same first-match rectangle search as findViewAtPoint, run on this instance.
	 */
	AuthToken findViewAt(final int localX, final int localY)
		{
			final Iterator views = this.iterator();
			while (views.hasNext())
				{
					final AuthToken view = (AuthToken)views.next();
					if (-1 == view.id * 1556374901)
						{
							continue;
						}
					final int minX = view.baseX * -1556856429;
					final int minY = -1702622311 * view.baseY;
					final int maxX = minX + 690289157 * view.sizeX;
					final int maxY = minY + 2136348891 * view.sizeY;
					if (localX >= minX && (localY >= minY && localX < maxX) && localY < maxY)
						{
							return view;
						}
				}

			return mainView;
		}

	/**
	 * Inserts under viewId without checking whether that id is already present, and the count
	 * rises either way.
	 */
	public static AuthToken addView(final WorldViewManager manager, final int viewId, final int x, final int z, final int height, final ConnectionState state)
		{
			if (manager == null)
				{
					return manager.getViewAt(viewId);
				}
			else
				{
					final AuthToken auth = new AuthToken(viewId, x, z, height, state);
					manager.worldViews.put(auth, viewId);
					manager.viewCount += 149085771;
					return auth;
				}
		}

	/**
	 * mode must be -1766924163. Any other value throws on the first iteration before anything is
	 * cleared, but an empty table never checks mode.
	 */
	void clearViews(final int mode)
		{
			try
				{
					final Iterator views = worldViews.iterator();
					while (views.hasNext())
						{
							if (mode == -1766924163)
								{
									// Each view, the main view included, goes through
									// removeViewFrom, which posts its unload event and drops its
									// overrides before the table is wiped.
									final Object view = views.next();
									removeViewFrom(this, (AuthToken)view, -2121165180);
								}
							else
								{
									throw new IllegalStateException();
								}
						}
					// The table is wiped only after the loop, so iteration runs over a table that
					// has not yet been changed. Setting the count to 0 replaces whatever the
					// per-view decrements left.
					NodeHashTable.clearAllNodes(worldViews);
					viewCount = 0;
					entityTypes.clear();
					entityStates.clear();
					defaultEntityType = EntityType.DEFAULT;
					defaultEntityState = EdgeMask.PRIMARY;
					// The main view was unloaded and released in the loop as well, so it is reset,
					// put back under -1, and the count is set to the single-add constant, leaving
					// exactly one counted view.
					if (null != mainView)
						{
							mainView.resetState(1634431252);
							worldViews.put(mainView, -1L);
							viewCount = 149085771;
						}
				}
			catch (final RuntimeException e)
				{
					throw ExceptionWrapper.wrapException(e, "cr.ar(" + ')');
				}
		}

	/**
	 * A missing key, or a key mapped to null, returns defaultEntityState.
	 */
	EdgeMask getState(final int key)
		{
			final EdgeMask state = (EdgeMask)entityStates.get(key);
			return null != state ? state : defaultEntityState;
		}

	/**
	 * The int argument is unused; getEntityType and getState fall back to these values.
	 */
	void setDefaults(final EntityType eType, final EdgeMask eState, final int i)
		{
			try
				{
					defaultEntityType = eType;
					defaultEntityState = eState;
				}
			catch (final RuntimeException e)
				{
					throw ExceptionWrapper.wrapException(e, "cr.ag(" + ')');
				}
		}

	EdgeMask getStateAt(final int key)
		{
			final EdgeMask state = (EdgeMask)entityStates.get(key);
			return null != state ? state : defaultEntityState;
		}

	/**
	 * The second argument is unused; removes the key from both override maps.
	 */
	void removeKey(final int key, final int i)
		{
			try
				{
					entityTypes.remove(key);
					entityStates.remove(key);
				}
			catch (final RuntimeException e)
				{
					throw ExceptionWrapper.wrapException(e, "cr.aq(" + ')');
				}
		}

	/**
	 * Creates a PENDING view with id -1 through createView, which puts it in the table and counts
	 * it, and then stores it as mainView. The previous mainView is not removed here.
	 */
	public static AuthToken createMainView(final WorldViewManager manager, final int realX, final int realZ, final int height, final int width)
		{
			if (manager == null)
				{
					return manager.createViewFor(realX, realX, realX, realX);
				}
			else
				try
					{
						manager.mainView = createView(manager, -1, realX, realZ, height, ConnectionState.PENDING, 1133088003);
						return manager.mainView;
					}
				catch (final RuntimeException e)
					{
						throw ExceptionWrapper.wrapException(e, "cr.ac(" + ')');
					}
		}

	/**
	 * A mode of 204 throws IllegalStateException at the first check inside the loop, so it fails
	 * only when the table is not empty. findViewAtPos passes 15267 and never throws.
	 */
	public static AuthToken findViewAtCoords(final WorldViewManager manager, int localX, int localY, short mode)
		{
			if (manager == null)
				{
					manager.findViewAtTilePos(localX, localX, mode);
				}
			try
				{
					final Iterator views = manager.iterator();
					while (views.hasNext())
						{
							if (mode == 204)
								{
									throw new IllegalStateException();
								}
							final AuthToken view = (AuthToken)views.next();
							if (-1 == view.id * 1556374901)
								{
									if (mode == 204)
										{
											throw new IllegalStateException();
										}
									continue;
								}
							final int minX = view.baseX * -1556856429;
							final int minY = -1702622311 * view.baseY;
							final int maxX = minX + 690289157 * view.sizeX;
							final int maxY = minY + 2136348891 * view.sizeY;
							// These nested tests are the same half-open rectangle check as
							// findViewAtPoint, split up so the mode guard runs between them.
							if (localX >= minX)
								{
									if (mode == 204)
										{
											throw new IllegalStateException();
										}
									if (localY >= minY)
										{
											if (mode == 204)
												{
													throw new IllegalStateException();
												}
											if (localX < maxX && localY < maxY)
												{
													if (mode == 204)
														{
															throw new IllegalStateException();
														}
													return view;
												}
										}
								}
						}

					return manager.mainView;
				}
			catch (final RuntimeException e)
				{
					throw ExceptionWrapper.wrapException(e, "cr.al(" + ')');
				}
		}

	/**
	 * An i of 880173746 throws only when an override exists; getEntityTypeAt passes 1220745371,
	 * which never throws.
	 */
	EntityType getEntityType(final int arrayIndex, final int i)
		{
			try
				{
					final EntityType found = (EntityType)entityTypes.get(arrayIndex);
					EntityType result;
					if (null != found)
						{
							if (i == 880173746)
								{
									throw new IllegalStateException();
								}
							result = found;
						}
					else
						{
							result = defaultEntityType;
						}
					return result;
				}
			catch (final RuntimeException e)
				{
					throw ExceptionWrapper.wrapException(e, "cr.aa(" + ')');
				}
		}

	EntityType getEntityTypeOrDefault(final int arrayIndex)
		{
			final EntityType found = (EntityType)entityTypes.get(arrayIndex);
			return null != found ? found : defaultEntityType;
		}

	/**
	 * Reads the encoded count back with the same multiplier as getViewSize and getViewTotal.
	 */
	int getViewCount()
		{
			return viewCount * 748845923;
		}

	/**
	 * Same as createMainView except for the flags passed to createView, which its shown path does
	 * not use.
	 */
	AuthToken createMainViewAt(final int x, final int z, final int height)
		{
			mainView = createView(this, -1, x, z, height, ConnectionState.PENDING, 1635269027);
			return mainView;
		}

	public AuthToken getMainView()
		{
			return mainView;
		}

	/**
	 * The byte argument is unused; a missing key returns defaultEntityState.
	 */
	EdgeMask getEntityState(final int key, final byte i)
		{
			try
				{
					final EdgeMask state = (EdgeMask)entityStates.get(key);
					return null != state ? state : defaultEntityState;
				}
			catch (final RuntimeException e)
				{
					throw ExceptionWrapper.wrapException(e, "cr.az(" + ')');
				}
		}

	/**
	 * Hands out worldViews' own iterator; the instance point lookups and clearAll walk the table
	 * through this same iterator.
	 */
	@Override
	public Iterator iterator()
		{
			try
				{
					return worldViews.iterator();
				}
			catch (final RuntimeException e)
				{
					throw ExceptionWrapper.wrapException(e, "cr.iterator(" + ')');
				}
		}

	/**
	 * Same steps as createView without the wrapper: no duplicate-id check, and the count always
	 * rises.
	 */
	AuthToken newView(final int viewId, final int x, final int z, final int height, final ConnectionState state)
		{
			final AuthToken view = new AuthToken(viewId, x, z, height, state);
			worldViews.put(view, viewId);
			viewCount += 149085771;
			return view;
		}

	/**
	 * Same teardown as removeView: no unload event and no removal from worldViews here.
	 */
	void destroyView(final AuthToken view)
		{
			if (null != view)
				{
					entityTypes.remove(Integer.valueOf(view.id * 1556374901));
					entityStates.remove(Integer.valueOf(1556374901 * view.id));
					view.unload(-2122714874);
					view.release();
					viewCount -= 149085771;
				}
		}

	/**
	 * On the non-null path, this is the same insert-and-count as createView.
	 */
	public static AuthToken createViewIn(final WorldViewManager manager, final int viewId, final int x, final int z, final int height, final ConnectionState state)
		{
			if (manager == null)
				{
					manager.removeKey(viewId, viewId);
				}
			final AuthToken auth = new AuthToken(viewId, x, z, height, state);
			manager.worldViews.put(auth, viewId);
			manager.viewCount += 149085771;
			return auth;
		}

	/**
	 * Same teardown as removeView and destroyView, with only a different argument to unload.
	 */
	void releaseView(final AuthToken view)
		{
			if (null != view)
				{
					entityTypes.remove(Integer.valueOf(view.id * 1556374901));
					entityStates.remove(Integer.valueOf(1556374901 * view.id));
					view.unload(-2128729264);
					view.release();
					viewCount -= 149085771;
				}
		}

	/**
	 * Looks the key up in mainView's worldEntities through getActiveView, not in the top-level
	 * view that client.topLevelViewId names.
	 */
	public static WorldEntity getWorldEntityByKey(final WorldViewManager manager, final int key, final byte i)
		{
			if (manager == null)
				{
					manager.getWorldEntityByKeyChecked(key, i);
				}
			try
				{
					return (WorldEntity)manager.getActiveView(-40522143).worldEntities.getLink(key);
				}
			catch (final RuntimeException e)
				{
					throw ExceptionWrapper.wrapException(e, "cr.aw(" + ')');
				}
		}

	/**
	 * mode is unused; returns the count read back like getViewCount.
	 */
	int getViewSize(final int mode)
		{
			try
				{
					return viewCount * 748845923;
				}
			catch (final RuntimeException e)
				{
					throw ExceptionWrapper.wrapException(e, "cr.ai(" + ')');
				}
		}

	/**
	 * Returns the view named by the client's decoded topLevelViewId, the same key getCurrentView
	 * uses.
	 */
	AuthToken getClientView()
		{
			return getViewByIndex(this, client.topLevelViewId * -1898935733, (byte)-34);
		}

	/**
	 * Removes one slot from both override maps; slot is used as the key as given, without any
	 * multiplier.
	 */
	public static void removeEntries(final WorldViewManager manager, final int slot)
		{
			manager.entityTypes.remove(slot);
			manager.entityStates.remove(slot);
		}

	AuthToken createMainViewFromId(final int x, final int z, final int height)
		{
			mainView = createView(this, -1, x, z, height, ConnectionState.PENDING, 1881018009);
			return mainView;
		}

	/**
	 * Same first-match rectangle search as findViewAt.
	 */
	AuthToken findViewAtLocal(final int localX, final int localY)
		{
			final Iterator views = this.iterator();
			while (views.hasNext())
				{
					final AuthToken view = (AuthToken)views.next();
					if (-1 == view.id * 1556374901)
						{
							continue;
						}
					final int minX = view.baseX * -1556856429;
					final int minY = -1702622311 * view.baseY;
					final int maxX = minX + 690289157 * view.sizeX;
					final int maxY = minY + 2136348891 * view.sizeY;
					if (localX >= minX && localY >= minY && localX < maxX && localY < maxY)
						{
							return view;
						}
				}

			return mainView;
		}

	/**
	 * Returns the local Player found by AuthToken.findPlayer in the top-level view, using the
	 * decoded localPlayerIndex.
	 */
	Player getViewLocation()
		{
			return AuthToken.findPlayer(getViewByIndex(this, client.topLevelViewId * -1898935733, (byte)-87), 1648241705 * client.localPlayerIndex, -1149527200);
		}

	/**
	 * The byte argument is unused. When the view or the player is missing, it returns
	 * Vector3.create(0, 0, 0) without setting level.
	 */
	public Vector3 getLocalPosition(final byte i)
		{
			AuthToken localView = getActiveViewForClient();
			if (localView == null)
				{
					return Vector3.create(0.0F, 0.0F, 0.0F);
				}
			Player localPlayer = localView.getPlayer(client.localPlayerIndex * 1648241705);
			if (localPlayer == null)
				{
					return Vector3.create(0.0F, 0.0F, 0.0F);
				}
			// PositionMapper maps only x and y within this view, so level is copied over
			// afterwards.
			Vector3 localPos = PositionMapper.map(localView, localPlayer.getX(), localPlayer.getY(), (byte)0);
			localPos.level = localPlayer.getLevel();
			return localPos;
		}

	/**
	 * Reads from mainView's worldEntities, because getActiveView ignores its argument.
	 */
	public WorldEntity getWorldEntityAt(final int arrayIndex)
		{
			return (WorldEntity)getActiveView(1200117503).worldEntities.getLink(arrayIndex);
		}

	/**
	 * On the non-null path, this is the same teardown as removeView.
	 */
	public static void removeViewStatic(final WorldViewManager manager, final AuthToken view)
		{
			if (manager == null)
				{
					manager.getMainView();
				}
			if (null != view)
				{
					manager.entityTypes.remove(Integer.valueOf(view.id * 1556374901));
					manager.entityStates.remove(Integer.valueOf(1556374901 * view.id));
					view.unload(-2131588816);
					view.release();
					manager.viewCount -= 149085771;
				}
		}

	/**
	 * localPlayer is used without a null check, so a lookup that gives null ends in a
	 * NullPointerException at getX.
	 */
	public Vector3 getLocalWorldPosition()
		{
			AuthToken localView = getCurrentView((byte)14);
			Player localPlayer = AuthToken.findPlayer(localView, 1648241705 * client.localPlayerIndex, -1149527200);
			Vector3 localPos = PositionMapper.map(localView, localPlayer.getX(), localPlayer.getY(), (byte)0);
			localPos.level = localPlayer.getLevel();
			return localPos;
		}

	/**
	 * The creator that most add paths go through: it builds the AuthToken, puts it under viewId
	 * and raises the count. flags is unused on this path, and mainView is set only by the callers
	 * that assign it.
	 */
	public static AuthToken createView(final WorldViewManager manager, final int viewId, final int x, final int z, final int height, final ConnectionState state, final int flags)
		{
			if (manager == null)
				{
					return manager.addNewView(viewId, viewId, viewId, viewId, state, viewId);
				}
			try
				{
					final AuthToken view = new AuthToken(viewId, x, z, height, state);
					manager.worldViews.put(view, viewId);
					manager.viewCount += 149085771;
					return view;
				}
			catch (final RuntimeException e)
				{
					throw ExceptionWrapper.wrapException(e, "cr.ax(" + ')');
				}
		}

	/**
	 * Same steps as getLocalWorldPosition, with a different unused byte passed to getCurrentView.
	 */
	public Vector3 getViewWorldPosition()
		{
			AuthToken localView = getCurrentView((byte)67);
			Player localPlayer = AuthToken.findPlayer(localView, 1648241705 * client.localPlayerIndex, -1149527200);
			Vector3 localPos = PositionMapper.map(localView, localPlayer.getX(), localPlayer.getY(), (byte)0);
			localPos.level = localPlayer.getLevel();
			return localPos;
		}

	/**
	 * Reads from the static AuthToken.mainView's worldEntities, logs the entity's decoded index
	 * and posts WorldEntityDespawned. Nothing is removed here, and an absent index does nothing.
	 */
	public void despawnWorldEntity(final int playerIndex)
		{
			final WorldEntity entity = (WorldEntity)AuthToken.mainView.worldEntities.getLink(playerIndex);
			if (entity != null)
				{
					client.logger.debug("WorldEntity despawn: {}", Integer.valueOf(entity.entityIndex * -17394387));

					ClientHolder.client.getCallbacks().post(new WorldEntityDespawned(entity));
				}
		}

	int getViewCountScaled()
		{
			return viewCount * 1191998964;
		}

	/**
	 * Same steps as clearViews without the mode check, including the count for the kept main
	 * view.
	 */
	void clearAll()
		{
			Iterator viewIterator = worldViews.iterator();
			while (viewIterator.hasNext())
				{
					AuthToken view = (AuthToken)viewIterator.next();

					// Unlike clearViews, there is no mode guard, so a non-empty table is always
					// torn down.
					removeViewFrom(this, view, -2128349355);
				}

			NodeHashTable.clearAllNodes(worldViews);
			viewCount = 0;
			entityTypes.clear();
			entityStates.clear();
			defaultEntityType = EntityType.DEFAULT;
			defaultEntityState = EdgeMask.PRIMARY;
			if (null != mainView)
				{
					mainView.resetState(1233528307);
					worldViews.put(mainView, -1L);
					viewCount = 149085771;
				}
		}

	/**
	 * Passes a value that never hits getEntityType's throw guard.
	 */
	public EntityType getEntityTypeAt(final int key)
		{
			return getEntityType(key, 1220745371);
		}

	int getViewCapacity()
		{
			return viewCount * 702166791;
		}

	int getViewTotal()
		{
			return viewCount * 748845923;
		}

	void applyDefaults(final EntityType eType, final EdgeMask eState)
		{
			defaultEntityType = eType;
			defaultEntityState = eState;
		}

	/**
	 * On the non-null path, key is looked up directly as the table key, with no multiplier; i is
	 * unused.
	 */
	public static AuthToken getViewByIndex(final WorldViewManager manager, final int key, final byte i)
		{
			if (manager == null)
				{
					manager.getViewByKey(key, i);
				}
			try
				{
					return (AuthToken)manager.worldViews.get(key);
				}
			catch (final RuntimeException e)
				{
					throw ExceptionWrapper.wrapException(e, "cr.ao(" + ')');
				}
		}

	/**
	 * Passes an unused byte; the result can be null, which getLocalPosition checks for.
	 */
	public AuthToken getActiveViewForClient()
		{
			return getCurrentView((byte)52);
		}

	/**
	 * Order: NPC despawn events are posted while the view is still in the table, then the view
	 * goes through removeViewFrom, then the world entity with the same index in the static main
	 * view gets its despawn event. The third argument is unused.
	 */
	public static void despawnView(final WorldViewManager manager, final int viewIndex, final int i)
		{
			if (manager == null)
				{
					manager.despawnViewAt(viewIndex, viewIndex);
				}
			manager.despawnNpcs(viewIndex);
			try
				{
					final AuthToken view = (AuthToken)manager.worldViews.get(viewIndex);
					removeViewFrom(manager, view, -2066814027);
					manager.despawnWorldEntity(viewIndex);
				}
			catch (final RuntimeException e)
				{
					throw ExceptionWrapper.wrapException(e, "cr.ah(" + ')');
				}
		}

	void applyDefaultsAlt(final EntityType eType, final EdgeMask eState)
		{
			defaultEntityType = eType;
			defaultEntityState = eState;
		}

	/**
	 * Posts NpcDespawned for each NPC the view lists; an unknown id does nothing, and no NPC is
	 * removed here.
	 */
	public void despawnNpcs(int viewId)
		{
			AuthToken view = getWorldView(viewId);
			if (view != null)
				{
					Callbacks callbacks = ClientHolder.client.getCallbacks();
					for (Npc npc : (IndexedObjectSet<Npc>) view.npcs())
						{
							callbacks.post(new NpcDespawned(npc));
						}
				}
		}

	/**
	 * Overwrites both maps for the slot; a null entityType or state makes the getters fall back to
	 * the defaults.
	 */
	void storeEntries(final int slot, final EntityType entityType, final EdgeMask state)
		{
			entityTypes.put(slot, entityType);
			entityStates.put(slot, state);
		}

	void putEntries(final int key, final EntityType entityType, final EdgeMask state)
		{
			entityTypes.put(key, entityType);
			entityStates.put(key, state);
		}

	/**
	 * Returns the local player of the top-level view, or null when that view is absent.
	 */
	public Player getCurrentLocation()
		{
			return getLocalPlayerOf(this, (byte)-102);
		}

	void removeEntry(final int slot)
		{
			entityTypes.remove(slot);
			entityStates.remove(slot);
		}

	AuthToken setMainView(final int x, final int z, final int height)
		{
			mainView = createView(this, -1, x, z, height, ConnectionState.PENDING, 553499863);
			return mainView;
		}

	void deleteEntry(final int key)
		{
			entityTypes.remove(key);
			entityStates.remove(key);
		}

	/**
	 * Returns null when the top-level view is absent; otherwise it returns whatever getPlayer
	 * gives for the decoded local index.
	 */
	public static Player getLocalPlayerOf(final WorldViewManager manager, final byte i)
		{
			if (manager == null)
				{
					manager.getCurrentTile(i);
				}
			final AuthToken view = manager.getWorldView(client.topLevelViewId * -1898935733);
			return view == null ? null : view.getPlayer(client.localPlayerIndex * 1648241705);
		}

	void deleteEntryAt(final int slot)
		{
			entityTypes.remove(slot);
			entityStates.remove(slot);
		}

	EntityType getEntityTypeFor(final int arrayIndex)
		{
			final EntityType found = (EntityType)entityTypes.get(arrayIndex);
			return null != found ? found : defaultEntityType;
		}

	/**
	 * WorldViewUnloaded is posted only when the view has a scene, while draw callbacks, when
	 * installed, are told regardless of the scene.
	 */
	public void onViewUnloaded(AuthToken view)
		{
			if (view != null)
				{
					if (view.scene != null)
						{
							ClientHolder.client.getCallbacks().post(new WorldViewUnloaded(view));
						}
					if (client.drawCallbacks != null)
						{
							client.drawCallbacks.despawnWorldView(view);
						}
				}
		}

	EntityType lookupEntityType(final int key)
		{
			final EntityType found = (EntityType)entityTypes.get(key);
			return null != found ? found : defaultEntityType;
		}

	/**
	 * On the non-null path, this is the same insert-and-count as createView.
	 */
	public static AuthToken addViewTo(final WorldViewManager manager, final int viewId, final int x, final int z, final int height, final ConnectionState state)
		{
			if (manager == null)
				{
					manager.getViewLocation();
				}
			final AuthToken view = new AuthToken(viewId, x, z, height, state);
			manager.worldViews.put(view, viewId);
			manager.viewCount += 149085771;
			return view;
		}

	EdgeMask lookupState(final int key)
		{
			final EdgeMask state = (EdgeMask)entityStates.get(key);
			return null != state ? state : defaultEntityState;
		}

	public Iterator viewIterator()
		{
			return worldViews.iterator();
		}

	/**
	 * Direct table lookup by id, without a wrapper.
	 */
	public AuthToken getViewAt(final int arrayIndex)
		{
			return (AuthToken)worldViews.get(arrayIndex);
		}

	/**
	 * i must be below -1859624216, or the non-null path throws, and only after onViewUnloaded has
	 * already posted. Example: despawnView's -2066814027 is smaller, so it passes.
	 */
	public static void removeViewFrom(final WorldViewManager manager, final AuthToken view, final int i)
		{
			if (manager == null)
				{
					manager.removeViewInternal(view, i);
				}
			else
				{
					// The event goes out before the overrides and the view are torn down, and it
					// also goes out for a null view, where onViewUnloaded does nothing.
					manager.onViewUnloaded(view);
					try
						{
							if (null != view)
								{
									if (i >= -1859624216)
										{
											throw new IllegalStateException();
										}
									manager.entityTypes.remove(Integer.valueOf(view.id * 1556374901));
									manager.entityStates.remove(Integer.valueOf(1556374901 * view.id));
									view.unload(-2134237226);
									view.release();
									manager.viewCount -= 149085771;
								}
						}
					catch (final RuntimeException e)
						{
							throw ExceptionWrapper.wrapException(e, "cr.af(" + ')');
						}
				}
		}

	/**
	 * Registers MouseHandler.instance as the mouse, motion and focus listener on the component;
	 * flags is unused.
	 */
	static void attachListeners(final Component component, final int flags)
		{
			try
				{
					component.addMouseListener(MouseHandler.instance);
					component.addMouseMotionListener(MouseHandler.instance);
					component.addFocusListener(MouseHandler.instance);
				}
			catch (final RuntimeException e)
				{
					throw ExceptionWrapper.wrapException(e, "cr.ac(" + ')');
				}
		}

	/**
	 * Passes regionId, renderFlags and tileX as the x, z and height of a new main view; tileZ is
	 * unused.
	 */
	AuthToken createViewFor(final int regionId, final int renderFlags, final int tileX, final int tileZ)
		{
			try
				{
					mainView = createView(this, -1, regionId, renderFlags, tileX, ConnectionState.PENDING, 1133088003);
					return mainView;
				}
			catch (final RuntimeException e)
				{
					throw ExceptionWrapper.wrapException(e, "cr.ac(" + ')');
				}
		}

	/**
	 * Same insert-and-count as createView, with the trailing int unused.
	 */
	AuthToken addNewView(final int viewId, final int x, final int z, final int height, final ConnectionState state, final int i)
		{
			try
				{
					final AuthToken view = new AuthToken(viewId, x, z, height, state);
					worldViews.put(view, viewId);
					viewCount += 149085771;
					return view;
				}
			catch (final RuntimeException e)
				{
					throw ExceptionWrapper.wrapException(e, "cr.ax(" + ')');
				}
		}

	/**
	 * Static form of clearAll: same teardown, wipe, default reset and re-insertion of the main
	 * view.
	 */
	public static void resetAll(final WorldViewManager manager)
		{
			final Iterator views = manager.worldViews.iterator();
			while (views.hasNext())
				{
					final AuthToken view = (AuthToken)views.next();
					removeViewFrom(manager, view, -2015893136);
				}

			NodeHashTable.clearAllNodes(manager.worldViews);
			manager.viewCount = 0;
			manager.entityTypes.clear();
			manager.entityStates.clear();
			manager.defaultEntityType = EntityType.DEFAULT;
			manager.defaultEntityState = EdgeMask.PRIMARY;
			if (null != manager.mainView)
				{
					manager.mainView.resetState(45941068);
					manager.worldViews.put(manager.mainView, -1L);
					manager.viewCount = 149085771;
				}
		}

	/**
	 * Same order of steps as despawnView: NPC events, then view removal, then the world entity
	 * event.
	 */
	void despawnViewAt(final int arrayIndex, final int i)
		{
			despawnNpcs(arrayIndex);
			try
				{
					final AuthToken view = (AuthToken)worldViews.get(arrayIndex);
					removeViewFrom(this, view, -2066814027);
					despawnWorldEntity(arrayIndex);
				}
			catch (final RuntimeException e)
				{
					throw ExceptionWrapper.wrapException(e, "cr.ah(" + ')');
				}
		}

	/**
	 * Like getLocalPlayerOf, but looks the view up directly and returns null when it is absent.
	 */
	Player getCurrentTile(final byte i)
		{
			AuthToken activeView = getViewAt(client.topLevelViewId * -1898935733);
			if (activeView == null)
				{
					return null;
				}
			return activeView.getPlayer(client.localPlayerIndex * 1648241705);
		}

	/**
	 * Same lookup as getWorldEntityAt, in mainView's worldEntities.
	 */
	public WorldEntity getWorldEntityByIndex(final int playerIndex)
		{
			return (WorldEntity)getActiveView(1200117503).worldEntities.getLink(playerIndex);
		}

	/**
	 * Table lookup by id inside the usual wrapper; the byte is unused.
	 */
	public AuthToken getViewByKey(final int arrayIndex, final byte i)
		{
			try
				{
					return (AuthToken)worldViews.get(arrayIndex);
				}
			catch (final RuntimeException e)
				{
					throw ExceptionWrapper.wrapException(e, "cr.ao(" + ')');
				}
		}

	/**
	 * Same as createMainView, storing the new PENDING view with id -1 as mainView.
	 */
	AuthToken createMainViewFor(final int x, final int z, final int height)
		{
			mainView = createView(this, -1, x, z, height, ConnectionState.PENDING, 1881018009);
			return mainView;
		}

	/**
	 * Removes states before types; the order does not matter, since the two maps are independent.
	 */
	void deleteEntryByIndex(final int slot)
		{
			entityStates.remove(slot);
			entityTypes.remove(slot);
		}

	/**
	 * The last argument is unused; writes both maps for the key.
	 */
	void putEntryChecked(final int key, final EntityType entityType, final EdgeMask state, final int i)
		{
			try
				{
					entityTypes.put(key, entityType);
					entityStates.put(key, state);
				}
			catch (final RuntimeException e)
				{
					throw ExceptionWrapper.wrapException(e, "cr.au(" + ')');
				}
		}

	/**
	 * Instance form of findViewAtCoords, with the same 204 guard and the same half-open rectangle
	 * test.
	 */
	AuthToken findViewAtTilePos(final int localX, final int localY, final short i)
		{
			try
				{
					final Iterator views = this.iterator();
					while (views.hasNext())
						{
							if (i == 204)
								{
									throw new IllegalStateException();
								}
							final AuthToken view = (AuthToken)views.next();
							if (-1 == view.id * 1556374901)
								{
									if (i == 204)
										{
											throw new IllegalStateException();
										}
									continue;
								}
							final int minX = view.baseX * -1556856429;
							final int minY = -1702622311 * view.baseY;
							final int maxX = minX + 690289157 * view.sizeX;
							final int maxY = minY + 2136348891 * view.sizeY;
							if (localX >= minX)
								{
									if (i == 204)
										{
											throw new IllegalStateException();
										}
									if (localY >= minY)
										{
											if (i == 204)
												{
													throw new IllegalStateException();
												}
											if (localX < maxX && localY < maxY)
												{
													if (i == 204)
														{
															throw new IllegalStateException();
														}
													return view;
												}
										}
								}
						}

					return mainView;
				}
			catch (final RuntimeException e)
				{
					throw ExceptionWrapper.wrapException(e, "cr.al(" + ')');
				}
		}

	/**
	 * 15267 is never 204, so the guarded search cannot throw from its checks.
	 */
	public AuthToken findViewAtPos(final int localX, final int localY)
		{
			return findViewAtCoords(this, localX, localY, (short)15267);
		}

	/**
	 * playerIndex is unused on this path. The decoded topLevelViewId is used as the key into
	 * mainView's worldEntities.
	 */
	public static WorldEntity getWorldEntityStatic(final WorldViewManager manager, final int playerIndex)
		{
			if (manager == null)
				{
					return manager.getWorldEntityByIndex(playerIndex);
				}
			try
				{
					return (WorldEntity)manager.getActiveView(337895862).worldEntities.getLink(-1898935733 * client.topLevelViewId);
				}
			catch (final RuntimeException e)
				{
					throw ExceptionWrapper.wrapException(e, "cr.ab(" + ')');
				}
		}

	/**
	 * Same guard and accounting as removeViewFrom, but it calls resetState and clearState on the
	 * view instead of unload and release.
	 */
	void removeViewInternal(final AuthToken view, final int i)
		{
			onViewUnloaded(view);
			try
				{
					if (null != view)
						{
							if (i >= -1859624216)
								{
									throw new IllegalStateException();
								}
							entityTypes.remove(Integer.valueOf(view.id * 1556374901));
							entityStates.remove(Integer.valueOf(1556374901 * view.id));
							view.resetState(-2134237226);
							view.clearState();
							viewCount -= 149085771;
						}
				}
			catch (final RuntimeException e)
				{
					throw ExceptionWrapper.wrapException(e, "cr.af(" + ')');
				}
		}

	/**
	 * Same lookup as getWorldEntityByKey, in mainView's worldEntities; the byte is unused.
	 */
	public WorldEntity getWorldEntityByKeyChecked(final int key, final byte i)
		{
			try
				{
					return (WorldEntity)getActiveView(-40522143).worldEntities.getLink(key);
				}
			catch (final RuntimeException e)
				{
					throw ExceptionWrapper.wrapException(e, "cr.aw(" + ')');
				}
		}
	}
