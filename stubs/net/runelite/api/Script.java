/*
 * Stand-in for the host's Script (net.runelite.api.Script): one compiled client script, its
 * instructions and their int operands.
 */
package net.runelite.api;

public interface Script {

	int[] getInstructions();

	int[] getIntOperands();
}
