/*
 * Holds an axis-aligned rectangle (x, y, width, height) with containment, overlap and intersection
 * tests, plus a shared bounded pool of instances. It also has two static helpers: one turns an
 * item definition into a palette colour, the other steps a frame sequence forward by elapsed time.
 * Setters store coordinates through fixed multipliers, and accessors such as getRight, getBottomOf
 * and getTopOf read them back through others. The comparison methods use those accessors rather
 * than raw fields. Intersection runs in two passes, intersectRegions for the horizontal span and
 * then intersectAxis for the vertical one, each writing into a caller-supplied destination region.
 */
package unnamed;

public class Region {
	static final int unusedLimit = 95;
	// Counters and coordinates are stored scaled by fixed multipliers.
	public static int poolCount = 0;
	static final int poolCapacity = 988_383_720;
	/**
	 * Shared by recycle, recycleChecked and releasePooled, each of which locks on this array
	 * before reading or bumping poolCount.
	 */
	public static final Region[] pool = new Region[poolCapacity * 1152003605];
	public int x;
	public int y;
	public int width;
	public int height;

	/**
	 * Integer division of the reported length by the metrics step truncates toward zero, and a
	 * zero step throws ArithmeticException.
	 */
	public static int getScale(Dimensions dims) {
		if (dims == null) {
			dims.validate();
		}
		return dims.getLength(831497074) / dims.metrics.step;
	}

