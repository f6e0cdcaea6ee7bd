/*
 * Static helpers that gather a repository's remote locations from its configuration and connect
 * them to a popup selector. fetchLocations builds the entry list, selectLocation fills a popup
 * with such a list and preselects a match, and mapLocations reduces either the popup state or
 * per-node lists to one location per repository node. A failure to load the configuration is
 * logged and yields an empty list instead of an exception.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LocationFinder
{
    private static final AppLogger fetchCommand = LoggerFactory.getLogger("sg.command.fetch");

    /**
     * Fills the popup with every entry, then selects the first entry whose working-tree set
     * contains the node's parent path, or whose remote entry equals the ref of the node's kind.
     * Entries are tried in list order and the loop stops at the first hit. If nothing matches, the
     * popup keeps whatever selection setItems left.
     */
    public static void selectLocation(PopupButton popupButton, RepositoryNode repositoryNode, List list){
        if(popupButton == null){
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        else if(repositoryNode == null){
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        else if(list == null){
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        else{
            popupButton.setItems(list);
            ResolvedRef aResolvedRef = repositoryNode.getKind();
            Iterator it = list.iterator();
            while(true){
                if(!it.hasNext()){
                    break;
                }
                SvnLocationEntry svnLocationEntry = (SvnLocationEntry)it.next();
                if(svnLocationEntry.getWorkingTrees().contains(repositoryNode.getParentPath())){
                    popupButton.setSelectedItem(svnLocationEntry);
                    break;
                }else if(aResolvedRef != null && aResolvedRef.getRef().equals(svnLocationEntry.getRemoteEntry())){
                    popupButton.setSelectedItem(svnLocationEntry);
                    break;
                }
            }
        }
    }

    /**
     * With an editable popup the map must hold exactly one node, which is paired with the popup's
     * selected item. Otherwise every value must be a list of exactly one entry, and each node maps
     * to that entry, e.g. {A=[e1], B=[e2]} gives {A=e1, B=e2}.
     */
    public static Map mapLocations(PopupButton popupButton, Map map){
        if(popupButton == null){
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        else if(map == null){
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        else if(popupButton.isEditable()){
            Assert.isTrue(map.size() == 1);
            return Collections.singletonMap((RepositoryNode)map.keySet().iterator().next(), popupButton.getSelectedItem());
        }
        else{
            HashMap hashMap = new HashMap();
            for(RepositoryNode key : (Set<RepositoryNode>)map.keySet()){
                List list = (List)map.get(key);
                Assert.isTrue(list.size() == 1);
                hashMap.put(key, list.get(0));
            }
            return hashMap;
        }
    }

    /**
     * Builds one entry per Git remote, then one per SVN remote, so Git entries always come first.
     * Each Git entry's set holds the non-null refs of branches configured for that remote plus
     * those of branches with no remote, so a remote-less branch's ref appears in every Git entry.
     */
    public static List fetchLocations(RepositoryNode aRepositoryNode){
        List list;
        if(aRepositoryNode == null){
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        try{
            GitConfigSnapshot config = GitConfigSnapshot.load(aRepositoryNode.getRoot());
            ArrayList arrayList = new ArrayList();
            for(GitRemote gitRemote : (List<GitRemote>)config.getRemotes()){
                IdentitySet set = new IdentitySet();
                ArrayList arrayList2 = new ArrayList();
                arrayList2.addAll(config.getBranchesFor(gitRemote));
                arrayList2.addAll(config.getBranchesFor((GitRemote)null));
                for(BranchConfig aBranchConfig : (List<BranchConfig>)arrayList2){
                    CommitRef aRefName2 = aBranchConfig.getRef();
                    if(aRefName2 != null){
                        set.add(aRefName2);
                    }
                }
                arrayList.add(new SvnLocationEntry(gitRemote, set));
            }
            for(GitSvnRemote svnRemote : (List<GitSvnRemote>)config.getSvnRemotes()){
                // SVN remotes get an empty set, so selectLocation can only match them through
                // their remote entry.
                arrayList.add(new SvnLocationEntry(svnRemote, Collections.emptySet()));
            }
            list = arrayList;
        }catch(BaseException e){
            fetchCommand.error(e.getMessage(), e);
            list = Collections.emptyList();
        }
        if(list == null){
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return list;
    }
}
