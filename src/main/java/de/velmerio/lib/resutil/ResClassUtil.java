package de.velmerio.lib.resutil;

/** Creates the objects whose classes the resources name (actions, views). */
public final class ResClassUtil {

	private ResClassUtil() {
	}

	/**
	 * New instance of the class; a name that is not found as given is tried relative to the
	 * application's and then the library's package. Null if it cannot be created.
	 */
	public static Object getInstanceFromResourceClass(String className) {
		if (null == className) {
			return null;
		}
		String name = className.trim();
		// Order matters: the name as given wins over the application package, which wins over the
		// library package.
		String[] candidates = { name, AppGlobals.appPackageName + "." + name, AppGlobals.libPackageName + "." + name };
		for (String candidate : candidates) {
			try {
				return Class.forName(candidate).getDeclaredConstructor().newInstance();
			} catch (ClassNotFoundException e) {
				// try the next package
			} catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
				System.err.println("ResClassUtil: " + candidate + ": " + e);
				return null;
			}
		}
		System.err.println("ResClassUtil: class not found: " + name);
		return null;
	}
}
