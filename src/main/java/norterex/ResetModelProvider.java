/*
 * Gives a reset mode model for each repository location, plus the current frame state.
 */
package norterex;

public interface ResetModelProvider extends HistoryProvider {
    ResetModeModel createModel(RootedFileLocator location);

    FrameState getView();
}
