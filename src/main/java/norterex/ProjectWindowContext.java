package norterex;

import java.awt.Desktop;
import java.awt.Dimension;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenuBar;

import org.eclipse.jgit.dircache.DirCache;
import org.eclipse.jgit.dircache.DirCacheEditor;
import org.eclipse.jgit.dircache.DirCacheEntry;
import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.FileMode;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.ObjectInserter;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.storage.file.FileRepositoryBuilder;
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
	private final ChangeListener3 fileStatusWatcher;
	@NotNull
	private final CommandAcceptor historyTracker;
	@NotNull
	private final FrameFactory frameFactory;

	ProjectWindowContext(@NotNull NorteRexContext context, @NotNull ChangeListener3 fileStatusWatcher, @NotNull CommandAcceptor historyTracker,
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
	public Job2 createFileCompare(@NotNull final FileSource left, @NotNull final FileSource right, @NotNull String title, ParentWindow parent) {
		return new Job2() {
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
	public Job2 createEditor(@NotNull final RepoItem item, @NotNull final ConflictFiles files, ParentWindow parent) throws IOException {
		final MergeSources sources = new MergeSources(Document2.create(), Document2.create(), Document2.create(), null);
		MergePanel.createMergeResult(files, sources);
		final TextFileCodec codec = create(item, true);
		return new Job2() {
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
	 * The Index Editor of the item: its staged content, which is saved back into the Index, next to
	 * the working tree file.
	 */
	@NotNull
	public Job2 createRepository(@NotNull final RepoItem item, File repoDir, File workingDir, @NotNull final File gitDir, TextFileCodec headCodec,
	                             @NotNull final TextFileCodec indexCodec, @NotNull TextFileCodec workingTreeCodec, SaveRunner saveRunner) throws BaseException {
		final String path = item.getPathString();
		final byte[] staged;
		try {
			Repository repository = new FileRepositoryBuilder().findGitDir(gitDir).build();
			try {
				DirCacheEntry entry = repository.readDirCache().getEntry(path);
				if (entry == null) {
					throw new BaseException("'" + path + "' is not in the Index.");
				}
				staged = repository.open(entry.getObjectId()).getBytes();
			}
			finally {
				repository.close();
			}
		}
		catch (IOException e) {
			throw new BaseException("Could not read the Index of " + path + ": " + e.getMessage(), e);
		}
		Exporter toIndex = new Exporter() {
			public ResultCallback getSettings() {
				return indexCodec;
			}

			public void write(Document2 document, WriteOptions options) throws IOException {
				ByteArrayOutputStream content = new ByteArrayOutputStream();
				Writer writer = indexCodec.createWriter(content);
				try {
					DocumentWriter.write(document, writer, options);
				}
				finally {
					writer.close();
				}
				stage(gitDir, path, content.toByteArray());
				fileStatusWatcher.onChanged(item);
			}
		};
		final FileSource index = new FileSource(item.getFile(), path + " (Index)", toIndex, indexCodec, ByteContent.of(staged), item);
		final FileSource workingTree = new FileSource(item.getFile(), path + " (Working Tree)",
				new StreamExporter(new OutputProvider(item.getFile()), workingTreeCodec, workingTreeCodec), workingTreeCodec, context.getFileSystem(), item);
		return createFileCompare(index, workingTree, path, null);
	}

	/**
	 * Writes the content as the staged blob of the path, keeping the entry's mode.
	 */
	private static void stage(@NotNull File gitDir, @NotNull String path, @NotNull final byte[] content) throws IOException {
		Repository repository = new FileRepositoryBuilder().findGitDir(gitDir).build();
		try {
			ObjectInserter inserter = repository.newObjectInserter();
			final ObjectId id;
			try {
				id = inserter.insert(Constants.OBJ_BLOB, content);
				inserter.flush();
			}
			finally {
				inserter.release();
			}
			DirCache index = repository.lockDirCache();
			DirCacheEditor editor = index.editor();
			editor.add(new DirCacheEditor.PathEdit(path) {
				public void apply(DirCacheEntry entry) {
					if (entry.getRawMode() == 0) {
						entry.setFileMode(FileMode.REGULAR_FILE);
					}
					entry.setObjectId(id);
					entry.setLength(content.length);
					entry.setLastModified(System.currentTimeMillis());
				}
			});
			if (!editor.commit()) {
				throw new IOException("The Index of " + path + " could not be written.");
			}
		}
		finally {
			repository.close();
		}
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
}
