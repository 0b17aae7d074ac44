// Stand-in of the game client (stubs/), written from the plug-in's calls: not the real client.
package net.runelite.client.ui.overlay;

public enum OverlayPosition
{
	BOTTOM_LEFT
}
