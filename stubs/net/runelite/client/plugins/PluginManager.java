// Stand-in of the game client (stubs/), written from the plug-in's calls: not the real client.
package net.runelite.client.plugins;

import com.google.inject.Inject;
import com.google.inject.Injector;

/**
 * Creates a plug-in as the client does, in a child injector of the client's, and starts and stops it
 */
public class PluginManager
{
	@Inject
	private Injector injector;

	public <T extends Plugin> T startPlugin(Class<T> type) throws Exception
	{
		T plugin = type.getDeclaredConstructor().newInstance();
		injector.createChildInjector(binder ->
		{
			binder.bind(type).toInstance(plugin);
			binder.install(plugin);
		});
		// Unlike RuneLite, the plug-in is never registered on the event bus here.
		plugin.startUp();
		return plugin;
	}

	public void stopPlugin(Plugin plugin) throws Exception
	{
		plugin.shutDown();
	}
}
