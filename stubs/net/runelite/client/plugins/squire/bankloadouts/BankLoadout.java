// Stand-in of the game client (stubs/), written from the plug-in's calls: not the real client.
package net.runelite.client.plugins.squire.bankloadouts;

import java.util.LinkedHashMap;

/**
 * A saved loadout: item id to count
 */
public class BankLoadout extends LinkedHashMap<Integer, Integer>
{
}
