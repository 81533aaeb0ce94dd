/*
 * Exposes the world entities of an AuthToken as an indexed set of their worldView values. Lookup
 * by index unwraps one entity and gives null when that slot is empty. Iteration maps the entity
 * iterator lazily through Guava.
 */
package unnamed;

import com.google.common.collect.Iterators;

import java.util.Iterator;

import net.runelite.api.IndexedObjectSet;

class ObjectSetWrapper implements IndexedObjectSet
{
	public final AuthToken source;

	public ObjectSetWrapper(AuthToken source) {
		this.source = source;
	}

	@Override
	public AuthToken byIndex(int i) {
		WorldEntity regionView = (WorldEntity)this.source.worldEntities.byIndex(i);
		return regionView == null ? null : regionView.worldView;
	}

	@Override
	public Iterator iterator() {
		return Iterators.transform(this.source.worldEntities.iterator(), (regionView) -> {
			return ((WorldEntity) regionView).worldView;
		});
	}
}
