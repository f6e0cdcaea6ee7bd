/*
 * Offers a "Don't remind me again" checkbox; selecting it turns off the unpushed-changes warning
 * in the global project settings.
 */
package norterex;

/* default */ class DontRemindOption implements CheckBoxOption {
	final GlobalProjectSettings dialog;
	final ProjectFrame panel;

	DontRemindOption(ProjectFrame panel, GlobalProjectSettings dialog) {
		this.panel = panel;
		this.dialog = dialog;
	}

	public String getLabel() {
		String result = "Don\'t remind me again";
		if(result == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return result;
		}
	}

	public void onOptionSelected() {
		this.dialog.setShowWarningUpushedChanges(false);
	}
}
