// Stand-in of the game client (stubs/): the launcher does the client's part and no more. It reads a world
// file, creates and starts the plug-in as the client does, runs game ticks printing the log, renders the
// overlays to a PNG when asked, and stops the plug-in.
package standin;

import com.google.inject.Guice;
import com.google.inject.Injector;

import gg.normetro.mining.SquireMiner;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Skill;
import net.runelite.api.TileObject;
import net.runelite.api.WallObject;
import net.runelite.api.World;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.plugins.PluginManager;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.unethicalite.api.events.ExperienceGained;

public final class Launcher
{
	private Launcher()
	{
	}

	/**
	 * WORLD [TICKS] [PNG]
	 */
	public static void main(String[] args) throws Exception
	{
		if (args.length == 0)
		{
			System.err.println("usage: WORLD [TICKS] [PNG]");
			System.exit(2);
		}
		System.setProperty("java.awt.headless", "true");
		Client client = load(Files.readAllLines(Path.of(args[0])));
		int ticks = args.length > 1 ? Integer.parseInt(args[1]) : 10;

		Injector injector = injector(client);
		PluginManager plugins = injector.getInstance(PluginManager.class);
		SquireMiner miner = start(injector);
		for (int tick = 0; tick < ticks; tick++)
		{
			int printed = client.log.size();
			client.tick();
			client.log.subList(printed, client.log.size()).forEach(System.out::println);
		}

		if (args.length > 2)
		{
			BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_ARGB);
			Graphics2D graphics = image.createGraphics();
			for (OverlayPanel overlay : injector.getInstance(OverlayManager.class).getOverlays())
			{
				overlay.render(graphics);
			}
			graphics.dispose();
			ImageIO.write(image, "png", new File(args[2]));
		}
		plugins.stopPlugin(miner);
	}

	/**
	 * @return the client's own injector
	 */
	public static Injector injector(Client client)
	{
		return Guice.createInjector(binder ->
		{
			binder.bind(Client.class).toInstance(client);
			binder.bind(EventBus.class).toInstance(client.eventBus);
		});
	}

	/**
	 * Creates and starts the plug-in as the client does; the log then names its current task
	 */
	public static SquireMiner start(Injector injector) throws Exception
	{
		// In this stub, startPlugin takes the plug-in class and returns the plug-in it created,
		// unlike RuneLite's PluginManager, which takes a plug-in instance that already exists and
		// returns whether it started.
		SquireMiner miner = injector.getInstance(PluginManager.class).startPlugin(SquireMiner.class);
		injector.getInstance(Client.class).currentTask = miner.getManager()::getCurrentTask;
		return miner;
	}

	public static Client load(List<String> lines)
	{
		// Client is a plain class built directly in this stub, unlike RuneLite, where Client is an
		// interface that the game itself implements and cannot be constructed with new.
		Client client = new Client();
		lines.forEach(line -> apply(client, line));
		return client;
	}

	/**
	 * Applies one entry of a world file: README.md lists them
	 */
	static void apply(Client client, String line)
	{
		String entry = line.replaceAll("#.*", "").trim();
		if (entry.isEmpty())
		{
			return;
		}
		String[] words = entry.split("\\s+");
		List<String> flags = Arrays.asList(words);
		switch (words[0])
		{
			case "config":
				client.config.put(words[1], words[2]);
				break;
			case "player":
				client.localPlayer.setWorldLocation(point(words, 1));
				break;
			case "animation":
				client.setAnimation(number(words[1]));
				break;
			case "moving":
				client.localPlayer.setMoving(true);
				break;
			case "run":
				client.runEnergy = number(words[1]);
				client.runEnabled = words[2].equals("on");
				break;
			case "other":
				Player other = new Player(point(words, 1));
				other.setAnimation(number(words[4]));
				client.players.add(other);
				break;
			case "object":
				String[] objectActions = actions(words, 6);
				TileObject object = flags.contains("wall")
						? new WallObject(number(words[1]), name(words[2]), point(words, 3), objectActions)
						: new GameObject(number(words[1]), name(words[2]), point(words, 3), objectActions);
				object.setUnreachable(flags.contains("unreachable"));
				client.objects.add(object);
				break;
			case "npc":
				NPC npc = new NPC(number(words[1]), name(words[2]), point(words, 3), actions(words, 6));
				npc.setUnreachable(flags.contains("unreachable"));
				client.npcs.add(npc);
				break;
			case "item":
				for (int slot = 0; slot < (words.length > 3 ? number(words[3]) : 1) && client.inventory.size() < Client.INVENTORY_SIZE; slot++)
				{
					client.inventory.add(new Item(number(words[1]), name(words[2])));
				}
				client.inventoryChanged();
				break;
			case "equip":
				client.equipment.add(number(words[1]));
				break;
			case "bank":
				for (int count = 0; count < number(words[3]); count++)
				{
					client.bank.add(new Item(number(words[1]), name(words[2])));
				}
				break;
			case "varbit":
				client.varbits.put(number(words[1]), number(words[2]));
				break;
			case "open":
				client.open.add(words[1]);
				break;
			case "spell":
				client.spells.add(words[1]);
				break;
			case "world":
				World world = new World(number(words[1]), flags.contains("members"), flags.contains("normal"));
				client.worlds.add(world);
				if (flags.contains("current"))
				{
					client.world = world;
				}
				break;
			case "loadout":
				BankLoadout loadout = new BankLoadout();
				for (String item : flags.subList(2, words.length))
				{
					loadout.put(number(item.split(":")[0]), number(item.split(":")[1]));
				}
				client.loadouts.put(words[1], loadout);
				break;
			case "chat":
				client.eventBus.post(new ChatMessage(ChatMessageType.GAMEMESSAGE, entry.substring(4).trim()));
				break;
			case "xp":
				client.eventBus.post(new ExperienceGained(Skill.valueOf(words[1])));
				break;
			case "despawn":
				client.despawn(point(words, 1));
				break;
			case "at":
				String later = entry.split("\\s+", 3)[2];
				client.scheduled.computeIfAbsent(number(words[1]), tick -> new ArrayList<>()).add(() -> apply(client, later));
				break;
			default:
				throw new IllegalArgumentException("unknown world entry: " + line);
		}
	}

	private static int number(String word)
	{
		return Integer.parseInt(word);
	}

	private static WorldPoint point(String[] words, int from)
	{
		return new WorldPoint(number(words[from]), number(words[from + 1]), number(words[from + 2]));
	}

	// "_" in a name stands for a space
	private static String name(String word)
	{
		return word.replace('_', ' ');
	}

	// The comma-separated actions, when the word at the given place is not a flag
	private static String[] actions(String[] words, int at)
	{
		return words.length > at && !words[at].equals("wall") && !words[at].equals("unreachable")
				? name(words[at]).split(",")
				: new String[0];
	}
}
