/*
 * A project-list dialog whose default button and menu entry is an `OpenProjectAction`, with a
 * Cancel button beside it. The action works on the inherited selection and consults `isOpenable`,
 * which defers to the project manager's `canSave`. Saved dialog state is restored from the given
 * frame state at construction.
 */
package norterex;

import java.awt.event.KeyEvent;

import javax.swing.JButton;

import org.jetbrains.annotations.NotNull;

final class OpenWorkingTreeDialog extends ProjectDialogBase {
    @NotNull
    private final ConditionalAction openAction;

    @NotNull
    final ProjectHandler projectManager;

    public OpenWorkingTreeDialog(@NotNull ProjectHandler projectManager, FrameState clock, ParentWindow parentWindow) {

        super(new ViewFilterAdapter(projectManager), parentWindow);

        this.projectManager = projectManager;
        // Created after the base constructor so the inherited `selection` is available and
        // `projectManager` is already set.
        openAction = new OpenProjectAction(this, selection);

        restoreState(clock);
    }

    /**
     * Openable when canSave is true for the item, the rule the listed projects pass, as
     * OpenProjectAction.isEnabledFor applies it.
     */
    public boolean isOpenable(@NotNull Project item) {

        return projectManager.canSave(item);
    }


    @Override
    protected void addActions(MenuBuilder menu) {

        menu.addAction(openAction);

        // The open action is placed ahead of the base class's menu actions.
        super.addActions(menu);
    }

    @Override
    protected void applyStyle(ExtendedTree tree) {

        TreeStyles.apply(tree, openAction);
    }

    @NotNull
    @Override
    protected JButton createDefaultButton(@NotNull ButtonBar buttonBar) {

        JButton button = buttonBar.addButton(openAction, ButtonPlacement.DEFAULT);

        // The cancel button gets no mnemonic key (`VK_UNDEFINED`).
        buttonBar.addButton(new DialogCloseAction(this, Resources.getCancelText(), KeyEvent.VK_UNDEFINED), ButtonPlacement.CANCEL);

        return button;
    }
}
