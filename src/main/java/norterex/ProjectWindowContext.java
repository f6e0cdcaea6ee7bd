package norterex;

import java.awt.Desktop;
import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenuBar;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The compare and editor services of one project window: compares, the conflict solver, the
 * Index Editor and the opening of files, each shown in a frame of the window.
 */
final class ProjectWindowContext implements CompareProvider {
	/**
	 * The built-in editor opens files of any name.
	 */
	private static final FileFilter ANY_FILE = name -> true;

	@NotNull
	private final NorteRexContext context;
	@NotNull
	private final RepoItemListener fileStatusWatcher;
	@NotNull
	private final CommandAcceptor historyTracker;
	@NotNull
	private final FrameFactory frameFactory;

	ProjectWindowContext(@NotNull NorteRexContext context, @NotNull RepoItemListener fileStatusWatcher, @NotNull CommandAcceptor historyTracker,
	                     @NotNull FrameFactory frameFactory) {
		this.context = context;
		this.fileStatusWatcher = fileStatusWatcher;
		this.historyTracker = historyTracker;
		this.frameFactory = frameFactory;
	}

	@NotNull
	public TextFileCodec create(@NotNull RepoItem source, boolean detectEndings) {
		return context.create(source, detectEndings);
	}

	@NotNull
	public JobResult createFileCompare(@NotNull final FileSource left, @NotNull final FileSource right, @NotNull String title, ParentWindow parent) {
		return new JobResult() {
			public void execute(@NotNull ParentWindow parentWindow) {
				Preferences settings = context.getSession().getSettings();
				TwoFileCompare compare = new TwoFileCompare(left, right, parentWindow, settings.getDefaultViewSettings().getTextSettings(),
						context.getCredentials(), context.getSession().getAccelerators().getCompareAccelerators(), context.getConfig(),
						context.getFileSystem(), context.getBuffer());
				show(compare, getState(settings.getActionSettings().getCompareSettings()));
			}
		};
	}

	/**
	 * The conflict solver of the item: ours on the left, theirs on the right and the working tree
	 * file with its conflict markers as the merge result, which is saved back to that file. The
	 * files are read here, in the background.
	 */
	@NotNull
	public JobResult createEditor(@NotNull final RepoItem item, @NotNull final ConflictFiles files, ParentWindow parent) throws IOException {
		final MergeSources sources = new MergeSources(Document2.create(), Document2.create(), Document2.create(), null);
		MergePanel.createMergeResult(files, sources);
		final TextFileCodec codec = create(item, true);
		return new JobResult() {
			public void execute(@NotNull ParentWindow parentWindow) {
				Preferences settings = context.getSession().getSettings();
				ItemModel.Source textSettings = context.getCredentials().getSource();
				// Taking a block moves on to the next one, as in the compare views.
				Options options = () -> true;
				ViewContext view = new ViewContext(new ConflictMarkerMatcher(), new StageConfirmation(item, historyTracker), new DiffOptions(), ANY_FILE,
						settings.getDefaultViewSettings(), context.getSession().getAccelerators().getConflictSolverAccelerators(), textSettings,
						options, getState(settings.getActionSettings().getConflictSettings()), textSettings);
				MergePanel panel = ShowFileTask.create(item.getPathString(), view, context.getConfig(), frameFactory, context.getFileSystem());
				panel.load(sources, item.getPathString(), "Left: " + files.getOursLabel() + ", right: " + files.getTheirsLabel(), "",
						new StreamExporter(new OutputProvider(files.getMergedFile()), codec, codec), codec);
				panel.getFrame().setVisible(true);
			}
		};
	}

	/**
	 * Opens the item with the Open tool its name matches, or in the built-in editor when no tool
	 * matches or the tool can't run here.
	 */
	@Nullable
	public TaskResult createEditTask(@NotNull final RepoItem item, @NotNull ParentWindow parent) throws BaseException {
		final File file = item.getFile();
		if (!file.isFile()) {
			return null;
		}
		final ExternalTool tool = context.getSession().getSettings().getActionSettings().getOpenSettings().getEditor(file.getAbsolutePath());
		if (tool != null && canRun(tool)) {
			return new TaskResult() {
				public void apply(@NotNull ParentWindow parentWindow) {
					try {
						launch(tool, file, item.getRepo().getRoot());
					}
					catch (IOException e) {
						Dialogs.showWarning("Open", "'" + file.getAbsolutePath() + "' could not be opened.", e.getMessage(), parentWindow);
					}
				}
			};
		}
		final Document2 document;
		try {
			document = DocumentEditor.openFile(file, create(item, false).getEncoding());
		}
		catch (IOException e) {
			throw new BaseException("Could not read " + file.getAbsolutePath() + ": " + e.getMessage(), e);
		}
		return new TaskResult() {
			public void apply(@NotNull ParentWindow parentWindow) {
				FileEditorPanel editor = new FileEditorPanel(item, parentWindow);
				frameFactory.create(editor);
				editor.open(document);
			}
		};
	}

