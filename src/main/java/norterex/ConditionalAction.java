package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A functionally configured action.
 *
 * @see ActionGroup for action configuration.
 */
public abstract class ConditionalAction<C extends ActionCondition> extends BaseAction implements ConditionListener{
	@NotNull
	private final C condition;
	/**
	 * False until the first refresh, so isAvailable reports false before then.
	 */
	private boolean conditionMet;

	protected abstract boolean evaluate(@NotNull C conditional);

	protected abstract void performWith(@NotNull C condition);

	/**
	 * Default constructor.
	 *
	 * @param condition condition to use.
	 */
	protected ConditionalAction(C condition){
		super();
		if(condition == null){
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		this.condition = condition;
	}

	/**
	 * <b>{@inheritDoc}</b>
	 * This method also evaluates {@link #isAvailableFor} to determine action availability.
	 */
	public void refresh(){
		EdtGuard.assertOnEdt();
		// Availability is stored before updateEnabled, so both come from the same refresh.
		conditionMet = isAvailableFor(condition);
		updateEnabled();
	}

	protected boolean canEnable(){
		// evaluate is skipped when the shared condition is unsatisfied; both must hold to enable.
		return condition.isSatisfied() && evaluate(condition);
	}

	/**
	 * Performs main action work.
	 */
	public void doAction(){
		performWith(condition);
	}

	/**
	 * {@inheritDoc}
	 */
	public final boolean isAvailable(){
		// Final so availability always comes from the most recent refresh.
		return conditionMet;
	}

	@NotNull
	protected final C getCondition(){
		if(condition == null){
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return condition;
	}

	/**
	 * Evaluates condition specific for this action to determine whether this action is available. Action is not
	 * available until its availability is calculated first.
	 *
	 * @return <code>true</code> if this action for this condition is available.
	 */
	protected boolean isAvailableFor(@NotNull C condition){
		if(condition == null){
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		return true;
	}
}
