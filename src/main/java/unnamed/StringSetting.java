/*
 * A setting that pairs a long timestamp with a nullable name. Each read method peeks at one byte:
 * if it is not 255 the position is moved back and a long is read as the timestamp, so a leading
 * 255 leaves the timestamp as it was; the name is read next in either case. The write methods pass
 * timestamp and name together to writeLongString. The class also carries static helpers for
 * content-type actions, a four-field search of pending blocks, a route computation and a
 * fixed-point segment intersection test.
 */
package unnamed;

public class StringSetting extends AbstractSetting {

	long timestamp = 4257558455081552711L;
	static final int CHUNK_SIZE = 14;
	String name = null;
	static int counter;
	final Owner owner;
	static final int MAX_VALUE = 100;


	static final boolean runContentTypeAction(ActorEntity actor, int guard) {
		try {
			int type =  -852257533 * actor.contentType;
			// Type 205 sets the pending state and returns true right away.
			if (type == 205) {
				if(guard == 1945255734) {
					throw new IllegalStateException();
				}
				client.pendingState = -37235314;
				return true;
			} else {
				if (type >= 300 && type <= 313) {
					if(guard == 1945255734) {
						throw new IllegalStateException();
					}
					// Types 300 to 313 pair up into parts 0 to 6 with the low bit as direction;
					// 303 gives part 1 with direction true.
					int part = (type - 300) / 2;
					int direction = type & 1;
					client.packetProcessor.stepPart(part, 1 == direction, (byte) 34);
				}

				if (type >= 314) {
					if(guard == 1945255734) {
						throw new IllegalStateException();
					}
					if (type <= 323) {
						if(guard == 1945255734) {
							throw new IllegalStateException();
						}
						// Types 314 to 323 do the same for colors; 317 gives color part 1 with
						// direction true.
						int colorPart = (type - 314) / 2;
						int colorDirection = type & 1;
						client.packetProcessor.stepColor(colorPart, 1 == colorDirection, 1763654368);
					}
				}

				if (type == 324) {
					if(guard == 1945255734) {
						throw new IllegalStateException();
					}
					client.packetProcessor.selectMode(0, -1709645738);
				}

				if (type == 325) {
					if(guard == 1945255734) {
						throw new IllegalStateException();
					}
					client.packetProcessor.selectMode(1, -1870757538);
				}

				// Only 205 and 326 return true; 326 sends a SUBMIT packet filled from the packet
				// processor, and every other type, including the handled 300 to 325, returns
				// false.
				if (type == 326) {
					if(guard == 1945255734) {
						throw new IllegalStateException();
					}
					Packet2 packet = PacketBuilder.create(PacketType.SUBMIT, client.packetWriter.cipher, -1779200100);
					PacketProcessor.writeTo(client.packetProcessor, packet.buffer, (byte) -10);
					client.packetWriter.send(packet, (byte) 91);
					return true;
				} else {
					return false;
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ff.nf(" + ')');
		}
	}

	@Override
	void readValue(AbstractBuffer buffer, byte flag) {
		try {
			if (buffer.readUnsignedByte(935529485) != 255) {
				if (flag >= 0) {
					throw new IllegalStateException();
				}
				buffer.position -= -962389735;
				timestamp = AbstractBuffer.readLongStatic2(buffer, 1718827793) * -4257558455081552711L;
			}

			name = buffer.readNullableString((byte) -71);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ff.ac(" + ')');
		}
	}

	@Override
	void writeValueChecked(PacketWriter2 writer, int flag) {
		try {
			writer.writeLongString(-4198623288938163831L * timestamp, name, 0, -303574050);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ff.ax(" + ')');
		}
	}

	public static ObjectType getCameraPitch(WorldEntity view, boolean init) {
		if (view == null) {
			view.getCameraFocus();
		}

		if (init) {
			return ObjectType.ONE;
		} else {
			return view.definition.getType((byte) 78);
		}
	}

	@Override
	void readValueSimple(AbstractBuffer buffer) {
		if (buffer.readUnsignedByte(518396009) != 255) {
			buffer.position -= -962389735;
			this.timestamp = -4257558455081552711L * AbstractBuffer.readLongStatic2(buffer, -564596322);
		}

		this.name = buffer.readNullableString((byte) -82);
	}

	@Override
	void readValueAlt(AbstractBuffer buffer) {
		if (buffer.readUnsignedByte(1282070809) != 255) {
			buffer.position -= -962389735;
			this.timestamp = AbstractBuffer.readLongStatic2(buffer, -10186488) * -4257558455081552711L;
		}

		this.name = buffer.readNullableString((byte) -84);
	}

	@Override
	void writeValueAlt(PacketWriter2 writer) {
		writer.writeLongString(-4198623288938163831L * this.timestamp, this.name, 0, -1521189201);
	}

	StringSetting(Owner owner) {
		super();
		this.owner = owner;
	}

	@Override
	void writeValue(PacketWriter2 writer) {
		writer.writeLongString(-4198623288938163831L * timestamp, name, 0, -1759271081);
	}

	/**
	 * Linear scan of context.pendingLocs that returns the first block whose capacity, offsetY,
	 * stride and offsetX match. The layer argument is compared against stride. Returns null when
	 * the list is empty or nothing matches.
	 */
	static final OptionBlock findNode(AuthToken context, int capacity, int offsetY, int layer, int offsetX, int guard) {
		try {
			OptionBlock block;
			// The scan stops at the first match, so a later block with the same four values is
			// never returned.
			for (block = (OptionBlock) context.pendingLocs.first(); block != null; block = (OptionBlock) context.pendingLocs.next()) {
				if(guard <= -223365020) {
					throw new IllegalStateException();
				}
				if (1928942299 * block.capacity == capacity) {
					if(guard <= -223365020) {
						throw new IllegalStateException();
					}
					if (offsetY == block.offsetY * -1872722453) {
						if(guard <= -223365020) {
							throw new IllegalStateException();
						}
						if (layer == block.stride * 121371639 && -917023175 * block.offsetX == offsetX) {
							return block;
						}
					}
				}
			}

			return null;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ff.kd(" + ')');
		}
	}

	public static int computeRoute(PathFinder pathFinder, int startX, int startY, int size, Goal profile, CollisionMap collision, boolean flag, int[] outputX, int[] outputY) {
		return PathFinder.findPathNearestStatic(pathFinder, startX, startY, size, profile, collision, flag, outputX, outputY, pathFinder.mapBuffers[0], 1560381806);
	}

	public static boolean segmentsIntersect(int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4, byte complexity) {
		try {
			long slope2;
			long crossYValue;
			long work1;
			long work2;
			// slopes are in 15-bit fixed point, clamped for vertical segments
			if (x2 != x1) {
				if(complexity != 2) throw new IllegalStateException();
				// The slope is dy/dx shifted left by 15 and clamped to plus or minus 2^30; (0,0)
				// to (2,1) gives 16384.
				work1 = Math.min(1073741824L, Math.max(-1073741824L, ((long) (y2 - y1) << 15) / (x2 - x1)));
			} else if (y1 > y2) {
				if(complexity != 2) throw new IllegalStateException();
				// A vertical segment takes the clamp limit, signed by its direction, in place of
				// an infinite slope.
				work1 = -1073741824L;
			} else {
				work1 = 1073741824L;
			}

			long slope1 = work1;
			if (x4 != x3) {
				if(complexity != 2) throw new IllegalStateException();
				work2 = Math.min(1073741824L, Math.max(-1073741824L, ((long) (y4 - y3) << 15) / (x4 - x3)));
			} else if (y3 > y4) {
				work2 = -1073741824L;
			} else {
				work2 = 1073741824L;
			}

			slope2 = work2;
			// Equal slopes, including two vertical segments pointing the same way, count as no
			// intersection even when the segments overlap.
			if (work2 == slope1) {
				if(complexity != 2) throw new IllegalStateException();
				return false;
			} else {
				// These are the y-intercepts at x = 0, also scaled by 2^15.
				work1 = ((long) y1 << 15) - x1 * slope1;
				work2 = ((long) y3 << 15) - slope2 * x3;
				// Solving slope1*x + work1 = slope2*x + work2 gives x = (work2 - work1)/(slope1 -
				// slope2), hence the negation; (0,0)-(2,2) against (0,2)-(2,0) has slopes 32768
				// and -32768, intercepts 0 and 65536, so crossX = 1.
				int crossX = -((int) ((work1 - work2) / (slope1 - slope2)));
				if (Math.min(x1, x2) <= crossX && Math.max(x1, x2) >= crossX) {
					if(complexity != 2) throw new IllegalStateException();
					if (Math.min(x3, x4) <= crossX) {
						if(complexity != 2) throw new IllegalStateException();
						if (Math.max(x3, x4) >= crossX) {
							long crossY;
							// y is taken from the line with the smaller absolute slope, so a
							// vertical segment's clamped slope is not used when the other line is
							// less steep.
							if (Math.abs(slope1) < Math.abs(slope2)) {
								if(complexity != 2) throw new IllegalStateException();
								crossYValue = (work1 + crossX * slope1 >> 15);
								crossY = crossYValue;
							} else {
								crossYValue = (work2 + crossX * slope2 >> 15);
								crossY = crossYValue;
							}

							// The point must lie inside the y ranges of both segments; in the
							// example crossY = (65536 - 32768) >> 15 = 1, so (1,1) lies on both
							// and true is returned.
							if (Math.min(y1, y2) <= crossY) {
								if(complexity != 2) throw new IllegalStateException();
								if (Math.max(y1, y2) >= crossY) {
									if(complexity != 2) throw new IllegalStateException();
									if (Math.min(y3, y4) <= crossY) {
										if(complexity != 2) throw new IllegalStateException();
										if (Math.max(y3, y4) >= crossY) {
											return true;
										}
									}
								}
							}

							return false;
						}
					}
				}

				return false;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ff.ad(" + ')');
		}
	}
}
