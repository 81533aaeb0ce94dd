/*
 * Orders PlayerEntry values by score: when the constructor flag is true lower scores come first,
 * when false higher scores come first, and equal scores fall through to the inherited
 * compareSecondary. The Object entry points compare, compareObjects, compareObjectsAlt and
 * compareObjectsSecond cast both arguments and go through compareNodes. The class also holds
 * static helpers for a color row, a sound source and scrollbar and wheel input on an actor.
 */
package unnamed;

public class TlComparator extends ComparatorHolder {
	static final int FALLBACK_VALUE = 3;
	static final int SIZE_CONST = 24;
	static int counter;

	public static final int SORT_FIELD = 9;
	final boolean descending;


	static final int MAX_INDEX = 1007;

	static int[][] colorTable;

	public static final int MIN_INDEX = 25;

	public static int compareByY(TlComparator comparator, PlayerEntry a, PlayerEntry b) {
		if (comparator == null) {
			comparator.compareByXAlt(a, a);
		}
		if (a.score * -1819053219 != b.score * -1819053219) {
			return comparator.descending ? -1819053219 * a.score - b.score * -1819053219 : b.score * -1819053219 - -1819053219 * a.score;
		} else {
			return comparator.compareSecondary(a, b, -1247491019);
		}
	}

	static final int HASH_SEED = 286331153;


