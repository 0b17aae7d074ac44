// Stand-in of the game client (stubs/), written from the plug-in's calls: not the real client.
package net.runelite.api;

public final class ItemID
{
	/**
	 * Only these constants; RuneLite's ItemID holds every item.
	 */
	public static final int UNCUT_DIAMOND = 1617;
	public static final int UNCUT_RUBY = 1619;
	public static final int UNCUT_EMERALD = 1621;
	public static final int UNCUT_SAPPHIRE = 1623;
	public static final int UNCUT_OPAL = 1625;
	public static final int UNCUT_JADE = 1627;
	public static final int UNCUT_RED_TOPAZ = 1629;
	public static final int UNCUT_DRAGONSTONE = 1631;
	public static final int CHISEL = 1755;
	public static final int WATERSKIN4 = 1823;
	public static final int AMETHYST = 21347;

	private ItemID()
	{
	}
}
