/*
 * Plain data node holding rank, weight and priority, two size limits that default to 1024, two
 * lists, a visibility flag, and the tile coordinates that DistanceComparator reads.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

class RenderNode
{
	public int rank;
	public int weight;
	public int priority;
	public int maxSize = 1024;
	public int length;
	public int capacity = 1024;
	public List pending = new ArrayList();
	public List children = new ArrayList();
	public boolean visible;
	public int tileX;
	public int tileY;

	public RenderNode() {
	}
}
