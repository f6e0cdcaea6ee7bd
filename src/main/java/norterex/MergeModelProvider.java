/*
 * Creates the merge mode and fast-forward model for a given repository location.
 */
package norterex;

public interface MergeModelProvider {

    MergeModeModel createMergeModel(RootedFileLocator location);
}
