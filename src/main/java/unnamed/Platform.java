package unnamed;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;

/**
 * Access to what the desktop provides.
 */
public class Platform {
	static final Platform instance = new Platform();

	/**
	 * AWT throws here when the environment is headless.
	 */
	Clipboard getClipboard(byte guard) {
		return Toolkit.getDefaultToolkit().getSystemClipboard();
	}
}
