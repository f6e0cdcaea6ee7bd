/*
 * Contract for producing a Swing component bound to a BaseAction.
 */
package norterex;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public interface ActionComponentFactory{
	@NotNull
	public JComponent createComponent(@NotNull BaseAction action);
}
