/*
 * Defines the selection queries that actions read: selected nodes, files, directories, commit
 * detail, target repositories and busy state, plus listener registration. ChangeListModel
 * implements it and recomputes the answers on each update.
 */
package norterex;

import java.util.Set;

public interface RevisionSelection extends Batchable, ProjectRegistry, ActionCondition {
	NodeGroup getFileSelection();

	NodeSummary getSelectedDirectories();

	PushableCommitGroup getCommitDetail();

	void addListener(ConditionalAction action);

	Set getSelectedNodes();

	RepositoryNode getSingleNode();

	boolean hasItems();

	RepositoryRoot getSingleEntry();

	boolean hasDirectories();

	Set getTargetRefs();

	boolean isBusy();

	void addSelectionListener(ConditionListener listener);

	void removeSelectionListener(ConditionListener listener);

	RepoTreeNode getCurrentSelection();
}
