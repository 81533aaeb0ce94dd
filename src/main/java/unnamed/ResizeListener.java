/*
 * Keeps the owner's canvasSize in step with its canvas by copying the canvas size on every resize
 * event; the file also holds an unrelated static getter for an object definition field.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ResizeListener extends ComponentAdapter
{
	public final WindowHost owner;

	public static int getIndex(ObjectDefinition objectDefinition) {
		return objectDefinition.rotation * -559107443;
	}

	@Override
	public void componentResized(ComponentEvent event) {
		this.owner.canvasSize = this.owner.canvas.getSize();
	}

	public ResizeListener(WindowHost owner) {
		this.owner = owner;
	}
}
