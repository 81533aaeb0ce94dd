package unnamed;

/**
 * A game object placed on the scene, covering the tiles from (startX, startY) to (endX, endY)
 * inclusive. The bounds are stored encoded and read as startX * -835094961, startY * -1064563851,
 * endX * 619973359 and endY * -1987844797.
 */
public class GameObjectEntity {

	int startX;
	int startY;
	int endX;
	int endY;

	GameObjectEntity(int startX, int startY, int endX, int endY) {
		// Each bound is stored multiplied by a constant. Read it back only through the multiplier
		// named in the class comment.
		this.startX = startX * 1407049903;
		this.startY = startY * 911879389;
		this.endX = endX * -1921883121;
		this.endY = endY * 1269485419;
	}
}
