/*
 * Sorts conflict files by the name of each file's path.
 */
package norterex;

class MergeResultComparator extends KeyedComparator<ConflictFile> {

    final MergeTask task;

    MergeResultComparator(MergeTask task) {
        this.task = task;
    }

    protected String getName(ConflictFile file) {
        return file.getFile().getName();
    }
}
