// Stand-in of the game client (stubs/), written from the plug-in's calls: not the real client.
package net.runelite.api.events;

import net.runelite.api.Actor;

import lombok.Value;

@Value
public class AnimationChanged
{
	Actor actor;
}
