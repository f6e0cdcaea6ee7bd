package norterex;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Dialog editing one record: show() creates a new record, show(record) edits the given one.
 * Either returns the record when confirmed, otherwise null.
 */
abstract class EditorPanel<T> extends BaseDialog
{
    private final ParentWindow parent;

    protected EditorPanel(String title, String hint, String header, @NotNull ParentWindow parent)
    {
        super(header, hint);
        this.parent = parent;
        setTitle(title);
    }

    /**
     * Fills the fields from the record.
     */
    protected abstract void applyData(@NotNull T data);

    /**
     * Writes the fields into the record, or into a new one when null, and returns it.
     */
    protected abstract T toData(@Nullable T data);

    @NotNull
    protected abstract JComponent createContent();

    /**
     * Called once the dialog is visible.
     */
    protected void onShown()
    {
    }

    @Nullable
    public final T show()
    {
        return Dialogs.showDialog(this, parent) ? toData(null) : null;
    }

    @Nullable
    public final T show(@NotNull Object data)
    {
        applyData((T) data);
        return Dialogs.showDialog(this, parent) ? toData((T) data) : null;
    }

    @NotNull
    @Override
    protected final JComponent buildPanel()
    {
        return createContent();
    }

    @Override
    protected void onOpen()
    {
        super.onOpen();
        onShown();
    }
}
