package norterex;

import java.lang.reflect.Method;

/**
 * Calls methods that only some implementations offer.
 */
final class ReflectUtil {
	private static final AppLogger LOG = LoggerFactory.getLogger("norterex.reflect");

	private ReflectUtil() {
	}

	/**
	 * Calls the public one-argument method on the target if it has one; returns whether it was
	 * called. A null target is ignored.
	 */
	public static boolean invokeMethod(Object target, String name, Class parameterType, Object argument) {
		if (target == null) {
			return false;
		}
		try {
			Method method = target.getClass().getMethod(name, parameterType);
			method.invoke(target, argument);
			return true;
		} catch (NoSuchMethodException e) {
			return false;
		} catch (Exception e) {
			LOG.debug("could not call " + name + ": " + e.getMessage());
			return false;
		}
	}
}
