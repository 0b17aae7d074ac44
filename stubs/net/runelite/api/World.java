// Stand-in of the game client (stubs/), written from the plug-in's calls: not the real client.
package net.runelite.api;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * A game world that can be hopped to
 */
@Getter
@RequiredArgsConstructor
public class World
{
	private final int id;
	/**
	 * Flags here; RuneLite's World gives an EnumSet of WorldType.
	 */
	private final boolean members;
	private final boolean normal;
}
