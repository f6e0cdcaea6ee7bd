package norterex;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DropTargetDragEvent;
import java.io.IOException;
import java.util.Collections;

import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Carries a tree path from a drag within the application to a drop.
 */
public final class TreeTransferable implements Transferable {
	private static final DataFlavor FLAVOR = createFlavor();

	private final TreeDragData data;

	public TreeTransferable(@NotNull TreePath path) {
		data = new TreeDragData(path.getParentPath(), Collections.singletonList(path));
	}

	/**
	 * The data of a drag over a target, or null if it is no tree drag.
	 */
	@Nullable
	public static TreeDragData fromDragEvent(@NotNull DropTargetDragEvent event) {
		if (!event.isDataFlavorSupported(FLAVOR)) {
			return null;
		}
		return fromTransferable(event.getTransferable());
	}

	/**
	 * The data of a dropped transferable, or null if it is no tree drag.
	 */
	@Nullable
	public static TreeDragData fromTransferable(@Nullable Transferable transferable) {
		if (transferable == null || !transferable.isDataFlavorSupported(FLAVOR)) {
			return null;
		}
		try {
			return (TreeDragData) transferable.getTransferData(FLAVOR);
		}
		catch (UnsupportedFlavorException ex) {
			return null;
		}
		catch (IOException ex) {
			return null;
		}
	}

	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] {FLAVOR};
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return FLAVOR.equals(flavor);
	}

	@NotNull
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
		if (!isDataFlavorSupported(flavor)) {
			throw new UnsupportedFlavorException(flavor);
		}
		return data;
	}

	private static DataFlavor createFlavor() {
		try {
			return new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=" + TreeDragData.class.getName());
		}
		catch (ClassNotFoundException ex) {
			throw new UnexpectedStateException(ex);
		}
	}
}
