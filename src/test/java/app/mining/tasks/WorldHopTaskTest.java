/*
 * Tests world hopping driven by game messages that contain WorldHopTask's pooled string. The first
 * hop comes on the fifth such message, and the next after four to six more. Each hop goes to a
 * members, normal world other than the current one.
 */
package app.mining.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import gg.normetro.mining.TestWorld;

import java.util.List;

import net.runelite.api.ChatMessageType;
import net.runelite.api.events.ChatMessage;
import org.junit.jupiter.api.Test;

class WorldHopTaskTest
{
	@Test
	void hopsToAnotherMembersNormalWorldAfterFiveSackMessagesThenAfterFourToSix() throws Exception
	{
		TestWorld world = new TestWorld("config hop true", "player 3200 3200 0", "world 301 members normal current",
				"world 302 normal", "world 303 members", "world 304 members normal");
		// The pooled text sits between other characters and still counts, so a message only has to
		// contain it.
		ChatMessage sack = new ChatMessage(ChatMessageType.GAMEMESSAGE,
				"> " + TestWorld.hidden(WorldHopTask.class, "strings", 0) + " <");
		for (int message = 1; message <= 4; message++)
		{
			world.client.eventBus.post(sack);
		}
		// An empty game message does not count toward the five.
		world.client.eventBus.post(new ChatMessage(ChatMessageType.GAMEMESSAGE, ""));
		assertEquals(List.of(), world.run(1));
		world.client.eventBus.post(sack);
		// Of the other worlds only 304 is both members and normal.
		assertEquals(List.of("hop 304"), world.run(1));

		// then it waits 4 to 6 more: not after 3, always after 6
		for (int message = 1; message <= 6; message++)
		{
			world.client.eventBus.post(sack);
			if (message == 3)
			{
				// Three messages after a hop are never enough.
				assertEquals(List.of(), world.run(1));
			}
		}
		// 301 qualifies again now that 304 is current.
		assertEquals(List.of("hop 301"), world.run(1));
	}
}
