// Stand-in of the game client (stubs/), written from the plug-in's calls: not the real client.
package net.runelite.client.ui.overlay.components;

import java.awt.Graphics2D;
import java.util.List;

/**
 * RuneLite's version returns a Dimension instead.
 */
public interface LayoutableRenderableEntity
{
	/**
	 * Draws one line of the given width on the given baseline
	 *
	 * @return the texts drawn, a null one as empty
	 */
	List<String> render(Graphics2D graphics, int width, int baseline);
}
