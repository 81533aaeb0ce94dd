/*
 * Abstract byte stream over a socket, declaring the read, write, flush and lifecycle operations
 * that a concrete implementation supplies. Both static factories build SocketStreamImpl. The class
 * also holds updateEntities, a static routine that walks a range of ActorEntity components
 * recursively. For the matching ones it advances animation frames and rotation by the client's
 * elapsed cycles.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;

public abstract class Locator {
	Locator() {
	}

	/**
	 * Visits components[start..end] inclusive and acts only on those whose parentId product equals
	 * parentId and whose parentKey product equals childId. A guard at or above 1801122937 makes
	 * nearly every taken branch return or throw. The recursive calls pass guards below that value,
	 * so nested levels run the full logic.
	 */
	static final void updateEntities(ActorEntity[] components, int start, int end, int parentId, int childId,
									 int guard) {
		try {
			for (int index = start; index <= end; ++index) {
				ActorEntity component = components[index];
				// With a normal guard, a null slot is simply skipped and the loop moves to the
				// next index.
				if (null == component) {
					if (guard >= 1801122937) {
						return;
					}
				} else if (866954779 * component.parentId == parentId) {
					if (guard >= 1801122937) {
						throw new IllegalStateException();
					}

					if (childId != -1216466647 * component.parentKey) {
						if (guard >= 1801122937) {
							return;
						}
					} else {
						// Scripted components that ActorHelper reports as hidden are skipped
						// entirely, including their animation.
						if (component.scripted) {
							if (guard >= 1801122937) {
								throw new IllegalStateException();
							}

							if (ActorHelper.isHidden(component, (byte) -24)) {
								if (guard >= 1801122937) {
									throw new IllegalStateException();
								}

								continue;
							}
						}

						// Type 0 acts as a container. A non-scripted hidden one is skipped unless
						// it is LocalPlayerHolder2.activeComponent, so the active component keeps
						// updating even while hidden.
						if (0 == 1917044539 * component.type) {
							if (!component.scripted) {
								if (guard >= 1801122937) {
									throw new IllegalStateException();
								}

								if (ActorHelper.isHidden(component, (byte) 19)) {
									if (guard >= 1801122937) {
										throw new IllegalStateException();
									}

									if (LocalPlayerHolder2.activeComponent != component) {
										if (guard >= 1801122937) {
											throw new IllegalStateException();
										}

										continue;
									}
								}
							}

							// Recurses over the same array using this component's own index range,
							// with its id and key as the new parent filter.
							updateEntities(components, -475587215 * component.startIndex, component.endIndex * 1240106845, -117435851 * component.id,
									564201471 * component.key, -231389324);
							if (null != component.children) {
								if (guard >= 1801122937) {
									throw new IllegalStateException();
								}

								// Then recurses over the separate children array in full. The -1
								// key matches children whose parentKey product is -1.
								updateEntities(component.children, 0, component.children.length - 1, -117435851 * component.id, -1,
										1202169993);
							}

							// A key of -1 means the component refreshes the widget group
							// registered under its id in client.widgetEntries, if there is one.
							if (-1 == 564201471 * component.key) {
								if (guard >= 1801122937) {
									throw new IllegalStateException();
								}

								WidgetEntry entry = (WidgetEntry) client.widgetEntries.get(-117435851 * component.id);
								if (entry != null) {
									if (guard >= 1801122937) {
										return;
									}

									ActorHelper.refreshGroup(entry.widgetId * 651065617, 93940843);
								}
							}
						}

						// Type 6 components animate and rotate. When both animation ids are -1,
						// the animation block is left through the l2 label and only rotation is
						// considered.
						if (component.type * 1917044539 == 6) {
							if (guard >= 1801122937) {
								return;
							}

							l2: {
								if (-1 == component.animationId * 1517928499) {
									if (-1 == 905629803 * component.alternateAnimation) {
										break l2;
									}

									if (guard >= 1801122937) {
										return;
									}
								}

								int animationId;
								// Picks the alternate animation when ActorFlags reports it active,
								// and otherwise the main one.
								if (ActorFlags.isAlternateActive(component, -1953423609)) {
									if (guard >= 1801122937) {
										throw new IllegalStateException();
									}

									animationId = component.alternateAnimation * 905629803;
								} else {
									animationId = 1517928499 * component.animationId;
								}

								if (animationId != -1) {
									if (guard >= 1801122937) {
										return;
									}

									PathNode definition = SpotDefinitionLoader.lookup(animationId, -822478762);
									// Frame-length path: frameCycle accumulates elapsed cycles,
									// and each time it exceeds the current frame's length, that
									// length is removed and the frame steps on. Running past
									// frames.length pulls the frame back by frameStep. A result
									// that is negative, or still at or past the end, resets it to
									// frame 0. Every step calls ActorMovement.refresh.
									if (!PathNode.isMayaEnabled(definition, 2147457714)) {
										if (guard >= 1801122937) {
											throw new IllegalStateException();
										}

										component.frameCycle += client.elapsedCycles * -767200187;

										while (component.frameCycle * -1112868629 > definition.frameLengths[component.frame * 1981767239]) {
											if (guard >= 1801122937) {
												throw new IllegalStateException();
											}

											component.frameCycle -= definition.frameLengths[1981767239 * component.frame] * -1864110141;
											component.frame -= 450827401;
											if (component.frame * 1981767239 >= definition.frames.length) {
												if (guard >= 1801122937) {
													throw new IllegalStateException();
												}

												component.frame -= -1428647201 * definition.frameStep;
												if (1981767239 * component.frame >= 0) {
													if (guard >= 1801122937) {
														throw new IllegalStateException();
													}

													if (1981767239 * component.frame >= definition.frames.length) {
														if (guard >= 1801122937) {
															return;
														}

														component.frame = 0;
													}
												} else {
													component.frame = 0;
												}
											}

											ActorMovement.refresh(component, (byte) -53);
										}
									} else {
										// Offset path: the frame advances directly by elapsed
										// cycles and is bounded by getTotalOffset instead of
										// per-frame lengths, with the same frameStep pullback and
										// reset to 0.
										component.frame += -746628495 * client.elapsedCycles;
										int totalOffset = definition.getTotalOffset(-693447952);
										if (1981767239 * component.frame >= totalOffset) {
											if (guard >= 1801122937) {
												throw new IllegalStateException();
											}

											component.frame -= definition.frameStep * -1428647201;
											if (1981767239 * component.frame >= 0) {
												if (guard >= 1801122937) {
													throw new IllegalStateException();
												}

												if (component.frame * 1981767239 >= totalOffset) {
													if (guard >= 1801122937) {
														throw new IllegalStateException();
													}

													component.frame = 0;
												}
											} else {
												component.frame = 0;
											}
										}

										ActorMovement.refresh(component, (byte) -63);
									}
								}
							}

							if (-286659445 * component.rotationSpeed != 0 && !component.scripted) {
								if (guard >= 1801122937) {
									throw new IllegalStateException();
								}

								// rotationSpeed packs two signed 16-bit speeds. The high half,
								// taken by the arithmetic right shift, drives X, and the low half,
								// sign-extended by the shift pair, drives Z. For example, a
								// product of 0x0003FFFE gives speedX 3 and speedY -2.
								int speedX = -286659445 * component.rotationSpeed >> 16;
								int speedY = -286659445 * component.rotationSpeed << 16 >> 16;
								speedX *= 1966510935 * client.elapsedCycles;
								speedY *= 1966510935 * client.elapsedCycles;
								// The & 2047 keeps each angle in 0..2047, so rotation wraps
								// around. For example, 2046 plus 3 becomes 1.
								component.rotationX = -1944734631 * (component.rotationX * 1278628841 + speedX & 2047);
								component.rotationZ = -1026007915 * (component.rotationZ * 67473085 + speedY & 2047);
								ActorMovement.refresh(component, (byte) 4);
							}
						}
					}
				}
			}

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "tk.mv(" + ')');
		}
	}

	/**
	 * Both factories are identical: they wrap the socket in SocketStreamImpl, and any IOException
	 * from its construction propagates to the caller.
	 */
	public static Locator createStream(Socket socket, int first, int second) throws IOException {
		return new SocketStreamImpl(socket, first, second);
	}

	public static Locator createBufferedStream(Socket socket, int first, int second) throws IOException {
		return new SocketStreamImpl(socket, first, second);
	}

	public abstract void close();

	public abstract int readByteValue() throws IOException;

	public abstract void flush();

	public abstract void reset();

	public abstract int readUnsigned() throws IOException;

	public abstract int readShort() throws IOException;

	public abstract int readInt() throws IOException;

	public abstract int skipBytes(int count) throws IOException;

	public abstract void writeFrame(byte[] buffer, int offset, int length, int guard) throws IOException;

	public abstract int readInto(byte[] buffer, int offset, int length, short guard) throws IOException;

	public abstract int readFrame(byte[] buffer, int offset, int length) throws IOException;

	public abstract void writeSingle(byte value);

	public abstract int writeByte(byte value) throws IOException;

	public abstract int writeBytes(byte[] buffer, int offset, int length) throws IOException;

	public abstract boolean hasAvailable(int count, int guard) throws IOException;

	public abstract boolean waitFor(int count) throws IOException;

	public abstract void stop();

	public abstract void start();
}
