/*
 * Remembers one target tile object by reference, id and world location, so a wall object spawning
 * at the same place with the same id can be bound again as the target. If the tracked object
 * despawns as a wall object, or the game state changes, pendingRefresh is set. The next game tick
 * then clears the whole target and stamps lastUpdateTick. A game object despawn drops only the
 * reference and keeps id and location for matching. setTrackedObject records all three values.
 */
package app.mining.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import lombok.Getter;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.runelite.api.WallObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameObjectDespawned;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.WallObjectDespawned;
import net.runelite.api.events.WallObjectSpawned;
import net.runelite.client.eventbus.Subscribe;

@Singleton
public class TargetTracker {
    private final Client client;

    @Getter
    private TileObject trackedObject;

    /**
     * The client tick count at the last clear or game object despawn; setTrackedObject and wall
     * object respawns leave it unchanged.
     */
    @Getter
    private int lastUpdateTick;

    private WorldPoint trackedLocation;

    /**
     * constants[2] is -1 while nothing is tracked.
     */
    private int trackedId;

    private boolean pendingRefresh;

    private static int[] constants;

    @Subscribe
    public void onGameTick(GameTick tick) {
        // A clear waits for the tick, so a matching respawn in the same tick can cancel it first.
        if (isNonZero(pendingRefresh ? 1 : 0)) {
            trackedObject = null;
            trackedLocation = null;
            trackedId = constants[2];
            pendingRefresh = false;
            lastUpdateTick = client.getTickCount();
        }
    }

    @Subscribe
    public void onGameObjectDespawned(GameObjectDespawned gameObjectDespawned) {
        if (isSame(gameObjectDespawned.getGameObject(), trackedObject)) {
            trackedObject = null;
            // The id and location stay set, so a later matching wall spawn can still restore the
            // target.
            lastUpdateTick = client.getTickCount();
        }
    }

    @Subscribe
    public void onWallObjectDespawned(WallObjectDespawned wallObjectDespawned) {
        if (isSame(wallObjectDespawned.getWallObject(), trackedObject)) {
            pendingRefresh = true;
        }
    }

    @Subscribe
    public void onWallObjectSpawned(WallObjectSpawned spawned) {
        WallObject wallObject = spawned.getWallObject();
        if (isNonZero(matchesTrackedObject(wallObject) ? 1 : 0)) {
            trackedObject = wallObject;
            // Cancels a clear that is still pending, keeping the id and location that were
            // tracked.
            pendingRefresh = false;
        }
    }

    @Subscribe
    public void onGameStateChanged(GameStateChanged event) {
        pendingRefresh = true;
    }

    public void setTrackedObject(TileObject tileObject) {
        trackedObject = tileObject;
        if (isNull(tileObject)) {
            trackedLocation = null;
            // Clearing the location as well means matchesTrackedObject cannot match anything until
            // a new object is set.
            trackedId = constants[2];
            return;
        }
        trackedLocation = tileObject.getWorldLocation();
        trackedId = tileObject.getId();
    }

    private boolean matchesTrackedObject(TileObject tileObject) {
        // When trackedLocation is null, equals(null) is false, so nothing matches.
        return equalInt(tileObject.getId(), trackedId)
                && tileObject.getWorldLocation().equals(trackedLocation);
    }

    @Inject
    public TargetTracker(Client client) {
        this.client = client;
    }

    private static void initConstants() {
        constants = new int[3];
        constants[0] = 0;
        constants[1] = 0x4D ^ 0x4C;
        // Negating the length of a one-character string gives -1.
        constants[2] = -" ".length();
    }

    private static boolean isNonZero(int n) {
        return !isZero(n);
    }

    private static boolean isZero(int n) {
        return (n ^ 0x0) == 0x0;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isSame(Object object, Object object2) {
        return object == object2;
    }

    private static boolean equalInt(int n, int n2) {
        return n == n2;
    }

    static {
        initConstants();
    }
}
