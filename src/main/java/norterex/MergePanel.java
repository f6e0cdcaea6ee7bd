/*
 * Builds and runs a three-way merge view. The static createMergeResult fills the left, right and
 * merged documents of a MergeSources from files, with both side HunkLists linked to one
 * HunkMerger, and can feed an extra handler file to a LineProcessor. An instance builds a
 * MergeController, a StatusTracker and a LineGrouper from a ViewContext. load fills the header
 * labels, passes the sources and grouper to the controller, then exports the merged editor
 * document through the session state. canClose weighs the session state, the tracker's modified
 * flag, a confirmation dialog and the ChangeChecker.
 */
package norterex;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Reader;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenuBar;

/**
 * Panel for a three-way merge. The session is created only in initialize(), so createMenuBar,
 * getToolbar, canClose, dispose and load must not run before initialize() has.
 */
public class MergePanel extends BasePanel implements Refreshable {
  /**
   * Status text component; it starts with the ready text, is attached to the frame in initialize
   * and occupies the last layout row.
   */
  private final TextValueControl settings = new TextValueControl(StatusText.getReadyText());
  private final LayoutFactory factory;
  private final ChangeChecker changeChecker;
  private final MergeController controller;
  private final StatusTracker status;
  private final String title;
  private final TruncatingLabel titleLabel;
  private final TruncatingLabel subtitleLabel;
  private final TruncatingLabel hintLabel;
  private final PresenterHolder holder;
  private final WindowAccelerators repository;
  private final FileCache historyStore;
  private final LineGrouper grouper;
  private MergeSession session;

