/*
 * Loads plugin classes by name through reflection, keeps one instance per class name, and passes
 * the host's lifecycle and activity-result calls on to them. attach runs register over the primary
 * list and then the secondary list, and register creates each instance and hands it to addPlugin.
 * Every dispatch method walks plugins in insertion order, so list order decides which plugin sees
 * a callback first.
 */
package app.iap.plugin.core;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;

import com.solsatra.android.GloftANPH.PackageUtils.PluginSystem.Plugin;

import java.util.ArrayList;

public class PluginManager
{
	
	/**
	 * Kept parallel by addPlugin: registered.get(i) is the class name of plugins.get(i).
	 */
	public ArrayList<Plugin> plugins = null;
	public ArrayList<String> registered = null;
	
	public PluginManager()
	{
		if(plugins == null)
		{
			plugins = new ArrayList<Plugin>();
			registered = new ArrayList<String>();				
		}
		else
		{
			Log.e("ACP_LOGGER", "Error: Trying to load multiple dispatchers");
		}
	}

	public void register(Activity activity, ViewGroup view, String[] pluginNames_)
	{
		for(int i = 0; i < pluginNames_.length; ++i)
		{
			String pluginName = pluginNames_[i];
			
			Class<?> plugin = null;
			try 
			{
				// A name that fails here is retried through the system class loader, and the entry
				// is skipped only if both lookups fail.
				plugin = Class.forName(pluginName);
			} 
			catch (ClassNotFoundException e) 
			{
				e.printStackTrace();
			}
			
			if(plugin == null)
			{
				try 
				{
					plugin = ClassLoader.getSystemClassLoader().loadClass(pluginName);
				} 
				catch (ClassNotFoundException e) 
				{
					e.printStackTrace();
					continue;
				}
			}

			Object pluginObj = null;				
			try
			{
				// Needs an accessible no-argument constructor; any failure, including an exception
				// thrown by the constructor, skips the entry.
				pluginObj = plugin.newInstance();
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				continue;
			}			

			// An object that does not implement Plugin is dropped without a log.
			if(pluginObj instanceof Plugin)
			{
				Plugin pluginInstance = (Plugin)pluginObj;
				int trackedBefore = plugins.size();
				addPlugin(pluginInstance);
				// The size grows only when addPlugin accepted the instance, so a class named twice
				// (say in both lists) is instantiated again but the second copy is neither tracked
				// nor attached.
				if(plugins.size() > trackedBefore)
				{
					pluginInstance.attach(activity, view);
				}
			}
		}
	}
	
	private void validatePluginNames()
	{
		for(int i = 0; i < registered.size(); ++i)
		{
			
		}
	}
	
	public void onPause()
	{
		for(int i = 0; i < plugins.size(); ++i)
		{
			plugins.get(i).onPause();
		}
	}

	public void attach(Activity activity, ViewGroup view)
	{
		register(activity, view, PrimaryPlugins.entries);
		register(activity, view, SecondaryPlugins.entries);

		validatePluginNames();
	}
	
	public void addPlugin(Plugin plugin)
	{
		boolean pluginMissing = true;
		String pluginName = plugin.getClass().getName();
		
		// Bounded by plugins.size(), which equals registered.size() because both lists are
		// appended together below.
		for(int i = 0; i < plugins.size(); ++i)
		{
			if(registered.get(i).equals(pluginName))
			{
				pluginMissing = false;
				break;
			}
		}
		
		if(pluginMissing)
		{
			plugins.add(plugin);
			registered.add(pluginName);
		}
	}

	public boolean dispatchActivityResult(int requestCode, int resultCode, Intent data)
	{
		boolean result = false;
		// Stops at the first plugin that returns true, so later plugins never see a result already
		// claimed; with no plugins the answer is false.
		for(int i = 0; i < plugins.size(); ++i)
		{
			if(plugins.get(i).onActivityResult(requestCode, resultCode, data)== true)
			{
				result = true;
				break;
			}
		}
		
		return result;
	}
	
	public void onPostPause()
	{
		for(int i = 0; i < plugins.size(); ++i)
		{
			plugins.get(i).onPostPause();
		}
	}
	
	public void onResume()
	{
		for(int i = 0; i < plugins.size(); ++i)
		{
			plugins.get(i).onResume();
		}
	}
	
	public void onPostResume()
	{
		for(int i = 0; i < plugins.size(); ++i)
		{
			plugins.get(i).onPostResume();
		}
	}
}
