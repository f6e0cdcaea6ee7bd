package norterex;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * The output view: a tree with one node per command run, newest first, showing the command's
 * output lines. Finished commands can be cleared.
 */
public final class OutputComponent {
	private final NodeTreeModel model = new NodeTreeModel();
	private final RootNode root;
	private final ExtendedTree tree;
	private final DockablePanelModel panel;

	/**
	 * Adds the action that clears finished commands to the action map.
	 */
	public static void registerClearAction(@NotNull ActionId id, @NotNull ActionMap actionMap) {
		actionMap.add(id, getClearName(), getClearDescription()).setIcon(AppIcons.getSmallClearIcon());
	}

	/**
	 * Adds the clear action to a menu of the project window.
	 */
	public static void register(@NotNull ActionId id, @NotNull ProjectActions actions, @NotNull PopupMenuSettings menu) {
		actions.addMenuItem(menu, id, getClearName(), getClearDescription()).setIcon(AppIcons.getSmallClearIcon());
	}

	public OutputComponent(@NotNull ToolBarBuilder toolBar) {
		root = new RootNode(model);
		model.setRoot(root);
		tree = new ExtendedTree(model);
		tree.installDefaults();
		tree.setCellRenderer(new StatusNodeRenderer());
		tree.installToolTips();
		tree.addTreeWillExpandListener(new CollapseVetoListener(this));
		JComponent scrollPane = ScrollPaneFactory.create(tree);
		panel = new DockablePanelModel(CommonTexts.localize("Output"), scrollPane, new FocusGroup("output", tree), toolBar);
	}

	@NotNull
	public DockablePanelModel getPanel() {
		return panel;
	}

	/**
	 * The action that clears the finished commands, except the newest.
	 */
	@NotNull
	public BaseAction getPopupAction() {
		return root.getModel();
	}

	/**
	 * Adds a node for a command and returns the sink its output goes to.
	 */
	@NotNull
	public OutputSink createRunner(@NotNull LineFilter filter) {
		return ProcessOutput.create(root, filter);
	}

	/**
	 * Removes all finished commands.
	 */
	public void clear() {
		root.removeFinished(false);
	}

	private static String getClearName() {
		return CommonTexts.localize("Clear Output");
	}

	private static String getClearDescription() {
		return CommonTexts.localize("Remove the output of all finished commands except the latest.");
	}
}
