package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A field with the groups that depend on it: the members are enabled only while the field is
 * active and, for a radio button or check box, selected.
 */
final class FieldGroup {
	@NotNull
	private final FormField field;
	@NotNull
	private final FieldGroup[] members;

	@NotNull
	public static FieldGroup of(@NotNull FormField field, @NotNull FieldGroup... members) {
		final FieldGroup group = new FieldGroup(field, members);
		if (members.length > 0) {
			field.addListener(new FieldListener() {
				public void onChange(@NotNull FieldSpec spec) {
					group.updateMembers();
				}
			});
			group.updateMembers();
		}
		return group;
	}

	private FieldGroup(@NotNull FormField field, @NotNull FieldGroup[] members) {
		this.field = field;
		this.members = members;
	}

	/**
	 * Enables or disables the field; its members follow.
	 */
	public void setEnabled(boolean enabled) {
		field.setEnabled(enabled);
		updateMembers();
	}

	private void updateMembers() {
		boolean on = field.isActive();
		if (field instanceof RadioButtonEditor) {
			on &= ((RadioButtonEditor) field).isSelected();
		}
		else if (field instanceof CheckBoxField) {
			on &= ((CheckBoxField) field).isSelected();
		}
		for (FieldGroup member : members) {
			member.setEnabled(on);
		}
	}
}
