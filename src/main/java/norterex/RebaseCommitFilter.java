/*
 * Decides how commit-list references are drawn by asking the RebaseSelector about each reference,
 * on top of the panel's selection. Pair checks need both references to pass, and a null reference
 * always yields false.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class RebaseCommitFilter extends ColorSchemeDecorator {

    private final RebaseSelector context;

    public RebaseCommitFilter(@NotNull CommitListPanel panel,
                              @NotNull RebaseSelector selector) {
        super(panel.getSelection());

        this.context = selector;
    }

    @Override
    protected boolean isDimmed(RefLabelIcon ref1, RefLabelIcon ref2) {
        // Dimmed and faded test isCandidate, while highlighted and marked test isSelectable.
        if (ref1 == null || ref2 == null) return false;
        return context.isCandidate(ref1) && context.isCandidate(ref2);
    }

    @Override
    protected boolean isHighlighted(RefLabelIcon ref1, RefLabelIcon ref2) {
        if (ref1 == null || ref2 == null) return false;
        return context.isSelectable(ref1) && context.isSelectable(ref2);
    }

    @Override
    protected boolean isFaded(RefLabelIcon ref) {
        if (ref == null) return false;
        return context.isCandidate(ref);
    }

    @Override
    protected boolean isMarked(RefLabelIcon ref) {
        if (ref == null) return false;
        return context.isSelectable(ref);
    }
}
