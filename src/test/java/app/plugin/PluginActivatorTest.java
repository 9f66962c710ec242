/*
 * Boots one OSGi framework for the whole class, installs the compiled classes as a bundle by
 * reference, and reaches the activator only by reflection through the bundle's class loader, so
 * the tests see the bundle's own static state. Both tests share that bundle and start and stop it
 * themselves.
 */
package app.plugin;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Map;
import java.util.ServiceLoader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.launch.FrameworkFactory;

public class PluginActivatorTest {

	private static Bundle bundle;

	@BeforeClass
	public static void startHost() throws Exception {
		var framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(Map.of(
				"org.osgi.framework.storage", "target/osgi", "org.osgi.framework.storage.clean", "onFirstInit",
				"org.osgi.framework.system.packages.extra", "org.eclipse.ui.plugin"));
		framework.start();
		bundle = framework.getBundleContext().installBundle("reference:" + new File("target/classes").toURI());
	}

	/**
	 * Invokes the first public method with that name, ignoring overloads; the null target works
	 * only for static methods.
	 */
	private static Object call(String name, Object... args) throws Exception {
		for (var method : bundle.loadClass("app.plugin.PluginActivator").getMethods())
			if (method.getName().equals(name))
				return method.invoke(null, args);
		throw new NoSuchMethodException(name);
	}

	@Test
	public void startKeepsInstanceAndNamesBundle() throws Exception {
		bundle.start();
		assertNotNull(call("getInstance"));
		assertEquals("app.plugin", call("getPluginId"));
		bundle.stop();
		assertNull(call("getInstance"));
	}

	@Test
	public void stopResetsBufferOnlyWithoutKey() throws Exception {
		assertNotNull(call("getIntBuffer"));
		int[] buffer = { 7 };
		call("setIntBuffer", buffer);
		bundle.start();
		bundle.stop();
		assertSame(buffer, call("getIntBuffer"));
		// The Object cast passes one null argument instead of a null varargs array.
		call("setKey", (Object) null);
		bundle.start();
		bundle.stop();
		assertArrayEquals(new int[2], (int[]) call("getIntBuffer"));
	}

}
