package unnamed;

/**
 * Where the playback of an animation stands: its header, the frame reached, the time spent in
 * that frame, the loops played and the time played in all. It plays while it has a header. slot
 * is read as slot * 1767374991.
 */
public class CursorSource {
	FrameHeader header;
	int frame;
	int frameTime;
	int loopCount;
	int time;
	int slot;

	FrameHeader getHeader(int guard) {
		return header;
	}

	boolean isActive(int guard) {
		return header != null;
	}

	int getFrame(int guard) {
		return frame;
	}

	int getFrameTime(byte guard) {
		return frameTime;
	}

	int getLoopCount(byte guard) {
		return loopCount;
	}

	int getTime(byte guard) {
		return time;
	}

	void setTime(int time, int guard) {
		this.time = time;
	}

	void setPosition(int frame, int frameTime, int loopCount, int guard) {
		this.frame = frame;
		this.frameTime = frameTime;
		this.loopCount = loopCount;
	}
}
