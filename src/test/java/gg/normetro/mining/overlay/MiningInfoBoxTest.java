/*
 * Tests MiningInfoBox by rendering the single overlay into a 300 by 200 image and then reading the
 * panel's drawn rows by reflection, each row a list of strings. Row 1 holds the run time, row 3
 * the current task, row 4 a count raised by ExperienceGained, and rows 5 and 6 the Motherlode sack
 * values. With disablePaint set, not one pixel is drawn.
 */
package gg.normetro.mining.overlay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.mining.tasks.SandstoneMiningTask;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.mining.TestWorld;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.IntStream;

import net.runelite.api.Skill;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.components.PanelComponent;
import net.unethicalite.api.events.ExperienceGained;
import org.junit.jupiter.api.Test;

class MiningInfoBoxTest
{
	@Test
	void drawsRunTimeTaskAndActivityValuesAndNothingWhenPaintIsDisabled() throws Exception
	{
		TestWorld world = new TestWorld("config activity SANDSTONE", "player 3100 2950 0");
		// One tick so a task has run and become current before drawing.
		world.run(1);
		world.client.eventBus.post(new ExperienceGained(Skill.MINING));
		List<List<String>> lines = draw(world, image());
		assertTrue(lines.get(1).get(1).matches("\\d\\d:\\d\\d:\\d\\d"));
		assertEquals(SandstoneMiningTask.class.getAnnotation(TaskDesc.class).name(), lines.get(3).get(1));
		// One ExperienceGained event makes row 4 read 1.
		assertEquals("1", lines.get(4).get(1));

		// Motherlode Mine: sack varbits at capacity when started
		world = new TestWorld("varbit 5556 1", "varbit 5558 189");
		lines = draw(world, image());
		// 189 in the sack meets the 189 capacity that varbit 5556 at 1 gives, and the row after it
		// reads true.
		assertEquals(List.of("189", "true"), List.of(lines.get(5).get(1), lines.get(6).get(1)));

		world.client.config.put("disablePaint", "true");
		BufferedImage image = image();
		draw(world, image);
		// Index i runs over every pixel, x = i % 300 and y = i / 300; all must still be 0, the
		// blank ARGB value a new image starts with.
		assertTrue(IntStream.range(0, 300 * 200).allMatch(i -> image.getRGB(i % 300, i / 300) == 0));
	}

	private static BufferedImage image()
	{
		return new BufferedImage(300, 200, BufferedImage.TYPE_INT_ARGB);
	}

	private static List<List<String>> draw(TestWorld world, BufferedImage image) throws Exception
	{
		// The plug-in adds exactly one overlay, so index 0 is the info box.
		OverlayPanel overlay = world.injector.getInstance(OverlayManager.class).getOverlays().get(0);
		overlay.render(image.createGraphics());
		// panelComponent is not public, so it is read by reflection.
		Field panel = OverlayPanel.class.getDeclaredField("panelComponent");
		panel.setAccessible(true);
		return ((PanelComponent) panel.get(overlay)).getDrawn();
	}
}
