/*
 * An Enter-key action that opens the project behind the list's current selection in the owning
 * `OpenWorkingTreeDialog`. It listens on its target so enablement is re-checked: `evaluate` walks
 * selection to tree node to entry and asks the dialog whether that project is openable.
 * `performWith` opens the project through the dialog's project manager and then selects
 * `OK_OPTION` on the dialog.
 */
package norterex;

import java.awt.event.KeyEvent;

import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import org.jetbrains.annotations.NotNull;

class OpenProjectAction extends ConditionalAction<ListTarget> {
    @NotNull
    final OpenWorkingTreeDialog dialog;

    public OpenProjectAction(OpenWorkingTreeDialog dialog, ListTarget target) {

        super(target);

        this.dialog = dialog;
        setName("Open Project");
        setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));

        target.addListener(this);
    }

    protected boolean evaluate(@NotNull ListTarget target) {

        // The cast assumes every selection is a `TreeItemNode`. A null selection, node or entry
        // each make the action unavailable.
        TreeItemNode itemNode = (TreeItemNode) target.getCurrentSelection();

        if (itemNode == null) {
            return false;
        }

        LayoutNode nodeData = itemNode.getNode();

        if (nodeData == null) {
            return false;
        }

        LayoutEntry nodeValue = nodeData.getEntry();

        if (nodeValue == null) {
            return false;
        }

        return dialog.isOpenable((Project) nodeValue);
    }

    @Override
    protected void performWith(@NotNull ListTarget target) {

        // These asserts rely on the selection being one that `evaluate` accepted.
        TreeItemNode itemNode = Assert.assertNotNull(((TreeItemNode) target.getCurrentSelection()));
        LayoutNode nodeData = itemNode.getNode();
        LayoutEntry nodeValue = Assert.assertNotNull(nodeData.getEntry());

        // If opening fails the dialog is left as it is; only a successful open selects OK.
        if (!dialog.projectManager.openProject((Project) nodeValue)) {
            return;
        }

        dialog.select(JOptionPane.OK_OPTION);
    }
}
