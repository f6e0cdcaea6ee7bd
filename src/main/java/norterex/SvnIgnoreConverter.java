/*
 * Converts svn:ignore properties on directories to .gitignore files and back, using a stack of
 * ignore rule files (ignoreRules). collectLinks pushes each directory's existing .gitignore onto
 * the stack and clears the entry. recordProperty and enterTree record the new property per
 * directory. applyLinks compares each pending property with the names the stack currently yields,
 * pushes filters for the differences and writes the rule file for path as a new .gitignore blob.
 * getAttributes goes the other way and collects the names the rules yield at a path.
 */
package norterex;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SvnIgnoreConverter
    implements PropertyHandler
{

    private final GitSvnRepository context;
    /**
     * Pending svn:ignore value per directory; null stands for no property, which applyLinks treats
     * as an empty list.
     */
    private Map ignoreByPath;
    private IgnoreLineList ignoreRules;
    /**
     * Commit passed to onTreeId; when set, collectLinks reads .gitignore from its tree.
     */
    private CommitHash commit;

    public SvnIgnoreConverter(GitSvnRepository context)
    {
        this.context = context;
        ignoreByPath = new HashMap();
        commit = null;
        ignoreRules = new IgnoreLineList();
    }

    public boolean isSpecialProperty(String name)
    {
        return "svn:ignore".equals(name);
    }

    public void applyLinks(NodeHandler handler, String path)
    {
        for(Iterator iterator = ignoreByPath.keySet().iterator(); iterator.hasNext();)
        {
            String parent = (String)iterator.next();
            // Directories that fail the ancestor test stay pending.
            if(!PathUtils.isAncestor(parent, path, false))
                continue;
            String property = (String)ignoreByPath.get(parent);
            // The collector gathers the names the stack now yields for parent, joined by newlines.
            UntrackedCollector collector = new UntrackedCollector(parent);
            ignoreRules.addFile(collector);
            String untracked = collector.joinNames();
            // A null property counts as empty, so every current name becomes an exclude.
            String expected = property != null ? property : "";
            List includes = new ArrayList();
            List excludes = new ArrayList();
            String currentLines[] = untracked.split("\n");
            String expectedLines[] = expected.split("\n");
            Set matched = new HashSet();

            // For the property "a\nb" and current names "b\nc", a becomes an include and c an
            // exclude, while b is left alone; blank lines and .gitignore are never compared.
            for(String raw : expectedLines)
            {
                String line = raw.trim();
                if(line.length() == 0 || ".gitignore".equals(line))
                    continue;
                boolean match = false;
                for(String candidate : currentLines)
                {
                    String pattern = candidate.trim();
                    if(pattern.equals(line))
                    {
                        match = true;
                        matched.add(pattern);
                        break;
                    }
                }

                if(!match)
                    includes.add(line);
            }

            // Patterns present in the current rules but no longer in the property.
            for(String raw : currentLines)
            {
                String line = raw.trim();
                if(line.length() == 0 || ".gitignore".equals(line) || matched.contains(line))
                    continue;
                excludes.add(line);
            }

            for(String pattern : (List<String>)excludes)
            {
                PatternFilter exclude = new PatternFilter(parent, pattern, true);
                ignoreRules.addFile(exclude);
            }

            for(String pattern : (List<String>)includes)
            {
                PatternFilter inclusion = new PatternFilter(parent, pattern, false);
                ignoreRules.addFile(inclusion);
            }

            // Each handled directory is removed through the iterator, which is allowed during
            // iteration.
            iterator.remove();
        }

        handler.setPath(".gitignore");
        TreeEntry gitignore = handler.getRevision();
        // If the entry passes isAbsent() it is replaced by a new node. If it is isFile() its
        // object id is updated in place. Otherwise only a warning is logged.
        if(gitignore.isAbsent() || gitignore.isFile())
        {
            // Only a rule file whose path equals path is written.
            RuleFile ruleFile = ignoreRules.findFile(path);
            if(ruleFile != null && ruleFile.getPath().equals(path))
            {
                CommitHash commitId = storeRuleFile(ruleFile);
                if(gitignore.isAbsent())
                {
                    MutableFileNode fileNode = new MutableFileNode(".gitignore", true);
                    handler.setRevision(fileNode);
                    gitignore = fileNode;
                }
                gitignore.setObjectId(commitId);
            }
            // The rule file for path is taken off the stack in both branches.
            ignoreRules.removeFile(path);
        } else
        {
            handler.setPath(null);
            SvnDiagnostics.getLogger().warn((new StringBuilder()).append("Can't overwrite not file at ").append(PathUtils.joinPaths(path, ".gitignore")).toString());
            ignoreRules.removeFile(path);
        }
    }

    /**
     * Only entries with isTree() report svn:ignore, computed from the rules that apply at
     * path.
     */
    public Map getAttributes(NodeHandler handler, String path)
    {
        TreeEntry oldEntry = handler.getRevision();
        if(!oldEntry.isTree())
            return TreeEntry.EMPTY_MAP;
        else
            return readIgnoresFor(handler.resolve(), path);
    }

    public void collectLinks(NodeHandler handler, String path)
    {
        handler.setPath(".gitignore");
        // The content comes from the commit tree when onTreeId set one, and otherwise from the
        // handler.
        TreeEntry gitignore = findIgnoreFile(handler, path);
        if(!gitignore.isAbsent() && gitignore.isFile())
        {
            CommitHash commitId = gitignore.getObjectId();
            byte content[] = context.readBlob(commitId);
            IgnoreLine rules = RuleFileParser.parseIgnore(path, new InputStreamReader(new ByteArrayInputStream(content)), context.getPathEncoder());
            ignoreRules.addFile(rules);
        }
        // The handler's .gitignore entry is always reset, whether or not a file was read.
        resetIgnoreFile(handler);
    }

    public void recordProperty(NodeHandler node, String path, String name, String value)
    {
        // Uses the same isTree() test as getAttributes. A null value is still stored.
        if(!node.getRevision().isTree())
        {
            return;
        } else
        {
            ignoreByPath.put(path, value);
            return;
        }
    }

    public void onTreeId(CommitHash commit)
    {
        // Later collectLinks calls walk this commit's tree for each directory.
        this.commit = commit;
    }

    public void enterTree(NodeHandler node, String path)
    {
        // null stands for no property until recordProperty stores a value, so a directory with no
        // property ends up ignoring none of its current names.
        ignoreByPath.put(path, null);
    }

    public void leaveTree(NodeHandler handler, String path)
    {
        // Pushes an ExactNameFilter for path onto the rule stack.
        ExactNameFilter acceptor = new ExactNameFilter(path);
        ignoreRules.addFile(acceptor);
    }

    public void visitEntry(NodeHandler handler, String path)
    {
    }

    public void setDryRun(boolean dryRun)
    {
    }

    private CommitHash storeRuleFile(RuleFile ruleFile)
    {
        // Serialised with the repository's path encoder and stored as a new blob, whose id is
        // returned.
        byte content[] = ruleFile.toBytes(context.getPathEncoder());
        CommitHash commitId = context.writeBlob(content);
        return commitId;
    }

    private void resetIgnoreFile(NodeHandler handler)
    {
        handler.setPath(".gitignore");
        // Sets the .gitignore entry to NULL_ENTRY whatever it was before.
        handler.setRevision(TreeEntry.NULL_ENTRY);
    }

    private Map readIgnoresFor(NodeHandler handler, String path)
    {
        boolean hasLocal = false;
        // The root's own .gitignore is not read here; for other paths the local file is pushed
        // only for this query.
        if(path.length() > 0)
        {
            handler.setPath(".gitignore");
            TreeEntry oldEntry = handler.getRevision();
            if(!oldEntry.isAbsent() && oldEntry.isFile())
            {
                InputStreamReader reader = new InputStreamReader(context.openBlobStream(oldEntry.getObjectId()));
                try
                {
                    IgnoreLine rules = RuleFileParser.parseIgnore(path, reader, context.getPathEncoder());
                    ignoreRules.addFile(rules);
                    hasLocal = true;
                }
                finally
                {
                    try
                    {
                        reader.close();
                    }
                    catch(IOException ignore) { }
                }
            }
        }
        UntrackedCollector collector = new UntrackedCollector(path);
        ignoreRules.addFile(collector);
        Map map = new HashMap();
        map.put("svn:ignore", collector.joinNames());
        // Removing the last element undoes the local rules pushed above, so they do not affect
        // later lookups.
        if(hasLocal)
        {
            List stack = ignoreRules.getFiles();
            stack.remove(stack.size() - 1);
        }
        return map;
    }

    private TreeEntry findIgnoreFile(NodeHandler handler, String path)
    {
        if(commit == null)
            return handler.getRevision();
        // path is walked segment by segment from the commit's root tree, splitting on "/".
        NodeHandler node = new EntryTreeEditor(context, commit);
        if(path.length() > 0)
        {
            String segments[] = path.split("/");
            for(String segment : segments)
            {
                node.setPath(segment);
                node = node.resolve();
            }

        }
        node.setPath(".gitignore");
        return node.getRevision();
    }
}
