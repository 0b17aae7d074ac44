// Stand-in of the game client (stubs/), written from the plug-in's calls: not the real client.
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.List;
import java.util.Objects;

import lombok.Builder;

@Builder
public class LineComponent implements LayoutableRenderableEntity
{
	private final String left;
	private final String right;

	@Override
	public List<String> render(Graphics2D graphics, int width, int baseline)
	{
		String shownLeft = Objects.toString(left, "");
		String shownRight = Objects.toString(right, "");
		// Always white, unlike RuneLite, where each side's color can be set.
		graphics.setColor(Color.WHITE);
		graphics.drawString(shownLeft, 4, baseline);
		graphics.drawString(shownRight, width - 4 - graphics.getFontMetrics().stringWidth(shownRight), baseline);
		return List.of(shownLeft, shownRight);
	}
}
