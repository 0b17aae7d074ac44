// Stand-in of the game client (stubs/), written from the plug-in's calls: not the real client.
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Draws its children one line under the last, on a dark background
 */
public class PanelComponent
{
	@Getter
	private final List<LayoutableRenderableEntity> children = new ArrayList<>();

	// The texts of each line of the last frame
	@Getter
	private final List<List<String>> drawn = new ArrayList<>();

	@Setter
	private Dimension preferredSize = new Dimension(129, 0);

	public Dimension render(Graphics2D graphics)
	{
		int lineHeight = graphics.getFontMetrics().getHeight();
		// No gap, border or orientation settings: lines simply stack.
		Dimension size = new Dimension(preferredSize.width, Math.max(preferredSize.height, lineHeight * children.size() + 8));
		// A fixed background with no setter, unlike RuneLite's settable background color.
		graphics.setColor(new Color(30, 30, 30, 220));
		graphics.fillRect(0, 0, size.width, size.height);
		drawn.clear();
		for (int line = 0; line < children.size(); line++)
		{
			drawn.add(children.get(line).render(graphics, size.width, 4 + lineHeight * (line + 1) - graphics.getFontMetrics().getDescent()));
		}
		return size;
	}
}
