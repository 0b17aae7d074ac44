// Stand-in of the game client (stubs/), written from the plug-in's calls: not the real client.
package net.unethicalite.api.events;

import lombok.Value;

import net.runelite.api.Skill;

@Value
public class ExperienceGained
{
	Skill skill;
}
