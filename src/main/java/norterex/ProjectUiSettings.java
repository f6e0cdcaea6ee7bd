/*
 * Persistent UI state for a project: the file table layout, the search filter options, a pending
 * commit message and a history of commit messages. createSettings registers this type together
 * with the TableSettings and SearchOptions descriptors, so the settings reader can rebuild the
 * nested objects. save and load use the same keys. The table and filter objects are created lazily
 * by their getters and can be null until they are accessed or loaded.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.jetbrains.annotations.NotNull;

public final class ProjectUiSettings implements Persistable {
    public static MapHolder createSettings() {
        SettingsBuilder builder = new SettingsBuilder();
        builder.register("ProjectUiSettings", ProjectUiSettings.class, new ProjectUiSettingsFactory());
        builder.register(TableSettings.createSettings());
        builder.register(SearchOptions.createSettings());
        return builder;
    }

    /**
     * The list is never replaced; the setter copies into it and the getter hands out a read-only
     * view, so outside code changes the history only through setCommitMessageHistory.
     */
    private final List commitMessageHistory = new ArrayList();
    private String pendingCommitMessage;
    private TableSettings fileTable;
    private SearchOptions filterConfiguration;

    public TableSettings getFileTable() {
        if (this.fileTable == null) this.fileTable = new TableSettings();
        return this.fileTable;
    }

    public SearchOptions getFilterConfiguration() {
        if (this.filterConfiguration == null) this.filterConfiguration = new SearchOptions();
        return this.filterConfiguration;
    }

    public String getPendingCommitMessage() {
        return this.pendingCommitMessage;
    }

    public void setPendingCommitMessage(String commitMessage) {
        this.pendingCommitMessage = commitMessage;
    }

    @NotNull
    public List getCommitMessageHistory() {
        // The view is backed by the field, so it reflects later changes to the history.
        List list = Collections.unmodifiableList(this.commitMessageHistory);
        if (list == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return list;
        }
    }

    public void setCommitMessageHistory(@NotNull List messageHistory) {
        if (messageHistory == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            // Replaces the whole history with the given entries, in their order.
            this.commitMessageHistory.clear();
            this.commitMessageHistory.addAll(messageHistory);
        }
    }

    @Override
    public void save(@NotNull SettingsWriter writer) throws SettingsLoadException{
        if (writer == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // Fields that were never accessed are passed as null; these key names must match the ones
        // used in load.
        writer.writeObject("mainFrameFileTable", this.fileTable);
        writer.writeObject("filterConfiguration", this.filterConfiguration);
        writer.writeString("pendingCommitMessage", this.pendingCommitMessage);
        writer.writeList("pendingCommitMessageHistory", this.commitMessageHistory);
    }

    @Override
    public void load(@NotNull SettingsReader reader) throws SettingsLoadException {
        if (reader == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // Unlike the other fields, the default here is null rather than the current value, so a
        // missing entry clears the table settings and the getter later creates new ones.
        this.fileTable = (TableSettings) reader.readObject("mainFrameFileTable", null);
        this.filterConfiguration = (SearchOptions) reader.readObject("filterConfiguration", this.filterConfiguration);
        this.pendingCommitMessage = reader.readString("pendingCommitMessage", this.pendingCommitMessage);
        // The history is read into the existing list object rather than assigned to the field.
        reader.readList("pendingCommitMessageHistory", this.commitMessageHistory);
    }
}
