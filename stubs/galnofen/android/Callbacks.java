// Stand-in for the monetisation SDK's callback registry: keeps every callback added; the other stand-ins call them.
package galnofen.android;

import java.util.ArrayList;
import java.util.List;

public class Callbacks {
	private static final List<Object> callbacks = new ArrayList<Object>();

	public static synchronized void add(Object callback) {
		callbacks.add(callback);
	}

	/** The kept callbacks of one type, in the order they were added. */
	public static synchronized <T> List<T> all(Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Object callback : callbacks)
			if (type.isInstance(callback))
				found.add(type.cast(callback));
		return found;
	}
}
