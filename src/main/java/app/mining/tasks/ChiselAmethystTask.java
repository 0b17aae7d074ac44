package app.mining.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.mining.SquireMinerConfig;

import lombok.RequiredArgsConstructor;

import net.runelite.api.Item;
import net.runelite.api.ItemID;
import net.unethicalite.api.commons.Rand;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Production;

@TaskDesc(name = "Chiseling amethyst", priority = 10, blocking = true)
@RequiredArgsConstructor(onConstructor = @__(@Inject))
public class ChiselAmethystTask extends Task
{

    // Set once the inventory fills up, cleared when no amethyst is left
    private boolean inventoryFull = false;
    private final SquireMinerConfig config;

    @Override
    public boolean run()
    {
        if (config.activity() != MiningActivity.AMETHYST) return false;
        if (config.craft() == CraftMode.DISABLE) return false;

        if (Inventory.isFull())
        {
            inventoryFull = true;
        } else if (!Inventory.contains(ItemID.AMETHYST))
        {
            inventoryFull = false;
        }

        if (!inventoryFull) return false;
        Item chisel = Inventory.getFirst(ItemID.CHISEL);
        if (chisel == null) return false;

        if (Players.getLocal().isAnimating())
        {
            sleep(Rand.nextInt(5, 8));
            return true;
        }

        if (Production.isOpen())
        {
            Production.chooseOption(1 + config.craft().ordinal());
            sleep(2);
            return true;
        }

        chisel.useOn(Inventory.getFirst(ItemID.AMETHYST));
        return true;
    }
}
