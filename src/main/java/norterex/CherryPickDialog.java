/*
 * Dialog asking which parent of a merge commit to cherry-pick against: the parents fill a popup
 * button, each shown by name, and the OK button is relabelled with the subtitle.
 */
package norterex;

import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class CherryPickDialog extends ActionBase {

    private final PopupButton parentChooser;

    public CherryPickDialog(@NotNull String heading, @NotNull String title, @NotNull String message, @Nullable Icon titleIcon, @NotNull String subtitle, @NotNull List parents) {
        super(title, message, titleIcon);
        // The dialog requires at least two parents. CherryPickSelectedAction opens it only when the list
        // has two or more.
        Assert.isTrue(parents.size() > 1);
        setTitle(heading);
        getOkButton().setText(subtitle);
        parentChooser = new PopupButton("Use changes from parent", new ParentSelectionListener(this));
        parentChooser.setWidth(50);
        parentChooser.setItems(parents);
    }

    @Override
    @NotNull
    protected JComponent buildPanel() {
        JComponent panel = FormBuilder.stretchedRow(parentChooser);
        return panel;
    }

    @NotNull
    public Integer getSelectedParentIndex() {
        // The popup index is zero-based but the result is one-based: choosing the first parent
        // (index 0) returns 1.
        return new Integer(parentChooser.getSelectedIndex() + 1);
    }
}
