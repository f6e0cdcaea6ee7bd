/*
 * Holds one revision from the log together with the editor chain that replays it. The chain is a
 * RepositoryEditor sharing the owner's index tracker, wrapped by a CommitEditor with a parent rule
 * and history editor chosen by the owner's flat mode. A pin count and an included flag together
 * decide whether the owner skips the entry.
 */
package norterex;

class RevisionEntry {
	private SvnRevisionInfo revision;
    /**
     * Raised by lock and lowered by unlock; any positive value makes isLocked true.
     */
    private int pinCount;
    private DeltaEditor editor;
    private SvnTreeEditor nodeHandler;
    final LogEntryEditor parent;
    private boolean included;

    public RevisionEntry(LogEntryEditor jgePipeline, SvnRevisionInfo ci) {
    	parent = jgePipeline;
        editor = new RepositoryEditor(parent.inserter, parent.repository, 
    		parent.allowDeletes, parent.allowAdds, parent.allowModifies, parent.indexTracker);
        ParentCombiner decider;
        // Flat mode keeps both parents and uses MergeTrackingEditor. Otherwise the second parent is
        // preferred and MergeInfoEditor is used.
        if (parent.flatMode){
        	decider = ParentCombiner.keepBoth;
        } else {
        	decider = ParentCombiner.preferSecond;
        }
        AbstractHistoryEditor he;
        if (parent.flatMode){
        	he = new MergeTrackingEditor(editor, parent.inserter, parent.repository, parent.prefix);
        } else {
        	he = new MergeInfoEditor(editor, parent.inserter, parent.repository, parent.prefix);
        }
        nodeHandler = new CommitEditor(editor, parent.inserter, parent.repository, decider, he);
        nodeHandler.setListener(ci);
        pinCount = 0;
        revision = ci;
        included = true;
    }

    public long getRevisionNumber() {
        return revision.getRevision();
    }

    public SvnRevisionInfo getRevision() {
        return revision;
    }

    public DeltaEditor getEditor() {
        return editor;
    }
    
    public SvnTreeEditor getHandler(){
    	return nodeHandler;
    }
    
    public boolean isLocked(){
    	// An excluded entry counts as locked even with no pins, so exclusion by openEntry also
    	// stops forwarding.
    	return pinCount > 0 || !included;
    }

    public void lock() {
        pinCount++;
    }

    public void unlock() {
    	pinCount--;
    }
    
    public void setIncluded(boolean z){
    	included = z;
    }
}
