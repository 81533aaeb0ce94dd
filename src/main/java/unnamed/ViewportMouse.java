package unnamed;

/**
 * The mouse position relative to the scene viewport; read as mouseX * -1260829679 and mouseY *
 * -2141793005.
 */
public class ViewportMouse {
	static int mouseX;
	static int mouseY;
}
