// Stand-in of the game client (stubs/), written from the plug-in's calls: not the real client.
package net.runelite.client.config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import net.unethicalite.client.Static;

public class ConfigManager
{
	/**
	 * @return a config whose methods answer the world's "config KEY VALUE" entry, turned into the return type
	 * through its static valueOf(String), else the interface's default
	 */
	public <T extends Config> T getConfig(Class<T> type)
	{
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) ->
		{
			// Looks up by method name and ignores @ConfigGroup and keyName, unlike RuneLite's
			// group-and-key lookup.
			String value = Static.getClient().config.get(method.getName());
			if (value == null)
			{
				return InvocationHandler.invokeDefault(proxy, method, args);
			}
			Class<?> valueType = method.getReturnType() == int.class ? Integer.class
					: method.getReturnType() == boolean.class ? Boolean.class : method.getReturnType();
			return valueType.getMethod("valueOf", String.class).invoke(null, value);
		}));
	}
}
