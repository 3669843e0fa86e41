package com.velvovan.iPhoneToAndroid;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A method call kept by name. The target is an object, or a Class for a static method. Without
 * parameter types the public method of that name taking as many arguments is used.
 */
public class NSInvocationOperation {
	private Object target;
	private String methodName;
	private Class<?>[] paramTypes;
	private Object[] args;

	public NSInvocationOperation(Object target, String methodName, Class<?>[] paramTypes, Object[] args) {
		this.target = target;
		this.methodName = methodName;
		this.paramTypes = paramTypes;
		this.args = args;
	}

	public NSInvocationOperation(Object target, String methodName, Object[] args) {
		this(target, methodName, null, args);
	}

	void invoke() {
		Class<?> c = (target instanceof Class) ? (Class<?>) target : target.getClass();
		try {
			Method m = null;
			if (paramTypes != null) {
				m = c.getMethod(methodName, paramTypes);
			} else {
				for (Method candidate : c.getMethods()) {
					if (candidate.getName().equals(methodName) && candidate.getParameterTypes().length == args.length) {
						m = candidate;
					}
				}
				if (m == null) throw new NoSuchMethodException(c.getName() + "." + methodName);
			}
			m.setAccessible(true);
			m.invoke((target instanceof Class) ? null : target, args);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
