// Stand-in of the game client (stubs/), written from the plug-in's calls: not the real client.
package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;

import lombok.Setter;

import net.runelite.client.ui.overlay.components.PanelComponent;

/**
 * An overlay drawn as one panel; its children are added anew each frame
 */
public abstract class OverlayPanel
{
	protected final PanelComponent panelComponent = new PanelComponent();

	/**
	 * Stored but never used: rendering always starts at the origin.
	 */
	@Setter
	private OverlayPosition position;

	public Dimension render(Graphics2D graphics)
	{
		Dimension size = panelComponent.render(graphics);
		panelComponent.getChildren().clear();
		return size;
	}
}