  public static TextContent createMergeResult(MergeInput input, MergeSources sources) throws IOException {
    if (input == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else if (sources == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    } else {
      // All three documents are cleared and their sources reset first, so a repeated call starts
      // from empty instead of appending.
      sources.getLeftDocument().getLines().clear();
      sources.getLeftSource().reset();
      sources.getRightDocument().getLines().clear();
      sources.getRightSource().reset();
      sources.getMergedDocument().getLines().clear();
      sources.getMergedSource().reset();
      HunkList leftHunks = new HunkList(sources.getLeftSource(), HunkOptions.DEFAULT);
      HunkList rightHunks = new HunkList(sources.getRightSource(), HunkOptions.DEFAULT);
      HunkMerger merger = new HunkMerger(sources.getMergedSource(), HunkOptions.DEFAULT);
      // Both side lists point at one merger and the merger knows both lists; this linking is done
      // before any line is written.
      leftHunks.setMerger(merger);
      rightHunks.setMerger(merger);
      merger.setSources(leftHunks, rightHunks);
      // Each file is read with its own options, and every line passes through addLines.
      addLines(leftHunks, TextContent.create(new FileInput(input.getLeftFile()), input.getLeftOptions()).getLines(), sources.getLeftDocument());
      addLines(rightHunks, TextContent.create(new FileInput(input.getRightFile()), input.getRightOptions()).getLines(), sources.getRightDocument());
      TextContent merged = TextContent.create(new FileInput(input.getMergedFile()), input.getMergedOptions());
      addLines(merger, merged.getLines(), sources.getMergedDocument());
      // The handler is optional; when present, readInto feeds it the handler file after all three
      // documents are filled.
      LineProcessor handler = sources.getHandler();
      if (handler != null) {
        readInto(input, handler);
      }

      // merged comes straight from TextContent.create, so this branch only enforces the @NotNull
      // contract.
      if (merged == null) {
        throw new IllegalStateException("@NotNull method must not return null");
      } else {
        return merged;
      }
    }
  }

  public MergePanel(String title, ViewContext context, ParentWindow parent, TaskExecutor executor) {
    // The parent goes to the base class unchecked; title is not checked for null either.
    super(parent);
    this.factory = LayoutFactory.create();
    if (context == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    } else if (executor == null) {
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    } else {
      this.title = title;
      this.historyStore = context.getFileCache();
      this.repository = context.getRepository();
      this.holder = PresenterWrapper.of(context.getPresenterHolder());
      this.changeChecker = context.getChangeChecker();
      DiffOptions diffOptions = context.getDiffOptions();
      this.titleLabel = new TooltipLabel();
      this.subtitleLabel = new TooltipLabel();
      this.hintLabel = new TooltipLabel();
      // The three header labels given here are the ones load later fills with text.
      this.controller = new MergeController(this.titleLabel, this.subtitleLabel, this.hintLabel, (PresenterWrapper) this.holder.get(), context.getFileFilter(), diffOptions, context.getLogStore(), context.getEventBus(), executor);
      // The tracker is shared with the grouper and the session, and canClose reads its modified
      // flag.
      this.status = new StatusTracker(this.controller);
      this.grouper = new LineGrouper(context.getConfig(), this.status);
      // Only touches the frame title when isActive() is true.
      this.setModified(false);
    }
  }

  @Override
  protected JComponent createContent() {
    // One stretching column with three rows: a stretching row, a gap row and a plain row.
    TableLayoutBuilder builder = new TableLayoutBuilder();
    builder.addColumnStretchOnResize();
    builder.addRowStretchOnResize();
    builder.addRowGap();
    builder.addRow();
    builder.add(this.controller.getView(), 0, 0);
    builder.add(this.settings.getComponent(), 2, 0);
    JComponent container = builder.getContainer();
    if (container == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return container;
    }
  }

  @Override
  protected JMenuBar createMenuBar() {
    JMenuBar bar = this.session.createMenuBar(this.getFrame());
    if (bar == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return bar;
    }
  }

  @Override
  public JComponent getToolbar() {
    return this.session.getView();
  }

  /**
   * Finds the conflict blocks of the merged result again.
   */
  public void refresh() {
    this.controller.regroup();
  }

  public void setModified(boolean modified) {
    if (this.isActive()) {
      this.updateTitle(modified, this.getFrame());
    }
  }

  @Override
  public boolean canClose(boolean force) {
    SessionState state = this.session.getState();
    // A clean session state closes at once without asking.
    if (state.isClean()) {
      return true;
    } else {
      boolean modified = this.status.isModified();
      // With tracked changes, the user must confirm; answering no keeps the panel open, and an
      // incomplete state keeps it open either way.
      if (modified && !Dialogs.askYesNo(ConfirmTexts.title(), ConfirmTexts.message(), ConfirmTexts.detail(), CommonTexts.getYesLabel(), false, this.getParentWindow())) {
        return false;
      } else if (!state.isComplete()) {
        return false;
      } else {
        // The ChangeChecker is asked only when there are unsaved changes and no pending save. For
        // example, unsaved=true and pending=false calls check(modified, parent), and any other
        // pair closes.
        boolean needsCheck = state.hasUnsavedChanges() && !state.hasPendingSave();
        return !needsCheck || this.changeChecker.check(modified, this.getParentWindow());
      }
    }
  }

  @Override
  protected void setPresentation(ParentWindow parent) {
    // The parent is adapted through the LayoutFactory before the base class sees it; null stays
    // null.
    super.setPresentation(parent != null ? this.factory.adapt(parent) : null);
  }

  @Override
  protected void initialize() {
    ManagedFrame dialog = this.getFrame();
    this.settings.attach(dialog);
    this.updateTitle(false, dialog);
    // The session gets the frame, parent window, controller, tracker, accelerators and file cache.
    // It is started before super.initialize() runs.
    this.session = new MergeSession(this.controller, this.getParentWindow(), this.factory, this.holder, this, this.status, dialog, this.repository, this.historyStore);
    this.session.start();
    super.initialize();
  }

  @Override
  protected void dispose() {
    // Base teardown runs first, then the controller is shut down and the session stopped.
    super.dispose();
    this.controller.shutdown();
    this.session.stop();
  }

  public void load(MergeSources sources, String titleText, String subtitleText, String hintText, Exporter exporter, ResultCallback callback) {
    if (sources == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else if (titleText == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    } else if (subtitleText == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    } else if (hintText == null) {
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    } else if (callback == null) {
      throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
    } else {
      this.titleLabel.setText(titleText);
      this.subtitleLabel.setText(subtitleText);
      this.hintLabel.setText(hintText);
      // The grouper travels with the sources to the controller; the third argument is passed as
      // null.
      this.controller.load(sources, this.grouper, null);
      // Export runs after loading, on the merged pane's editor document; exporter is the one
      // argument not checked for null.
      this.session.getState().export(this.controller.getMergedPane().getEditorDocument(), exporter, callback);
    }
  }

  protected final void releaseResources() {
    this.controller.release();
  }

  /**
   * Prefixes '*' while modified, so a title "Merge" shows as "*Merge", and sets the frame's dirty
   * flag to match.
   */
  private void updateTitle(boolean modified, ManagedFrame dialog) {
    dialog.setTitle(modified ? '*' + this.title : this.title);
    dialog.setDirty(modified);
  }

  /**
   * Drops one trailing LF per line and nothing else. For example, "a\r\n" becomes "a\r" and ""
   * stays "", since the length test keeps charAt off an empty string.
   */
  private static void addLines(ResolvedItem sink, List lines, Document2 writer) {
    Iterator iter = lines.iterator();

    while (iter.hasNext()) {
      String s = (String) iter.next();
      int length = s.length();
      if (length >= 1 && s.charAt(length - 1) == 10) {
        s = s.substring(0, length - 1);
      }

      writer.write(s, sink);
    }

  }

  private static void readInto(MergeInput input, LineProcessor handler) throws IOException {
    if (input == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else if (handler == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    } else {
      // The handler file must be non-null. It is decoded with the input's decoder, and
      // try-with-resources closes both stream and reader even when reading fails.
      File file = (File) Assert.notNull(input.getHandlerFile());
      try (FileInputStream in = new FileInputStream(file);
           Reader reader = input.getDecoder().createReader(in)) {
        HandlerReader hr = new HandlerReader(handler);
        hr.read(reader);
      }
    }
  }
}
