package norterex;

/**
 * One compare session of a project window, serving the compare, editor, opener and index editor
 * factories at once.
 */
public interface CompareProvider extends CompareFactory, FileEditorFactory, CompareOpener, IndexEditorFactory {
}
