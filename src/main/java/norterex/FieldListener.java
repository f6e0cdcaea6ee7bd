package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Notified when the value or state of a form field changes.
 */
public interface FieldListener {
	void onChange(@NotNull FieldSpec field);
}
