/*
 * Declares the plug-in's settings under the "squireminer" group. Each default method supplies the
 * value used until the user sets one. SquireMiner.provideConfig gets the instance from the
 * ConfigManager, and the tasks read it on each tick, so the tests can change a value between runs.
 */
package gg.normetro.mining;

import app.mining.tasks.CraftMode;
import app.mining.tasks.MineArea;
import app.mining.tasks.MiningActivity;
import app.mining.tasks.MiningSpot;

import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;
import net.runelite.client.plugins.squire.BankLoadouts;

@ConfigGroup("squireminer")
public interface SquireMinerConfig extends Config
{
	@ConfigItem(keyName = "activity", name = "Activity", description = "What to mine")
	default MiningActivity activity()
	{
		return MiningActivity.MOTHERLODE_MINE;
	}

	/**
	 * With 0, the desert water handling stays off: in DesertTest, "config waterskins 0" stops the
	 * walk to the Shantay pass.
	 */
	@ConfigItem(keyName = "waterskins", name = "Waterskins", description = "Full waterskins to keep; 0 for none")
	default int waterskins()
	{
		return 0;
	}

	/**
	 * When set, Humidify is cast once no skin holds water, and other tasks are held back while the
	 * cast animates.
	 */
	@ConfigItem(keyName = "humidify", name = "Humidify", description = "Cast Humidify to refill waterskins")
	default boolean humidify()
	{
		return false;
	}

	@ConfigItem(keyName = "deposit", name = "Deposit", description = "Deposit sandstone into the grinder")
	default boolean deposit()
	{
		return false;
	}

	@ConfigItem(keyName = "hop", name = "Hop worlds", description = "Hop worlds in the Motherlode Mine")
	default boolean hop()
	{
		return false;
	}

	@ConfigItem(keyName = "depositUpstairs", name = "Upstairs hopper", description = "Use the upstairs hopper")
	default boolean depositUpstairs()
	{
		return false;
	}

	/**
	 * Picks which MineArea rectangle and walk points are used in the Motherlode Mine.
	 */
	@ConfigItem(keyName = "mlmArea", name = "Motherlode floor", description = "Where to mine in the Motherlode Mine")
	default MineArea mlmArea()
	{
		return MineArea.LOWER_FLOOR;
	}

	/**
	 * MiningSpot has only SOUTH_FOUR, so this has one choice. A rock outside its rectangle is not
	 * clicked even when nearer.
	 */
	@ConfigItem(keyName = "area", name = "Mining spot", description = "Where to mine sandstone and granite")
	default MiningSpot area()
	{
		return MiningSpot.SOUTH_FOUR;
	}

	/**
	 * The chosen mode's ordinal, plus 1, is the option picked in the production menu:
	 * JAVELIN_HEADS gives 3.
	 */
	@ConfigItem(keyName = "craft", name = "Amethyst", description = "What to chisel the amethyst into")
	default CraftMode craft()
	{
		return CraftMode.DISABLE;
	}

	@ConfigItem(keyName = "bankLoadout", name = "Loadout", description = "Loadout to withdraw when superheating")
	default BankLoadouts bankLoadout()
	{
		// The default names no loadout. The superheat test selects one named "ore".
		return new BankLoadouts(null);
	}

	@ConfigItem(keyName = "disablePaint", name = "Disable paint", description = "Hide the overlay")
	default boolean disablePaint()
	{
		return false;
	}
}
