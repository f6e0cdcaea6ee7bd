/*
 * Runs after a load to narrow the table selection. It gathers the commit ids of the table's
 * selected rows, keeps the header repository's selected rows whose commit id is among them, and
 * selects those if any matched. Focus returns to the table in every case.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

class PruneSelectionJob implements JobResult {
	final ChooserPresenter owner;

	PruneSelectionJob(final ChooserPresenter owner) {
		this.owner = owner;
	}

	@Override
	public void execute(@NotNull final ParentWindow parent) {
		if (parent == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		final Set commits = new IdentitySet();
		for (final RefLabelIcon item : (List<RefLabelIcon>)this.owner.table.getSelectedItems()) {
			final CommitInfo ref = item.getRef();
			if (ref != null) {
				commits.add(ref.getCommitId());
			}
		}

		final List selected = this.owner.chooserModel.getRepository().getSelectedItems();
		final List<RefLabelIcon> matched = new ArrayList<RefLabelIcon>();
		for (final RefLabelIcon item2 : (List<RefLabelIcon>)selected) {
			if (item2.getRef() != null && commits.contains(item2.getRef().getCommitId())) {
				matched.add(item2);
			}
		}
		// With no match, the current table selection stays as it was.
		if (matched.size() > 0) {
			this.owner.table.setSelectedItems(matched);
		}
		this.owner.table.requestFocus();
	}
}
