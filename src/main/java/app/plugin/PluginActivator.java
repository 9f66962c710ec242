/*
 * Eclipse UI plugin activator that keeps its live instance, a key string and a two-slot int buffer
 * in static fields; stop clears the instance and replaces the buffer only when the key is null.
 */
package app.plugin;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class PluginActivator extends AbstractUIPlugin {

	private static PluginActivator instance;

	private static int[] intBuffer;

	private static String key;

	static {
		// Runs once at class load, before any constructor, so the key stays non-null unless
		// setKey(null) is called later.
		setKey("w3K6Qb");
		if (getIntBuffer() == null) {
			setIntBuffer(new int[2]);
		}
	}

	public PluginActivator() {
		instance = this;
	}

	@Override
	public void start(BundleContext bundleContext) throws Exception {
		super.start(bundleContext);
	}

	@Override
	public void stop(BundleContext bundleContext) throws Exception {
		instance = null;
		try {
			super.stop(bundleContext);
			if (key != null)
				return;

			intBuffer = new int[2];
		} catch (Exception ex) {
			throw wrapError(ex);
		}
	}

	public static PluginActivator getInstance() {
		return instance;
	}

	public static String getPluginId() {
		// Needs a constructed activator that has not been stopped, since stop sets instance to
		// null.
		return getInstance().getBundle().getSymbolicName();
	}

	public static void setIntBuffer(int[] buffer) {
		PluginActivator.intBuffer = buffer;
	}

	public static int[] getIntBuffer() {
		return intBuffer;
	}

	public static void setKey(String key) {
		PluginActivator.key = key;
	}

	public static String getKey() {
		return key;
	}

	private static Exception wrapError(Exception ex) {
		return ex;
	}

}
