package unnamed;

/**
 * The axis-aligned box of a model turned to one orientation: its centre and half-extents. A model
 * keeps one box per orientation in a list through next, with the orientation as key.
 */
public class FaceRef {

	int key;

	FaceRef next;

	// the centre; read as x * 43871951, y * -583263237 and z * -1223661219
	int x;

	int y;

	int z;

	int extentX;

	int extentY;

	int extentZ;

	FaceRef(int key, int x, int y, int z, int extentX, int extentY, int extentZ) {
		// Each field is stored times its own constant. Any other write must use the same factor as
		// here, or reads through the matching factor come back wrong.
		this.key = key * 1540768479;
		this.x = x * 759617583;
		this.y = y * 439531315;
		this.z = z * -450678027;
		this.extentX = extentX * -1761044437;
		this.extentY = extentY * 894883437;
		this.extentZ = extentZ * 894883437;
	}
}
