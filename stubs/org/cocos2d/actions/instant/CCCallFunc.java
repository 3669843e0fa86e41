// Stand-in for the cocos2d-android engine (org.cocos2d): an instant action calling a method of a target object by name (no arguments, or else one taking the node), public or not.
package org.cocos2d.actions.instant;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCCallFunc extends CCAction {
	private final Object callTarget;
	private final String selector;

	private CCCallFunc(Object t, String s) { super(0); callTarget = t; selector = s; }

	public static CCCallFunc action(Object target, String selector) { return new CCCallFunc(target, selector); }

	@Override public void update(float t) {
		Method m = find(0);
		try {
			if (m != null) m.invoke(callTarget);
			else if ((m = find(1)) != null) m.invoke(callTarget, target);
			else throw new IllegalArgumentException(callTarget.getClass().getName() + " has no method " + selector + "()");
		} catch (InvocationTargetException x) {
			throw x.getCause() instanceof RuntimeException ? (RuntimeException) x.getCause() : new RuntimeException(x.getCause());
		} catch (IllegalAccessException x) {
			throw new RuntimeException(x);
		}
	}

	private Method find(int args) {
		for (Class<?> c = callTarget.getClass(); c != null; c = c.getSuperclass())
			for (Method m : c.getDeclaredMethods()) {
				Class<?>[] p = m.getParameterTypes();
				if (m.getName().equals(selector) && p.length == args && (args == 0 || p[0].isAssignableFrom(CCNode.class))) {
					m.setAccessible(true);
					return m;
				}
			}
		return null;
	}
}
