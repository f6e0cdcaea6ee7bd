package norterex;

import java.awt.event.KeyEvent;

import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import org.jetbrains.annotations.NotNull;

class OpenProjectAction extends ListAction {
    @NotNull
    final OpenWorkingTreeDialog dialog;

    public OpenProjectAction(OpenWorkingTreeDialog dialog, ListTarget target) {

        super(target);

        this.dialog = dialog;
        setName("Open Project");
        // Plain Enter, with no modifiers, triggers the action.
        setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));

        target.addListener(this);
    }

    protected boolean isEnabledFor(@NotNull ListTarget target) {

        // If the selection, its node or the node's value is missing, the action is disabled.
        TreeItemNode itemNode = (TreeItemNode) target.getCurrentSelection();

        if (itemNode == null) {
            return false;
        }

        NodeData nodeData = itemNode.getNode();

        if (nodeData == null) {
            return false;
        }

        NodeValue nodeValue = nodeData.getValue();

        if (nodeValue == null) {
            return false;
        }

        return !dialog.projectManager.canSave((Project) nodeValue.getItem());
    }

    @Override
    protected void execute(@NotNull ListTarget target) {

        // Assumes isEnabledFor has passed, so the selection and the value are present.
        TreeItemNode itemNode = Assert.assertNotNull(((TreeItemNode) target.getCurrentSelection()));
        NodeData nodeData = itemNode.getNode();
        NodeValue nodeValue = Assert.assertNotNull(nodeData.getValue());

        // The dialog closes with OK only when openProject reports success. Otherwise it stays
        // open.
        if (!dialog.projectManager.openProject((Project) nodeValue.getItem())) {
            return;
        }

        dialog.select(JOptionPane.OK_OPTION);
    }
}
