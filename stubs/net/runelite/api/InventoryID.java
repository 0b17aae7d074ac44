// Stand-in of the game client (stubs/), written from the plug-in's calls: not the real client.
package net.runelite.api;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum InventoryID
{
	/**
	 * RuneLite's InventoryID lists many more containers.
	 */
	INVENTORY(93);

	private final int id;
}