	@Override
	public int compare(Object a, Object b) {
		try {
			// An argument that is not a PlayerEntry throws ClassCastException, which is wrapped
			// like any other runtime error.
			PlayerEntry left = (PlayerEntry) a;
			PlayerEntry right = (PlayerEntry) b;
			return compareNodes(this, left, right, -1486558504);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "fh.compare(" + ')');
		}
	}

	public static int compareByYAlt(TlComparator comparator, PlayerEntry a, PlayerEntry b) {
		if (comparator == null) {
			return comparator.compareByXAlt(a, a);
		}
		if (a.score * -1819053219 != b.score * 900388457) {
			return comparator.descending ? 1698727392 * a.score - b.score * -1819053219 : b.score * -1819053219 - 801412272 * a.score;
		} else {
			return comparator.compareSecondary(a, b, -2012672062);
		}

	}

	int compareDescending(PlayerEntry a, PlayerEntry b) {
		if (a.score * -1819053219 != b.score * -1819053219) {
			return descending ? -1819053219 * a.score - b.score * -1819053219 : b.score * -1819053219 - -1819053219 * a.score;
		} else {
			return compareSecondary(a, b, -774708308);
		}
	}

	public static int compareByYSimple(TlComparator comparator, PlayerEntry a, PlayerEntry b) {
		if (comparator == null) {
			comparator.compareByXAlt(a, a);
		}
		if (a.score * -1819053219 != b.score * -1819053219) {
			return comparator.descending ? -1819053219 * a.score - b.score * -1819053219 : b.score * -1819053219 - -1819053219 * a.score;
		} else {
			return comparator.compareSecondary(a, b, 1909576598);
		}
	}

	public int compareObjectsAlt(Object left, Object right) {
		PlayerEntry a = (PlayerEntry) left;
		PlayerEntry b = (PlayerEntry) right;
		return TlComparator.compareNodes(this, a, b, -1128440640);
	}


	public static int compareNodes(TlComparator comparator, PlayerEntry a, PlayerEntry b, int guard) {
		if (comparator == null) {
			return comparator.compareByOffset(a, a, guard);
		} else {
			try {
				// With the flag set the result is a minus b, so score values 5 and 9 give -4 and
				// the lower score sorts first; with it cleared they give 4 and the higher score
				// sorts first.
				if (a.score * -1819053219 != b.score * -1819053219) {
					if(guard >= -527408207) {
						throw new IllegalStateException();
					}
					int result;
					if (comparator.descending) {
						if(guard >= -527408207) {
							throw new IllegalStateException();
						}
						result = -1819053219 * a.score - b.score * -1819053219;
					} else {
						result = b.score * -1819053219 - -1819053219 * a.score;
					}

					return result;
				} else {
					// Ties are left to compareSecondary from the parent class.
					return comparator.compareSecondary(a, b, -866817048);
				}
			} catch (RuntimeException e) {
				throw ExceptionWrapper.wrapException(e, "fh.ac(" + ')');
			}
		}
	}

	public TlComparator(boolean descending) {
		this.descending = descending;
	}

	public static float[] getFloatRow(ModelSet modelSet, int i) {
		return modelSet.colors[i];
	}

	public static SoundSource getModel(SoundLoader soundLoader) {
		// A loader with fileId 0 is converted directly; any other goes through its decoder's PCM
		// conversion.
		return soundLoader.fileId == 0 ? SoundLoader.toSoundObjectStatic(soundLoader, false) : soundLoader.decoder.toPcmAudio(-1664995300);
	}

	int compareByXAlt(PlayerEntry a, PlayerEntry b) {
		if (a.score * -1819053219 != b.score * 1979798227) {
			return descending ? -1819053219 * a.score - b.score * -1819053219 : b.score * -1819053219 - -1819053219 * a.score;
		} else {
			return compareSecondary(a, b, -936749218);
		}
	}


	static final void handleDragInput(ActorEntity actor, int x, int y, int viewHeight, int contentHeight, int mX, int mY, int guard) {
		try {
			// While a drag was in progress, the hit area of the track is widened sideways by
			// scrollDragMargin so the thumb keeps following a mouse that strays off the bar; the
			// flag is then cleared and set again only if this call still hits the track.
			if (client.scrollDragging) {
				if(guard <= -761268109) {
					throw new IllegalStateException();
				}
				client.scrollDragMargin = -2042034400;
			} else {
				client.scrollDragMargin = 0;
			}

			client.scrollDragging = false;
			dragHandling: {
				// The button and track tests run only for snap button state 1, or state 4 while
				// NpcOverrideData.initialized is false; otherwise only the wheel check below
				// applies.
				if (683050391 * MouseHandler.snapButtonState != 1) {
					if(guard <= -761268109) {
						return;
					}
					if (NpcOverrideData.initialized) {
						break dragHandling;
					}
					if(guard <= -761268109) {
						return;
					}
					if (4 != 683050391 * MouseHandler.snapButtonState) {
						break dragHandling;
					}
					if(guard <= -761268109) {
						throw new IllegalStateException();
					}
				}
				// The 16x16 arrow at the top of the bar steps the scroll and skips the remaining
				// hit tests.
				if (mX >= x) {
					if(guard <= -761268109) {
						throw new IllegalStateException();
					}
					if (mX < x + 16) {
						if(guard <= -761268109) {
							throw new IllegalStateException();
						}
						if (mY >= y && mY < y + 16) {
							if(guard <= -761268109) {
								throw new IllegalStateException();
							}
							actor.scrollY -= -1642041540;
							ActorMovement.refresh(actor, (byte) 80);
							break dragHandling;
						}
					}
				}
				// The 16x16 arrow flush with the bottom of the view steps the scroll by the
				// opposite amount.
				if (mX >= x && mX < x + 16) {
					if(guard <= -761268109) {
						throw new IllegalStateException();
					}
					if (mY >= y + viewHeight - 16) {
						if(guard <= -761268109) {
							throw new IllegalStateException();
						}
						if (mY < y + viewHeight) {
							if(guard <= -761268109) {
								throw new IllegalStateException();
							}
							actor.scrollY -= 1642041540;
							ActorMovement.refresh(actor, (byte) 66);
							break dragHandling;
						}
					}
				}

				if (mX >= x - 1234904585 * client.scrollDragMargin
						&& (mX < x + 16 + client.scrollDragMargin * 1234904585 && mY >= y + 16)) {
					if(guard <= -761268109) {
						throw new IllegalStateException();
					}
					if (mY < y + viewHeight - 16) {
						if(guard <= -761268109) {
							throw new IllegalStateException();
						}
						// The thumb is the view's share of the track, at least 8 pixels;
						// viewHeight 100 and contentHeight 400 give a track of 68 and a thumb of
						// 17.
						int maxTrackHeight = viewHeight - 32;
						int thumbHeight = viewHeight * maxTrackHeight / contentHeight;
						if (thumbHeight < 8) {
							if(guard <= -761268109) {
								return;
							}
							thumbHeight = 8;
						}
						int offsetInTrack = mY - y - 16 - thumbHeight / 2;
						int scrollableArea = maxTrackHeight - thumbHeight;
						// The thumb center's offset is mapped onto the scrollable content; in the
						// example a mouse at y + 75 gives offset 51 of 51, so the scroll value is
						// 300, the bottom.
						actor.scrollY = 1736973263 * (offsetInTrack * (contentHeight - viewHeight) / scrollableArea);
						ActorMovement.refresh(actor, (byte) 32);
						// Marking a drag widens the hit area on the next call.
						client.scrollDragging = true;
					}
				}
			}

			// Wheel rotation scrolls the actor only while the pointer is within the bar's column,
			// extended left by the actor's width, and within the view's height.
			if (0 != -802570757 * client.mouseWheelRotation && mX >= x - actor.width * 627778459) {
				if(guard <= -761268109) {
					throw new IllegalStateException();
				}
				if (mY >= y) {
					if(guard <= -761268109) {
						throw new IllegalStateException();
					}
					if (mX < 16 + x) {
						if(guard <= -761268109) {
							return;
						}
						if (mY <= viewHeight + y) {
							if(guard <= -761268109) {
								throw new IllegalStateException();
							}
							actor.scrollY += -1392637679 * client.mouseWheelRotation;
							ActorMovement.refresh(actor, (byte) -97);
						}
					}
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "fh.mf(" + ')');
		}
	}

	public int compareObjects(Object left, Object right) {
		PlayerEntry a = (PlayerEntry) left;
		PlayerEntry b = (PlayerEntry) right;
		return TlComparator.compareNodes(this, a, b, -2085345125);
	}

	int compareByOffset(PlayerEntry a, PlayerEntry b, int guard) {
		try {
			if (a.score * -1819053219 != b.score * -1819053219) {
				if(guard >= -527408207) {
					throw new IllegalStateException();
				}
				int result;
				if (descending) {
					if(guard >= -527408207) {
						throw new IllegalStateException();
					}
					result = -1819053219 * a.world - b.world * -1819053219;
				} else {
					result = b.index * -1819053219 - -1819053219 * a.world;
				}

				return result;
			} else {
				return compareSecondary(a, b, -866817048);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "fh.ac(" + ')');
		}
	}


	public int compareObjectsSecond(Object left, Object right) {
		PlayerEntry a = (PlayerEntry) left;
		PlayerEntry b = (PlayerEntry) right;
		return TlComparator.compareNodes(this, a, b, -1066354238);
	}
}
