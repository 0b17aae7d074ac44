/*
 * Wires the mining plug-in together. On start it resets and registers the two trackers, has Guice
 * build every task into the TaskManager, adds the info overlay, and subscribes itself last so game
 * ticks drive manager.run(). Shutdown undoes these steps in reverse order. Mining experience drops
 * are counted in minedCount. useInventoryItems gives tasks one shared tick-manipulation step: a
 * herb on swamp tar, or else a knife on logs.
 */
package gg.normetro.mining;

import app.mining.tasks.BankGemRocks;
import app.mining.tasks.BankingTask;
import app.mining.tasks.ChiselAmethystTask;
import app.mining.tasks.DepositHopperTask;
import app.mining.tasks.DepositOresTask;
import app.mining.tasks.GraniteMiningTask;
import app.mining.tasks.GrinderDepositTask;
import app.mining.tasks.HopperWalkTask;
import app.mining.tasks.HumidifyCastTask;
import app.mining.tasks.LeaveEssenceMine;
import app.mining.tasks.MineAmethystTask;
import app.mining.tasks.MineBoneShardsTask;
import app.mining.tasks.MineDaeyaltEssenceTask;
import app.mining.tasks.MineEssence;
import app.mining.tasks.MiningTracker;
import app.mining.tasks.MoveTowardsShantayTask;
import app.mining.tasks.OreVeinMiningTask;
import app.mining.tasks.RepairStrutsTask;
import app.mining.tasks.SandstoneMiningTask;
import app.mining.tasks.SuperheatBankingTask;
import app.mining.tasks.TargetTracker;
import app.mining.tasks.VeinWalkTask;
import app.mining.tasks.WithdrawOresTask;
import app.mining.tasks.WorldHopTask;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Provides;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskManager;
import gg.normetro.mining.overlay.MiningInfoBox;

import java.time.Instant;
import java.util.List;
import java.util.stream.Collectors;

import lombok.Getter;

import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.runelite.api.events.GameTick;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.ui.overlay.OverlayManager;
import net.unethicalite.api.events.ExperienceGained;
import net.unethicalite.api.items.Inventory;

/**
 * Runs the mining tasks of the picked activity on each game tick and shows the overlay
 */
public class SquireMiner extends Plugin
{
	/**
	 * The order here does not matter: TaskManager.addAll sorts the tasks by TaskDesc priority,
	 * highest first, and a task acts only while its own checks pass.
	 */
	private static final List<Class<? extends Task>> TASKS = List.of(
			BankGemRocks.class, BankingTask.class, ChiselAmethystTask.class, DepositHopperTask.class,
			DepositOresTask.class, GraniteMiningTask.class, GrinderDepositTask.class, HopperWalkTask.class,
			HumidifyCastTask.class, LeaveEssenceMine.class, MineAmethystTask.class, MineBoneShardsTask.class,
			MineDaeyaltEssenceTask.class, MineEssence.class, MoveTowardsShantayTask.class, OreVeinMiningTask.class,
			RepairStrutsTask.class, SandstoneMiningTask.class, SuperheatBankingTask.class, VeinWalkTask.class,
			WithdrawOresTask.class, WorldHopTask.class
	);

	// Tick-manipulation items: a herb on swamp tar, else a knife on mahogany or teak logs
	private static final int[] HERB_IDS = {249, 251, 253, 255};
	private static final int SWAMP_TAR = 1939;
	private static final int KNIFE = 946;
	private static final int[] LOG_IDS = {6332, 6333};

	@Inject
	private Injector injector;

	@Inject
	private EventBus eventBus;

	@Inject
	private OverlayManager overlayManager;

	@Inject
	private SquireMinerConfig config;

	@Inject
	private MiningTracker miningTracker;

	@Inject
	private TargetTracker targetTracker;

	@Getter
	private final TaskManager manager = new TaskManager();

	@Getter
	private Instant started;

	@Getter
	private int minedCount;

	private MiningInfoBox infoBox;

	@Provides
	SquireMinerConfig provideConfig(ConfigManager configManager)
	{
		return configManager.getConfig(SquireMinerConfig.class);
	}

	@Override
	protected void startUp()
	{
		started = Instant.now();
		minedCount = 0;
		miningTracker.reset();
		eventBus.register(miningTracker);
		eventBus.register(targetTracker);
		// Guice builds each task class through the injector, so their @Inject fields get the same
		// config and trackers. addAll also registers on the event bus the tasks whose TaskDesc
		// sets register.
		manager.addAll(eventBus, TASKS.stream().map(injector::getInstance).collect(Collectors.toList()));
		infoBox = injector.getInstance(MiningInfoBox.class);
		overlayManager.add(infoBox);
		// This runs last so that no GameTick reaches manager.run() before the tasks and the
		// overlay are in place.
		eventBus.register(this);
	}

	@Override
	protected void shutDown()
	{
		// Unsubscribing first stops ticks from driving the manager while clear() unregisters and
		// drops the tasks.
		eventBus.unregister(this);
		overlayManager.remove(infoBox);
		manager.clear();
		eventBus.unregister(targetTracker);
		eventBus.unregister(miningTracker);
	}

	@Subscribe
	public void onGameTick(GameTick tick)
	{
		// manager.run() respects any sleep a task asked for, so a tick may do nothing.
		manager.run();
	}

	@Subscribe
	public void onExperienceGained(ExperienceGained event)
	{
		// Each mining experience drop counts once, so minedCount counts mining actions that gave
		// experience, not ore items.
		if (event.getSkill() == Skill.MINING)
		{
			minedCount++;
		}
	}

	public boolean isPaintDisabled()
	{
		// The config is read on every call, so toggling the setting takes effect without a
		// restart.
		return config.disablePaint();
	}

	/**
	 * Takes the tick-manipulation step just before a rock is clicked
	 */
	public void useInventoryItems()
	{
		// Inventory.getFirst with an id array takes the first item matching any of those ids.
		Item herb = Inventory.getFirst(HERB_IDS);
		Item tar = Inventory.getFirst(SWAMP_TAR);
		// The herb and the tar are both needed; if either is missing, the knife and logs are
		// tried. If neither pair is complete, nothing is used. In DesertTest, removing the guam
		// leaf makes the next tick use the knife on the mahogany logs.
		if (herb != null && tar != null)
		{
			herb.useOn(tar);
			return;
		}

		Item knife = Inventory.getFirst(KNIFE);
		Item logs = Inventory.getFirst(LOG_IDS);
		if (knife != null && logs != null)
		{
			knife.useOn(logs);
		}
	}
}
