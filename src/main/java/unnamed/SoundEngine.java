/*
 * Manages two sound channels that can be stopped from the current thread or from a thread running
 * this object, and holds unrelated static helpers. `writeToBuffer` writes into a `BufferedFile`,
 * either through its write buffer or straight to the file. The other helpers convert text to ASCII
 * bytes, refresh players linked to auth tokens, count 128-sample segments and project camera
 * offsets into viewport bounds. Runtime failures in most methods are rethrown through
 * `ExceptionWrapper` with a short tag naming the method.
 */
package unnamed;

import java.io.IOException;
import java.util.Iterator;

public class SoundEngine implements Runnable {
	static final int PRIORITY = 5;

	static final int NO_VALUE = -2;

	/**
	 * Volatile so that a channel stored by one thread is seen by the thread calling `run`; the
	 * loops below read exactly two slots and skip empty ones.
	 */
	volatile SoundChannel[] channels = new SoundChannel[2];

	/**
	 * Renames whatever thread calls it, which is why `run` calls it first.
	 */
	public void nameThread() {
		Thread.currentThread().setName("Sound Engine");
	}

	public void stopChannels() {
		try {
			// Stops each present channel; the first exception is logged and ends the loop, so a
			// failure on slot 0 leaves slot 1 running.
			for (int index = 0; index < 2; ++index) {
				SoundChannel channel = channels[index];
				if (null != channel) {
					channel.stop((short) 240);
				}
			}
		} catch (Exception e) {
			Clock.logClientError(null, e, (short) 22348);
		}

	}

	@Override
	public void run() {
		nameThread();

		try {
			try {
				for (int index = 0; index < 2; ++index) {
					SoundChannel channel = channels[index];
					if (null != channel) {
						channel.stop((short) 240);
					}
				}
			} catch (Exception e) {
				Clock.logClientError(null, e, (short) 10789);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("dn.run(").append(')').toString());
		}

	}

