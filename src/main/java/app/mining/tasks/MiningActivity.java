/*
 * The activities the config's activity setting picks from; MOTHERLODE_MINE is its default.
 */
package app.mining.tasks;

public enum MiningActivity
{
	MOTHERLODE_MINE,
	SANDSTONE,
	GRANITE,
	ESSENCE,
	DAEYALT,
	GEM_ROCKS,
	SUPERHEAT_MINE,
	AMETHYST,
	BONE_SHARDS
}
