// Stand-in of the game client (stubs/), written from the plug-in's calls: not the real client.
package net.runelite.client.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Hands each posted event to every @Subscribe method of the registered objects whose parameter takes it
 */
public class EventBus
{
	private final Map<Object, List<Method>> subscribers = new LinkedHashMap<>();

	public void register(Object subscriber)
	{
		List<Method> methods = new ArrayList<>();
		// Only public methods are scanned, unlike RuneLite, which also finds private @Subscribe
		// methods.
		for (Method method : subscriber.getClass().getMethods())
		{
			if (method.isAnnotationPresent(Subscribe.class))
			{
				methods.add(method);
			}
		}
		subscribers.put(subscriber, methods);
	}

	public void unregister(Object subscriber)
	{
		subscribers.remove(subscriber);
	}

	public Set<Object> getSubscribers()
	{
		return subscribers.keySet();
	}

	/**
	 * An exception in one subscriber is printed, and the others still get the event
	 */
	public void post(Object event)
	{
		for (Map.Entry<Object, List<Method>> subscriber : List.copyOf(subscribers.entrySet()))
		{
			for (Method method : subscriber.getValue())
			{
				// Subtypes of the parameter also match, unlike RuneLite's exact-class lookup.
				if (!method.getParameterTypes()[0].isInstance(event))
				{
					continue;
				}
				try
				{
					method.invoke(subscriber.getKey(), event);
				}
				catch (InvocationTargetException e)
				{
					e.getCause().printStackTrace();
				}
				catch (IllegalAccessException e)
				{
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