	/**
	 * The Index Editor of the item: HEAD, the Index and the working tree file, read from the three
	 * files, in the panes of a ConflictSolverView. Saving hands the changed Index and working tree
	 * texts to the save runner.
	 */
	@NotNull
	public JobResult createIndexEditor(@NotNull final RepoItem item, @NotNull final File headFile, @NotNull final File indexFile, @NotNull final File workingTreeFile,
	                             @NotNull final TextFileCodec headCodec, @NotNull final TextFileCodec indexCodec, @NotNull final TextFileCodec workingTreeCodec,
	                             @NotNull final SaveRunner saveRunner) throws BaseException {
		final MergeSources sources = new MergeSources(Document2.create(), Document2.create(), Document2.create(), null);
		try {
			MergePanel.createMergeResult(new MergeInput() {
				public File getLeftFile() {
					return headFile;
				}

				public File getRightFile() {
					return workingTreeFile;
				}

				public File getMergedFile() {
					return indexFile;
				}

				public File getHandlerFile() {
					return null;
				}

				public ReaderFactory getLeftOptions() {
					return headCodec;
				}

				public ReaderFactory getRightOptions() {
					return workingTreeCodec;
				}

				public ReaderFactory getMergedOptions() {
					return indexCodec;
				}

				public ReaderFactory getDecoder() {
					return indexCodec;
				}
			}, sources);
		}
		catch (IOException e) {
			throw new BaseException("Could not read " + item.getPathString() + ": " + e.getMessage(), e);
		}
		// HEAD can't be edited.
		sources.getLeftDocument().setWritable(false);
		return new JobResult() {
			public void execute(@NotNull ParentWindow parentWindow) {
				IndexEditorPanel panel = new IndexEditorPanel(item.getPathString(), parentWindow);
				BasePanel.setup(panel, getState(context.getSession().getSettings().getActionSettings().getConflictSettings()), frameFactory);
				panel.load(sources, indexCodec, workingTreeCodec, saveRunner);
				panel.getFrame().setVisible(true);
			}
		};
	}

	private static boolean canRun(@NotNull ExternalTool tool) {
		if (tool.isSystem()) {
			SystemCommands commands = SystemCommands.getInstance();
			return commands != null && (tool.isEdit() ? commands.hasEditCommand() : commands.hasOpenCommand());
		}
		String program = tool.getLauncher().getProgram();
		return program != null && !program.isEmpty();
	}

	/**
	 * Runs the tool on the file: the system's open or edit command, or the program with its
	 * arguments, ${filePath} standing for the file.
	 */
	private static void launch(@NotNull ExternalTool tool, @NotNull File file, @NotNull File workingTree) throws IOException {
		if (tool.isSystem()) {
			if (tool.isEdit()) {
				Desktop.getDesktop().edit(file);
			}
			else {
				Desktop.getDesktop().open(file);
			}
			return;
		}
		List<String> command = new ArrayList<String>();
		command.add(tool.getLauncher().getProgram());
		String arguments = tool.getLauncher().getCommand();
		if (arguments != null) {
			for (String argument : arguments.trim().split("\\s+")) {
				if (!argument.isEmpty()) {
					command.add(argument.replace(EditorType.FILE_PATH, file.getAbsolutePath()));
				}
			}
		}
		new ProcessBuilder(command).directory(new File(tool.getRunIn(workingTree.getAbsolutePath()))).start();
	}

	/**
	 * Shows the panel in a frame of the window, with the bounds of the state.
	 */
	private void show(@NotNull BasePanel panel, @NotNull FrameState state) {
		BasePanel.setup(panel, state, frameFactory);
		panel.getFrame().setVisible(true);
	}

	@NotNull
	private static FrameState getState(@NotNull AbstractDialogSettings settings) {
		if (settings.getDialogState() == null) {
			settings.setDialogState(new FrameState());
		}
		return settings.getDialogState();
	}

	/**
	 * The built-in editor of one file, with the editor's menus, in a frame of the window. Saving
	 * tells the window that the file changed.
	 */
	private final class FileEditorPanel extends BasePanel implements EditorHost, SaveListener {
		@NotNull
		private final RepoItem item;
		@NotNull
		private final LayoutFactory layoutFactory = LayoutFactory.create();
		private DocumentEditor editor;
		private FileEditorActions actions;
		private String fileName;

		FileEditorPanel(@NotNull RepoItem item, @NotNull ParentWindow parent) {
			super(parent);
			this.item = item;
			this.fileName = item.getFile().getAbsolutePath();
		}

		/**
		 * Shows the document; the frame must have been created.
		 */
		void open(@NotNull Document2 document) {
			editor.setDocument(document);
			setFileName(fileName);
			getFrame().setVisible(true);
		}

		@Override
		protected void initialize() {
			editor = new DocumentEditor(this, context.getSession().getSettings().getDefaultViewSettings(), ANY_FILE, () -> ANY_FILE,
					context.getCredentials().getSource(), getParentWindow());
			actions = new FileEditorActions(getFrame(), editor, context.getSession().getAccelerators(), layoutFactory);
			super.initialize();
			actions.init();
		}

