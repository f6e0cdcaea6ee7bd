/*
 * Maps svn:externals properties, keyed by owner directory path, to a .gitsvnextmodules file at the
 * tree root that holds a SubmoduleList of external definitions, and maps them back again. A
 * collectLinks call at the root rebuilds the per-owner maps from the stored file and clears the
 * entry. recordProperty records changes and marks the state dirty. applyLinks at the root either
 * puts the unchanged blob back or merges the recorded properties into the list and writes a new
 * blob. When onTreeId has supplied a commit, the stored file is read from that commit's tree
 * instead of from the handler.
 */
package norterex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.internal.util.SVNPathUtil;
import org.tmatesoft.svn.core.internal.wc.SVNExternal;

public class SvnExternalsConverter
    implements PropertyHandler
{

    private final GitSvnRepository context;
    /**
     * svn:externals text by owner path; several definitions for one owner are kept as one
     * newline-joined string.
     */
    private final Map externalsByPath;
    /**
     * The same shape for svngitkit:externals, built from each definition's getDetails().
     */
    private final Map gitExternalsByPath;
    private SubmoduleList externalsList;
    /**
     * Object id of the stored .gitsvnextmodules; null when none was found or the file had no id.
     */
    private CommitHash externalsBlob;
    /**
     * Set by every recordProperty call and cleared at the end of a root collectLinks.
     */
    private boolean dirty;
    private CommitHash commit;

    public SvnExternalsConverter(GitSvnRepository context)
    {
        this.context = context;
        externalsByPath = new HashMap();
        gitExternalsByPath = new HashMap();
        externalsBlob = null;
        commit = null;
    }

    public boolean isSpecialProperty(String name)
    {
        return "svn:externals".equals(name);
    }

    public void applyLinks(NodeHandler handler, String path)
    {
        try
        {
            // Only the call for the root path does any work.
            if(path.length() > 0)
                return;
            Set values;
            // With no recorded changes the old blob is put back unchanged, replacing the
            // NULL_ENTRY that collectLinks wrote.
            if(!dirty && externalsBlob != null)
            {
                handler.setPath(".gitsvnextmodules");
                MutableFileNode entry = new MutableFileNode(".gitsvnextmodules", true);
                entry.setObjectId(externalsBlob);
                handler.setRevision(entry);
                return;
            }
            values = externalsByPath.keySet();
            // With no owner recorded, nothing is written and the entry is left as it is.
            if(values.size() == 0)
                return;
            // The list is rebuilt from the stored blob when there is one, so earlier definitions
            // are the starting point; otherwise the list left by collectLinks, or a new one, is
            // used.
            if(externalsBlob != null)
            {
                byte content[] = context.readBlob(externalsBlob);
                externalsList = new SubmoduleList();
                externalsList.fromBytes(content);
            }
            else
            if(externalsList == null)
                externalsList = new SubmoduleList();
            for(String name : (Set<String>)values)
            {
                String value = (String)externalsByPath.get(name);
                if(value == null)
                    continue;
                SVNExternal usedExternals[];
                try
                {
                    // SVNKit parses the property text of owner name into one SVNExternal per
                    // definition; a parse failure becomes a ConfigException.
                    usedExternals = SVNExternal.parseExternals(name, value);
                }
                catch(SVNException ex)
                {
                    throw new ConfigException(ex);
                }
                for(SVNExternal external : usedExternals)
                {
                    SvnExternalDef definition = new SvnExternalDef(name, external);
                    SvnExternalDef existing = null;
                    for(SvnExternalDef old : (Iterable<SvnExternalDef>)externalsList)
                    {
                        // A definition matches an existing one only when owner and path both
                        // agree; list entries without an owner never match.
                        if(old.getOwner() != null && old.getOwner().equals(definition.getOwner()) && old.getPath().equals(definition.getPath()))
                        {
                            existing = old;
                            break;
                        }
                    }
                    if(existing == null)
                        externalsList.addSubmodule(definition);
                    else
                        mergeExternal(existing, definition);
                }

            }

            // Definitions whose owner no longer has a recorded property are removed, so deleting
            // svn:externals drops its entries.
            for(Iterator iterator = externalsList.iterator(); iterator.hasNext();)
            {
                SvnExternalDef submodule = (SvnExternalDef)iterator.next();
                if(!values.contains(submodule.getOwner()))
                    iterator.remove();
            }

            handler.setPath(".gitsvnextmodules");
            // An empty list removes the file entry instead of writing an empty blob.
            if(externalsList.isEmpty())
            {
                handler.setRevision(TreeEntry.NULL_ENTRY);
            } else
            {
                // The repository's line separator setting is passed to serialisation.
                byte content[] = externalsList.toBytes(context.getLfSeparator());
                CommitHash commitId = context.writeBlob(content);
                MutableFileNode entry = new MutableFileNode(".gitsvnextmodules", true);
                entry.setObjectId(commitId);
                handler.setRevision(entry);
            }
        }
        catch(Throwable throwable)
        {
            throw rethrow(throwable);
        }
    }

    private void mergeExternal(SvnExternalDef target, SvnExternalDef replacement)
    {
        // When the new URL lies below the old one and the old refspecs bind that relative path,
        // only the revision and binding change and the URL is kept; otherwise every field is
        // copied from the replacement.
        ExternalUrl ownerUri = target.getUrl();
        String replStr = replacement.getUrl().toString();
        String ownerStr = ownerUri.toString();
        if(SVNPathUtil.isAncestor(ownerStr, replStr))
        {
            String path = SVNPathUtil.getRelativePath(ownerStr, replStr);
            BranchBinding binding = target.getRefSpecs().findAnySpec(path);
            if(binding != null)
            {
                target.setRevision(replacement.getRevision());
                target.setBranchBinding(binding);
                return;
            }
        }
        target.setRevision(replacement.getRevision());
        target.setUrl(replacement.getUrl());
        target.setBranchBinding(replacement.getBranchBinding());
        target.setRefSpecs(replacement.getRefSpecs());
        target.setRemoteName(replacement.getRemoteName());
    }

    public Map getAttributes(NodeHandler handler, String path)
    {
        // Returns a map only for owner paths with recorded externals.
        String externals = (String)externalsByPath.get(path);
        if(externals == null)
            return TreeEntry.EMPTY_MAP;
        Map map = new HashMap();
        map.put("svn:externals", externals);
        return map;
    }

    /**
     * Below the root, only the deleted flags for external owners are refreshed. At the root
     * both maps are rebuilt from the stored file. Entries for the same owner are joined with '\n'
     * in file order; two entries for "lib" with strings a and b give "a\nb".
     */
    public void collectLinks(NodeHandler handler, String path)
    {
        if(path.length() > 0)
        {
            writeExternalsForPath(handler, path);
            return;
        }
        // A root call starts from empty maps and discards any state from the previous tree.
        externalsByPath.clear();
        gitExternalsByPath.clear();
        handler.setPath(".gitsvnextmodules");
        // Reads from the commit tree when one was set; that path also refreshes externalsBlob.
        TreeEntry oldEntry = resolveExternalsFile(handler);
        if(!oldEntry.isAbsent() && oldEntry.getObjectId() != null && oldEntry.isFile())
        {
            byte content[] = context.readBlob(oldEntry.getObjectId());
            externalsList = new SubmoduleList();
            externalsList.fromBytes(content);
            List owners = new ArrayList();
            List urls = new ArrayList();
            List refSpecs = new ArrayList();
            for(SvnExternalDef submodule : (Iterable<SvnExternalDef>)externalsList)
            {
                String owner = submodule.getOwner();
                // Definitions without an owner cannot be attached to a path and are skipped.
                if(owner == null)
                    continue;
                owners.add(owner);
                urls.add(submodule.toExternalDefinition());
                refSpecs.add(submodule.getDetails());
            }

            int count = owners.size();
            for(int i = 0; i < count; i++)
            {
                String lastOwner = (String)owners.get(i);
                String existing = (String)externalsByPath.get(lastOwner);
                String next = (String)urls.get(i);
                String value = existing != null ? (new StringBuilder()).append(existing).append("\n").append(next).toString() : next;
                externalsByPath.put(lastOwner, value);
            }

            count = owners.size();
            for(int i = 0; i < count; i++)
            {
                String lastOwner = (String)owners.get(i);
                String existing = (String)gitExternalsByPath.get(lastOwner);
                String next = (String)refSpecs.get(i);
                String value = existing != null ? (new StringBuilder()).append(existing).append("\n").append(next).toString() : next;
                gitExternalsByPath.put(lastOwner, value);
            }

        } else
        {
            // With no stored file, both the list and the blob id are cleared, so applyLinks starts
            // from a new list.
            externalsList = null;
            externalsBlob = null;
        }
        // The entry is cleared here; applyLinks puts back the old or a new blob.
        handler.setRevision(TreeEntry.NULL_ENTRY);
        writeExternalsForPath(handler, path);
        // The maps now match the stored file, so there is nothing dirty yet.
        dirty = false;
    }

    /**
     * For each owner that passes the ancestor check, the child segment of path leading to it is
     * marked deleted. An absent entry is flushed first. The handler is stopped afterwards.
     */
    private void writeExternalsForPath(NodeHandler handler, String path)
    {
        for(String owner : (Set<String>)externalsByPath.keySet())
        {
            if(PathUtils.isAncestor(owner, path, true))
            {
                handler.setPath(PathUtils.getSegmentAfter(owner, path));
                TreeEntry entry = handler.getRevision();
                // An absent entry is flushed first, so that there is an entry to mark deleted.
                if(entry.isAbsent())
                    handler.flush();
                handler.getRevision().setDeleted(true);
            }
        }
        // The current path is cleared and the handler is stopped, even when no owner matched.
        handler.setPath(null);
        handler.stop();
    }

    public void recordProperty(NodeHandler handler, String path, String name, String value)
    {
        if("svn:externals".equals(name))
        {
            if(value == null)
                externalsByPath.remove(path);
            else
                externalsByPath.put(path, value);
        } else
        if("svngitkit:externals".equals(name))
        {
            if(value == null)
                gitExternalsByPath.remove(path);
            else
                gitExternalsByPath.put(path, value);
        }
        // Any call sets dirty, including calls for other property names.
        dirty = true;
    }

    public void onTreeId(CommitHash commit)
    {
        // The stored blob id is loaded at once, so a later applyLinks without changes can restore
        // it.
        this.commit = commit;
        loadExternalsFromCommit();
    }

    public void enterTree(NodeHandler handler, String path)
    {
    }

    public void leaveTree(NodeHandler handler, String path)
    {
        // Owners that pass the ancestor test against path are dropped through the iterator, which
        // also removes them from the map.
        for(Iterator iterator = externalsByPath.keySet().iterator(); iterator.hasNext();)
        {
            String ancestor = (String)iterator.next();
            if(PathUtils.isAncestor(ancestor, path, false))
                iterator.remove();
        }

    }

    public void visitEntry(NodeHandler handler, String path)
    {
    }

    public void setDryRun(boolean dryRun)
    {
    }

    private TreeEntry resolveExternalsFile(NodeHandler handler)
    {
        // Without a commit the handler's entry is used, and externalsBlob is left unchanged.
        if(commit == null)
            return handler.getRevision();
        else
            return loadExternalsFromCommit();
    }

    private TreeEntry loadExternalsFromCommit()
    {
        // A new editor on the commit's root reads .gitsvnextmodules; its object id, possibly null,
        // is recorded as externalsBlob.
        EntryTreeEditor rootEditor = new EntryTreeEditor(context, commit);
        rootEditor.setPath(".gitsvnextmodules");
        TreeEntry entry = rootEditor.getRevision();
        externalsBlob = entry.getObjectId();
        return entry;
    }

    /**
     * Same unchecked rethrow as in the attributes converter: throwing T passes checked exceptions
     * on without a throws clause.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable x)
        throws T
    {
        throw (T)x;
    }
}
