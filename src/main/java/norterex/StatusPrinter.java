package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Counts every status entry, prints only changed ones, and appends the directories of submodules
 * that have a git dir to the scan queue of scanDirectories.
 */
final class StatusPrinter
	implements StatusScanListener {

	StatusPrinter( final int[] count, final List directories ) {
		this.count = count;
		this.directories = directories;
	}

	@Override
	public void onStatus( @NotNull FileStatusEntry status ) {
		count[0]++;

		final WorkingTreeStatus workingTree = status.getWorkingTreeStatus();
		final FileStatusInfo index = status.getIndexStatus();

		// Settled working-tree files with an unchanged index entry are counted but not printed.
		if ( WorkingTreeState.isSettled( workingTree.getType() ) && index != null && index.getType() == IndexStatus.UNCHANGED ) {
			return;
		}

		final char workingTreeSymbol = workingTree.getType().getSymbol();
		// Blank when the entry has no index status.
		final char indexSymbol = index != null ? index.getType().getSymbol() : ' ';

		System.out.println( "  " + workingTreeSymbol + " " + indexSymbol + "   " + status.getPath() );
	}

	@Override
	public void onEntry( @NotNull ChangeEntry change, @NotNull ScanDepth depth ) {
		// Only a submodule with a git dir can be scanned; an uninitialized one has none.
		if ( StatusType.isSubmoduleRelated( change.getType() ) && GitRepository.resolveGitDir( change.getFile() ).isDirectory() ) {
			directories.add( change.getFile() );
		}
	}

	@Override
	public boolean isCancelled() {
		return false;
	}

	@Override
	public boolean isInterrupted() {
		return false;
	}

	final int[] count;
	final List directories;
}
