package com.enode;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a third-party UI framework's registry of named windows, which
 * no package registry serves: a map from name to object, with the calls this
 * program makes.
 */
public class Resource {
	private static final Map<String, Object> cores = new HashMap<String, Object>();

	public static synchronized Object getCore(String name) {
		return cores.get(name);
	}

	public static synchronized void putCore(String name, Object core) {
		cores.put(name, core);
	}
}
