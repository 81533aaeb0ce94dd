/*
 * Turns server packet data into client world state and builds the map from archive groups.
 * readNpcUpdates, readEntityUpdates and readSceneEntityUpdates read one shared wire layout into a
 * scene's list of entity indices. Each trims that list to the packet's count, updates or releases
 * the covered entities, then spawns new ones, each with its own child view, until the packet is
 * used up. loadMapRegions reads the chunk layout and per-region keys into static tables, then sets
 * state 25 and client.ready. buildMapRegions returns at once until both are set and the archive
 * groups have arrived; it then draws terrain, places locs through placeLocs and placeLoc, and
 * enters state 30. computeCurveSegment turns four control points into cubic coefficients on a
 * CurveSegment, and notifyListeners hands a coordinate pair to registered listeners.
 */
package unnamed;

import java.util.Iterator;

public class ClientUpdater
{

	/**
	 * Passes (x, y) to each listener in CombatOps.listeners through writeTriplet, in the list's
	 * iteration order. When a is 1 and the list is not empty, it throws IllegalStateException
	 * before the first call. Any RuntimeException, including one raised by a listener, leaves
	 * through ExceptionWrapper.wrapException with a fixed context string, so listeners after a
	 * failing one are not called.
	 */
	public static void notifyListeners(int x, int y, byte a)
	{
		try
		{
			Iterator iterator = CombatOps.listeners.iterator();

			while(iterator.hasNext())
			{
				if(a == 1)
				{
					throw new IllegalStateException();
				}
				Listener listener = (Listener)iterator.next();
				listener.writeTriplet(x, y, -251651497);
			}

		} catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrapException(e, "bp.ah(" + ')');
		}
	}

	static SessionState activeSession;

	/**
	 * Returns false for any non-null argument and does nothing else with it.
	 */
	public static boolean probeNull(Disposable ignored)
	{
		if(ignored == null)
		{
			ignored.dispose();
		}

		return false;
	}

	/**
	 * Fits a cubic Bezier with x controls x0 to x3 and y controls y0 to y3 into segment as
	 * power-form coefficients, with x rescaled so x0 maps to 0 and x3 to 1. The inner x controls
	 * become fractions t of the span and are pulled back when they fall out of range. The y
	 * controls are then rescaled by how far each fraction moved. Computing callers pass a mode
	 * below 1218519864; at or above it, the correcting branches below return or throw
	 * IllegalStateException instead.
	 */
	static void computeCurveSegment(CurveSegment segment, float x0, float x1, float x2, float x3, float y0, float y1, float y2, float y3, int mode)
	{
		try
		{
			float[] t;
			if(segment == null)
			{
				// A null segment leaves nothing to fill: with a small mode the call just returns,
				// otherwise it throws.
				if(mode < 1218519864)
				{
					return;
				}

				throw new IllegalStateException();
			} else
			{
				float x3x0 = x3 - x0;

				// x3 equal to x0 is a zero-width span that the fractions below would divide by, so
				// the segment is left as it was.
				if(0.0F == x3x0)
				{
					if(mode < 1218519864)
					{
						return;
					}

					throw new IllegalStateException();
				} else
				{
					// t[0] and t[1] place the inner x controls as fractions of the span: x0 = 10,
					// x1 = 12, x2 = 17 and x3 = 20 give 0.2 and 0.7.
					t = new float[] {(x1 - x0) / x3x0, (x2 - x0) / x3x0};
					// linear is set only on exact float equality with one third and two thirds,
					// where the x coefficients below come out as c1x = 1 and c2x = c3x = 0, so x
					// grows evenly with the curve parameter.
					segment.linear = t[0] == 0.33333334F && t[1] == 0.6666667F;

					// The uncorrected fractions are kept so the y controls can later be rescaled
					// by how far each x fraction moved.
					float tx = t[0];
					float ty = t[1];

					// A first control before the start is clamped to 0, and a second control past
					// the end is clamped to 1.
					if(t[0] < 0.0F)
					{
						if(mode >= 1218519864)
						{
							throw new IllegalStateException();
						}

						t[0] = 0.0F;
					}

					if(t[1] > 1.0F)
					{
						if(mode >= 1218519864)
						{
							return;
						}

						t[1] = 1.0F;
					}

					reshape:
					{
						// The reshaping below runs only when t[0] is above 1 or t[1] is below -1;
						// fractions already in range leave the block at once and reach the
						// coefficient code unchanged.
						if(!(t[0] > 1.0F))
						{
							if(mode >= 1218519864)
							{
								throw new IllegalStateException();
							}

							if(!(t[1] < -1.0F))
							{
								break reshape;
							}

							if(mode >= 1218519864)
							{
								return;
							}
						}

						// t[1] is mirrored to 1 - t[1], the second control's distance back from
						// x3, so both fractions are measured from their own end; it is mirrored
						// back after the adjustment, so a value that is not corrected comes out as
						// it went in.
						t[1] = 1.0F - t[1];
						// Both fractions are floored at 0 before the quadratic test.
						if(t[0] < 0.0F)
						{
							if(mode >= 1218519864)
							{
								throw new IllegalStateException();
							}

							t[0] = 0.0F;
						}

						if(t[1] < 0.0F)
						{
							t[1] = 0.0F;
						}

						adjust:
						{
							// The quadratic adjustment applies only when one of the fractions
							// still exceeds 1.
							if(!(t[0] > 1.0F))
							{
								if(mode >= 1218519864)
								{
									return;
								}

								if(!(t[1] > 1.0F))
								{
									break adjust;
								}
							}

							// This is t0² + t0·t1 + t1² - 2t0 - 2t1 + 1, the quadratic t1² + (t0 -
							// 2)t1 + (t0 - 1)² evaluated at the current t1. It is positive when t1
							// lies outside that quadratic's two roots, and only then is t1 moved.
							float discriminant = 1.0F + ((t[1] - 2.0F) * t[1] + (t[1] + (t[0] - 2.0F)) * t[0]);

							if(BezierConstants.TOLERANCE + discriminant > 0.0F)
							{
								if(mode >= 1218519864)
								{
									throw new IllegalStateException();
								}

								// The roots are real only while (t0 - 2)² is at least 4(t0 - 1)²,
								// which holds for t0 from 0 to 4/3. Past that, t0 is set just
								// below 4/3 and t1 just below 1/3, the double root there, each by
								// TOLERANCE.
								if(t[0] + BezierConstants.TOLERANCE < 1.3333334F)
								{
									if(mode >= 1218519864)
									{
										throw new IllegalStateException();
									}

									float b = t[0] - 2.0F;
									float c = t[0] - 1.0F;
									// Ignoring TOLERANCE: t0 = 1.2 and a mirrored t1 = 0.9 give a
									// discriminant of 0.13, b = -0.8, c = 0.2 and sqrtD = √0.48 ≈
									// 0.693, so root ≈ 0.746. t1 is above it and becomes 0.746,
									// and after mirroring back t[1] ≈ 0.254.
									float sqrtD = (float) Math.sqrt(b * b - c * 4.0F * c);
									float root = 0.5F * (sqrtD + -b);

									if(t[1] + BezierConstants.TOLERANCE > root)
									{
										if(mode >= 1218519864)
										{
											throw new IllegalStateException();
										}

										t[1] = root - BezierConstants.TOLERANCE;
									} else
									{
										// Below the lower root, t1 is raised to just above it;
										// between the two roots it is kept.
										float lowerRoot = 0.5F * (-b - sqrtD);
										if(t[1] < lowerRoot + BezierConstants.TOLERANCE)
										{
											if(mode >= 1218519864)
											{
												return;
											}

											t[1] = BezierConstants.TOLERANCE + lowerRoot;
										}
									}
								} else
								{
									t[0] = 1.3333334F - BezierConstants.TOLERANCE;
									t[1] = 0.33333334F - BezierConstants.TOLERANCE;
								}
							}
						}

						// Mirrors t[1] back to a fraction measured from x0.
						t[1] = 1.0F - t[1];
					}

					//push start of curve to the corrected position
					if(tx != t[0])
					{
						if(mode >= 1218519864)
						{
							throw new IllegalStateException();
						}

						float x = x0 + t[0] * x3x0;

						// When the first fraction moved, y1 is rescaled along the line from y0 by
						// t[0] / tx, so the first control keeps its slope from the start point: y0
						// = 0, y1 = 10, tx = 1.5 and t[0] = 1.2 give y1 = 8. A zero tx would
						// divide by zero, so y1 is then left as it is.
						if(0.0F != tx)
						{
							y1 = y0 + t[0] * (y1 - y0) / tx;
						}
					}

					if(ty != t[1])
					{
						if(mode >= 1218519864)
						{
							return;
						}

						float x = t[1] * x3x0 + x0;

						// Likewise y2 is rescaled from y3 by (1 - t[1]) / (1 - ty), so the last
						// control keeps its slope into the end point; ty equal to 1 would divide
						// by zero and leaves y2 as it is.
						if(ty != 1.0F)
						{
							y2 = y3 - (1.0F - t[1]) * (y3 - y2) / (1.0F - ty);
						}
					}

					// start and end keep the x span in original units, while the x coefficients
					// describe the normalized span from 0 to 1.
					segment.start = x0;
					segment.end = x3;

					float t0 = t[0];
					float t1 = t[1];
					// The x coefficients are the power form of a cubic Bezier with controls 0, t0,
					// t1 and 1: c1x = 3t0, c2x = 3(t1 - 2t0), c3x = 1 - 3t1 + 3t0 and c0x = 0.
					// With t0 = 0.2 and t1 = 0.7 these are 0.6, 0.9 and -0.5, which sum to 1 at
					// the curve's end.
					float dx0 = t0 - 0.0F;
					float dx1 = t1 - t0;
					float dx2 = 1.0F - t1;
					float ddx = dx1 - dx0;
					segment.c3x = dx2 - dx1 - ddx;
					segment.c2x = ddx + (ddx + ddx);
					segment.c1x = dx0 + (dx0 + dx0);
					segment.c0x = 0.0F;

					// The y coefficients use the same formulas on the y controls in their own
					// units, so c0y = y0 and the four y coefficients sum to y3.
					float dy0 = y1 - y0;
					float dy1 = y2 - y1;
					float dy2 = y3 - y2;
					float ddy = dy1 - dy0;
					segment.c3y = dy2 - dy1 - ddy;
					segment.c2y = ddy + ddy + ddy;
					segment.c1y = dy0 + dy0 + dy0;
					segment.c0y = y0;

					return;
				}
			}
		} catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrapException(e, "bp.af(" + ')');
		}
	}

	final static int regionSize = 16;

	/**
	 * Applies one update packet to the entities listed in scene.entityIndices, reading
	 * packetBuffer in the layout chosen by protocol: 7 or above, or exactly 6; any other value
	 * reads nothing. The packet gives how many listed entities it covers, then one record per
	 * covered entity, then spawn records until the packet's length is reached. The index list is
	 * reset and refilled through pushAt with the entities that are kept and those spawned.
	 */
	static void readNpcUpdates(AuthToken scene, BitBuffer packetBuffer, int protocol)
	{
		if(protocol >= 7)
		{
			// modelCount is one unsigned byte, so one packet covers at most 255 listed entities.
			int modelCount = packetBuffer.readUnsignedByte(1748646877);

			// Listed entities past the first modelCount are not covered and are despawned:
			// ChatMode.despawnWorldView removes their view, and any entity still linked under the
			// index is released.
			if(modelCount < scene.entityIndices.count((short) 22067))
			{
				for(int m = modelCount; m < scene.entityIndices.count((short) 1297); ++m)
				{
					int index = scene.entityIndices.get(m, 734869834);
					ChatMode.despawnWorldView(index, (byte) -47);

					WorldEntity entity = (WorldEntity) scene.worldEntities.getLink(index);
					if(null != entity)
					{
						entity.release();
					}
				}
			}

			// A count larger than the list refers to entities the client never listed, so reading
			// stops with a RuntimeException; new entities only come from the spawn records further
			// on.
			if(modelCount > scene.entityIndices.count((short) 29984))
			{
				throw new RuntimeException("");
			}

			// The list is reset before the loop so that only entities pushed back below stay
			// listed; the loop then reads the first modelCount indices through get.
			scene.entityIndices.reset((short) -24519);

			// One scratch model serves every record; for each update it is filled through
			// Helper.copy from entity.copyModel before the packet's changes are decoded into it.
			Helper model = new Helper();
			for(int m = 0; m < modelCount; ++m)
			{
				int index = scene.entityIndices.get(m, 1447429096);
				WorldEntity entity = (WorldEntity) scene.worldEntities.getLink(index);
				// updateMode 0 removes the entity; 1 keeps it without a model change; 2 replaces
				// its model with the decoded one; any other value applies the decoded model
				// through applyModelDelta.
				int updateMode = packetBuffer.readUnsignedByte(1990620895);
				if(0 == updateMode)
				{
					ChatMode.despawnWorldView(index, (byte) 83);

					if(null != entity)
					{
						entity.release();
					}
				} else
				{
					scene.entityIndices.pushAt(index, 2000675602);
					if(1 != updateMode)
					{
						Helper.copy(model, entity.copyModel(1905696450), -1744754135);
						ModelDecoder.decode(packetBuffer, model, (byte) 61);
						if(updateMode == 2)
						{
							WorldEntity.applyModel(entity, model, (short) -25332);
						} else
						{
							entity.applyModelDelta(model, (byte) 110);
						}
					}

					// The flags byte selects optional fields, in this order: bit 0x2 a frame id
					// and a byte p1, then bit 0x1 one byte passed to applyEffect.
					int flags = packetBuffer.readUnsignedByte(1736143435);

					if(protocol >= 7)
					{
						// Protocol 7 and above read the frame id with readOffsetShortStatic and p1
						// with readUnsignedByteNegated; protocol 6 uses readUnsignedShort and
						// readUnsignedByte, so each field must be read with the method of its own
						// layout.
						if(0 != (flags & 0x2))
						{
							int p0 = AbstractBuffer.readOffsetShortStatic(packetBuffer, (byte) 60);
							int p1 = packetBuffer.readUnsignedByteNegated(2093228360);
							// An id of 65535, the largest unsigned short, sets the frame to -1,
							// clears its state and sets slot from p1 without looking up a
							// definition.
							if(65535 == p0)
							{
								entity.frames.setFrame(-1, (byte) 53);
								entity.frames.clearFrameState(-1968730323);
								entity.slot = p1 * 402699805;
							} else
							{
								// With a frame already set, an id equal to slotOf's value is
								// handled by the current frame's restartMode: 1 resets the frame
								// state and slot, and 2 goes through
								// InteractionHandler.handleFrameChange. A different id replaces
								// the frame only when the scaled priority of its looked-up
								// definition is at least that of the current frame.
								PathNode spot = entity.frames.getFrame(-1162393992);

								if(null != spot)
								{
									if(p0 == entity.slotOf(156449574))
									{
										int restart = 2107226402 * spot.restartMode;

										if(restart == 1)
										{
											entity.frames.clearFrameState(887458052);
											entity.slot = p1 * 402699805;
										}

										if(2 == restart)
										{
											InteractionHandler.handleFrameChange(entity.frames, 1060042638);
										}
									} else
									{
										PathNode animSet = SpotDefinitionLoader.lookup(p0, -822478762);

										if(-1413245105 * animSet.priority >= spot.priority * -1260144551)
										{
											entity.frames.setFrame(p0, (byte) -37);
											entity.frames.clearFrameState(1250741574);
											entity.slot = p1 * -1442343160;
										}
									}
								} else
								{
									// With no current frame, the new id is set at once.
									entity.frames.setFrame(p0, (byte) -37);
									entity.frames.clearFrameState(1250741574);
									entity.slot = p1 * -1442343160;
								}
							}
						}

						// The effect byte follows the frame fields in the record, so this test
						// must come after them.
						if(0 != (flags & 0x1))
						{
							int hitmark = packetBuffer.readUnsignedByte(914530011);
							entity.applyEffect(hitmark, -20326172);
						}
					} else if(6 == protocol)
					{
						if((flags & 0x2) != 0)
						{
							int p0 = packetBuffer.readUnsignedShort(-986513430);
							int p1 = packetBuffer.readUnsignedByte(1246279952);

							if(65535 == p0)
							{
								entity.frames.setFrame(-1, (byte) 21);
								entity.frames.clearFrameState(15144695);
								entity.slot = p1 * -294987724;
							} else
							{
								PathNode spot = entity.frames.getFrame(-1138756757);

								if(null != spot)
								{
									if(p0 == entity.slotOf(148003932))
									{
										int restart = spot.restartMode * -1355005895;

										if(restart == 1)
										{
											entity.frames.clearFrameState(-502033903);
											entity.slot = p1 * -985456568;
										}

										if(restart == 2)
										{
											InteractionHandler.handleFrameChange(entity.frames, 254872614);
										}
									} else
									{
										PathNode animSet = SpotDefinitionLoader.lookup(p0, -822478762);

										if(340980301 * animSet.priority >= spot.priority * 340980301)
										{
											entity.frames.setFrame(p0, (byte) 48);
											entity.frames.clearFrameState(-1976188519);
											entity.slot = p1 * 402699805;
										}
									}
								} else
								{
									entity.frames.setFrame(p0, (byte) 48);
									entity.frames.clearFrameState(-1976188519);
									entity.slot = p1 * 402699805;
								}
							}
						}

						if((flags & 0x1) != 0)
						{
							int hitmark = packetBuffer.readUnsignedByte(647257902);
							entity.applyEffect(hitmark, -1550099450);
						}
					}
				}
			}

			// Spawn records fill the rest of the packet: the loop runs while bytesLeft, given the
			// packet length from client.packetWriter, reports unread bytes, and the test runs only
			// before each record.
			while(packetBuffer.bytesLeft(client.packetWriter.packetLength * 931368199, (byte) 70) > 0)
			{

				// In this layout every header field comes before the model: index, position byte,
				// flags, the Attachment type as a negated byte, then the animation id.
				int index = packetBuffer.readUnsignedShort(-986513430);
				int position = packetBuffer.readUnsignedByte(1297681011);
				int flags = packetBuffer.readUnsignedByte(1048561931);
				int type = packetBuffer.readNegatedUnsignedByte((byte) 120);
				int anim = AbstractBuffer.readOffsetShort(packetBuffer, (byte) 68);
				scene.entityIndices.pushAt(index, 1974719691);

				// The position byte holds two 4-bit values, each times 8, for the child view: 0x35
				// gives 24 and 40. The view is created first because the WorldEntity constructor
				// takes it.
				AuthToken entityScene = WorldViewManager.createView(client.viewManager, index, (position >> 4 & 0xf) * 8, (position & 0xf) * 8, 4, ConnectionState.ESTABLISHED, -1861306641);
				WorldEntity entity = new WorldEntity(index, entityScene);

				// Links the entity under its index, where later packets and the despawn path find
				// it through worldEntities.getLink.
				scene.worldEntities.insertLink(entity, index);
				entity.entityIndex = -559623613 * index;
				// spawnTime is taken from the client's current cycle.
				entity.spawnTime = client.cycle * 1224452417 * 1709212585;
				entity.setAnimation(AnimLookup.get(anim, -141278013), -48192132);

				// The entity's own model is reset to local position 0, cleared at 0 and given
				// orientation 0 before the packet's model fields are decoded into it, and
				// applyModel then receives that same object.
				Helper spawnModel = entity.model;
				spawnModel.setPosition(MathUtil.toLocal(0, (byte) 53), MathUtil.toLocal(0, (byte) -57), 1798120601);
				Helper.clearAt(spawnModel, 0, 1204601099);
				spawnModel.setOrientation(0, (byte) -98);

				ModelDecoder.decode(packetBuffer, spawnModel, (byte) 42);
				WorldEntity.applyModel(entity, entity.model, (short) -6104);
				// The type read earlier picks an Attachment by id through ArrayUtil.forId over
				// Attachment.values().
				entity.attach((Attachment) ArrayUtil.forId(Attachment.values(), type, -1517275136), -1876935081);
				// A spawned entity's optional frame and effect fields have the same meaning and
				// encodings as an updated entity's.
				if(protocol >= 7)
				{
					if((flags & 0x2) != 0)
					{
						int p0 = AbstractBuffer.readOffsetShortStatic(packetBuffer, (byte) 69);
						int p1 = packetBuffer.readUnsignedByteNegated(-622738786);
						if(65535 == p0)
						{
							entity.frames.setFrame(-1, (byte) -38);
							entity.frames.clearFrameState(1339773663);
							entity.slot = p1 * -2070944644;
						} else
						{
							PathNode spot = entity.frames.getFrame(-438427183);

							if(spot != null)
							{
								if(p0 == entity.slotOf(274031055))
								{
									int restart = spot.restartMode * -150762698;
									if(restart == 1)
									{
										entity.frames.clearFrameState(-369723720);
										entity.slot = p1 * 402699805;
									}

									if(2 == restart)
									{
										InteractionHandler.handleFrameChange(entity.frames, 2043748317);
									}
								} else
								{
									PathNode animSet = SpotDefinitionLoader.lookup(p0, -822478762);

									if(animSet.priority * 340980301 >= 1438158617 * spot.priority)
									{
										entity.frames.setFrame(p0, (byte) 30);
										entity.frames.clearFrameState(1548052921);
										entity.slot = p1 * -897831288;
									}
								}
							} else
							{
								entity.frames.setFrame(p0, (byte) 30);
								entity.frames.clearFrameState(1548052921);
								entity.slot = p1 * -897831288;
							}
						}
					}

					if((flags & 0x1) != 0)
					{
						int hitmark = packetBuffer.readUnsignedByte(1579475555);
						entity.applyEffect(hitmark, -1214776410);
					}
				} else if(6 == protocol)
				{
					if((flags & 0x2) != 0)
					{
						int p0 = packetBuffer.readUnsignedShort(-986513430);
						int p1 = packetBuffer.readUnsignedByte(2044905030);
						if(65535 == p0)
						{
							entity.frames.setFrame(-1, (byte) -36);
							entity.frames.clearFrameState(-808617589);
							entity.slot = p1 * 402699805;
						} else
						{
							PathNode spot = entity.frames.getFrame(-770587298);
							if(null != spot)
							{
								if(p0 == entity.slotOf(1523803415))
								{
									int restart = -1156708360 * spot.restartMode;
									if(1 == restart)
									{
										entity.frames.clearFrameState(-222733418);
										entity.slot = p1 * 402699805;
									}

									if(2 == restart)
									{
										InteractionHandler.handleFrameChange(entity.frames, 464149741);
									}
								} else
								{
									PathNode animSet = SpotDefinitionLoader.lookup(p0, -822478762);

									if(animSet.priority * 2007819791 >= spot.priority * 907855516)
									{
										entity.frames.setFrame(p0, (byte) -4);
										entity.frames.clearFrameState(1605041506);
										entity.slot = p1 * 402699805;
									}
								}
							} else
							{
								entity.frames.setFrame(p0, (byte) -4);
								entity.frames.clearFrameState(1605041506);
								entity.slot = p1 * 402699805;
							}
						}
					}

					if(0 != (flags & 0x1))
					{
						int hitmark = packetBuffer.readUnsignedByte(1007572190);
						entity.applyEffect(hitmark, -1071617475);
					}
				}
			}

		} else if(protocol == 6)
		{
			// Protocol 6 handles the listed entities in the same steps as above; only the
			// encodings of the frame fields differ.
			int modelCount = packetBuffer.readUnsignedByte(722940927);

			if(modelCount < scene.entityIndices.count((short) 1605))
			{
				for(int m = modelCount; m < scene.entityIndices.count((short) 12601); ++m)
				{
					int index = scene.entityIndices.get(m, 1652695649);
					ChatMode.despawnWorldView(index, (byte) -20);

					WorldEntity entity = (WorldEntity) scene.worldEntities.getLink(index);
					if(null != entity)
					{
						entity.release();
					}
				}
			}

			if(modelCount > scene.entityIndices.count((short) 7897))
			{
				throw new RuntimeException("");
			}

			scene.entityIndices.reset((short) -4111);

			Helper model = new Helper();
			for(int m = 0; m < modelCount; ++m)
			{
				int index = scene.entityIndices.get(m, 641301877);
				WorldEntity entity = (WorldEntity) scene.worldEntities.getLink(index);
				int updateMode = packetBuffer.readUnsignedByte(1914905344);

				if(0 == updateMode)
				{
					ChatMode.despawnWorldView(index, (byte) -27);

					if(null != entity)
					{
						entity.release();
					}
				} else
				{
					scene.entityIndices.pushAt(index, 2083136546);

					if(1 != updateMode)
					{
						Helper.copy(model, entity.copyModel(-1534549822), 856367456);
						ModelDecoder.decode(packetBuffer, model, (byte) -25);

						if(2 == updateMode)
						{
							WorldEntity.applyModel(entity, model, (short) -31201);
						} else
						{
							entity.applyModelDelta(model, (byte) -46);
						}
					}

					int flags = packetBuffer.readUnsignedByte(1138747295);

					if(protocol >= 7)
					{
						if(0 != (flags & 0x2))
						{
							int p0 = AbstractBuffer.readOffsetShortStatic(packetBuffer, (byte) 66);
							int p1 = packetBuffer.readUnsignedByteNegated(-1205062285);
							if(1764009676 == p0)
							{
								entity.frames.setFrame(-1, (byte) -11);
								entity.frames.clearFrameState(-224332670);
								entity.slot = p1 * 402699805;
							} else
							{
								PathNode spot = entity.frames.getFrame(-203776388);

								if(spot != null)
								{
									if(p0 == entity.slotOf(1180491009))
									{
										int restart = spot.restartMode * 1605745540;

										if(restart == 1)
										{
											entity.frames.clearFrameState(-407899185);
											entity.slot = p1 * 518649820;
										}

										if(2 == restart)
										{
											InteractionHandler.handleFrameChange(entity.frames, 302241935);
										}
									} else
									{
										PathNode animSet = SpotDefinitionLoader.lookup(p0, -822478762);

										if(animSet.priority * 340980301 >= spot.priority * 340980301)
										{
											entity.frames.setFrame(p0, (byte) -16);
											entity.frames.clearFrameState(-240688686);
											entity.slot = p1 * 402699805;
										}
									}
								} else
								{
									entity.frames.setFrame(p0, (byte) -16);
									entity.frames.clearFrameState(-240688686);
									entity.slot = p1 * 402699805;
								}
							}
						}

						if((flags & 0x1) != 0)
						{
							int hitmark = packetBuffer.readUnsignedByte(1122264490);
							entity.applyEffect(hitmark, -914773429);
						}
					} else if(protocol == 6)
					{
						if((flags & 0x2) != 0)
						{
							int p0 = packetBuffer.readUnsignedShort(-986513430);
							int p1 = packetBuffer.readUnsignedByte(1591445461);

							if(65535 == p0)
							{
								entity.frames.setFrame(-1, (byte) -39);
								entity.frames.clearFrameState(413479692);
								entity.slot = p1 * 402699805;
							} else
							{
								PathNode spot = entity.frames.getFrame(-453620878);
								if(spot != null)
								{
									if(p0 == entity.slotOf(1533288540))
									{
										int restart = -1355005895 * spot.restartMode;
										if(1 == restart)
										{
											entity.frames.clearFrameState(-1921679382);
											entity.slot = p1 * 402699805;
										}

										if(2 == restart)
										{
											InteractionHandler.handleFrameChange(entity.frames, 420630845);
										}
									} else
									{
										PathNode animSet = SpotDefinitionLoader.lookup(p0, -822478762);

										if(animSet.priority * 340980301 >= 1229613881 * spot.priority)
										{
											entity.frames.setFrame(p0, (byte) -53);
											entity.frames.clearFrameState(-1902609142);
											entity.slot = p1 * -102160680;
										}
									}
								} else
								{
									entity.frames.setFrame(p0, (byte) -53);
									entity.frames.clearFrameState(-1902609142);
									entity.slot = p1 * -102160680;
								}
							}
						}

						if((flags & 0x1) != 0)
						{
							int hitmark = packetBuffer.readUnsignedByte(2096777377);
							entity.applyEffect(hitmark, -554146256);
						}
					}
				}
			}

			while(packetBuffer.bytesLeft(931368199 * client.packetWriter.packetLength, (byte) 78) > 0)
			{

				// In the protocol 6 layout the spawn header is spread around the model: index, two
				// coordinate bytes, a signed animation id, the model, the Attachment type byte and
				// finally flags. Reading these in any other order would misalign every later
				// field.
				int index = packetBuffer.readUnsignedShort(-986513430);
				scene.entityIndices.pushAt(index, 2064509294);

				// Java evaluates arguments left to right, so the first byte read becomes the first
				// coordinate and the second byte the second, each times 8: 3 and 5 give 24 and 40.
				AuthToken entityScene = WorldViewManager.createView(client.viewManager, index, packetBuffer.readUnsignedByte(1614918207) * 8, packetBuffer.readUnsignedByte(1353433585) * 8, 4, ConnectionState.ESTABLISHED, -696777902);
				WorldEntity entity = new WorldEntity(index, entityScene);

				scene.worldEntities.insertLink(entity, index);
				entity.entityIndex = 1675111240 * index;
				entity.spawnTime = client.cycle * 1224452417 * 1921569996;
				entity.setAnimation(AnimLookup.get(packetBuffer.readSignedShort((byte) -105), -141278013), 122098993);

				Helper spawnModel = entity.model;
				spawnModel.setPosition(MathUtil.toLocal(0, (byte) 86), MathUtil.toLocal(0, (byte) 20), 1158804505);
				Helper.clearAt(spawnModel, 0, 1246739612);
				spawnModel.setOrientation(0, (byte) -11);

				ModelDecoder.decode(packetBuffer, spawnModel, (byte) 2);
				WorldEntity.applyModel(entity, entity.model, (short) -1507);
				// Here the Attachment type byte is read after the model and before flags.
				entity.attach((Attachment) ArrayUtil.forId(Attachment.values(), packetBuffer.readUnsignedByte(1023443594), -864020255), -1876935081);
				int flags = packetBuffer.readUnsignedByte(773697955);
				if(protocol >= 7)
				{
					if((flags & 0x2) != 0)
					{
						int p0 = AbstractBuffer.readOffsetShortStatic(packetBuffer, (byte) 104);
						int p1 = packetBuffer.readUnsignedByteNegated(1626559614);

						if(65535 == p0)
						{
							entity.frames.setFrame(-1, (byte) -30);
							entity.frames.clearFrameState(-205418616);
							entity.slot = p1 * 921191663;
						} else
						{
							PathNode spot = entity.frames.getFrame(-1303273706);
							if(spot != null)
							{
								if(p0 == entity.slotOf(1108545641))
								{
									int restart = -1355005895 * spot.restartMode;
									if(restart == 1)
									{
										entity.frames.clearFrameState(1255850824);
										entity.slot = p1 * 457100857;
									}

									if(restart == 2)
									{
										InteractionHandler.handleFrameChange(entity.frames, 504395360);
									}
								} else
								{
									PathNode animSet = SpotDefinitionLoader.lookup(p0, -822478762);

									if(-612185490 * animSet.priority >= 340980301 * spot.priority)
									{
										entity.frames.setFrame(p0, (byte) 33);
										entity.frames.clearFrameState(-1568135513);
										entity.slot = p1 * -1832280085;
									}
								}
							} else
							{
								entity.frames.setFrame(p0, (byte) 33);
								entity.frames.clearFrameState(-1568135513);
								entity.slot = p1 * -1832280085;
							}
						}
					}

					if(0 != (flags & 0x1))
					{
						int hitmark = packetBuffer.readUnsignedByte(1662110924);
						entity.applyEffect(hitmark, -1373925187);
					}
				} else if(6 == protocol)
				{
					if((flags & 0x2) != 0)
					{
						int p0 = packetBuffer.readUnsignedShort(-986513430);
						int p1 = packetBuffer.readUnsignedByte(823198226);

						if(1393044966 == p0)
						{
							entity.frames.setFrame(-1, (byte) -14);
							entity.frames.clearFrameState(760802501);
							entity.slot = p1 * 402699805;
						} else
						{
							PathNode spot = entity.frames.getFrame(-1076460976);

							if(spot != null)
							{
								if(p0 == entity.slotOf(1129394040))
								{
									int restart = spot.restartMode * 1390745827;

									if(1 == restart)
									{
										entity.frames.clearFrameState(736086241);
										entity.slot = p1 * 402699805;
									}

									if(restart == 2)
									{
										InteractionHandler.handleFrameChange(entity.frames, 1063751279);
									}
								} else
								{
									PathNode animSet = SpotDefinitionLoader.lookup(p0, -822478762);

									if(animSet.priority * 231718735 >= spot.priority * 68179144)
									{
										entity.frames.setFrame(p0, (byte) 5);
										entity.frames.clearFrameState(785251749);
										entity.slot = p1 * 402699805;
									}
								}
							} else
							{
								entity.frames.setFrame(p0, (byte) 5);
								entity.frames.clearFrameState(785251749);
								entity.slot = p1 * 402699805;
							}
						}
					}

					if((flags & 0x1) != 0)
					{
						int hitmark = packetBuffer.readUnsignedByte(1803294395);
						entity.applyEffect(hitmark, -1477295571);
					}
				}
			}
		}

	}

	/**
	 * Reads the same packet layout as readNpcUpdates, for both protocol ranges, and applies it to
	 * scene in the same steps. It trims the listed indices to the packet's count, updates or
	 * releases the covered entities, and spawns new ones until the packet's length is used up.
	 */
	static void readEntityUpdates(AuthToken scene, BitBuffer packetBuffer, int protocol)
	{
		if(protocol >= 7)
		{
			int modelCount = packetBuffer.readUnsignedByte(1195892887);

			// Indices past the packet's count lose their views and entity objects before the list
			// is reset.
			if(modelCount < scene.entityIndices.count((short) 25354))
			{
				for(int m = modelCount; m < scene.entityIndices.count((short) 4131); ++m)
				{
					int index = scene.entityIndices.get(m, 1108450325);
					ChatMode.despawnWorldView(index, (byte) -7);

					WorldEntity entity = (WorldEntity) scene.worldEntities.getLink(index);
					if(null != entity)
					{
						entity.release();
					}
				}
			}

			// A count above the listed number ends the packet with an empty-message
			// RuntimeException; no entity has been despawned by then, because the trimming loop
			// only runs for a smaller count.
			if(modelCount > scene.entityIndices.count((short) 13844))
			{
				throw new RuntimeException("");
			}

			scene.entityIndices.reset((short) 3923);

			Helper model = new Helper();
			for(int m = 0; m < modelCount; ++m)
			{
				int index = scene.entityIndices.get(m, 1328367226);
				WorldEntity entity = (WorldEntity) scene.worldEntities.getLink(index);
				int updateMode = packetBuffer.readUnsignedByte(1942732303);

				if(0 == updateMode)
				{
					ChatMode.despawnWorldView(index, (byte) -23);

					if(null != entity)
					{
						entity.release();
					}
				} else
				{
					// Only entities whose updateMode is not 0 are pushed back, so a removed entity
					// drops out of the list as well as losing its view.
					scene.entityIndices.pushAt(index, 2036531460);
					if(1 != updateMode)
					{
						// Modes other than 0 and 1 copy from the entity linked under the index, so
						// such a record expects that entity to exist.
						Helper.copy(model, entity.copyModel(-1933977854), 1206437349);

						ModelDecoder.decode(packetBuffer, model, (byte) -61);
						if(updateMode == 2)
						{
							WorldEntity.applyModel(entity, model, (short) -18880);
						} else
						{
							entity.applyModelDelta(model, (byte) -48);
						}
					}

					int flags = packetBuffer.readUnsignedByte(1189143602);
					if(protocol >= 7)
					{
						if(0 != (flags & 0x2))
						{
							int p0 = AbstractBuffer.readOffsetShortStatic(packetBuffer, (byte) 51);
							int p1 = packetBuffer.readUnsignedByteNegated(1098997207);

							if(65535 == p0)
							{
								entity.frames.setFrame(-1, (byte) 73);
								entity.frames.clearFrameState(-1341226020);
								entity.slot = p1 * 1246457644;
							} else
							{
								PathNode spot = entity.frames.getFrame(123353293);

								if(null != spot)
								{
									if(p0 == entity.slotOf(303223792))
									{
										int restart = 1649990270 * spot.restartMode;

										if(restart == 1)
										{
											entity.frames.clearFrameState(1508278177);
											entity.slot = p1 * 402699805;
										}

										if(2 == restart)
										{
											InteractionHandler.handleFrameChange(entity.frames, 585992509);
										}
									} else
									{
										// The new id's definition is looked up inline, and the
										// same scaled priority test decides whether it replaces
										// the current frame.
										if(SpotDefinitionLoader.lookup(p0, -822478762).priority * 1862982806 >= spot.priority * 1643558489)
										{
											entity.frames.setFrame(p0, (byte) -35);
											entity.frames.clearFrameState(915865547);
											entity.slot = p1 * 2134073241;
										}
									}
								} else
								{
									entity.frames.setFrame(p0, (byte) -35);
									entity.frames.clearFrameState(915865547);
									entity.slot = p1 * 2134073241;
								}
							}
						}

						if(0 != (flags & 0x1))
						{
							int hitmark = packetBuffer.readUnsignedByte(1663272608);
							entity.applyEffect(hitmark, -1162426220);
						}
					} else if(6 == protocol)
					{
						if((flags & 0x2) != 0)
						{
							int p0 = packetBuffer.readUnsignedShort(-986513430);
							int p1 = packetBuffer.readUnsignedByte(1683704400);

							if(65535 == p0)
							{
								entity.frames.setFrame(-1, (byte) 48);
								entity.frames.clearFrameState(-1518652066);
								entity.slot = p1 * 402699805;
							} else
							{
								PathNode spot = entity.frames.getFrame(255379933);

								if(null != spot)
								{
									if(p0 == entity.slotOf(1834694075))
									{
										int restart = 319925320 * spot.restartMode;

										if(restart == 1)
										{
											entity.frames.clearFrameState(1673687503);
											entity.slot = p1 * 402699805;
										}

										if(restart == 2)
										{
											InteractionHandler.handleFrameChange(entity.frames, 290511546);
										}
									} else
									{
										PathNode animSet = SpotDefinitionLoader.lookup(p0, -822478762);

										if(-452053716 * animSet.priority >= spot.priority * 663752345)
										{
											entity.frames.setFrame(p0, (byte) 54);
											entity.frames.clearFrameState(-919701480);
											entity.slot = p1 * -429021322;
										}
									}
								} else
								{
									entity.frames.setFrame(p0, (byte) 54);
									entity.frames.clearFrameState(-919701480);
									entity.slot = p1 * -429021322;
								}
							}
						}

						if((flags & 0x1) != 0)
						{
							int hitmark = packetBuffer.readUnsignedByte(906564414);

							entity.applyEffect(hitmark, -500928782);
						}
					}
				}
			}

			// The remaining-bytes test runs only before each record, so each spawn record must lie
			// wholly inside the packet.
			while(packetBuffer.bytesLeft(client.packetWriter.packetLength * 931368199, (byte) -3) > 0)
			{

				int index = packetBuffer.readUnsignedShort(-986513430);
				int position = packetBuffer.readUnsignedByte(561481116);
				int flags = packetBuffer.readUnsignedByte(1242584030);
				int type = packetBuffer.readNegatedUnsignedByte((byte) 39);
				int anim = AbstractBuffer.readOffsetShort(packetBuffer, (byte) 27);
				scene.entityIndices.pushAt(index, 2073518447);

				// A position byte of 0xA2 gives view coordinates 80 and 16.
				AuthToken newScene = WorldViewManager.createView(client.viewManager, index, (position >> 4 & 0xf) * 8, (position & 0xf) * 8, 4, ConnectionState.ESTABLISHED, -1282744763);
				WorldEntity entity = new WorldEntity(index, newScene);

				scene.worldEntities.insertLink(entity, index);
				entity.entityIndex = 2013979835 * index;
				entity.spawnTime = client.cycle * 1224452417 * 1709212585;
				entity.setAnimation(AnimLookup.get(anim, -141278013), 1185863924);

				// model2 is the entity's own model, reset and decoded in place, and applyModel
				// receives that same object.
				Helper model2 = entity.model;
				model2.setPosition(MathUtil.toLocal(0, (byte) -72), MathUtil.toLocal(0, (byte) -14), -1147713150);
				Helper.clearAt(model2, 0, 529855150);
				model2.setOrientation(0, (byte) -93);

				ModelDecoder.decode(packetBuffer, model2, (byte) 60);
				WorldEntity.applyModel(entity, entity.model, (short) -26601);
				entity.attach((Attachment) ArrayUtil.forId(Attachment.values(), type, -1881041782), -1876935081);

				if(protocol >= 7)
				{
					if((flags & 0x2) != 0)
					{
						int p0 = AbstractBuffer.readOffsetShortStatic(packetBuffer, (byte) 68);
						int p1 = packetBuffer.readUnsignedByteNegated(473105896);

						if(65535 == p0)
						{
							entity.frames.setFrame(-1, (byte) -21);
							entity.frames.clearFrameState(-1878920337);
							entity.slot = 402699805 * p1;
						} else
						{
							PathNode spot = entity.frames.getFrame(-1610782712);
							if(spot != null)
							{
								if(p0 == entity.slotOf(33835039))
								{
									int restart = spot.restartMode * 6582225;
									if(restart == 1)
									{
										entity.frames.clearFrameState(-129925590);
										entity.slot = p1 * 402699805;
									}

									if(2 == restart)
									{
										InteractionHandler.handleFrameChange(entity.frames, 494971150);
									}
								} else
								{
									PathNode animSet = SpotDefinitionLoader.lookup(p0, -822478762);
									if(340980301 * animSet.priority >= 340980301 * spot.priority)
									{
										entity.frames.setFrame(p0, (byte) 92);
										entity.frames.clearFrameState(885606433);
										entity.slot = p1 * 402699805;
									}
								}
							} else
							{
								entity.frames.setFrame(p0, (byte) 92);
								entity.frames.clearFrameState(885606433);
								entity.slot = p1 * 402699805;
							}
						}
					}

					if((flags & 0x1) != 0)
					{
						int hitmark = packetBuffer.readUnsignedByte(668839275);
						entity.applyEffect(hitmark, -1443935146);
					}
				} else if(6 == protocol)
				{
					if((flags & 0x2) != 0)
					{
						int p0 = packetBuffer.readUnsignedShort(-986513430);
						int p1 = packetBuffer.readUnsignedByte(1355393908);

						if(65535 == p0)
						{
							entity.frames.setFrame(-1, (byte) 63);
							entity.frames.clearFrameState(-1344060958);
							entity.slot = p1 * 887201794;
						} else
						{
							PathNode spot = entity.frames.getFrame(-1698050233);

							if(null != spot)
							{
								if(p0 == entity.slotOf(1245770661))
								{
									int restart = -1355005895 * spot.restartMode;

									if(1 == restart)
									{
										entity.frames.clearFrameState(395741109);
										entity.slot = p1 * 402699805;
									}

									if(2 == restart)
									{
										InteractionHandler.handleFrameChange(entity.frames, 1460795794);
									}
								} else
								{
									PathNode animSet = SpotDefinitionLoader.lookup(p0, -822478762);

									if(-1504822086 * animSet.priority >= spot.priority * 340980301)
									{
										entity.frames.setFrame(p0, (byte) 24);
										entity.frames.clearFrameState(1608479901);
										entity.slot = p1 * 402699805;
									}
								}
							} else
							{
								entity.frames.setFrame(p0, (byte) 24);
								entity.frames.clearFrameState(1608479901);
								entity.slot = p1 * 402699805;
							}
						}
					}

					if(0 != (flags & 0x1))
					{
						int hitmark = packetBuffer.readUnsignedByte(1871071931);
						entity.applyEffect(hitmark, -21951799);
					}
				}
			}
		} else if(protocol == 6)
		{
			// The protocol 6 reader follows the same update steps; only its field encodings and
			// its spawn field order differ.
			int modelCount = packetBuffer.readUnsignedByte(1136412629);

			if(modelCount < scene.entityIndices.count((short) 10408))
			{
				for(int m = modelCount; m < scene.entityIndices.count((short) 25774); ++m)
				{
					int index = scene.entityIndices.get(m, 1416116285);
					ChatMode.despawnWorldView(index, (byte) 53);

					WorldEntity entity = (WorldEntity) scene.worldEntities.getLink(index);
					if(null != entity)
					{
						entity.release();
					}
				}
			}

			if(modelCount > scene.entityIndices.count((short) 22217))
			{
				throw new RuntimeException("");
			}

			scene.entityIndices.reset((short) -25917);

			Helper model = new Helper();
			for(int m = 0; m < modelCount; ++m)
			{
				int index = scene.entityIndices.get(m, 1277912540);
				WorldEntity entity = (WorldEntity) scene.worldEntities.getLink(index);
				int updateMode = packetBuffer.readUnsignedByte(1190929801);

				if(0 == updateMode)
				{
					ChatMode.despawnWorldView(index, (byte) 9);

					if(null != entity)
					{
						entity.release();
					}
				} else
				{
					scene.entityIndices.pushAt(index, 1983890413);
					if(1 != updateMode)
					{
						Helper.copy(model, entity.copyModel(-278652308), 1810482513);
						ModelDecoder.decode(packetBuffer, model, (byte) -39);
						if(2 == updateMode)
						{
							WorldEntity.applyModel(entity, model, (short) -2248);
						} else
						{
							entity.applyModelDelta(model, (byte) -16);
						}
					}

					int flags = packetBuffer.readUnsignedByte(727919434);

					if(protocol >= 7)
					{
						if(0 != (flags & 0x2))
						{
							int p0 = AbstractBuffer.readOffsetShortStatic(packetBuffer, (byte) 55);
							int p1 = packetBuffer.readUnsignedByteNegated(1335732873);

							if(65535 == p0)
							{
								entity.frames.setFrame(-1, (byte) 16);
								entity.frames.clearFrameState(-26565926);
								entity.slot = p1 * 1294871278;
							} else
							{
								PathNode spot = entity.frames.getFrame(-2135551159);

								if(spot != null)
								{
									if(p0 == entity.slotOf(2097560461))
									{
										int restart = -1355005895 * spot.restartMode;

										if(restart == 1)
										{
											entity.frames.clearFrameState(1216889568);
											entity.slot = p1 * 402699805;
										}

										if(2 == restart)
										{
											InteractionHandler.handleFrameChange(entity.frames, 952045592);
										}
									} else
									{
										PathNode animSet = SpotDefinitionLoader.lookup(p0, -822478762);

										if(animSet.priority * -1657797043 >= spot.priority * 340980301)
										{
											entity.frames.setFrame(p0, (byte) 21);
											entity.frames.clearFrameState(-1823284427);
											entity.slot = p1 * 1997987646;
										}
									}
								} else
								{
									entity.frames.setFrame(p0, (byte) 21);
									entity.frames.clearFrameState(-1823284427);
									entity.slot = p1 * 1997987646;
								}
							}
						}

						if((flags & 0x1) != 0)
						{
							int hitmark = packetBuffer.readUnsignedByte(635229047);
							entity.applyEffect(hitmark, -1343350207);
						}
					} else if(protocol == 6)
					{
						if((flags & 0x2) != 0)
						{
							int p0 = packetBuffer.readUnsignedShort(-986513430);
							int p1 = packetBuffer.readUnsignedByte(1244541113);

							if(-1550819045 == p0)
							{
								entity.frames.setFrame(-1, (byte) -11);
								entity.frames.clearFrameState(-15640986);
								entity.slot = p1 * 402699805;
							} else
							{
								PathNode spot = entity.frames.getFrame(-1705989240);
								if(spot != null)
								{
									if(p0 == entity.slotOf(1424439221))
									{
										int restart = -1355005895 * spot.restartMode;
										if(1 == restart)
										{
											entity.frames.clearFrameState(73840286);
											entity.slot = p1 * 402699805;
										}

										if(2 == restart)
										{
											InteractionHandler.handleFrameChange(entity.frames, 461988138);
										}
									} else
									{
										PathNode animSet = SpotDefinitionLoader.lookup(p0, -822478762);

										if(animSet.priority * 340980301 >= -1839899131 * spot.priority)
										{
											entity.frames.setFrame(p0, (byte) -1);
											entity.frames.clearFrameState(-651331032);
											entity.slot = p1 * 1292242383;
										}
									}
								} else
								{
									entity.frames.setFrame(p0, (byte) -1);
									entity.frames.clearFrameState(-651331032);
									entity.slot = p1 * 1292242383;
								}
							}
						}

						if((flags & 0x1) != 0)
						{
							int hitmark = packetBuffer.readUnsignedByte(1354569551);
							entity.applyEffect(hitmark, -1752137257);
						}
					}
				}
			}

			while(packetBuffer.bytesLeft(931368199 * client.packetWriter.packetLength, (byte) 45) > 0)
			{

				int index = packetBuffer.readUnsignedShort(-986513430);
				scene.entityIndices.pushAt(index, 1997497734);

				// Both coordinate bytes are whole bytes in this layout, each multiplied by 8.
				AuthToken entityScene = WorldViewManager.createView(client.viewManager, index, packetBuffer.readUnsignedByte(581473256) * 8, packetBuffer.readUnsignedByte(720122055) * 8, 4, ConnectionState.ESTABLISHED, -1070362447);
				WorldEntity entity = new WorldEntity(index, entityScene);

				scene.worldEntities.insertLink(entity, index);
				entity.entityIndex = 1966441125 * index;
				entity.spawnTime = client.cycle * 1224452417 * 1709212585;
				entity.setAnimation(AnimLookup.get(packetBuffer.readSignedShort((byte) -93), -141278013), -1166041308);

				Helper spawnModel = entity.model;
				spawnModel.setPosition(MathUtil.toLocal(0, (byte) 2), MathUtil.toLocal(0, (byte) -10), -433765481);
				Helper.clearAt(spawnModel, 0, 1330507583);
				spawnModel.setOrientation(0, (byte) -118);

				ModelDecoder.decode(packetBuffer, spawnModel, (byte) 64);
				WorldEntity.applyModel(entity, entity.model, (short) -487);
				// In this layout the Attachment type byte follows the model, and flags follow it.
				entity.attach((Attachment) ArrayUtil.forId(Attachment.values(), packetBuffer.readUnsignedByte(739604206), -694641934), -1876935081);
				int flags = packetBuffer.readUnsignedByte(1990986153);
				if(protocol >= 7)
				{
					if((flags & 0x2) != 0)
					{
						int p0 = AbstractBuffer.readOffsetShortStatic(packetBuffer, (byte) 75);
						int p1 = packetBuffer.readUnsignedByteNegated(393105158);

						if(65535 == p0)
						{
							entity.frames.setFrame(-1, (byte) -66);
							entity.frames.clearFrameState(276156470);
							entity.slot = p1 * 1683081801;
						} else
						{
							PathNode spot = entity.frames.getFrame(-172993884);
							if(spot != null)
							{
								if(p0 == entity.slotOf(1683649038))
								{
									int restart = -753051946 * spot.restartMode;
									if(restart == 1)
									{
										entity.frames.clearFrameState(1517137997);
										entity.slot = p1 * 300336523;
									}

									if(restart == 2)
									{
										InteractionHandler.handleFrameChange(entity.frames, 1210480062);
									}
								} else
								{
									PathNode animSet = SpotDefinitionLoader.lookup(p0, -822478762);

									if(-190338946 * animSet.priority >= 2046776583 * spot.priority)
									{
										entity.frames.setFrame(p0, (byte) 60);
										entity.frames.clearFrameState(-1222252291);
										entity.slot = p1 * 402699805;
									}
								}
							} else
							{
								entity.frames.setFrame(p0, (byte) 60);
								entity.frames.clearFrameState(-1222252291);
								entity.slot = p1 * 402699805;
							}
						}
					}

					if(0 != (flags & 0x1))
					{
						int hitmark = packetBuffer.readUnsignedByte(1193019583);
						entity.applyEffect(hitmark, -1498171637);
					}
				} else if(6 == protocol)
				{
					if((flags & 0x2) != 0)
					{
						int p0 = packetBuffer.readUnsignedShort(-986513430);
						int p1 = packetBuffer.readUnsignedByte(689315926);

						if(717323001 == p0)
						{
							entity.frames.setFrame(-1, (byte) -12);
							entity.frames.clearFrameState(-1100474584);
							entity.slot = p1 * 402699805;
						} else
						{
							PathNode spot = entity.frames.getFrame(-1048823108);

							if(spot != null)
							{
								if(p0 == entity.slotOf(1243627968))
								{
									int restart = spot.restartMode * -1355005895;

									if(1 == restart)
									{
										entity.frames.clearFrameState(447313938);
										entity.slot = p1 * 402699805;
									}

									if(restart == 2)
									{
										InteractionHandler.handleFrameChange(entity.frames, 702560949);
									}
								} else
								{
									PathNode animSet = SpotDefinitionLoader.lookup(p0, -822478762);

									if(animSet.priority * 229192838 >= spot.priority * 340980301)
									{
										entity.frames.setFrame(p0, (byte) -18);
										entity.frames.clearFrameState(940203803);
										entity.slot = p1 * 402699805;
									}
								}
							} else
							{
								entity.frames.setFrame(p0, (byte) -18);
								entity.frames.clearFrameState(940203803);
								entity.slot = p1 * 402699805;
							}
						}
					}

					if((flags & 0x1) != 0)
					{
						int hitmark = packetBuffer.readUnsignedByte(1313242145);
						entity.applyEffect(hitmark, -1091178137);
					}
				}
			}
		}

	}

	/**
	 * Reads the same packet layout as readNpcUpdates and readEntityUpdates into scene, for
	 * protocol 7 and above or exactly 6. It releases uncovered entities, updates or removes the
	 * covered ones by updateMode, and spawns new entities, each with its own child view, from the
	 * remaining bytes.
	 */
	static void readSceneEntityUpdates(AuthToken scene, BitBuffer packetBuffer, int protocol)
	{
		if(protocol >= 7)
		{
			int modelCount = packetBuffer.readUnsignedByte(1824809232);

			// Only a packet count below the listed number despawns anything; an equal count covers
			// every listed entity.
			if(modelCount < scene.entityIndices.count((short) 21766))
			{
				for(int m = modelCount; m < scene.entityIndices.count((short) 8654); ++m)
				{
					int index = scene.entityIndices.get(m, 2040943476);
					ChatMode.despawnWorldView(index, (byte) -68);

					WorldEntity entity = (WorldEntity) scene.worldEntities.getLink(index);
					if(null != entity)
					{
						entity.release();
					}
				}
			}

			if(modelCount > scene.entityIndices.count((short) 31674))
			{
				throw new RuntimeException("");
			}

			// The list is rebuilt from here: covered entities are pushed back unless removed, and
			// spawned ones are pushed as they are read.
			scene.entityIndices.reset((short) -20356);

			Helper model = new Helper();
			// Each covered record starts with its updateMode byte; model fields follow only for
			// modes other than 0 and 1, then the flags byte, even for mode 1.
			for(int m = 0; m < modelCount; ++m)
			{
				int index = scene.entityIndices.get(m, 1329070089);
				WorldEntity entity = (WorldEntity) scene.worldEntities.getLink(index);
				int updateMode = packetBuffer.readUnsignedByte(1234222547);

				if(0 == updateMode)
				{
					ChatMode.despawnWorldView(index, (byte) -23);

					if(null != entity)
					{
						entity.release();
					}
				} else
				{
					scene.entityIndices.pushAt(index, 2141667753);
					if(1 != updateMode)
					{
						Helper.copy(model, entity.copyModel(-1104734499), 561142445);
						ModelDecoder.decode(packetBuffer, model, (byte) -61);
						if(updateMode == 2)
						{
							WorldEntity.applyModel(entity, model, (short) -92);
						} else
						{
							entity.applyModelDelta(model, (byte) 33);
						}
					}

					int flags = packetBuffer.readUnsignedByte(1152339839);
					if(protocol >= 7)
					{
						if(0 != (flags & 0x2))
						{
							int p0 = AbstractBuffer.readOffsetShortStatic(packetBuffer, (byte) 107);
							int p1 = packetBuffer.readUnsignedByteNegated(1052956966);

							if(913492365 == p0)
							{
								entity.frames.setFrame(-1, (byte) 44);
								entity.frames.clearFrameState(459237418);
								entity.slot = p1 * -319657223;
							} else
							{
								PathNode spot = entity.frames.getFrame(-360117248);

								if(null != spot)
								{
									if(p0 == entity.slotOf(1286111735))
									{
										int restart = -1355005895 * spot.restartMode;

										if(restart == 1)
										{
											entity.frames.clearFrameState(1049039548);
											entity.slot = p1 * -1840683548;
										}

										if(2 == restart)
										{
											InteractionHandler.handleFrameChange(entity.frames, 1414405274);
										}
									} else
									{
										PathNode animSet = SpotDefinitionLoader.lookup(p0, -822478762);

										if(animSet.priority * -1230290220 >= spot.priority * 340980301)
										{
											entity.frames.setFrame(p0, (byte) -47);
											entity.frames.clearFrameState(1543615955);
											entity.slot = p1 * 1095464534;
										}
									}
								} else
								{
									entity.frames.setFrame(p0, (byte) -47);
									entity.frames.clearFrameState(1543615955);
									entity.slot = p1 * 1095464534;
								}
							}
						}

						if(0 != (flags & 0x1))
						{
							int hitmark = packetBuffer.readUnsignedByte(1759370853);
							entity.applyEffect(hitmark, -724657729);
						}
					} else if(6 == protocol)
					{
						if((flags & 0x2) != 0)
						{
							int p0 = packetBuffer.readUnsignedShort(-986513430);
							int p1 = packetBuffer.readUnsignedByte(1459972706);

							if(65535 == p0)
							{
								entity.frames.setFrame(-1, (byte) -32);
								entity.frames.clearFrameState(-1878554849);
								entity.slot = p1 * 402699805;
							} else
							{
								PathNode spot = entity.frames.getFrame(-1719419992);

								if(null != spot)
								{
									if(p0 == entity.slotOf(296223911))
									{
										int restart = spot.restartMode * 2078972103;

										if(restart == 1)
										{
											entity.frames.clearFrameState(-609047319);
											entity.slot = p1 * -246825822;
										}

										if(restart == 2)
										{
											InteractionHandler.handleFrameChange(entity.frames, 375657473);
										}
									} else
									{
										PathNode animSet = SpotDefinitionLoader.lookup(p0, -822478762);

										if(animSet.priority * 340980301 >= spot.priority * 340980301)
										{
											entity.frames.setFrame(p0, (byte) 62);
											entity.frames.clearFrameState(1140939495);
											entity.slot = p1 * 1907849230;
										}
									}
								} else
								{
									entity.frames.setFrame(p0, (byte) 62);
									entity.frames.clearFrameState(1140939495);
									entity.slot = p1 * 1907849230;
								}
							}
						}

						if((flags & 0x1) != 0)
						{
							int hitmark = packetBuffer.readUnsignedByte(1190087828);
							entity.applyEffect(hitmark, -1554573914);
						}
					}
				}
			}

			// Spawn records continue until bytesLeft, measured against the packet length from
			// client.packetWriter, reaches 0.
			while(packetBuffer.bytesLeft(client.packetWriter.packetLength * 931368199, (byte) 86) > 0)
			{

				int index = packetBuffer.readUnsignedShort(-986513430);
				int position = packetBuffer.readUnsignedByte(684023987);
				int flags = packetBuffer.readUnsignedByte(2146044840);
				int type = packetBuffer.readNegatedUnsignedByte((byte) 106);
				int anim = AbstractBuffer.readOffsetShort(packetBuffer, (byte) -50);
				scene.entityIndices.pushAt(index, 2110059412);

				// A position byte of 0xFF gives view coordinates 120 and 120, the largest a 4-bit
				// value allows.
				AuthToken entityScene = WorldViewManager.createView(client.viewManager, index, (position >> 4 & 0xf) * 8, (position & 0xf) * 8, 4, ConnectionState.ESTABLISHED, -1225965154);
				WorldEntity entity = new WorldEntity(index, entityScene);

				scene.worldEntities.insertLink(entity, index);
				entity.entityIndex = 196957565 * index;
				// spawnTime is taken from client.cycle.
				entity.spawnTime = client.cycle * 1224452417 * 1516641384;
				entity.setAnimation(AnimLookup.get(anim, -141278013), -1100530722);

				Helper spawnModel = entity.model;
				spawnModel.setPosition(MathUtil.toLocal(0, (byte) -49), MathUtil.toLocal(0, (byte) -27), 1412053645);
				Helper.clearAt(spawnModel, 0, 583048738);
				spawnModel.setOrientation(0, (byte) -81);

				ModelDecoder.decode(packetBuffer, spawnModel, (byte) -57);
				WorldEntity.applyModel(entity, entity.model, (short) -15083);
				entity.attach((Attachment) ArrayUtil.forId(Attachment.values(), type, -1275024321), -1876935081);

				if(protocol >= 7)
				{
					if((flags & 0x2) != 0)
					{
						int p0 = AbstractBuffer.readOffsetShortStatic(packetBuffer, (byte) 96);
						int p1 = packetBuffer.readUnsignedByteNegated(-691175528);

						if(-1640334191 == p0)
						{
							entity.frames.setFrame(-1, (byte) 5);
							entity.frames.clearFrameState(1082698428);
							entity.slot = p1 * -1051149436;
						} else
						{
							PathNode spot = entity.frames.getFrame(437690015);
							if(spot != null)
							{
								if(p0 == entity.slotOf(521201836))
								{
									int restart = spot.restartMode * -1355005895;
									if(restart == 1)
									{
										entity.frames.clearFrameState(-1857352088);
										entity.slot = p1 * 402699805;
									}

									if(2 == restart)
									{
										InteractionHandler.handleFrameChange(entity.frames, 769854910);
									}
								} else
								{
									PathNode animSet = SpotDefinitionLoader.lookup(p0, -822478762);

									if(animSet.priority * 340980301 >= 206429149 * spot.priority)
									{
										entity.frames.setFrame(p0, (byte) -54);
										entity.frames.clearFrameState(-334964826);
										entity.slot = p1 * -1445107341;
									}
								}
							} else
							{
								entity.frames.setFrame(p0, (byte) -54);
								entity.frames.clearFrameState(-334964826);
								entity.slot = p1 * -1445107341;
							}
						}
					}

					if((flags & 0x1) != 0)
					{
						int hitmark = packetBuffer.readUnsignedByte(1334582564);
						entity.applyEffect(hitmark, -1800653961);
					}
				} else if(6 == protocol)
				{
					if((flags & 0x2) != 0)
					{
						int p0 = packetBuffer.readUnsignedShort(-986513430);
						int p1 = packetBuffer.readUnsignedByte(1067599826);

						if(65535 == p0)
						{
							entity.frames.setFrame(-1, (byte) -77);
							entity.frames.clearFrameState(427040141);
							entity.slot = p1 * -488710776;
						} else
						{
							PathNode spot = entity.frames.getFrame(-1938985541);

							if(null != spot)
							{
								if(p0 == entity.slotOf(2108979034))
								{
									int restart = -1355005895 * spot.restartMode;

									if(1 == restart)
									{
										entity.frames.clearFrameState(-1296922526);
										entity.slot = p1 * 402699805;
									}

									if(2 == restart)
									{
										InteractionHandler.handleFrameChange(entity.frames, 647629420);
									}
								} else
								{
									PathNode animSet = SpotDefinitionLoader.lookup(p0, -822478762);

									if(animSet.priority * 340980301 >= spot.priority * 340980301)
									{
										entity.frames.setFrame(p0, (byte) 11);
										entity.frames.clearFrameState(-1134397464);
										entity.slot = p1 * 402699805;
									}
								}
							} else
							{
								entity.frames.setFrame(p0, (byte) 11);
								entity.frames.clearFrameState(-1134397464);
								entity.slot = p1 * 402699805;
							}
						}
					}

					if(0 != (flags & 0x1))
					{
						int hitmark = packetBuffer.readUnsignedByte(1864529380);
						entity.applyEffect(hitmark, -1395605825);
					}
				}
			}
		} else if(protocol == 6)
		{
			// The protocol 6 reader repeats the same steps with its own field encodings.
			int modelCount = packetBuffer.readUnsignedByte(2130407001);

			if(modelCount < scene.entityIndices.count((short) 7517))
			{
				for(int m = modelCount; m < scene.entityIndices.count((short) 10668); ++m)
				{
					int index = scene.entityIndices.get(m, 1790147264);
					ChatMode.despawnWorldView(index, (byte) 13);

					WorldEntity entity = (WorldEntity) scene.worldEntities.getLink(index);
					if(null != entity)
					{
						entity.release();
					}
				}
			}

			if(modelCount > scene.entityIndices.count((short) 1312))
			{
				throw new RuntimeException("");
			}

			// The reset comes after the count check, so a rejected packet leaves the list as it
			// was.
			scene.entityIndices.reset((short) 533);

			Helper model = new Helper();
			for(int m = 0; m < modelCount; ++m)
			{
				int index = scene.entityIndices.get(m, 1721427694);
				WorldEntity entity = (WorldEntity) scene.worldEntities.getLink(index);
				int updateMode = packetBuffer.readUnsignedByte(1303398318);

				if(0 == updateMode)
				{
					ChatMode.despawnWorldView(index, (byte) 14);

					if(null != entity)
					{
						entity.release();
					}
				} else
				{
					scene.entityIndices.pushAt(index, 1981735287);
					if(1 != updateMode)
					{
						Helper.copy(model, entity.copyModel(-1157667769), -1735480897);
						ModelDecoder.decode(packetBuffer, model, (byte) 67);
						if(2 == updateMode)
						{
							WorldEntity.applyModel(entity, model, (short) -27055);
						} else
						{
							entity.applyModelDelta(model, (byte) 88);
						}
					}

					int flags = packetBuffer.readUnsignedByte(1036443264);

					if(protocol >= 7)
					{
						if(0 != (flags & 0x2))
						{
							int p0 = AbstractBuffer.readOffsetShortStatic(packetBuffer, (byte) 106);
							int p1 = packetBuffer.readUnsignedByteNegated(1354238033);

							if(1149916899 == p0)
							{
								entity.frames.setFrame(-1, (byte) 11);
								entity.frames.clearFrameState(-43546315);
								entity.slot = p1 * 402699805;
							} else
							{
								PathNode spot = entity.frames.getFrame(58215806);

								if(spot != null)
								{
									if(p0 == entity.slotOf(1953563240))
									{
										int restart = spot.restartMode * -1355005895;

										if(restart == 1)
										{
											entity.frames.clearFrameState(-630947838);
											entity.slot = p1 * 402699805;
										}

										if(2 == restart)
										{
											InteractionHandler.handleFrameChange(entity.frames, 1790346430);
										}
									} else
									{
										PathNode animSet = SpotDefinitionLoader.lookup(p0, -822478762);

										if(animSet.priority * 340980301 >= 2035778647 * spot.priority)
										{
											entity.frames.setFrame(p0, (byte) -49);
											entity.frames.clearFrameState(291515806);
											entity.slot = p1 * -1063116600;
										}
									}
								} else
								{
									entity.frames.setFrame(p0, (byte) -49);
									entity.frames.clearFrameState(291515806);
									entity.slot = p1 * -1063116600;
								}
							}
						}

						if((flags & 0x1) != 0)
						{
							int hitmark = packetBuffer.readUnsignedByte(1290174915);
							entity.applyEffect(hitmark, -1435908222);
						}
					} else if(protocol == 6)
					{
						if((flags & 0x2) != 0)
						{
							int p0 = packetBuffer.readUnsignedShort(-986513430);
							int p1 = packetBuffer.readUnsignedByte(1384740861);

							if(2090798114 == p0)
							{
								entity.frames.setFrame(-1, (byte) 40);
								entity.frames.clearFrameState(981538490);
								entity.slot = p1 * -2041230438;
							} else
							{
								PathNode spot = entity.frames.getFrame(-1573044528);
								if(spot != null)
								{
									if(p0 == entity.slotOf(735742037))
									{
										int restart = 453154317 * spot.restartMode;
										if(1 == restart)
										{
											entity.frames.clearFrameState(-413316190);
											entity.slot = p1 * -626043455;
										}

										if(2 == restart)
										{
											InteractionHandler.handleFrameChange(entity.frames, 1924698116);
										}
									} else
									{
										PathNode animSet = SpotDefinitionLoader.lookup(p0, -822478762);

										if(animSet.priority * 1755622617 >= 1123596380 * spot.priority)
										{
											entity.frames.setFrame(p0, (byte) 23);
											entity.frames.clearFrameState(-68329142);
											entity.slot = p1 * 402699805;
										}
									}
								} else
								{
									entity.frames.setFrame(p0, (byte) 23);
									entity.frames.clearFrameState(-68329142);
									entity.slot = p1 * 402699805;
								}
							}
						}

						if((flags & 0x1) != 0)
						{
							int hitmark = packetBuffer.readUnsignedByte(1385665735);
							entity.applyEffect(hitmark, -1226624927);
						}
					}
				}
			}

			// Each spawn record in this layout begins with the index and the two coordinate bytes.
			while(packetBuffer.bytesLeft(931368199 * client.packetWriter.packetLength, (byte) -45) > 0)
			{

				int index = packetBuffer.readUnsignedShort(-986513430);
				scene.entityIndices.pushAt(index, 2106669836);

				// The two coordinate bytes are read while createView's arguments are evaluated,
				// before the WorldEntity constructor runs.
				WorldEntity entity = new WorldEntity(index, WorldViewManager.createView(client.viewManager, index, packetBuffer.readUnsignedByte(1100727234) * 8, packetBuffer.readUnsignedByte(1836262991) * 8, 4, ConnectionState.ESTABLISHED, -1369885002));

				scene.worldEntities.insertLink(entity, index);
				entity.entityIndex = 1966441125 * index;
				entity.spawnTime = client.cycle * 1224452417 * 1709212585;
				entity.setAnimation(AnimLookup.get(packetBuffer.readSignedShort((byte) -90), -141278013), -2112148639);

				Helper spawnModel = entity.model;
				spawnModel.setPosition(MathUtil.toLocal(0, (byte) 49), MathUtil.toLocal(0, (byte) -48), -798800904);
				Helper.clearAt(spawnModel, 0, 967390811);
				spawnModel.setOrientation(0, (byte) -84);

				ModelDecoder.decode(packetBuffer, spawnModel, (byte) 40);
				WorldEntity.applyModel(entity, entity.model, (short) -10382);
				// The Attachment type byte is read here, after the model, and flags after it.
				entity.attach((Attachment) ArrayUtil.forId(Attachment.values(), packetBuffer.readUnsignedByte(1315015511), -653144972), -1876935081);
				int flags = packetBuffer.readUnsignedByte(1492716896);
				if(protocol >= 7)
				{
					if((flags & 0x2) != 0)
					{
						int p0 = AbstractBuffer.readOffsetShortStatic(packetBuffer, (byte) 93);
						int p1 = packetBuffer.readUnsignedByteNegated(14413724);

						if(65535 == p0)
						{
							entity.frames.setFrame(-1, (byte) -31);
							entity.frames.clearFrameState(652493308);
							entity.slot = p1 * 402699805;
						} else
						{
							PathNode spot = entity.frames.getFrame(-128332424);
							if(spot != null)
							{
								if(p0 == entity.slotOf(927032582))
								{
									int restart = -1426047953 * spot.restartMode;
									if(restart == 1)
									{
										entity.frames.clearFrameState(-1749522474);
										entity.slot = p1 * -893642015;
									}

									if(restart == 2)
									{
										InteractionHandler.handleFrameChange(entity.frames, 784615985);
									}
								} else
								{
									PathNode animSet = SpotDefinitionLoader.lookup(p0, -822478762);

									if(-1690779356 * animSet.priority >= 340980301 * spot.priority)
									{
										entity.frames.setFrame(p0, (byte) -37);
										entity.frames.clearFrameState(-311510777);
										entity.slot = p1 * 402699805;
									}
								}
							} else
							{
								entity.frames.setFrame(p0, (byte) -37);
								entity.frames.clearFrameState(-311510777);
								entity.slot = p1 * 402699805;
							}
						}
					}

					if(0 != (flags & 0x1))
					{
						int hitmark = packetBuffer.readUnsignedByte(1440825377);
						entity.applyEffect(hitmark, -1189968119);
					}
				} else if(6 == protocol)
				{
					if((flags & 0x2) != 0)
					{
						int p0 = packetBuffer.readUnsignedShort(-986513430);
						int p1 = packetBuffer.readUnsignedByte(557499357);

						if(-1426644423 == p0)
						{
							entity.frames.setFrame(-1, (byte) 45);
							entity.frames.clearFrameState(480574767);
							entity.slot = p1 * 402699805;
						} else
						{
							PathNode spot = entity.frames.getFrame(60659494);

							if(spot != null)
							{
								if(p0 == entity.slotOf(1635919254))
								{
									int restart = spot.restartMode * -1355005895;

									if(1 == restart)
									{
										entity.frames.clearFrameState(211930205);
										entity.slot = p1 * 402699805;
									}

									if(restart == 2)
									{
										InteractionHandler.handleFrameChange(entity.frames, 1004420030);
									}
								} else
								{
									PathNode animSet = SpotDefinitionLoader.lookup(p0, -822478762);

									if(animSet.priority * -1872681865 >= spot.priority * 340980301)
									{
										entity.frames.setFrame(p0, (byte) 59);
										entity.frames.clearFrameState(-1892587507);
										entity.slot = p1 * 402699805;
									}
								}
							} else
							{
								entity.frames.setFrame(p0, (byte) 59);
								entity.frames.clearFrameState(-1892587507);
								entity.slot = p1 * 402699805;
							}
						}
					}

					if((flags & 0x1) != 0)
					{
						int hitmark = packetBuffer.readUnsignedByte(1260727558);
						entity.applyEffect(hitmark, -240218970);
					}
				}
			}
		}

	}

	/**
	 * Reads a map-region packet into the main view and the client's static region tables, then
	 * hands off to buildMapRegions by entering state 25 with client.ready set. The packet holds
	 * the base coordinates and a count of keyed regions. Then comes a bit-packed table that names,
	 * for each of 4 levels and each 8 by 8 chunk, the source chunk that fills it, followed by 4
	 * ints per region. Callers pass pad 0: any other value throws IllegalStateException, or ends
	 * the update early in the key loop.
	 */
	static void loadMapRegions(AuthToken scene, BitBuffer buffer, byte pad)
	{

		// client.prepare runs before any read and client.finishUpdate after the last one,
		// bracketing the packet.
		client.prepare(scene, buffer);
		try
		{
			AuthToken newScene = AuthToken.mainView;
			// The base coordinates are two unsigned shorts, stored in scaled form.
			newScene.baseX = 1980892315 * buffer.readUnsignedShort(-986513430);
			newScene.baseY = buffer.readUnsignedShort(-986513430) * -227665751;

			// Chunks per axis: the view's tile size divided by 8.
			int sizeX = 690289157 * newScene.sizeX / 8;
			int sizeY = 2136348891 * newScene.sizeY / 8;
			// locsCount is the number of regions the packet keys; it sizes every region table
			// below.
			int locsCount = buffer.readUnsignedShort(-986513430);

			// The chunk table is bit-packed: markPosition precedes the first readBitsChecked, and
			// BitBuffer.alignFrom follows the last before whole ints are read again.
			buffer.markPosition(-1134318505);

			for(int level = 0; level < 4; ++level)
			{
				if(pad != 0)
				{
					throw new IllegalStateException();
				}

				for(int x = 0; x < sizeX; ++x)
				{
					for(int z = 0; z < sizeY; ++z)
					{
						if(pad != 0)
						{
							throw new IllegalStateException();
						}

						// Each chunk costs 1 bit, plus 26 bits of packed source chunk data when
						// that bit is 1; an absent chunk stores -1, which buildMapRegions skips.
						if(1 == buffer.readBitsChecked(1, -565274766))
						{
							if(pad != 0)
							{
								throw new IllegalStateException();
							}

							client.planeFlags[level][x][z] = buffer.readBitsChecked(26, -648774229);
						} else
						{
							client.planeFlags[level][x][z] = -1;
						}
					}
				}
			}

			BitBuffer.alignFrom(buffer, (byte) 1);
			// Four ints per region, in region order; buildMapRegions passes each row to
			// getFileBytes when reading that region's loc group.
			client.objectLocs = new int[locsCount][4];

			for(int i = 0; i < locsCount; ++i)
			{
				if(pad != 0)
				{
					throw new IllegalStateException();
				}

				for(int j = 0; j < 4; ++j)
				{
					if(pad != 0)
					{
						client.finishUpdate(scene, buffer);
						return;
					}

					client.objectLocs[i][j] = buffer.readInt(-1240729854);
				}
			}

			// Parallel tables by region slot: the region id, its terrain group id, its loc group
			// id, and the two byte arrays buildMapRegions fills as the groups arrive.
			VarCache.indexIds = new int[locsCount];
			ScriptContext.scratchInts = new int[locsCount];
			UnicodeCharChecker.levelIndexes = new int[locsCount];

			ChunkData.objectData = new byte[locsCount][];
			Hub.landscapeData = new byte[locsCount][];

			// count is the number of distinct regions queued so far. It must stay within
			// locsCount, or the table writes throw ArrayIndexOutOfBoundsException.
			int count = 0;
			for(int level = 0; level < 4; ++level)
			{
				for(int x = 0; x < sizeX; ++x)
				{
					for(int z = 0; z < sizeY; ++z)
					{
						if(pad != 0)
						{
							throw new IllegalStateException();
						}

						int planeFlag = client.planeFlags[level][x][z];
						if(planeFlag != -1)
						{
							int chunkX = PaletteData.getPlane(planeFlag, 2011890747);
							// The region id packs the source chunk's coordinates divided by 8, the
							// first in the high byte and the second in the low one: source chunk
							// (400, 410) gives (50 << 8) + 51 = 12851.
							int regionId = CoordCodec.encode(planeFlag, (byte) -105) / 8 + (chunkX / 8 << 8);
							int k = 0;

							// skip regions already queued
							while(k < count)
							{
								if(pad != 0)
								{
									throw new IllegalStateException();
								}

								if(regionId != VarCache.indexIds[k])
								{
									++k;
								} else
								{
									if(pad != 0)
									{
										throw new IllegalStateException();
									}

									regionId = -1;
									break;
								}
							}

							// A region already queued was set to -1 by the scan, so each region
							// gets one slot however many chunks use it.
							if(-1 != regionId)
							{
								if(pad != 0)
								{
									throw new IllegalStateException();
								}

								VarCache.indexIds[count] = regionId;
								// Group names come from the region coordinates: 12851 gives
								// regionX 50 and regionY 51, so the groups m50_51 and l50_51 are
								// looked up in the map archive.
								int regionX = regionId >> 8 & 0xff;
								int regionY = regionId & 0xff;
								ScriptContext.scratchInts[count] = ArchiveLoader.getGroupId(GameArchives.archive, "m" + regionX + "_" + regionY, -158944247);
								UnicodeCharChecker.levelIndexes[count] = ArchiveLoader.getGroupId(GameArchives.archive, "l" + regionX + "_" + regionY, -1123239534);
								++count;
							}
						}
					}
				}
			}

			// Players are updated against the view, then state 25 and client.ready are set; these
			// are the two conditions buildMapRegions checks before doing anything.
			PlayerSync.updateViewAll(client.playerList, newScene, (byte) -20);
			Navigator.setState(25, (byte) 4);
			client.ready = true;

			AuthToken.mainView = newScene;
			SceneInit.init(newScene, -2143174482);

			client.finishUpdate(scene, buffer);
		} catch(RuntimeException e)
		{
			throw ExceptionWrapper.wrapException(e, "bp.kv(" + ')');
		}
	}

	/**
	 * Builds the map that loadMapRegions read, once every region's terrain group and loc group
	 * (decrypted with the region's keys) has arrived from the map archive (reading a missing group
	 * asks for it): each present chunk is copied from its source region into the main view's
	 * terrain, then its locs are placed, and the game goes on in state 30.
	 */
	static void buildMapRegions(byte guard)
	{
		// Returns at once until loadMapRegions has set state 25 and client.ready.
		if(client.gameState * 258007965 != 25 || !client.ready)
		{
			return;
		}

		boolean loaded = true;
		// Each call asks only for groups still missing, and a group id of -1 is never waited for.
		// loaded ends false while any request is still pending, so the method must be called again
		// later.
		for(int i = 0; i < Hub.landscapeData.length; ++i)
		{
			if(Hub.landscapeData[i] == null && ScriptContext.scratchInts[i] != -1)
			{
				Hub.landscapeData[i] = ArchiveLoader.readFile(GameArchives.archive, ScriptContext.scratchInts[i], 0, 0);
				loaded &= Hub.landscapeData[i] != null;
			}
			if(ChunkData.objectData[i] == null && UnicodeCharChecker.levelIndexes[i] != -1)
			{
				// Loc groups are read with the region's four ints from the packet; terrain groups
				// are read without them.
				ChunkData.objectData[i] = GameArchives.archive.getFileBytes(UnicodeCharChecker.levelIndexes[i], 0, client.objectLocs[i], 0);
				loaded &= ChunkData.objectData[i] != null;
			}
		}

		if(!loaded)
		{
			return;
		}

		AuthToken view = AuthToken.mainView;
		// The base coordinates are read back from their stored form and passed to every drawTile
		// call.
		int baseX = view.baseX * -1556856429;
		int baseY = view.baseY * -1702622311;
		// Fresh grids covering 4 levels of the whole view replace any left from an earlier map.
		ZoneData.overlayShorts = new short[4][view.getSizeX()][view.getSizeY()];
		ZoneData.overlayBytes = new byte[4][view.getSizeX()][view.getSizeY()];
		TextEncoder.encodedBytes = new byte[4][view.getSizeX()][view.getSizeY()];
		ChatMessages.shortGrids = new short[4][view.getSizeX()][view.getSizeY()];
		view.clearState();
		// Pass 0 draws the terrain of every chunk on all four levels; pass 1 calls Position.paint
		// once and then places locs, so no loc is placed before all terrain is drawn.
		for(int pass = 0; pass < 2; ++pass)
		{
			if(pass == 1)
			{
				Position.paint(view);
			}
			for(int level = 0; level < 4; ++level)
			{
				for(int x = 0; x < view.getSizeX() / 8; ++x)
				{
					for(int z = 0; z < view.getSizeY() / 8; ++z)
					{
						// -1 marks a chunk the packet left empty.
						int planeFlag = client.planeFlags[level][x][z];
						if(planeFlag == -1)
						{
							continue;
						}

						// The 26-bit entry gives the source chunk, its source level in bits 24 and
						// 25, and the rotation in bits 1 and 2. A source chunk's tile offset
						// inside its region is its low 3 bits times 8: chunk coordinate 403 lies
						// in region 50 at offset 24.
						int chunkX = PaletteData.getPlane(planeFlag, 2011890747);
						int chunkY = CoordCodec.encode(planeFlag, (byte) -105);
						int regionId = chunkY / 8 + (chunkX / 8 << 8);
						// Every region slot whose id matches contributes its group's data for this
						// chunk.
						for(int i = 0; i < VarCache.indexIds.length; ++i)
						{
							if(pass == 0 && VarCache.indexIds[i] == regionId && Hub.landscapeData[i] != null)
							{
								IndexComparator.drawTile(view, Hub.landscapeData[i], level, x * 8, z * 8, planeFlag >> 24 & 3, (chunkX & 7) * 8, (chunkY & 7) * 8, planeFlag >> 1 & 3, baseX, baseY, -123510584);
							}
							if(pass == 1 && VarCache.indexIds[i] == regionId && ChunkData.objectData[i] != null)
							{
								placeLocs(view, ChunkData.objectData[i], level, x * 8, z * 8, planeFlag >> 24 & 3, (chunkX & 7) * 8, (chunkY & 7) * 8, planeFlag >> 1 & 3);
							}
						}
					}
				}
			}
		}

		// State 30 is entered only after both passes finish.
		Navigator.setState(30, (byte) 4);
	}

	/**
	 * Places the locs of a region's loc group that lie in its 8 by 8 chunk at (srcX, srcY) on
	 * srcLevel, in the view's chunk at (x, y) on plane, turned by rotation (quarter turns
	 * clockwise) as the chunk's terrain is. The group holds each loc id in rising order: the id's
	 * rise from the last one (readBigSmartSum; the first rises from -1, and 0 ends the group), then
	 * each of its places in rising order: the rise of its position (level << 12 | x << 6 | y in the
	 * region) from the last one, plus one (readSmartUnsigned; the first rises from 0, and 0 ends the
	 * id's places), and a byte of its shape type << 2 | its rotation.
	 */
	static void placeLocs(AuthToken view, byte[] data, int plane, int x, int y, int srcLevel, int srcX, int srcY, int rotation)
	{
		AbstractBuffer buffer = new AbstractBuffer(data);
		int id = -1;
		// The loop ends when readBigSmartSum returns 0, so a group with no locs is a single 0.
		for(int idRise = buffer.readBigSmartSum(); idRise != 0; idRise = buffer.readBigSmartSum())
		{
			id += idRise;
			int position = 0;
			for(int rise = buffer.readSmartUnsigned(1597164789); rise != 0; rise = buffer.readSmartUnsigned(1597164789))
			{
				// position restarts at 0 for each id, and each place adds its rise minus one:
				// rises 4292 and then 2 give positions 4291 and 4292.
				position += rise - 1;
				// The shape byte is read before the range check, so skipped places still consume
				// it and the next rise comes from the right byte.
				int shape = buffer.readUnsignedByte(0);
				// Position 4291 is level 1 (4291 >> 12), x 3 and y 3 in the region; with srcX and
				// srcY of 0 that is tile (3, 3) of the chunk.
				int tileX = (position >> 6 & 63) - srcX;
				int tileY = (position & 63) - srcY;
				// Only places on srcLevel inside the 8 by 8 source chunk are kept.
				if((position >> 12) != srcLevel || tileX < 0 || tileY < 0 || tileX >= 8 || tileY >= 8)
				{
					continue;
				}
				AmbientDefinition definition = AmbientDefinition.load(id);
				// An odd loc rotation turns the loc a quarter, so its x and y sizes are swapped
				// for the footprint.
				boolean turned = (shape & 1) == 1;
				// farX and farY are the gaps from the footprint's far edges to the chunk's far
				// edges, and they become the corner after the chunk turns. A 1 by 1 loc at (1, 5)
				// gives farX 6 and farY 2, so rotation 1 puts it at (5, 6), rotation 2 at (6, 2)
				// and rotation 3 at (2, 1). A 3-wide loc at x 6 gives farX -1.
				int farX = 7 - tileX - ((turned ? definition.sizeY * -729016067 : definition.sizeX * -1969198077) - 1);
				int farY = 7 - tileY - ((turned ? definition.sizeX * -1969198077 : definition.sizeY * -729016067) - 1);
				int[][] corners = {{tileX, tileY}, {tileY, farX}, {farX, farY}, {farY, tileX}};
				// The loc's own rotation and the chunk's add modulo 4, since + binds before &: 3
				// and 2 give 1. The shape type is the byte's upper six bits.
				placeLoc(view, plane, x + corners[rotation & 3][0], y + corners[rotation & 3][1], id, (shape & 3) + rotation & 3, shape >> 2);
			}
		}
	}

	/**
	 * Puts loc id of the shape type, turned by rotation, with its south-west corner on tile (x, y)
	 * of the view's plane: into the scene in the slot its type takes (0 to 3 walls, 4 to 8 wall
	 * decorations and 22 ground decorations, the others objects), where its definition blocks its
	 * walls, footprint or tile into the plane's collision map, and its area sound, if it has one,
	 * into the view's list.
	 */
	static void placeLoc(AuthToken view, int plane, int x, int y, int id, int rotation, int type)
	{
		// Turned placements can land outside the view, as a far value of -1 does in a chunk at the
		// view's edge; such placements are dropped without touching the scene or collision.
		if(x < 0 || y < 0 || x >= view.getSizeX() || y >= view.getSizeY())
		{
			return;
		}
		AmbientDefinition definition = AmbientDefinition.load(id);
		LocSpawner.spawn(view, plane, type <= 3 ? Position.WALL : type <= 8 || type == 22 ? Position.DECORATION : Position.OBJECT, x, y, id, rotation, type, 0, 0);
		CollisionMap map = view.maps[plane];
		// A zero blocking mask adds no collision; types 4 to 8 add none either way.
		if(definition.blockingMask * 2058695473 != 0)
		{
			if(type <= 3)
			{
				map.addWallFlagsDefault(x, y, type, rotation, definition.isSolidTile);
			} else if(type == 22)
			{
				map.markBlocked(x, y);
			} else if(type >= 9)
			{
				map.addFlagsRect(x, y, definition.sizeX * -1969198077, definition.sizeY * -729016067, rotation, definition.isSolidTile);
			}
		}
		// A sound id other than -1, or a set of background sounds, adds an AmbientSoundArea to
		// list 0 of the view at the loc's tile and rotation.
		if(definition.soundId * 476209115 != -1 || definition.backgroundSoundIds != null)
		{
			AuthToken.getList(view, 0).add(new AmbientSoundArea(view.getId(), plane, x, y, rotation, definition));
		}
	}

	/**
	 * Only static members are used, and constructing the class throws Error.
	 */
	ClientUpdater() throws Throwable
	{
		throw new Error();
	}
}
