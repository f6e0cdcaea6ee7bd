package norterex;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class AcceleratorSettings implements Persistable {
    private static final AppLogger logger = LoggerFactory.getLogger("norterex.accelerators");
    /**
     * Kept for the project window: the constructor builds its accelerators from it, and save and
     * load ask it for fresh bindings each time.
     */
    private final ProjectActions project;
    /**
     * Each window's accelerators are final and set once in the constructor, so the getters' null
     * checks cannot fail after construction.
     */
    private final WindowAccelerators compareAccelerators;
    private final WindowAccelerators conflictSolverAccelerators;
    private final WindowAccelerators editorAccelerators;
    private final WindowAccelerators logAccelerators;
    private final WindowAccelerators projectAccelerators;
    private final WindowAccelerators indexEditorAccelerators;

    /**
     * Never returns null. A cast, load or parse error is reported to errorListeners and logged,
     * and a missing file is only logged; both fall through to a default instance. Exceptions of
     * any other type reach the caller.
     */
    @NotNull
    public static AcceleratorSettings load(File path, Set errorListeners, @NotNull ProjectActions project) {
        if (path == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (errorListeners == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }

        if (project == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        try {
            // The cast throws ClassCastException when the object read back is of another type,
            // which is handled below like a corrupt file.
            AcceleratorSettings acl = (AcceleratorSettings) SettingsIO.read(SettingsIO.readFile(path), toDocument(project), DefaultOptions.create());
            // A null result breaks the @NotNull contract and is thrown as IllegalStateException,
            // not replaced by defaults.
            if (acl == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            }
            return acl;
        } catch (ClassCastException ex) {
            ErrorReporter.handleFileError(ex, path, logger, errorListeners);
        } catch (SettingsLoadException ex) {
            ErrorReporter.handleFileError(ex, path, logger, errorListeners);
        } catch (SettingsParseException ex) {
            ErrorReporter.handleFileError(ex, path, logger, errorListeners);
        } catch (FileNotFoundException ex) {
            // Unlike the other three cases, a missing file is only logged and errorListeners are
            // not told.
            ErrorReporter.logMissingFile(ex, path, logger);
        }

        // unreadable or missing file: start with the defaults
        return new AcceleratorSettings(project);
    }

    /**
     * Builds a new registry on each call: the root name AllAccelerators maps to this class through
     * a factory bound to project, and Accelerator adds its own types. save(File) writes under the
     * same name, so changing one side alone makes saved files unreadable.
     */
    @NotNull
    public static SettingsRegistry toDocument(@NotNull ProjectActions project) {
        if (project == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            SettingsBuilder doc = new SettingsBuilder();
            doc.addType("AllAccelerators", AcceleratorSettings.class, new AcceleratorSettingsFactory(project));
            Accelerator.register(doc);
            SettingsRegistry _tmp = doc;
            if (doc == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            } else {
                return _tmp;
            }
        }
    }

    /**
     * Every window starts from its component's default accelerators; the project window's come
     * from the given project instance, the others from static createAccelerators calls.
     */
    AcceleratorSettings(@NotNull ProjectActions project) {
        if (project == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            this.project = project;
            this.compareAccelerators = new WindowAccelerators(CompareTool.createAccelerators());
            this.conflictSolverAccelerators = new WindowAccelerators(MergeSession.createAccelerators());
            this.editorAccelerators = new WindowAccelerators(FileEditorActions.createAccelerators());
            this.logAccelerators = new WindowAccelerators(ScopedEntityPanel.createAccelerators());
            this.projectAccelerators = new WindowAccelerators(project.createAccelerators());
            this.indexEditorAccelerators = new WindowAccelerators(ConflictSolverView.createAccelerators());
        }
    }

    @NotNull
    public WindowAccelerators getCompareAccelerators() {
        WindowAccelerators _tmp = this.compareAccelerators;
        if (this.compareAccelerators == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return _tmp;
        }
    }

    @NotNull
    public WindowAccelerators getConflictSolverAccelerators() {
        WindowAccelerators _tmp = this.conflictSolverAccelerators;
        if (this.conflictSolverAccelerators == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return _tmp;
        }
    }

    @NotNull
    public WindowAccelerators getEditorAccelerators() {
        WindowAccelerators _tmp = this.editorAccelerators;
        if (this.editorAccelerators == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return _tmp;
        }
    }

    @NotNull
    public WindowAccelerators getLogAccelerators() {
        WindowAccelerators _tmp = this.logAccelerators;
        if (this.logAccelerators == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return _tmp;
        }
    }

    @NotNull
    public WindowAccelerators getProjectAccelerators() {
        WindowAccelerators _tmp = this.projectAccelerators;
        if (this.projectAccelerators == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return _tmp;
        }
    }

    @NotNull
    public WindowAccelerators getIndexEditorAccelerators() {
        WindowAccelerators _tmp = this.indexEditorAccelerators;
        if (this.indexEditorAccelerators == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return _tmp;
        }
    }

    /**
     * Writes the whole record as UTF-8 under AllAccelerators. An IOException from writing reaches
     * the caller, while a SettingsLoadException from building the record goes to
     * Assert.unexpected.
     */
    public void save(@NotNull File file) throws IOException {
        if (file == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            try {
                SettingsIO.writeFile(SettingsIO.toSettings(this, "AllAccelerators", toDocument(this.project)), file, "UTF-8");
            } catch (SettingsLoadException ex) {
                Assert.unexpected(ex);
            }
        }
    }

    /**
     * Called from load(SettingsReader): reads the Accelerator stored under key and copies it onto
     * repo, with defaultKey as the defaults map. A null entry leaves repo as the constructor built
     * it. A null repo throws IllegalArgumentException, reported as argument 2.
     */
    private static void writeAccelerator(SettingsReader reader, String key, WindowAccelerators repo, Map defaultKey) throws SettingsLoadException {
        if (repo == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else {
            Accelerator accelerator = (Accelerator) reader.read(key, (Persistable) null);
            if (accelerator != null) {
                accelerator.copyTo(defaultKey, repo);
            }

        }
    }

    /**
     * Called from save(SettingsWriter): wraps repo and its defaults map in an Accelerator and
     * writes it under key; a null repo writes a null entry.
     */
    private static void addAccelerator(SettingsWriter writer, String key, WindowAccelerators repo, Map defaultKey) throws SettingsLoadException {
        writer.write(key, repo != null ? new Accelerator(repo, defaultKey) : null);
    }

    /**
     * Writes the six windows under fixed keys. load(SettingsReader) must use the same key and the
     * same defaults map for each window, or a stored entry is read as absent or lands on the wrong
     * window.
     */
    public void save(@NotNull SettingsWriter writer) throws SettingsLoadException {
        if (writer == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            addAccelerator(writer, "compareAccelerators", this.compareAccelerators, CompareTool.getAcceleratorKeys());
            addAccelerator(writer, "conflictSolverAccelerators", this.conflictSolverAccelerators, MergeSession.getAcceleratorKeys());
            addAccelerator(writer, "editorAccelerators", this.editorAccelerators, FileEditorActions.getAcceleratorKeys());
            addAccelerator(writer, "logAccelerators", this.logAccelerators, ScopedEntityPanel.getAcceleratorKeys());
            // The project's own action bindings are stored for the project accelerators.
            addAccelerator(writer, "projectAccelerators", this.projectAccelerators, this.project.createAccelerators().getBindings());
            addAccelerator(writer, "indexEditorAccelerators", this.indexEditorAccelerators, ConflictSolverView.getAcceleratorKeys());
        }
    }

    /**
     * Mirrors save(SettingsWriter) key for key; as there, the project window's defaults map comes
     * from a fresh project.createAccelerators() call.
     */
    public void load(@NotNull SettingsReader reader) throws SettingsLoadException {
        if (reader == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            writeAccelerator(reader, "compareAccelerators", this.compareAccelerators, CompareTool.getAcceleratorKeys());
            writeAccelerator(reader, "conflictSolverAccelerators", this.conflictSolverAccelerators, MergeSession.getAcceleratorKeys());
            writeAccelerator(reader, "editorAccelerators", this.editorAccelerators, FileEditorActions.getAcceleratorKeys());
            writeAccelerator(reader, "logAccelerators", this.logAccelerators, ScopedEntityPanel.getAcceleratorKeys());
            writeAccelerator(reader, "projectAccelerators", this.projectAccelerators, this.project.createAccelerators().getBindings());
            writeAccelerator(reader, "indexEditorAccelerators", this.indexEditorAccelerators, ConflictSolverView.getAcceleratorKeys());
        }
    }
}
