/*
 * Holds the application's action identifiers, each made once by ActionId.of with a fixed name. It
 * also has static getters that return fixed English text for a save action and an HTML export
 * action.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Identifiers for application-level actions. newProjectWindowKey is the one NorteRexContext uses
 * to register the quit-factory action.
 */
public final class ActionKeys {
    @NotNull
    public static final ActionId aboutKey = ActionId.of("about");
    @NotNull
    public static final ActionId checkForNewVersionKey = ActionId.of("checkForNewVersion");
    @NotNull
    public static final ActionId contactSupportKey = ActionId.of("contactSupport");
    @NotNull
    public static final ActionId exitKey = ActionId.of("exit");
    @NotNull
    public static final ActionId mailingListKey = ActionId.of("mailingList");
    @NotNull
    public static final ActionId openDocumentationKey = ActionId.of("openDocumentation");
    @NotNull
    public static final ActionId preferencesKey = ActionId.of("preferences");
    @NotNull
    public static final ActionId registerKey = ActionId.of("register");
    /**
     * NorteRexContext.createExitAction registers the project manager's action under this key for
     * the tray menu.
     */
    @NotNull
    public static final ActionId newProjectWindowKey = ActionId.of("newProjectWindow");

    /**
     * getSaveTitle and getSaveLabel return the same text.
     */
    public static String getSaveTitle() {
        return "Save";
    }

    public static String getSaveDescription() {
        return "Save the changed file.";
    }

    public static String getSaveLabel() {
        return "Save";
    }

    public static String getExportHtmlTitle() {
        return "Export as HTML...";
    }

    public static String getExportHtmlDescription() {
        return "Export the compare as HTML page.";
    }
}
