package unnamed;

/**
 * One sound a sequence frame can play: the sound id, how many times it loops, the delay before it
 * starts, the range it is heard over (0 for a sound heard everywhere) and its chance among the
 * frame's sounds in percent. Fields are read as id * 1858866663, loops * -223530619, delay *
 * 460403251, range * 2136710993 and weight * -661685213.
 */
public class SpawnEntry {

	/**
	 * Every field is stored encoded; read and write each one only through the factors above.
	 */
	int id;
	int loops;
	int delay;
	int range;
	int weight;
}
