// Stand-in of the game client (stubs/), written from the plug-in's calls: not the real client.
package net.unethicalite.client;

import lombok.Getter;
import lombok.Setter;

import net.runelite.api.Client;

public final class Static
{
	// The world the static lookups read: the one last created
	@Getter
	@Setter
	private static Client client;

	private Static()
	{
	}
}