		@NotNull
		@Override
		protected JComponent createContent() {
			JComponent component = editor.getComponent();
			component.setPreferredSize(new Dimension(700, 500));
			return component;
		}

		@Override
		protected JMenuBar createMenuBar() {
			return actions.getMenuBar(getFrame());
		}

		@Override
		public JComponent getToolbar() {
			return null;
		}

		@Override
		public boolean canClose(boolean force) {
			return editor.confirmClose();
		}

		@Override
		protected void setPresentation(ParentWindow presentation) {
			super.setPresentation(presentation != null ? layoutFactory.adapt(presentation) : null);
		}

		@Override
		protected void dispose() {
			actions.dispose();
		}

		public SaveListener getDocument() {
			return this;
		}

		public FileCache getCaretInfo() {
			return context.getCredentials().getSource();
		}

		public void setFileName(String fileName) {
			this.fileName = fileName;
			getFrame().setTitle(fileName);
		}

		public void setDirty(boolean modified) {
			getFrame().setTitle(modified ? '*' + fileName : fileName);
			getFrame().setDirty(modified);
		}

		public void onSaved(@NotNull File file) {
			fileStatusWatcher.onChanged(item);
		}

		public void onSaveFailed(@NotNull File file, @NotNull IOException e) {
			Dialogs.showWarning("Save", "'" + file.getAbsolutePath() + "' could not be saved.", e.getMessage(), getParentWindow());
		}
	}

	/**
	 * The Index Editor of one file: HEAD, the Index and the working tree file in the left, center
	 * and right panes of a merge controller, with the actions of a ConflictSolverView. Take Change
	 * Down takes the working tree's change at the caret into the Index pane, Take Change Up HEAD's,
	 * stage and unstage all of them; saving writes the changed Index and working tree texts through
	 * the save runner.
	 */
	private final class IndexEditorPanel extends BasePanel implements EnabledListener, TreeModels {
		@NotNull
		private final String title;
		@NotNull
		private final LayoutFactory layoutFactory = LayoutFactory.create();
		@NotNull
		private final TruncatingLabel titleLabel = new TooltipLabel();
		@NotNull
		private final TruncatingLabel subtitleLabel = new TooltipLabel();
		@NotNull
		private final MergeController controller;
		@NotNull
		private final BaseAction stageAction = new BaseAction() {
			public void doAction() {
				controller.takeChange(controller.getRightSide());
			}
		};
		@NotNull
		private final BaseAction unstageAction = new BaseAction() {
			public void doAction() {
				controller.takeChange(controller.getLeftSide());
			}
		};
		private ConflictSolverView view;
		private JComponent toolbar;

		IndexEditorPanel(@NotNull String title, @NotNull ParentWindow parent) {
			super(parent);
			this.title = title;
			controller = new MergeController(titleLabel, subtitleLabel, new TooltipLabel(), context.getSession().getSettings().getDefaultViewSettings(),
					ANY_FILE, new DiffOptions(), context.getCredentials().getSource(), () -> true, context.getFileSystem());
		}

		/**
		 * Shows the documents; the frame must have been created.
		 */
		void load(@NotNull MergeSources sources, @NotNull TextFileCodec indexCodec, @NotNull TextFileCodec workingTreeCodec, @NotNull SaveRunner saveRunner) {
			titleLabel.setText(title);
			subtitleLabel.setText("HEAD, Index and Working Tree");
			controller.load(sources, new LineGrouper(new ConflictMarkerMatcher(), new StatusTracker(controller)), null);
			view.getConflictSolver().setTargets(indexCodec, workingTreeCodec, saveRunner);
		}

		@Override
		protected void initialize() {
			view = new ConflictSolverView(controller, getParentWindow(), layoutFactory, PresenterWrapper.of(context.getSession().getSettings().getDefaultViewSettings()),
					this, this, getFrame(), context.getSession().getAccelerators().getIndexEditorAccelerators(), context.getCredentials().getSource());
			view.init();
			toolbar = view.createToolbar();
			super.initialize();
		}

		@NotNull
		@Override
		protected JComponent createContent() {
			return controller.getView();
		}

		@Override
		protected JMenuBar createMenuBar() {
			return view.createMenuBar(getFrame());
		}

		@Override
		public JComponent getToolbar() {
			return toolbar;
		}

		@Override
		public boolean canClose(boolean force) {
			return view.getConflictSolver().confirmClose(getFrame());
		}

		@Override
		protected void setPresentation(ParentWindow presentation) {
			super.setPresentation(presentation != null ? layoutFactory.adapt(presentation) : null);
		}

		@Override
		protected void dispose() {
			view.dispose();
			controller.shutdown();
		}

		/**
		 * The save action's state: enabled while a pane has unsaved changes.
		 */
		public void setEnabled(boolean modified) {
			getFrame().setTitle(modified ? '*' + title : title);
			getFrame().setDirty(modified);
		}

		@NotNull
		public BaseAction getStagedModel() {
			return stageAction;
		}

		@NotNull
		public BaseAction getUnstagedModel() {
			return unstageAction;
		}
	}
}
