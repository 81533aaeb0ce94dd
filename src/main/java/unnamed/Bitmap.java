package unnamed;

/**
 * A one-bit-per-pixel image: its width in pixels and the bytes each row takes. Both are stored
 * encoded.
 */
public class Bitmap {
	int width;
	int rowStride;
}