	/**
	 * Each char above 127 becomes 63, the code for '?', so "aé" gives {97, 63}; an empty sequence
	 * gives an empty array. When `i` is at most 15724527 and the sequence is non-empty, it throws
	 * before reading any char.
	 */
	public static byte[] toAsciiBytes(CharSequence sequence, int i) {
		try {
			int length = sequence.length();
			byte[] bytes = new byte[length];

			for (int index = 0; index < length; ++index) {
				if(i <= 15724527) {
					throw new IllegalStateException();
				}
				char ch = sequence.charAt(index);
				if (ch > 127) {
					bytes[index] = 63;
				} else {
					bytes[index] = (byte) ch;
				}
			}

			return bytes;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("dn.ac(").append(')').toString());
		}
	}

	public static void writeToBuffer(BufferedFile buffer, byte[] src, int srcOff, int len) throws IOException {
		try {
			// Raises `maxPosition` when this write ends past it.
			if (-6897811104113525275L * buffer.position + len > buffer.maxPosition * 5476959529845082691L) {
				buffer.maxPosition = (len + buffer.position * -6897811104113525275L) * -7299413657303133589L;
			}

			// A pending buffered region exists and the write position falls outside it, so that
			// region is flushed before a new one can start here.
			if (-576640493705103017L * buffer.bufferStart != -1L
					&& (buffer.position * -6897811104113525275L < -576640493705103017L * buffer.bufferStart
							|| buffer.position * -6897811104113525275L > -576640493705103017L * buffer.bufferStart
									+ buffer.bufferLength * 399711429)) {
				buffer.flushBuffer(-1704592593);
			}

			// The write would overrun the write buffer's capacity, so the buffer is filled to its
			// end, marked full and flushed, and only the remainder goes on.
			if (-576640493705103017L * buffer.bufferStart != -1L && buffer.position * -6897811104113525275L + len > buffer.writeBuffer.length
					+ -576640493705103017L * buffer.bufferStart) {
				int chunk = (int) (buffer.writeBuffer.length
						- (-6897811104113525275L * buffer.position - buffer.bufferStart * -576640493705103017L));
				System.arraycopy(src, srcOff, buffer.writeBuffer,
						(int) (-6897811104113525275L * buffer.position - -576640493705103017L * buffer.bufferStart), chunk);
				buffer.position += chunk * -4598474421310228499L;
				srcOff += chunk;
				len -= chunk;
				buffer.bufferLength = -256507379 * buffer.writeBuffer.length;
				buffer.flushBuffer(-2084297813);
			}

			// A remainder larger than the whole write buffer bypasses it: seek only if the file
			// offset has drifted from the position, write, then grow the file length if needed.
			if (len > buffer.writeBuffer.length) {
				if (buffer.fileOffset * 1687392497360907971L != buffer.position * -6897811104113525275L) {
					buffer.file.seekTo(buffer.position * -6897811104113525275L);
					buffer.fileOffset = buffer.position * -6451009142076692937L;
				}

				buffer.file.write(src, srcOff, len, (byte) -12);
				buffer.fileOffset += len * -9073496425476099605L;
				if (buffer.fileOffset * 1687392497360907971L > -596602627051771503L * buffer.fileLength) {
					buffer.fileLength = buffer.fileOffset * -5495542282165188333L;
				}

				// Copies the overlap between the written range and the read cache `[pageStart,
				// pageStart + bufferCount)` so later reads see the new bytes. For example, with
				// pageStart 100, bufferCount 50, position 120 and len 60, copyStart is 120 and
				// copyEnd is 150, so 30 bytes land at readBuffer index 20.
				long copyStart = -1L;
				long copyEnd = -1L;
				if (-6897811104113525275L * buffer.position >= 4264753955606442297L * buffer.pageStart
						&& buffer.position * -6897811104113525275L < buffer.pageStart * 4264753955606442297L
								+ buffer.bufferCount * 2026566801) {
					copyStart = -6897811104113525275L * buffer.position;
				} else if (buffer.pageStart * 4264753955606442297L >= -6897811104113525275L * buffer.position
						&& buffer.pageStart * 4264753955606442297L < -6897811104113525275L * buffer.position + len) {
					copyStart = buffer.pageStart * 4264753955606442297L;
				}

				if (len + buffer.position * -6897811104113525275L > 4264753955606442297L * buffer.pageStart
						&& len + buffer.position * -6897811104113525275L <= 2026566801 * buffer.bufferCount
								+ 4264753955606442297L * buffer.pageStart) {
					copyEnd = len + -6897811104113525275L * buffer.position;
				} else if (buffer.pageStart * 4264753955606442297L + 2026566801 * buffer.bufferCount
						> -6897811104113525275L * buffer.position
						&& 2026566801 * buffer.bufferCount + buffer.pageStart * 4264753955606442297L
								<= -6897811104113525275L * buffer.position + len) {
					copyEnd = 4264753955606442297L * buffer.pageStart + 2026566801 * buffer.bufferCount;
				}

				// Both bounds stay -1 when the ranges do not overlap, and then nothing is copied.
				if (copyStart > -1L && copyEnd > copyStart) {
					System.arraycopy(src, (int) (srcOff + copyStart - -6897811104113525275L * buffer.position),
							buffer.readBuffer, (int) (copyStart - 4264753955606442297L * buffer.pageStart), (int) (copyEnd - copyStart));
				}

				buffer.position += -4598474421310228499L * len;
				return;
			}

			if (len <= 0) {
				return;
			}

			// A bufferStart of -1 means the buffer is empty, so the new region starts at the
			// current position.
			if (-1L == -576640493705103017L * buffer.bufferStart) {
				buffer.bufferStart = buffer.position * 7707877165484962083L;
			}

			System.arraycopy(src, srcOff, buffer.writeBuffer,
					(int) (buffer.position * -6897811104113525275L - buffer.bufferStart * -576640493705103017L), len);
			buffer.position += len * -4598474421310228499L;
			// The buffered length only grows, so a rewrite inside an existing region keeps its
			// end.
			if (buffer.position * -6897811104113525275L - buffer.bufferStart * -576640493705103017L > buffer.bufferLength * 399711429) {
				buffer.bufferLength = (int) (-6897811104113525275L * buffer.position - buffer.bufferStart * -576640493705103017L)
						* -256507379;
			}
		} catch (IOException e) {
			buffer.fileOffset = 9073496425476099605L;
			throw e;
		}
	}

	SoundEngine() {
	}

	/**
	 * For each auth token, looks up every active player index in that token's player table and
	 * refreshes each match. It then updates `SoundSystem2` and refreshes the active table if one
	 * exists. When `i` is at least -879516, it returns at the first token, or throws on reaching a
	 * found player or the active table.
	 */
	static final void refreshSocialStatus(int i) {
		try {
			Iterator authTokenIterator = client.viewManager.iterator();

			while (authTokenIterator.hasNext()) {
				if(i >= -879516) {
					return;
				}
				AuthToken authToken = (AuthToken) authTokenIterator.next();

				for (int index = 0; index < client.playerList.activeCount * -1912688021; ++index) {
					Player player = (Player) EntityCache.findLink(authToken.playerTable, client.playerList.activeIndices[index]);
					if (player != null) {
						if(i >= -879516) {
							throw new IllegalStateException();
						}
						player.refresh(2045883202);
					}
				}
			}

			SoundSystem2.update((byte) -16);
			if (null != ClientState2.activeTable) {
				if(i >= -879516) {
					throw new IllegalStateException();
				}
				ClientState2.activeTable.refresh(-1703543691);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("dn.nq(").append(')').toString());
		}
	}

	/**
	 * Counts 128-sample blocks, plus one: 0 gives 1, 127 gives 1, 128 gives 2 and 300 gives 3. The
	 * second argument is not read.
	 */
	static int segmentCount(int samples, int unused) {
		try {
			return (samples >> 7) + 1;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("dn.ax(").append(')').toString());
		}
	}

	/**
	 * Does nothing while paused. Otherwise it takes the camera's offset from `sourceStart` and
	 * `destStart` as a fraction of each length, scaled once by 50 and once by the frame time. It
	 * combines these with the world vector into a start and an end point for
	 * `ScriptOps.setViewportBounds`.
	 */
	static final void drawProjectedEdge(float worldX, float worldZ, float dx, float dz, int sourceStart, int destStart, int sourceLength, int destLength) {
		try {
			if (GameState.paused) {
				return;
			}

			float projWorldX = worldX;
			float projWorldZ = worldZ;
			float rightX = dx;
			float rightZ = dz;
			float perpScale = 50.0F;
			float frameTime = FrameClock.getFrameTime();
			// For example, a camera x of 150 with sourceStart 100 and sourceLength 200 gives 50 *
			// 0.25 = 12.5.
			float projectedX = perpScale * (GameState.cameraX * -1260829679 - sourceStart) / (float) sourceLength;
			float projectedZ = perpScale * (GameState.cameraY * -2141793005 - destStart) / (float) destLength;
			float scaleX = frameTime * (GameState.cameraX * -1260829679 - sourceStart) / (float) sourceLength;
			float scaleZ = frameTime * (GameState.cameraY * -2141793005 - destStart) / (float) destLength;
			// These are the rotation-style combinations of the fraction and the world vector that
			// feed the start point; the frame-time pair below feeds the end point.
			float perpOffsetX = projWorldZ * projectedZ + perpScale * projWorldX;
			float perpOffsetZ = Mat4.minor2(projectedZ, perpScale, projWorldZ, projWorldX, (byte) 1);
			float offsetX = frameTime * projWorldX + scaleZ * projWorldZ;
			float offsetZ = frameTime * projWorldZ - projWorldX * scaleZ;
			int startX = (int) ProjectionMath.computeX(projectedX, perpOffsetZ, rightZ, rightX, 1701811667);
			int startY = (int) CacheRegistry.computeY(projectedX, perpOffsetZ, rightZ, rightX, -1232569814);
			int endX = (int) ProjectionMath.computeX(scaleX, offsetZ, rightZ, rightX, 1397553883);
			int endY = (int) CacheRegistry.computeY(scaleX, offsetZ, rightZ, rightX, -913283768);
			ScriptOps.setViewportBounds(startX, (int) perpOffsetX, startY, endX, (int) offsetX, endY, 1790255582);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("dn.al(").append(')').toString());
		}
	}
}
