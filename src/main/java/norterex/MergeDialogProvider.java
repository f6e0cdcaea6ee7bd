/*
 * Supplies per-location merge options and the commit loader handed to the merge dialog.
 */
package norterex;

public interface MergeDialogProvider {

    MergeOptions createOptions(RootedFileLocator location);

    FrameState getCommitLoader();
}
