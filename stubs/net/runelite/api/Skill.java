// Stand-in of the game client (stubs/), written from the plug-in's calls: not the real client.
package net.runelite.api;

public enum Skill
{
	/**
	 * RuneLite's enum lists every skill.
	 */
	MINING
}
