/*
 * Opens files into line-based documents and builds the editing stack around one editor pane. The
 * static open methods read a stream through a reader factory, append each line, and record file,
 * encoding and dirty state as document properties. An instance wraps its EditorModel's pane in a
 * FileDocument that tracks saving, and links it to the host view through the save callback and a
 * listener that reports the dirty flag. The new*Action methods hand out actions bound to this
 * editor, its document or its host window.
 */
package norterex;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public final class DocumentEditor {
  private final FileDocument document;
  private final EditorModel editor;
  private final PresenterHolder model;
  private final ParentWindow context;
  private final EditorHost view;

  @NotNull
  public static Document2 openFile(@NotNull File file, @NotNull String defaultEncoding)
    throws IOException
  {
    return openFileWithEncoding(new FileInput(file), file, defaultEncoding);
  }

  @NotNull
  public static Document2 openFileWithEncoding(@NotNull ContentStream input, File file,
      @NotNull String encoding) throws IOException
  {
    // The capture wraps a factory for the requested encoding so that a charset name can be read
    // back from it after loading.
    EncodingCapture source = new EncodingCapture(new EncodingReaderFactory(encoding));
    Document2 doc = openFileWithReader(input, file, source);
    String actualEncoding = source.getCharsetName();
    DocumentProperties.setEncoding(actualEncoding != null ? actualEncoding : encoding, doc);
    // This overrides the dirty flag set from the loaded text: the document counts as dirty exactly
    // when the capture reported a charset, and clean otherwise.
    DocumentProperties.setDirty(actualEncoding != null, doc);
    return doc;
  }

  public static Document2 openFileWithReader(
      @NotNull ContentStream input,
      File file,
      @NotNull ReaderFactory factory
  ) throws IOException {
    Document2 doc = new Document2(FilterFactory.create(), new ArrayLineBuffer(),
      new ChangeTracker());
    if (file == null) {
      doc.setDirty(false);
    }
    DocumentProperties.setFile(file, doc);
    TextContent result = TextContent.create(input, factory);
    List<String> lines = result.getLines();
    for (String line : lines) {
      // Strips one trailing newline because the line is appended with an explicit NEWLINE ending;
      // for example "abc\n" is stored as "abc".
      if (line.endsWith("\n")) {
        line = line.substring(0, line.length() - 1);
      }
      doc.appendLine(line, LineEnding.NEWLINE);
    }
    DocumentProperties.setDirty(result.isModified(), doc);
    return doc;
  }

  public DocumentEditor(@NotNull EditorHost view,
    @NotNull PresenterWrapper provider,
    @NotNull FileFilter fileFilter,
    @NotNull FilterSource filterSource,
    @NotNull EditorContext editorContext,
    @NotNull ParentWindow context)
  {
    this.view = view;
    this.context = context;
    model = PresenterWrapper.of(provider);
    editor = new EditorModel(EditorDefaults.DEFAULT,
      new ContentSource(model.get(), fileFilter, filterSource),
      false, editorContext);
    document = new FileDocument(editor.getPane(), context);
    document.setSaveCallback(view.getDocument());
    document.addListener(new SaveStateListener(this, view));
    editor.getPane().initController();
  }

  public EditorModel getEditor() {
    return editor;
  }

  public EditorController getCursorInfo() {
    return editor.getPane().getController();
  }

  public boolean confirmClose() {
    return document.confirmClose();
  }

  public void setDocument(@NotNull Document2 doc) {
    // Must run on the event dispatch thread; refreshEditable then makes the pane editable only if
    // the new document has a file, and notifies the document's listeners.
    EdtGuard.assertOnEdt();
    editor.setDocument(doc);
    document.refreshEditable();
  }

  public JComponent getComponent() {
    return editor.getComponent();
  }

  /**
   * Each call creates an action that registers itself with the FileDocument, whose listener list
   * only grows.
   */
  public BaseAction newSaveAction() {
    return new SaveAction(document);
  }

  public BaseAction newSaveAsAction() {
    return new SaveAsAction(document, view, context);
  }

  public BaseAction newCloseAction() {
    return ActionFactory.createClose(editor, model, context);
  }

  public FindAction newFindAction() {
    return new FindAction(editor, view.getCaretInfo(), context);
  }

  public BaseAction newReloadAction() {
    return new ReloadAction(editor, view.getCaretInfo(), context);
  }

  public BaseAction newEncodingAction() {
    return new EncodingAction(editor, context);
  }

  public BaseAction newRevertAction() {
    return new RevertAction(document, context);
  }
}
