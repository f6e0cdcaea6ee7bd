package norterex;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Base of enumerations whose constants are identified by an internal name, the form they are
 * stored in.
 */
public abstract class StringEnum {

	private final String name;

	protected StringEnum(String name) {
		this.name = name;
	}

	public final String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}

	/**
	 * The public constant of the class with the given internal name, or null for none.
	 */
	public static StringEnum fromName(String name, Class type) {
		if (name == null) {
			return null;
		}
		for (Field field : type.getFields()) {
			final int modifiers = field.getModifiers();
			if (Modifier.isStatic(modifiers) && type.isAssignableFrom(field.getType())) {
				try {
					final StringEnum value = (StringEnum)field.get(null);
					if (value != null && name.equals(value.getName())) {
						return value;
					}
				}
				catch (IllegalAccessException e) {
					throw new UnexpectedStateException(e);
				}
			}
		}
		return null;
	}
}
