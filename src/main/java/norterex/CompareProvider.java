package norterex;

/**
 * One compare session of a project window, serving the compare, editor, opener and repository
 * factories at once.
 */
public interface CompareProvider extends CompareFactory, FileEditorFactory, CompareOpener, RepositoryFactory2 {
}
