package norterex;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A dialog of option pages: a tree of page titles on the left, the selected page on the right.
 */
public abstract class OptionsDialogBase extends BaseDialog {
	private final List roots = new ArrayList();
	private final JPanel pages = new JPanel( new CardLayout() );
	private final DefaultMutableTreeNode treeRoot = new DefaultMutableTreeNode();
	private final JTree tree = new JTree( new DefaultTreeModel( treeRoot ) );
	private final List addedPages = new ArrayList();

	protected OptionsDialogBase() {
		tree.setRootVisible( false );
		tree.setShowsRootHandles( true );
		tree.getSelectionModel().setSelectionMode( TreeSelectionModel.SINGLE_TREE_SELECTION );
		tree.addTreeSelectionListener( new PageSwitcher( this ) );
	}

	/**
	 * Lays the components out one below the other, each at its preferred height and the full
	 * width; used by the pages of the dialog.
	 */
	@NotNull
	public static JComponent column( @NotNull JComponent... components ) {
		final JPanel panel = new JPanel( new GridBagLayout() );
		final GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.weightx = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.insets = new Insets( 0, 0, 6, 0 );
		for ( int i = 0; i < components.length; i++ ) {
			panel.add( components[i], constraints );
		}
		constraints.weighty = 1;
		panel.add( new JPanel(), constraints );
		return panel;
	}

	/**
	 * The field's label, if it has one, left of the field.
	 */
	@NotNull
	public static JComponent row( @NotNull FormField field ) {
		final JPanel panel = new JPanel( new BorderLayout( 6, 0 ) );
		if ( field.getAuxComponent() != null ) {
			panel.add( field.getAuxComponent(), BorderLayout.WEST );
		}
		panel.add( field.getComponent(), BorderLayout.CENTER );
		return panel;
	}

	/**
	 * Adds a page, or with a null component a group, below parent or at the top.
	 */
	@NotNull
	protected final OptionsNode addNode( @Nullable JComponent component, @NotNull String title, @Nullable OptionsNode parent ) {
		final OptionsNode node = new OptionsNode( component, title, parent );
		if ( parent == null ) {
			roots.add( node );
		}
		return node;
	}

	/**
	 * Event thread only; shows the node's page.
	 */
	protected final void selectNode( @NotNull OptionsNode node ) {
		getComponent();
		final TreePath path = findPath( treeRoot, node );
		if ( path != null ) {
			tree.setSelectionPath( path );
			tree.scrollPathToVisible( path );
		}
	}

	/**
	 * Called each time before the dialog is shown.
	 */
	protected void onShow() {
		if ( tree.getSelectionPath() == null && tree.getRowCount() > 0 ) {
			tree.setSelectionRow( 0 );
		}
	}

	@Override
	protected JComponent getInitialFocus() {
		onShow();
		return tree;
	}

	@NotNull
	@Override
	protected final JComponent buildPanel() {
		for ( Iterator it = roots.iterator(); it.hasNext(); ) {
			treeRoot.add( createTreeNode( (OptionsNode)it.next() ) );
		}
		((DefaultTreeModel)tree.getModel()).reload();
		for ( int i = 0; i < tree.getRowCount(); i++ ) {
			tree.expandRow( i );
		}
		final JScrollPane treeScrollPane = new JScrollPane( tree );
		treeScrollPane.setPreferredSize( new Dimension( 180, 400 ) );
		treeScrollPane.setMinimumSize( new Dimension( 180, 0 ) );
		pages.setBorder( BorderFactory.createEmptyBorder( 0, 8, 0, 0 ) );
		final JSplitPane split = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT, treeScrollPane, pages );
		split.setBorder( null );
		final JPanel panel = new JPanel( new BorderLayout() );
		panel.add( split, BorderLayout.CENTER );
		return panel;
	}

	private DefaultMutableTreeNode createTreeNode( OptionsNode node ) {
		final DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode( node );
		if ( node.getComponent() != null ) {
			addPage( node.getComponent() );
		}
		for ( Iterator it = node.getChildren().iterator(); it.hasNext(); ) {
			treeNode.add( createTreeNode( (OptionsNode)it.next() ) );
		}
		return treeNode;
	}

	@Nullable
	private static TreePath findPath( DefaultMutableTreeNode treeNode, OptionsNode node ) {
		if ( treeNode.getUserObject() == node ) {
			return new TreePath( treeNode.getPath() );
		}
		for ( int i = 0; i < treeNode.getChildCount(); i++ ) {
			final TreePath path = findPath( (DefaultMutableTreeNode)treeNode.getChildAt( i ), node );
			if ( path != null ) {
				return path;
			}
		}
		return null;
	}

	void showPage( @Nullable OptionsNode node ) {
		final JComponent page = node != null ? node.getComponent() : null;
		if ( page == null ) {
			return;
		}
		((CardLayout)pages.getLayout()).show( pages, addPage( page ) );
	}

	/**
	 * Adds the page to the cards once and returns its key; all are added as the tree is built, so
	 * that the dialog is sized to fit every page.
	 */
	private String addPage( JComponent page ) {
		final String key = String.valueOf( System.identityHashCode( page ) );
		if ( !addedPages.contains( page ) ) {
			addedPages.add( page );
			pages.add( page, key );
		}
		return key;
	}

	private static final class PageSwitcher implements TreeSelectionListener {
		private final OptionsDialogBase dialog;

		PageSwitcher( OptionsDialogBase dialog ) {
			this.dialog = dialog;
		}

		public void valueChanged( TreeSelectionEvent e ) {
			final TreePath path = e.getNewLeadSelectionPath();
			final Object node = path != null ? ((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject() : null;
			dialog.showPage( (OptionsNode)node );
		}
	}
}
