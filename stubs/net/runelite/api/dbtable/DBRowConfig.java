/*
 * Stand-in for the host's database row definition (net.runelite.api.dbtable.DBRowConfig): a row
 * of a cache database table.
 */
package net.runelite.api.dbtable;

public interface DBRowConfig {

	/**
	 * Id of the table the row belongs to.
	 */
	int getTableID();
}
