/*
 * Maps a commit row to its commit data for the panel's table, giving null for rows without a
 * commit reference.
 */
package norterex;

class SelectedCommitMapper
        implements RepoHandle
{
    final SelectCommitPanel aNode;

    SelectedCommitMapper(SelectCommitPanel selectCommitPanel){
        this.aNode = selectCommitPanel;
    }

    public CommitData mapCommit(RefLabelIcon item){
        CommitInfo aCommitInfo = item.getRef();
        if(aCommitInfo != null){
            return aCommitInfo.getData();
        }
        return null;
    }

    /**
     * Generic entry point; the item must be a RefLabelIcon or the cast fails.
     */
    public Object lookup(Object item){
        return mapCommit((RefLabelIcon)item);
    }
}