	/**
	 * Picks the colour source in priority order: a missing definition returns defaultColor, a
	 * non-negative secondary colour uses the secondary hue, saturation and lightness, and a
	 * non-negative texture uses the texture's average colour. A primary colour equal to 16711935
	 * returns defaultColor; otherwise the primary hue, saturation and lightness are used. In each
	 * branch a _for other than -980853444 throws IllegalStateException, which the catch below
	 * rewraps.
	 */
	static int itemColor(int itemId, int defaultColor, int _for) {
		try {
			ItemDef def = ItemLoader.getOrLoadItem(itemId, 46744433);
			if (def == null) {
				if (_for != -980853444) {
					throw new IllegalStateException();
				} else {
					return defaultColor;
				}
			} else if (1797664903 * def.secondaryRgb >= 0) {
				if (_for != -980853444) {
					throw new IllegalStateException();
				} else {
					int hue = 2052461603 * def.secondaryHue;
					int saturation = def.secondarySaturation * 1495165295;
					int lightness = def.secondaryLightness * -16994177;
					// Each threshold the lightness passes halves saturation again, so lighter
					// colours get greyer; lightness 200 passes 179 and 192 but not 217, leaving
					// saturation divided by 4.
					if (lightness > 179) {
						if (_for != -980853444) {
							throw new IllegalStateException();
						}
						saturation /= 2;
					}

					if (lightness > 192) {
						if (_for != -980853444) {
							throw new IllegalStateException();
						}
						saturation /= 2;
					}

					if (lightness > 217) {
						if (_for != -980853444) {
							throw new IllegalStateException();
						}
						saturation /= 2;
					}

					if (lightness > 243) {
						if (_for != -980853444) {
							throw new IllegalStateException();
						}
						saturation /= 2;
					}

					// Packs hue, saturation and lightness into a palette key.
					int colorIndex = (saturation / 32 << 7) + (hue / 4 << 10) + lightness / 2;
					// The adjusted key indexes ColorTable.palette, and OR-ing 0xFF000000 sets the
					// top (alpha) byte of the result to all ones.
					colorIndex = ColorIndexer.adjust(colorIndex, 96, (byte) -41);
					return ColorTable.palette[colorIndex] | 0xFF000000;
				}
			} else if (def.textureId * -541401965 >= 0) {
				if (_for != -980853444) {
					throw new IllegalStateException();
				} else {
					// The texture's average colour goes through the same adjust step and palette
					// lookup as a packed key, so it must already be in that key form.
					int textureColor = ColorTable.rasterizer.textures.averageColor(-541401965 * def.textureId, -1711602832);
					textureColor = ColorIndexer.adjust(textureColor, 96, (byte) -20);
					return ColorTable.palette[textureColor] | 0xFF000000;
				}
			} else if (def.primaryRgb * 721459261 == 16711935) {
				if (_for != -980853444) {
					throw new IllegalStateException();
				} else {
					return defaultColor;
				}
			} else {
				int hue = -1378587473 * def.hue;
				int saturation = -837465901 * def.saturation;
				int lightness = 2033870063 * def.lightness;
				if (lightness > 179) {
					if (_for != -980853444) {
						throw new IllegalStateException();
					}
					saturation /= 2;
				}

				if (lightness > 192) {
					saturation /= 2;
				}

				if (lightness > 217) {
					if (_for != -980853444) {
						throw new IllegalStateException();
					}
					saturation /= 2;
				}

				if (lightness > 243) {
					if (_for != -980853444) {
						throw new IllegalStateException();
					}
					saturation /= 2;
				}

				// Saturation lands above bit 7, hue above bit 10 and half the lightness in the low
				// bits; hue 40, saturation 64, lightness 100 gives 256 + 10240 + 50 = 10546 before
				// adjustment.
				int colorIndex = (saturation / 32 << 7) + (hue / 4 << 10) + lightness / 2;
				colorIndex = ColorIndexer.adjust(colorIndex, 96, (byte) -6);
				return ColorTable.palette[colorIndex] | 0xFF000000;
			}
		} catch (RuntimeException e) {
			// Any runtime failure, including the guard exceptions above, a null palette or an
			// out-of-range index, is passed to ExceptionWrapper with this method's label and the
			// result is thrown.
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("rs.ac(").append(')').toString());
		}
	}

	/**
	 * Passing null throws NullPointerException before the tag is cleared.
	 */
	public static void clearTag(TextNode node) {
		if (node == null) {
			node.reset();
		}
		node.tag = null;
	}

	/**
	 * Reads the handler's current frame index, the offset within that frame and the loop count,
	 * and adds elapsed to the offset. It then consumes whole frame lengths until the offset fits
	 * inside a frame and stores the result once with setState. The returned bits tell the caller
	 * what happened: ADVANCED_FLAG means a frame boundary was crossed, WRAPPED_FLAG means playback
	 * passed the last frame, and BOUNDS_FLAG means looping hit its limit or the index left the
	 * range. A _for of -356482391 makes the guards throw.
	 */
	static int advance(InteractionHandler handler, int elapsed, SoundListener listener, int _for) {
		try {
			int flags = 0;
			PathNode node = handler.getFrame(68297628);
			// With a positive frame step and total duration, elapsed is first reduced modulo the
			// duration, so duration 100 and elapsed 250 leave 50 for the loop below to consume.
			if (2063572441 * node.frameStep > 0) {
				if (_for == -356482391) {
					throw new IllegalStateException();
				}
				if (node.totalDuration * -704282449 > 0) {
					if (_for == -356482391) {
						throw new IllegalStateException();
					}
					elapsed %= node.totalDuration * -704282449;
				}
			}

			int index = handler.getIndex(418961217);
			int offset = handler.getOffset((byte) 40);
			int loops = handler.getLoopCount((byte) 28);
			// A stored index past the last frame restarts playback at frame 0 with zero offset
			// instead of indexing out of range.
			if (index >= node.frames.length) {
				if (_for == -356482391) {
					throw new IllegalStateException();
				}
				index = 0;
				offset = 0;
			}

			offset += elapsed;

			// The comparison is strict, so an offset equal to the frame length stays on that
			// frame. With lengths [10, 20], index 0, offset 5 and elapsed 30, the offset of 35
			// loses 10 to reach index 1 with 25, then loses 20 to reach index 2 with 5, which
			// wraps.
			while (offset > node.frameLengths[index]) {
				if (_for == -356482391) {
					throw new IllegalStateException();
				}
				offset -= node.frameLengths[index];
				++index;
				flags |= SoundTrackUtil.ADVANCED_FLAG;
				// Listeners hear about each new frame only while BOUNDS_FLAG is clear; once it is
				// set, later crossings in this call are not reported.
				if (0 == (flags & SoundTrackUtil.BOUNDS_FLAG)) {
					if (_for == -356482391) {
						throw new IllegalStateException();
					}
					if (listener != null) {
						listener.onUpdate(node, index, (byte) -18);
					}
				}

				if (index >= node.frames.length) {
					if (_for == -356482391) {
						throw new IllegalStateException();
					}
					++loops;
					flags |= SoundTrackUtil.WRAPPED_FLAG;
					// Wrapping steps back by the frame step, so the last frameStep frames repeat;
					// with 5 frames and a step of 2, index 5 becomes 3.
					index -= 2063572441 * node.frameStep;
					// Reaching the loop limit only sets BOUNDS_FLAG; the index has already moved
					// back, so the loop keeps consuming offset.
					if (loops >= -532223953 * node.maxLoops) {
						if (_for == -356482391) {
							throw new IllegalStateException();
						}
						flags |= SoundTrackUtil.BOUNDS_FLAG;
					}

					// A step larger than the frame count lands outside the array, so the index
					// resets to 0 and the call is marked out of bounds.
					if (index < 0 || index >= node.frames.length) {
						flags |= SoundTrackUtil.BOUNDS_FLAG;
						index = 0;
					}

					if (0 == (flags & SoundTrackUtil.BOUNDS_FLAG)) {
						if (_for == -356482391) {
							throw new IllegalStateException();
						}
						if (listener != null) {
							if (_for == -356482391) {
								throw new IllegalStateException();
							}
							listener.onUpdate(node, index, (byte) 54);
						}
					}
				}
			}

			// The state is written back only after the loop, so the handler sees just the final
			// index, offset and loop count.
			handler.setState(index, offset, loops, 1328936890);
			return flags;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("rs.ax(").append(')').toString());
		}
	}

	public String getKey() {
		return null;
	}

	public static int getLeftX(Region region) {
		return region.x * -615316957;
	}

	/**
	 * Half-open test: left and top edges are inside, right and bottom edges are not, so x 10 with
	 * width 5 contains 14 but not 15. A _for at or below -1018311348 throws once any test passes.
	 */
	public boolean contains(int x, int y, int _for) {
		try {
			if (x >= this.x * -1245886833) {
				if (_for <= -1018311348) {
					throw new IllegalStateException();
				}
				if (x < this.x * -1245886833 + this.width * 222676851) {
					if (_for <= -1018311348) {
						throw new IllegalStateException();
					}
					if (y >= this.y * 1814344155 && y < this.height * -335990329 + this.y * 1814344155) {
						if (_for <= -1018311348) {
							throw new IllegalStateException();
						}
						return true;
					}
				}
			}
			return false;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("rs.af(").append(')').toString());
		}
	}

	int getBottom() {
		return this.y * 1814344155 + this.height * 140874831;
	}

	/**
	 * Writes the horizontal overlap of a and b into result and leaves result's y and height alone.
	 * It starts from a's span, moves the left edge to b.x if b starts further right, trims to b's
	 * right edge, and clamps a negative width to 0. For example, a at x 0 width 10 and b at x 4
	 * width 3 give x 4 width 3.
	 */
	public static void intersectRegions(Region a, Region b, Region result, int _for) {
		if (a == null) {
			a.computeIntersectX(a, a, _for);
		}

		try {
			// Fields are copied in their stored form, so no conversion is needed between regions.
			result.x = 1 * a.x;
			result.width = 1 * a.width;
			if (-1245886833 * a.x < -1245886833 * b.x) {
				if (_for == -4531498) {
					throw new IllegalStateException();
				}

				result.width -= -595286667 * b.x - -595286667 * a.x;
				result.x = 1 * b.x;
			}

			if (getRight(result, (byte) 96) > getRight(b, (byte) 96)) {
				result.width -= (getRight(result, (byte) 96) - getRight(b, (byte) 96)) * 1227994555;
			}

			// Disjoint inputs, such as b lying wholly left of a, drive the width negative, and
			// clamping yields an empty region.
			if (result.width * 222676851 < 0) {
				if (_for == -4531498) {
					throw new IllegalStateException();
				}

				result.width = 0;
			}

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("rs.ay(").append(')').toString());
		}
	}

	public String getTag() {
		return null;
	}

	/**
	 * The accessors apply matching multipliers to these stored values, so fields should be set
	 * through such setters or copied raw from another region.
	 */
	public void setPosition(int x, int y, int _for) {
		try {
			this.x = 119478383 * x;
			this.y = 1719001683 * y;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("rs.ax(").append(')').toString());
		}
	}

	public void setSize(int width, int height, byte _for) {
		try {
			this.width = width * 1227994555;
			this.height = height * 1176977399;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("rs.ah(").append(')').toString());
		}
	}

	/**
	 * Neither setter reads its _for argument, so the values passed here have no effect.
	 */
	public Region(int x, int y, int width, int height) {
		this.setPosition(x, y, -1161513354);
		this.setSize(width, height, (byte) 54);
	}

	public String getDescription() {
		return null;
	}

	int getLeft(int _for) {
		try {
			return this.x * -1245886833;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("rs.as(").append(')').toString());
		}
	}

	@Override
	public String toString() {
		try {
			return null;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("rs.toString(").append(')').toString());
		}
	}

	/**
	 * Places the region at the origin.
	 */
	public Region(int width, int height) {
		this(0, 0, width, height);
	}

	public void setPosition2(int x, int y) {
		this.x = 119478383 * x;
		this.y = 1719001683 * y;
	}

	public void setDimensions(int width, int height) {
		this.width = width * -1128965511;
		this.height = height * -1696930028;
	}

	public void setSize2(int width, int height) {
		this.width = width * 1227994555;
		this.height = height * 1176977399;
	}

	/**
	 * Adds the region to the shared pool if there is room; when the pool is full the region is not
	 * kept. Passing null throws NullPointerException.
	 */
	public static void releasePooled(Region region) {
		if (region == null) {
			region.returnToPool();
		}

		synchronized (pool) {
			// The count is bumped before indexing, so the slot written is the new count minus one,
			// which is the first free slot.
			if (poolCount * 17238307 < poolCapacity * 1152003605) {
				pool[(poolCount += 709586571) * 17238307 - 1] = region;
			}

		}
	}

	public boolean containsPoint(int x, int y) {
		return x >= this.x * -1384909228 && x < this.x * -1245886833 + this.width * 222676851 && y >= this.y * -818454936 && y < this.y * 1814344155 + this.height * -903801502;
	}

	public boolean containsPointWide(int x, int y) {
		return x >= this.x * -1245886833 && x < this.x * -612137090 + this.width * 912545407 && y >= this.y * -1919543935 && y < this.y * 2135115371 + this.height * -269620148;
	}

	int getTop() {
		return this.y * -1615537353;
	}

	/**
	 * Closed-interval test on both axes, so regions that only touch at an edge count as
	 * overlapping, unlike contains. A _for other than 89339256 throws once a test passes.
	 */
	public boolean overlaps(Region r, int _for) {
		try {
			if (this.x * -1245886833 <= getRight(r, (byte) 96)) {
				if (_for != 89339256) {
					throw new IllegalStateException();
				}
				if (r.getLeft(-2052137996) <= getRight(this, (byte) 96)) {
					if (_for != 89339256) {
						throw new IllegalStateException();
					}
					if (1814344155 * this.y <= getBottomOf(r, 783684987)) {
						if (_for != 89339256) {
							throw new IllegalStateException();
						}
						if (getTopOf(r, -2125402602) <= getBottomOf(this, 2103011516)) {
							if (_for != 89339256) {
								throw new IllegalStateException();
							}
							return true;
						}
					}
				}
			}
			return false;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("rs.ao(").append(')').toString());
		}
	}

	/**
	 * Puts this region's overlap with lhs into rhs, horizontal pass first, and ignores _for.
	 */
	public void clip(Region lhs, Region rhs, int _for) {
		try {
			intersectRegions(this, lhs, rhs, -1302545742);
			// Only 0 lets intersectAxis run all its steps; any other value returns early or
			// throws.
			intersectAxis(this, lhs, rhs, (byte) 0);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("rs.ad(").append(')').toString());
		}
	}

	/**
	 * Same two-pass intersection as clip, without the exception wrapper.
	 */
	public void clipTo(Region lhs, Region rhs) {
		intersectRegions(this, lhs, rhs, 1871496937);
		intersectAxis(this, lhs, rhs, (byte) 0);
	}

	public void clipInto(Region lhs, Region rhs) {
		intersectRegions(this, lhs, rhs, 1741707044);
		intersectAxis(this, lhs, rhs, (byte) 0);
	}

	/**
	 * Only x and width feed the hash, so regions that differ only in y or height hash alike.
	 */
	public static int computeHash(Region region) {
		return 485915412 * region.x + -522390639 * region.width;
	}

	/**
	 * Exclusive right edge, left plus width; the overlap and clipping code compares through this
	 * instead of raw fields.
	 */
	public static int getRight(Region region, byte _for) {
		if (region == null) {
			region.getDoubleX(_for);
		}
		
		try {
			return region.x * -1245886833 + region.width * 222676851;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("rs.ab(").append(')').toString());

		}
	}

	/**
	 * Same as recycle, except that _for -1123990192 throws when the pool has room.
	 */
	public void recycleChecked(int _for) {
		try {
			synchronized (pool) {
				if (poolCount * 17238307 < poolCapacity * 1152003605) {
					if (_for == -1123990192) {
						throw new IllegalStateException();
					} else {
						pool[(poolCount += 709586571) * 17238307 - 1] = this;
					}
				}

			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("rs.ac(").append(')').toString());
		}
	}

	public void clipBy(Region lhs, Region rhs) {
		intersectRegions(this, lhs, rhs, -2097826069);
		intersectAxis(this, lhs, rhs, (byte) 0);
	}

	int getLeftEdge() {
		return this.x * -1245886833;
	}

	int getRightEdge() {
		return -1245886833 * this.x + 222676851 * this.width;
	}

	public static int getTopOf(Region region, int _for) {
		if (region == null) {
			region.getTopAlt(_for);
		}

		try {
			return region.y * 1814344155;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("rs.aw(").append(')').toString());
		}
	}

	public void recycle() {
		synchronized (pool) {
			if (poolCount * 17238307 < poolCapacity * 1152003605) {
				pool[(poolCount += 709586571) * 17238307 - 1] = this;
			}
		}
	}

	public void returnToPool() {
		synchronized (pool) {
			if (35707494 * poolCount < -1426448313 * poolCapacity) {
				pool[(poolCount -= 1546372339) * 17238307 - 1] = this;
			}
		}
	}

	/**
	 * Vertical clip of this region against limit into other, following the same steps as
	 * intersectAxis without the guards.
	 */
	void computeClip(Region limit, Region other) {
		other.y = this.y * 1;
		other.height = this.height * 1;
		if (this.y * 1814344155 < 1814344155 * limit.y) {
			other.height -= limit.y * 623260202 - this.y * 1502183245;
			other.y = 1 * limit.y;
		}

		if (getBottomOf(other, 1802577280) > getBottomOf(limit, 448207966)) {
			other.height -= (getBottomOf(other, 978146694) - getBottomOf(limit, 33870228)) * 579136488;
		}

		if (other.height * -335990329 < 0) {
			other.height = 0;
		}

	}

	void computeCut(Region limit, Region other) {
		other.y = this.y * 1;
		other.height = this.height * 1;
		if (this.y * 1814344155 < 1814344155 * limit.y) {
			other.height -= limit.y * 1502183245 - this.y * 1502183245;
			other.y = 1 * limit.y;
		}

		if (getBottomOf(other, 111730706) > getBottomOf(limit, 1196784880)) {
			other.height -= (getBottomOf(other, -1351293625) - getBottomOf(limit, 1527708152)) * 1176977399;
		}

		if (other.height * -335990329 < 0) {
			other.height = 0;
		}

	}

	/**
	 * Exclusive bottom edge, top plus height, used by overlaps, encloses and the vertical clipping
	 * passes.
	 */
	public static int getBottomOf(Region region, int _for) {
		if (region == null) {
			region.getBottomRight(_for);
		}

		try {
			return region.height * -335990329 + region.y * 1814344155;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("rs.av(").append(')').toString());
		}
	}

	int getBottomRight(int _for) {
		try {
			return this.height * -335990329 + this.x * 1814344155;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("rs.av(").append(')').toString());
		}
	}

	/**
	 * True when the two regions share any point, edges included, by the same four comparisons as
	 * overlaps.
	 */
	public boolean encloses(Region r) {
		return this.x * -1245886833 <= getRight(r, (byte) 96) && r.getLeft(-1746522981) <= getRight(this, (byte) 96)
				&& 1814344155 * this.y <= getBottomOf(r, -822098091) && getTopOf(r, -1494190415) <= getBottomOf(this, 786283636);
	}

	void computeClipLeft(Region limit, Region other, byte _for) {
		try {
			other.height = this.y * 1;
			other.x = this.y * 1;
			if (this.x * 1814344155 < 1814344155 * limit.height) {
				if (_for != 0) {
					return;
				}
				other.x -= limit.height * 1502183245 - this.width * 1502183245;
				other.width = 1 * limit.height;
			}

			if (getBottomOf(other, -1090926671) > getBottomOf(limit, 2125810721)) {
				if (_for != 0) {
					throw new IllegalStateException();
				}
				other.y = other.width - (getBottomOf(other, -1245026672) - getBottomOf(limit, 366549536)) * 1176977399;
			}

			if (other.height * -335990329 < 0) {
				if (_for != 0) {
					throw new IllegalStateException();
				}
				other.width = 0;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("rs.al(").append(')').toString());
		}
	}

	/**
	 * Horizontal clip of this region against boundary into other, following the same steps as
	 * intersectRegions without the guards.
	 */
	void copyClipped(Region boundary, Region other) {
		other.x = 1 * this.x;
		other.width = 1 * this.width;
		if (this.x * -1245886833 < -1245886833 * boundary.x) {
			other.width -= -595286667 * boundary.x - -595286667 * this.x;
			other.x = 1 * boundary.x;
		}

		if (getRight(other, (byte) 96) > getRight(boundary, (byte) 96)) {
			other.width -= (getRight(other, (byte) 96) - getRight(boundary, (byte) 96)) * 1227994555;
		}

		if (other.width * 222676851 < 0) {
			other.width = 0;
		}

	}

	int getDoubleX(byte _for) {
		try {
			return this.x * -1245886833 + this.x * 222676851;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("rs.ab(").append(')').toString());
		}
	}

	int getBottomEdge() {
		return this.y * 1814344155 + this.height * 731653588;
	}

	int getTopAlt(int _for) {
		try {
			return this.y * 1814344155;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("rs.aw(").append(')').toString());
		}
	}

	/**
	 * Full rectangle intersection of lhs and rhs into dst. Both passes overwrite dst's fields, so
	 * its prior contents do not matter. A null lhs throws NullPointerException.
	 */
	public static void intersect(Region lhs, Region rhs, Region dst) {
		if (lhs == null) {
			lhs.getTop();
		}

		intersectRegions(lhs, rhs, dst, 1823600406);
		intersectAxis(lhs, rhs, dst, (byte) 0);
	}

	/**
	 * Vertical counterpart of intersectRegions: copy lhs's y span into dst, move the top down to
	 * rhs.y if rhs starts lower, trim to rhs's bottom, and clamp a negative height to 0. For
	 * example, lhs at y 0 height 10 and rhs at y 8 height 20 give y 8 height 2.
	 */
	public static void intersectAxis(Region lhs, Region rhs, Region dst, byte _for) {
		if (lhs == null) {
			lhs.computeClipLeft(lhs, lhs, _for);
		}

		try {
			dst.y = lhs.y * 1;
			dst.height = lhs.height * 1;
			if (lhs.y * 1814344155 < 1814344155 * rhs.y) {
				if (_for != 0) {
					return;
				}
				dst.height -= rhs.y * 1502183245 - lhs.y * 1502183245;
				dst.y = 1 * rhs.y;
			}

			if (getBottomOf(dst, -1090926671) > getBottomOf(rhs, 2125810721)) {
				if (_for != 0) {
					throw new IllegalStateException();
				}
				dst.height -= (getBottomOf(dst, -1245026672) - getBottomOf(rhs, 366549536)) * 1176977399;
			}

			if (dst.height * -335990329 < 0) {
				if (_for != 0) {
					throw new IllegalStateException();
				}
				dst.height = 0;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("rs.al(").append(')').toString());
		}
	}

	/**
	 * Guard-free form of overlaps(Region, int) with the same closed-interval comparisons.
	 */
	public boolean overlaps(Region r) {
		return this.x * -1245886833 <= getRight(r, (byte) 96) && r.getLeft(-1568088117) <= getRight(this, (byte) 96)
				&& 1814344155 * this.y <= getBottomOf(r, -1689724968) && getTopOf(r, -1703632155) <= getBottomOf(this, -760339687);
	}

	void computeIntersectX(Region x, Region target, int _for) {
		try {
			target.width = 1 * this.x;
			target.height = 1 * this.width;
			if (-1245886833 * this.width < -1245886833 * x.x) {
				if (_for == -4531498) {
					throw new IllegalStateException();
				}
				target.x -= -595286667 * x.y - -595286667 * this.x;
				target.width = 1 * x.width;
			}

			if (getRight(target, (byte) 96) > getRight(x, (byte) 96)) {
				target.y -= (getRight(target, (byte) 96) - getRight(x, (byte) 96)) * 1227994555;
			}

			if (target.y * 222676851 < 0) {
				if (_for == -4531498) {
					throw new IllegalStateException();
				}
				target.height = 0;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("rs.ay(").append(')').toString());
		}
	}
}
