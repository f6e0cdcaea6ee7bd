/*
 * Repository action that fetches or pulls the selected repositories from their remotes, or offers
 * a submodule update instead. When the selection's single directory is an uninitialized or empty
 * submodule, runRebase only asks and runs SubmoduleUpdateTask. Otherwise it resolves fetch
 * locations per repository node, shows PullDialog with them, and executes RemoteFetchOperation
 * with the dialog's choices and the context's credentials. One node gets all its locations to
 * choose from, while several nodes each get the single origin picked by findOrigins; the overrides
 * at the end cast the generic condition and route to the typed methods.
 */
package norterex;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RebaseAction
        extends RepositoryAction
{
    private final RebaseContext rebaseContext;

    /**
     * Picks one location per node, preferring a sole location that is Git, then the only Git
     * origin, then the only SVN location. E.g. locations [upstream(Git), origin(Git)] give origin;
     * two Git locations that both report isOrigin give a warning; a lone SVN location fails the
     * first two steps and is picked by the third. An empty set yields an empty map.
     */
    public static Map findOrigins(Set set, ParentWindow parentWindow, String str){
        SvnLocationEntry urlEntry;
        HashMap hashMap = new HashMap();
        for(RepositoryNode repositoryNode : (Set<RepositoryNode>)set){
            List fetchLocations = LocationFinder.fetchLocations(repositoryNode);
            // A single Git remote is accepted even when it is not an origin.
            if(fetchLocations.size() == 1 && ((Remote)Assert.notNull(((SvnLocationEntry)fetchLocations.get(0)).getLocation())).isGit()){
                urlEntry = (SvnLocationEntry)fetchLocations.get(0);
            }else{
                urlEntry = null;
                for(SvnLocationEntry aSvnLocationEntry : (List<SvnLocationEntry>)fetchLocations){
                    Remote res = (Remote)Assert.notNull(aSvnLocationEntry.getLocation());
                    if(res.isGit() && res.asGit().isOrigin()){
                        if(urlEntry == null){
                            urlEntry = aSvnLocationEntry;
                        }else{
                            // Any warning returns null for the whole set, discarding nodes already
                            // resolved in this loop.
                            Dialogs.showWarning(str, "No unique origin location was found for working tree " + repositoryNode.getRoot().getAbsolutePath() + ".", null, parentWindow);
                            return null;
                        }
                    }
                }
            }
            if(urlEntry != null){
                hashMap.put(repositoryNode, urlEntry);
            }else{
                SvnLocationEntry entry = null;
                for(SvnLocationEntry aSvnLocationEntry2 : (List<SvnLocationEntry>)fetchLocations){
                    if(((Remote)Assert.notNull(aSvnLocationEntry2.getLocation())).isSvn()){
                        if(entry == null){
                            entry = aSvnLocationEntry2;
                        }else{
                            Dialogs.showWarning(str, "No unique origin SVN remote location was found for working tree " + repositoryNode.getRoot().getAbsolutePath() + ".", null, parentWindow);
                            return null;
                        }
                    }
                }
                if(entry != null){
                    hashMap.put(repositoryNode, entry);
                }else{
                    Dialogs.showWarning(str, "No origin was found for working tree " + repositoryNode.getRoot().getAbsolutePath() + ".", null, parentWindow);
                    return null;
                }
            }
        }
        return hashMap;
    }

    public RebaseAction(RebaseContext rebaseContext, RevisionSelection revisionSelection, RepositoryActionContext repositoryContext2){
        // revisionSelection is dereferenced after super runs, so it must be non-null even though
        // only rebaseContext is checked here.
        super(revisionSelection, repositoryContext2);
        if(rebaseContext == null){
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.rebaseContext = rebaseContext;
        revisionSelection.addListener(this);
    }

    /**
     * True when any repository node is selected or the submodule case applies, so a submodule
     * needing setup can be handled with no node selected.
     */
    protected boolean isApplicable(RevisionSelection revisionSelection){
        if(revisionSelection == null){
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        return revisionSelection.getSelectedNodes().size() > 0 || hasConflict(revisionSelection);
    }

    /**
     * The submodule case returns before locations are resolved. A null map means a warning was
     * already shown, so the method stops without another dialog.
     */
    protected void runRebase(RevisionSelection revisionSelection){
        if(revisionSelection == null){
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        DirectoryInfo directoryInfo = revisionSelection.getSelectedDirectories().getSingleInfo();
        if(hasConflict(revisionSelection)){
            showResult(directoryInfo);
            return;
        }
        Set selectedNodes = revisionSelection.getSelectedNodes();
        ParentWindow parentWindow = this.context.getParentWindow();
        Map resolveLocations = resolveLocations(selectedNodes, parentWindow);
        if(resolveLocations == null){
            return;
        }
        // Empty only when findOrigins got an empty node set, e.g. no repository nodes selected; a
        // single node with no remotes yields null instead.
        if(resolveLocations.isEmpty()){
            Dialogs.showWarning(PullStrings.getPullTitle(), PullStrings.getNoRemoteMessage(), PullStrings.getRemoteConfigHint(), parentWindow);
            return;
        }
        RepoConfig repoConfig = null;
        PullOptions rebaseSource = null;
        // With one node, its own pull options and repository config are used. With several, the
        // options for a null locator are used and repoConfig stays null, which getTitle turns into
        // the generic fetch-merge-rebase text.
        if(selectedNodes.size() == 1){
            RepositoryNode repositoryNode = (RepositoryNode)selectedNodes.iterator().next();
            rebaseSource = this.rebaseContext.getRebaseSource(repositoryNode);
            repoConfig = RepoConfig.open(repositoryNode.getRoot());
        }else{
            rebaseSource = this.rebaseContext.getRebaseSource(null);
        }
        PullDialog dialog = new PullDialog(resolveLocations, rebaseSource, repoConfig);
        if(!Dialogs.showDialog(dialog, parentWindow)){
            return;
        }
        Map map = dialog.getSelectedBranches();
        Assert.notNull(map);
        boolean merge = dialog.isMergeSelected();
        boolean isUpdateSubmodulesSelected = dialog.isUpdateSubmodulesSelected();
        boolean isInitSubmodulesSelected = dialog.isInitSubmodulesSelected();
        // The operation's output is prefixed with the title from getTitle, e.g. with merge
        // unchecked the plain fetch text.
        this.context.getRepository().execute(new RemoteFetchOperation(map, merge, isUpdateSubmodulesSelected, isInitSubmodulesSelected, this.rebaseContext.getCredentials(), parentWindow), new PrefixLineFilter(getTitle(repoConfig, merge)));
    }

    /**
     * Fetch-only text when z is false. With z true it gives the generic text when no config is
     * known, else the text for the config's merge type, asserting that any type other than the two
     * merge kinds is REBASE.
     */
    private static String getTitle(RepoConfig aRepoConfig, boolean z){
        if(!z){
            return PullStrings.getFetchText();
        }
        if(aRepoConfig == null){
            return PullStrings.getFetchMergeRebaseText();
        }
        MergeType aMergeMode = aRepoConfig.getMergeType();
        if(aMergeMode == MergeType.MERGE_AND_COMMIT){
            return PullStrings.getFetchMergeCommitText();
        }
        if(aMergeMode == MergeType.MERGE_ONLY){
            return PullStrings.getFetchMergeText();
        }
        Assert.isTrue(aMergeMode == MergeType.REBASE);
        return PullStrings.getFetchRebaseText();
    }

    /**
     * Differs from isApplicable by testing hasDirectories instead of a non-empty node set.
     */
    protected boolean isEnabled2(RevisionSelection revisionSelection){
        if(revisionSelection == null){
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        return revisionSelection.hasDirectories() || hasConflict(revisionSelection);
    }

    /**
     * Returns a node-to-list map for PullDialog, or null after a warning. One node maps to every
     * fetch location so the user can choose; several nodes each map to a one-element list holding
     * the origin from findOrigins, e.g. {A=[originA], B=[originB]}.
     */
    private Map resolveLocations(Set set, ParentWindow parentWindow){
        if(set.size() == 1){
            return fetchLocation(parentWindow, (RepositoryNode)set.iterator().next());
        }
        Map findOrigins = findOrigins(set, parentWindow, PullStrings.getPullTitle());
        if(findOrigins == null){
            return null;
        }
        HashMap hashMap = new HashMap();
        Iterator it = findOrigins.keySet().iterator();
        while(it.hasNext()){
            RepositoryNode repositoryNode = (RepositoryNode)it.next();
            hashMap.put(repositoryNode, Collections.singletonList(findOrigins.get(repositoryNode)));
        }
        return hashMap;
    }

    /**
     * Asks the user, naming the resolved submodule path in the question. On yes it queues an
     * update for just that directory; on no nothing runs.
     */
    private void showResult(DirectoryInfo directoryInfo){
        if(!Dialogs.askYesNo(PullStrings.getPullSubmoduleTitle(), PullStrings.getPullSubmoduleQuestion(directoryInfo.resolve(true).getPath()), PullStrings.getSubmoduleInitText(), PullStrings.getPullButtonText(), false, this.context.getParentWindow())){
            return;
        }
        this.context.getRepository().execute(new SubmoduleUpdateTask(Collections.singletonList(directoryInfo.resolve(true))), new PrefixLineFilter(PullStrings.getPullSubmoduleTitle()));
    }

    /**
     * Returns a mutable copy of a one-entry map, or null after a warning when the node has no
     * remotes, including when its config could not be loaded.
     */
    private static Map fetchLocation(ParentWindow parentWindow, RepositoryNode repositoryNode){
        List fetchLocations = LocationFinder.fetchLocations(repositoryNode);
        if(fetchLocations.isEmpty()){
            Dialogs.showWarning(PullStrings.getPullTitle(), PullStrings.getNoRemoteMessage(), PullStrings.getRemoteConfigHint(), parentWindow);
            return null;
        }
        return new HashMap(Collections.singletonMap(repositoryNode, fetchLocations));
    }

    /**
     * True only when the selection resolves to a single directory whose status is
     * SUBMODULE_UNINITIALIZED or SUBMODULE_EMPTY; a null single info gives false.
     */
    private static boolean hasConflict(RevisionSelection revisionSelection){
        DirectoryInfo directoryInfo = revisionSelection.getSelectedDirectories().getSingleInfo();
        if(directoryInfo == null){
            return false;
        }
        StatusType statusType = directoryInfo.getStatus();
        return statusType == StatusType.SUBMODULE_UNINITIALIZED || statusType == StatusType.SUBMODULE_EMPTY;
    }

    @Override
    protected boolean isAvailableFor(ActionCondition condition3){
        return isEnabled2((RevisionSelection)condition3);
    }

    @Override
    protected void performWith(ActionCondition condition3){
        runRebase((RevisionSelection)condition3);
    }

    @Override
    protected boolean evaluate(ActionCondition condition3){
        return isApplicable((RevisionSelection)condition3);
    }
}
