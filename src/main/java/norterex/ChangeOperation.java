/*
 * Command that carries a block between the two diff views of an Environment; at construction it is
 * bound to either the left or the right view. isApplicable and applyOperation delegate to canApply
 * and applyChange. Both look up the block under a line with Actions.findBlock, and applyChange
 * passes the pair to Operations.apply together with the select-next option.
 */
package norterex;

public class ChangeOperation extends CommandBase {

    private final Environment context;
    private final DiffView view;

    protected ChangeOperation(Environment ctx, DiffView view) {
        super(ctx.getConfig());
        // The view must be one of the context's two views; the other one becomes the target in
        // applyChange.
        Assert.isTrue(view == ctx.getLeftView()
            || view == ctx.getRightView());
        this.context = ctx;
        this.view = view;
    }

    protected final boolean canApply(EditorPane control, Line line) {
        if (control == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (line == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        // Applicable only when the opposite side's editor is editable and a block exists under the
        // line.
        boolean source_ok = (this.view == this.context
            .getLeftView()) ? this.context.getRightEditor().isEditable() : this.context.getLeftEditor().isEditable();
        return source_ok && Actions.findBlock(control, line) != null;
    }

    protected final void applyChange(EditorPane control, Line node) {
        if (control == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (node == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        Block block = (Block) Actions.findBlock(control, node);
        if (block == null) {
            return;
        }
        DiffView target = (this.view == this.context.getLeftView()) ? this.context.getRightView() : this.context.getLeftView();
        // When control is this view's editor, the block is used as found; otherwise its
        // counterpart is used. Either way, the first pair passed to Operations.apply belongs to
        // this view.
        Block target_block = (control == this.view.getEditor())
            ? block : block.getCounterpart();

        Operations.apply(target_block, this.view, target_block.getCounterpart(), target, this.context.getOptions().isSelectNext());
    }

    @Override
    protected void applyOperation(EditorPane control, Item node) {
        applyChange(control, (Line) node);
    }

    @Override
    protected boolean isApplicable(EditorPane control, Item node) {
        return canApply(control, (Line) node);
    }
}
