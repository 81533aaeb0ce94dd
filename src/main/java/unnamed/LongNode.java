/*
 * A linked list node that carries one long value beside its inherited key.
 */
package unnamed;

public class LongNode extends LinkedNode {

	public long value;

	public LongNode(long value) {
		this.value = value;
	}
}
