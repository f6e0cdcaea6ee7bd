package norterex;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An entry of the options dialog's page tree: a page, or a group whose own content is that of its
 * first child.
 */
public final class OptionsNode {
	private final JComponent component;
	private final String title;
	private final OptionsNode parent;
	private final List children = new ArrayList();

	OptionsNode( @Nullable JComponent component, @NotNull String title, @Nullable OptionsNode parent ) {
		this.component = component;
		this.title = title;
		this.parent = parent;
		if ( parent != null ) {
			parent.children.add( this );
		}
	}

	@NotNull
	public String getTitle() {
		return title;
	}

	@Nullable
	public OptionsNode getParent() {
		return parent;
	}

	@NotNull
	public List getChildren() {
		return children;
	}

	/**
	 * The page shown for this node; null only for an empty group.
	 */
	@Nullable
	public JComponent getComponent() {
		if ( component != null ) {
			return component;
		}
		return children.isEmpty() ? null : ((OptionsNode)children.get( 0 )).getComponent();
	}

	public String toString() {
		return title;
	}
}
