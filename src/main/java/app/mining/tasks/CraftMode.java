package app.mining.tasks;

/**
 * The amethyst chisel products in the order of the production menu; DISABLE keeps the amethyst
 */
public enum CraftMode
{
	BOLT_TIPS,
	ARROWTIPS,
	JAVELIN_HEADS,
	DART_TIPS,
	DISABLE
}
