/*
 * Runs one engine tick on a thread of its own against a fake audio line, and checks that a
 * channel's mixer is mixed into 16-bit little-endian samples and written on that thread. The fake
 * line is a dynamic proxy. It answers available with its remaining room and records each write and
 * the name of the thread that made it.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import javax.sound.sampled.SourceDataLine;
import org.junit.jupiter.api.Test;

class SoundEngineTest {

	/**
	 * An audio line with room for one block of 512 frames; it keeps what is written to it and the
	 * name of the thread that wrote.
	 */
	static SourceDataLine line(ByteArrayOutputStream written, String[] writer) {
		// A one-element array so the handler can lower the room after each write; 1024 bytes are
		// 512 two-byte frames.
		int[] room = {1024};
		return (SourceDataLine) Proxy.newProxyInstance(SourceDataLine.class.getClassLoader(), new Class<?>[] {SourceDataLine.class}, (proxy, method, args) -> {
			if (method.getName().equals("available")) {
				return room[0];
			}
			if (method.getName().equals("write")) {
				written.write((byte[]) args[0], (int) args[1], (int) args[2]);
				writer[0] = Thread.currentThread().getName();
				room[0] -= (int) args[2];
				return args[2];
			}
			return null;
		});
	}

	@Test
	void eachTickMixesTheChannelsStreamsOntoTheirLines() throws InterruptedException {
		short[] pcm = new short[600];
		// Every sample carries 64 in its high byte, so each frame written is expected as low byte
		// 0, then 64.
		java.util.Arrays.fill(pcm, (short) (64 << 8));
		SoundSystem mix = new SoundSystem();
		mix.add(SoundInstance.create(new SoundSource(22050, pcm, 0, 600, false, false), 256, 16384, 8192));
		SoundChannel channel = new SoundChannel();
		channel.buffer = new int[512];
		channel.bytes = new byte[1024];
		ByteArrayOutputStream written = new ByteArrayOutputStream();
		String[] writer = new String[1];
		channel.line = line(written, writer);
		channel.stream = mix;
		SoundEngine engine = new SoundEngine();
		engine.channels[1] = channel;

		Thread tick = new Thread(engine);
		tick.start();
		tick.join();

		byte[] bytes = written.toByteArray();
		assertEquals(1024, bytes.length);
		for (int i = 0; i < 512; ++i) {
			assertEquals(0, bytes[i * 2]);
			assertEquals(64, bytes[i * 2 + 1]);
		}
		// The thread was started without a name, so the engine's run is expected to name it.
		assertEquals("Sound Engine", writer[0]);
	}
}
