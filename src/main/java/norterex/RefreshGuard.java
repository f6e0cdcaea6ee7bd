package norterex;

/**
 * Conditional action whose execution runs inside a batch of its selection.
 */
public abstract class RefreshGuard<C extends ActionCondition> extends ConditionalAction<C> {
	protected RefreshGuard(C selection) {
		if(selection == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		super(selection);
	}

	/** Runs the action between beginBatch and endBatch of the condition. */
	@Override
	public final void doAction() {
		// The cast relies on the condition being Batchable, as every RevisionSelection is.
		// endBatch runs in finally, so a failing action still closes the batch.
		Batchable condition = (Batchable)this.getCondition();
		condition.beginBatch();

		try {
			super.doAction();
		} finally {
			condition.endBatch();
		}

	}
}
