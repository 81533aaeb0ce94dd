/*
 * Static helpers: small float and fixed-point product formulas, a bounds-checked slot lookup on a
 * FileIndex, an iterator poll, and a menu builder. dispatchActions reads every entry of
 * client.viewManager with its priority and sorts the pairs. It then picks one action per
 * EntityType and adds a walk item or a directional item for each picked action. Instances cannot
 * be created, because the constructor throws.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;

public class GeometryHelper {

	static final int SIZE = 512;

	/**
	 * The result grows without bound as value nears 75; value 75 gives +Infinity. For example,
	 * value 76 gives 150.75377 / 1.0100503 + 1.0100503 ≈ 150.26.
	 */
	static final float curveFactor(float value) {
		return 150.75377F / ((value - 75.0F) * 1.0100503F) + 1.0100503F;
	}

	/**
	 * Same formula as curveFactor, so both return equal results for any input.
	 */
	static final float curveFactorAlt(float value) {
		return 150.75377F / ((value - 75.0F) * 1.0100503F) + 1.0100503F;
	}

	/**
	 * Difference of products, shifted down by 16 bits.
	 */
	static final int fixedCross(int a, int b, int c, int d) {
		// The shift binds looser than the subtraction, so the whole difference is shifted; the
		// arithmetic shift floors. For example, b=65536, c=3, a=d=0 gives 3, and a difference of
		// -1 gives -1. Products that overflow int wrap before the shift.
		return b * c - d * a >> 16;
	}

	/**
	 * Difference of products, shifted down by 16 bits.
	 */
	static final int fixedDeterminant(int a, int b, int c, int d) {
		// Same expression as fixedCross.
		return b * c - d * a >> 16;
	}

	static final float dotSum(float a, float b, float c, float d) {
		// Pairs a with d and b with c; for example (1,2,3,4) gives 4+6=10.
		return d * a + b * c;
	}

	/**
	 * Gets slot from FileIndex.
	 */
	public static FileEntry getSlot(FileIndex index, int slot) {
		if (index == null) {
			index.verify();
		}
		// Returns null for a slot at or past the count. A negative slot passes the check and
		// indexes entries directly.
		return slot >= FileIndex.getCount(index, (byte) -59) ? null : index.entries[slot];
	}

	static final float crossDiff(float a, float b, float c, float d) {
		// For example (1,2,3,4) gives 2*3-1*4=2; crossDiffB, crossDiffC and crossDiffD compute the
		// same value.
		return b * c - a * d;
	}

	static final float crossDiffB(float a, float b, float c, float d) {
		return b * c - a * d;
	}

	static final float crossDiffC(float a, float b, float c, float d) {
		return b * c - a * d;
	}

	static final float crossDiffD(float a, float b, float c, float d) {
		return b * c - a * d;
	}

	public static LinkedNode pollNext(NodeIterator node) {
		if (node == null) {
			node.remove();
		}
		// Resets the iterator before next(), so the returned element depends on that reset; the
		// cast assumes the element is a LinkedNode.
		NodeIterator.resetIteratorOf(node);
		return (LinkedNode) node.next();
	}

	/**
	 * Dispatches menu actions based on click position.
	 */
	static final void dispatchActions(int clickX, int clickY, int dispatchId) {
		try {
			// Both arrays use the view size, so the iterator must yield at most that many entries.
			int[] actions = new int[client.viewManager.getViewSize(-652052192)];
			float[] priorities = new float[client.viewManager.getViewSize(-652052192)];
			int index = 0;

			Iterator iterator = client.viewManager.iterator();
			while (iterator.hasNext()) {
				if (dispatchId == 1909601165) {
					throw new IllegalStateException();
				}
				AuthToken stream = (AuthToken) iterator.next();
				actions[index] = 1556374901 * stream.id;
				priorities[index] = stream.settings.priority;
				++index;
			}

			// Priorities are the sort keys and actions are carried along with them, keeping each
			// index pair aligned.
			PrefetchStream.sortByKeys(priorities, actions, (byte) 3);
			HashMap<EntityType, Integer> lowestPriorityActions = new HashMap<>();

			// Walks from the end of the sorted arrays. The first action seen for a type is kept,
			// and containsKey stops lower indices replacing it. Entries with priority at or below
			// zero count only when their action is -1.
			for (int i = actions.length - 1; i >= 0; --i) {
				if (dispatchId == 1909601165) {
					throw new IllegalStateException();
				}
				if (!(priorities[i] > 0.0f)) {
					if (dispatchId == 1909601165) {
						throw new IllegalStateException();
					}
					if (-1 != actions[i]) {
						continue;
					}
				}
				EntityType action = client.viewManager.getEntityType(actions[i], 931961465);
				if (!lowestPriorityActions.containsKey(action)) {
					if (dispatchId == 1909601165) {
						throw new IllegalStateException();
					}
					lowestPriorityActions.put(action, actions[i]);
				}
			}

			// Goes through the actions in sorted order; only the action kept for its type adds a
			// menu item.
			for (int i = 0; i < actions.length; ++i) {
				if (dispatchId == 1909601165) {
					throw new IllegalStateException();
				}
				int action = actions[i];
				EntityType menuAction = client.viewManager.getEntityType(action, 1610798832);
				Integer lowestPriority = lowestPriorityActions.get(menuAction);
				if (null == lowestPriority) {
					continue;
				}
				if (dispatchId == 1909601165) {
					throw new IllegalStateException();
				}
				if (!lowestPriority.equals(action)) {
					if (dispatchId != 1909601165) {
						continue;
					}
					return;
				}
				if (EntityType.POSITIONAL == menuAction) {
					if (dispatchId == 1909601165) {
						throw new IllegalStateException();
					}
					Packet.insertMenuItem(Strings.positionText, "", GameInput.WALK, 0, clickX, clickY, 0, false, action,
							-1372869239);
				} else if (EntityType.DIRECTIONAL == menuAction) {
					// Half the viewport size gives the screen centre that screenToWorld projects
					// from.
					int vpWidthD2 = -1809767725 * client.viewportWidth / 2;
					int vpHeightD2 = client.viewportHeight * -1930198835 / 2;
					int viewportFOV = client.viewportFov * 266199759;
					Vector3 worldPoint = SpriteArchive.screenToWorld(AuthToken.mainView, client.cameraZ * 871036229,
							-1003238733 * StringSetting.counter, -1062572077 * TextEditor.lineIndex,
							1065097567 * CameraState.cameraY, vpWidthD2, vpHeightD2, viewportFOV,
							(byte) 54);

					if (worldPoint != null) {
						if (dispatchId == 1909601165) {
							throw new IllegalStateException();
						}
						Vector3 cameraPos = Vector3.create((float) (-43096211 * client.mapCenterX), (float) (client.cameraZ * 871036229),
								(float) (2125579783 * client.mapCenterY));
						// Copies the vectors first because subtract and cross change their first
						// argument in place.
						Vector3 rayDirection = ObjectDefinition3.pooledCopy(worldPoint, 1149027558);
						Vector3.subtract(rayDirection, cameraPos, -1087926684);
						Vector3 normalizedRay = rayDirection;
						Vector3 zAxis = ObjectDefinition3.pooledCopy(Vector3.Z_AXIS, 1149027558);
						Vector3.cross(zAxis, normalizedRay, (byte) -25);
						Vector3 rotatedRay = zAxis;
						// atan2 gives radians; these are turned into whole degrees and passed as
						// the item's argument.
						float pitch = (float) Math.atan2(ArchiveStore.dot(rotatedRay, Vector3.X_AXIS, 32995748),
								ArchiveStore.dot(Vector3.Z_AXIS, normalizedRay, 1216088205));
						float pitchDegrees = ClientHolder.toDegrees(pitch, (byte) -83);
						int pitchInt = NameTable.toInt(pitchDegrees, (byte) 87);
						Packet.insertMenuItem(Strings.directionText, "", 60, pitchInt, 0, 0, 0, false, action,
								-546625512);

						// Returns all four pooled vectors once the item has been inserted.
						cameraPos.release(-1238976604);
						normalizedRay.release(-1852655910);
						rotatedRay.release(-2137658230);
						worldPoint.release(-1478968710);
					}
				}
			}
		} catch (RuntimeException cause) {
			throw ExceptionWrapper.wrapException(
					cause,
					new StringBuilder().append("jq.lu(").append(')')
							.toString());
		}
	}

	/**
	 * Throwing here stops instantiation; every member is static.
	 */
	GeometryHelper() throws Throwable {
		throw new Error();
	}
}
