/*
 * Condition that actions consult, through isSatisfied, before they may be enabled.
 */
package norterex;

public interface ActionCondition{
	boolean isSatisfied();
}
