/*
 * Translates between the Subversion properties svn:eol-style and svn:mime-type and Git attributes
 * held on a stack of rule files (attributeStack). recordProperty and enterTree record pending
 * property values per path. applyLinks turns each pending direct child of path into text, eol,
 * diff, merge and svneol settings, then writes the rule file for path as a .gitattributes blob.
 * collectLinks puts existing .gitattributes contents onto the stack. getAttributes runs the
 * reverse mapping and caches what it derives per path. Binary detection by content is cached per
 * path, and an attributes file named by the repository layout is used only to warn when it would
 * override converted settings.
 */
package norterex;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jgit.attributes.Attribute;
import org.eclipse.jgit.attributes.AttributeValue;
import org.eclipse.jgit.diff.RawText;
import org.eclipse.jgit.util.CompareUtils;

public class SvnAttributesConverter
    implements PropertyHandler
{

    private final GitSvnRepository context;
    /**
     * Pending svn:eol-style values keyed by full path; a null value means the property was removed
     * or the path is new, and applyLinks removes each key it handles.
     */
    private final Map eolStyles;
    private final Map mimeTypes;
    /**
     * Values derived by getAttributes, keyed by path; nulls are cached as well because lookups use
     * containsKey, and applyLinks drops a path's entry after giving it new attributes.
     */
    private final Map cachedEolStyles;
    private final Map cachedMimeTypes;
    /**
     * Content-sniffing results by path, filled by isBinaryFile and cleared for a path in
     * applyLinks.
     */
    private final Map binaryCache;
    private final AttributesFileList attributeStack;
    /**
     * Tree of the commit passed to onTreeId; once set, collectLinks reads .gitattributes from it
     * instead of from the handler.
     */
    private NodeHandler commitTree;
    private boolean resetMode;
    /**
     * Parsed layout attributes file, or null when that file does not exist; only warnOnOverwrite
     * reads it.
     */
    private AttributesFile rootAttributes;

    public SvnAttributesConverter(GitSvnRepository context)
    {
        this.context = context;
        RepositoryLayout layout = context.getLayout();
        try
        {
            // A missing layout attributes file is not an error and leaves rootAttributes null,
            // which turns off the overwrite warnings.
            rootAttributes = RuleFileParser.parseAttributes("", new FileReader(layout.getAttributesFile()), context.getPathEncoder());
        }
        catch(FileNotFoundException ex)
        {
            rootAttributes = null;
        }
        attributeStack = new AttributesFileList();
        eolStyles = new HashMap();
        mimeTypes = new HashMap();
        cachedEolStyles = new HashMap();
        cachedMimeTypes = new HashMap();
        binaryCache = new HashMap();
    }

    /**
     * Only these two names are stored; storeProperty ignores every other name passed to
     * recordProperty.
     */
    public boolean isSpecialProperty(String name)
    {
        return "svn:eol-style".equals(name) || "svn:mime-type".equals(name);
    }

    public void applyLinks(NodeHandler handler, String path)
    {
        // Keys from both pending maps are merged, so a path with only one changed property is
        // still handled once, and its other value is read back through getAttributes.
        Set set = new HashSet();
        set.addAll(eolStyles.keySet());
        set.addAll(mimeTypes.keySet());
        for(String name : (Set<String>)set)
        {
            // Names that fail the ancestor test are not removed and stay pending for a later call.
            if(!PathUtils.isAncestor(name, path, true))
                continue;
            boolean hasEol = eolStyles.containsKey(name);
            boolean hasText = mimeTypes.containsKey(name);
            if(!hasEol && !hasText)
                continue;
            // branchPath is name relative to path; a result with no slash is a direct child, or
            // the directory itself when empty, while deeper results are dropped at the end of the
            // loop.
            String branchPath = PathUtils.getRelativePath(path, name);
            if(!branchPath.contains("/"))
            {
                // The directory itself takes no file attributes, so its pending values are
                // discarded.
                if(branchPath.length() == 0)
                {
                    eolStyles.remove(name);
                    mimeTypes.remove(name);
                    continue;
                }
                handler.setPath(branchPath);
                // Names whose revision is not isFile() get no attributes, and their pending
                // values are dropped.
                if(!handler.getRevision().isFile())
                {
                    eolStyles.remove(name);
                    mimeTypes.remove(name);
                    continue;
                }
                String eolStyle;
                // The handler now points at the child, so getAttributes reads that entry and, when
                // nothing is cached, derives the unchanged value from the stack.
                if(hasEol)
                    eolStyle = (String)eolStyles.get(name);
                else
                    eolStyle = (String)getAttributes(handler, name).get("svn:eol-style");
                String mimeType;
                if(hasText)
                    mimeType = (String)mimeTypes.get(name);
                else
                    mimeType = (String)getAttributes(handler, name).get("svn:mime-type");
                // Both values come from the same eol-style and mime-type pair; either may be null,
                // which the debug log below reports as UNDEF.
                AttributeValue eolAttr = EolAttributes.toAttributeValue(eolStyle, mimeType);
                AttributeValue textAttr = EolAttributes.toAttributeValueAlt(eolStyle, mimeType);
                // Each AttributeSetter is given to attributeStack.addFile to assign one attribute
                // to name.
                AttributeSetter textSetter = new AttributeSetter(name, new Attribute("text", textAttr));
                attributeStack.addFile(textSetter);
                AttributeSetter eolSetter = new AttributeSetter(name, new Attribute("eol", eolAttr));
                attributeStack.addFile(eolSetter);
                boolean binary = false;
                // Null values are replaced by AttributeValue.UNSET before the check.
                if(EolAttributes.isEolAttributeUnset(textAttr != null ? textAttr : AttributeValue.UNSET, eolAttr != null ? eolAttr : AttributeValue.UNSET))
                {
                    // When text and eol are both unset, existing diff and merge attributes decide
                    // whether the file is binary; the blob content is sniffed only when they give
                    // no answer.
                    TreeEntry entry = handler.getRevision();
                    AttributeCollector attrs2 = new AttributeCollector(name);
                    attributeStack.addFile(attrs2);
                    Boolean flag = combineTextAttributes(attrs2.getDiff(), attrs2.getMerge());
                    if(flag != null)
                    {
                        binary = flag.booleanValue();
                    } else
                    {
                        // The sniffed result is written back as both diff and merge, so later
                        // lookups through the stack find an explicit answer.
                        binary = resolveBinary(name, entry, null);
                        AttributeValue diffValue = EolAttributes.fromBoolean(binary);
                        AttributeSetter diffSetter = new AttributeSetter(name, new Attribute("diff", diffValue));
                        attributeStack.addFile(diffSetter);
                        AttributeSetter mergeSetter = new AttributeSetter(name, new Attribute("merge", diffValue));
                        attributeStack.addFile(mergeSetter);
                    }
                } else
                {
                    // diff and merge are given null values for name, and binary stays false, so
                    // svneol below is built without the binary flag.
                    AttributeSetter unsetDiff = new AttributeSetter(name, new Attribute("diff", (AttributeValue)null));
                    attributeStack.addFile(unsetDiff);
                    AttributeSetter unsetMerge = new AttributeSetter(name, new Attribute("merge", (AttributeValue)null));
                    attributeStack.addFile(unsetMerge);
                }
                // svneol packs eol-style, mime-type and the binary flag into one value;
                // getAttributes reads it back with getEolPart and getTextPart before it falls back
                // to text and eol.
                AttributeValue svnEolValue = EolAttributes.toAttributeValueFlagged(eolStyle, mimeType, binary);
                AttributeSetter svnEolSetter = new AttributeSetter(name, new Attribute("svneol", svnEolValue));
                attributeStack.addFile(svnEolSetter);
                SvnDiagnostics.getLogger().debug((new StringBuilder()).append("For ").append(name).append(" \"text\" and \"eol\" are set to \"").append(textAttr != null ? ((Object) (textAttr)) : "UNDEF").append("\" and \"").append(eolAttr != null ? ((Object) (eolAttr)) : "UNDEF").append("\" because ").append(hasEol ? (new StringBuilder()).append("svn:eol-style was changed to ").append(eolStyle).append(eolStyle != null ? "" : " or the file was added").toString() : "").append(hasEol && hasText ? "; and " : "").append(hasText ? (new StringBuilder()).append("svn:mime-type was changed to ").append(mimeType).append(mimeType != null ? "" : " or the file was added").toString() : "").toString());
                // Compares the new text and eol values with what the layout attributes file gives
                // for name.
                warnOnOverwrite(name, textAttr, eolAttr);
                // All pending and cached state for name is cleared, so a later getAttributes
                // recomputes from the updated stack.
                eolStyles.remove(name);
                mimeTypes.remove(name);
                binaryCache.remove(name);
                cachedEolStyles.remove(name);
                cachedMimeTypes.remove(name);
                continue;
            }
            // Paths deeper than a direct child are discarded.
            eolStyles.remove(name);
            mimeTypes.remove(name);
        }

        // If the entry passes isAbsent() it is replaced by a new MutableFileNode. If it is
        // isFile() its object id is updated in place. Otherwise a warning is logged and the
        // file is not written.
        handler.setPath(".gitattributes");
        TreeEntry gitattributes = handler.getRevision();
        if(gitattributes.isAbsent() || gitattributes.isFile())
        {
            // Nothing is written unless the rule file found has exactly this path; a file
            // belonging to an ancestor is not written here.
            RuleFile ruleFile = attributeStack.findFile(path);
            if(ruleFile != null && ruleFile.getPath().equals(path))
            {
                CommitHash commitId = storeRuleFile(ruleFile, context.getPathEncoder());
                if(gitattributes.isAbsent())
                {
                    MutableFileNode fileNode = new MutableFileNode(".gitattributes", true);
                    handler.setRevision(fileNode);
                    gitattributes = fileNode;
                }
                gitattributes.setObjectId(commitId);
            }
            // The rule file for path is taken off the stack whether or not it was written.
            attributeStack.removeFile(path);
        } else
        {
            // The handler's current path is cleared before the warning, leaving the non-file entry
            // as it is.
            handler.setPath(null);
            SvnDiagnostics.getLogger().warn((new StringBuilder()).append("Can't overwrite not file at ").append(PathUtils.joinPaths(path, ".gitattributes")).toString());
            attributeStack.removeFile(path);
        }
    }

    /**
     * Returns svn:eol-style and svn:mime-type for path, derived from the attribute stack. Null
     * values are left out of the map. Entries that are not isFile() get the shared EMPTY_MAP.
     */
    public Map getAttributes(NodeHandler handler, String path)
    {
        TreeEntry oldEntry = handler.getRevision();
        if(!oldEntry.isFile())
            return TreeEntry.EMPTY_MAP;
        // The cache is used only when both keys exist; they are always stored together below, so a
        // path is derived at most once until applyLinks clears it.
        boolean hasEol = cachedEolStyles.containsKey(path);
        boolean hasText = cachedMimeTypes.containsKey(path);
        String eolStyle;
        String mimeType;
        if(hasEol && hasText)
        {
            eolStyle = (String)cachedEolStyles.get(path);
            mimeType = (String)cachedMimeTypes.get(path);
        } else
        {
            // The collector is passed to the stack for path and then queried for the attributes
            // that apply there.
            AttributeCollector attrs2 = new AttributeCollector(path);
            attributeStack.addFile(attrs2);
            AttributeValue svnEol = attrs2.getSvnEolOrDefault();
            // For AttributeValue.UNSET the values are derived from text and eol, and possibly from the
            // blob content. For any other value they are split out of svneol directly.
            if(svnEol == AttributeValue.UNSET)
            {
                AttributeValue textAttr = attrs2.getTextOrDefault();
                AttributeValue eolAttr = attrs2.getEolOrDefault();
                boolean binary = false;
                // Content sniffing needs an object id and runs only when text and eol are both
                // unset; otherwise binary stays false.
                if(oldEntry.getObjectId() != null && EolAttributes.isEolAttributeUnset(textAttr, eolAttr))
                    binary = shouldTreatAsBinary(path, oldEntry, attrs2.getDiff(), attrs2.getMerge());
                eolStyle = EolAttributes.getEolString(textAttr, eolAttr, binary);
                mimeType = EolAttributes.getEolStringAlt(textAttr, eolAttr, binary);
                cachedEolStyles.put(path, eolStyle);
                cachedMimeTypes.put(path, mimeType);
            } else
            {
                // An explicit svneol value is taken as the source for both properties, and text
                // and eol are not consulted.
                eolStyle = EolAttributes.getEolPart(svnEol);
                mimeType = EolAttributes.getTextPart(svnEol);
                cachedEolStyles.put(path, eolStyle);
                cachedMimeTypes.put(path, mimeType);
            }
        }
        // A new map is built on each call, and null values are left out of it.
        Map map = new HashMap();
        if(eolStyle != null)
            map.put("svn:eol-style", eolStyle);
        if(mimeType != null)
            map.put("svn:mime-type", mimeType);
        return map;
    }

    public void collectLinks(NodeHandler handler, String path)
    {
        // In reset mode stored .gitattributes files are ignored; only the root gets the default
        // line "* text !eol", and other paths push nothing.
        if(resetMode)
        {
            if(path.length() == 0)
            {
                AttributesFile root = new AttributesFile("");
                AttributeLine defaultLine = new AttributeLine();
                defaultLine.setText("* text !eol");
                root.addEntry(defaultLine);
                attributeStack.addFile(root);
            }
            return;
        }
        NodeHandler node = null;
        if(commitTree != null)
        {
            node = commitTree;
            if(path.length() > 0)
            {
                // The commit tree is walked one segment at a time from its root, and
                // requireNonNull then checks that a node was reached.
                for(String segment : (Iterable<String>)PathUtils.getPathSegments(path))
                {
                    node.setPath(segment);
                    node = node.resolve();
                }

            }
            SvnDiagnostics.requireNonNull(node);
        }
        handler.setPath(".gitattributes");
        TreeEntry oldEntry;
        if(commitTree == null)
        {
            oldEntry = handler.getRevision();
        } else
        {
            node.setPath(".gitattributes");
            oldEntry = node.getRevision();
        }
        // Only an existing file is read; a missing entry or a non-file leaves the stack and the
        // handler unchanged.
        if(!oldEntry.isAbsent() && oldEntry.isFile())
        {
            CommitHash commitId = oldEntry.getObjectId();
            byte content[] = context.readBlob(commitId);
            // InputStreamReader is given no charset, so the blob is decoded with the platform
            // default.
            AttributesFile attributesFile = RuleFileParser.parseAttributes(path, new InputStreamReader(new ByteArrayInputStream(content)), context.getPathEncoder());
            attributeStack.addFile(attributesFile);
            // The handler's .gitattributes entry is cleared even when the content came from the
            // commit tree; applyLinks later writes a blob for path from the stack.
            handler.setRevision(TreeEntry.NULL_ENTRY);
        }
    }

    public void recordProperty(NodeHandler handler, String path, String name, String value)
    {
        // Properties on entries that are not files are dropped without being recorded.
        if(!handler.getRevision().isFile())
            return;
        storeProperty(path, name, value);
    }

    public void onTreeId(CommitHash commit)
    {
        // From now on, every collectLinks call reads .gitattributes from this commit's tree.
        commitTree = new EntryTreeEditor(context, commit);
    }

    public void enterTree(NodeHandler node, String path)
    {
        // Null values mark both properties as pending for path, so the next applyLinks that covers
        // it recomputes the attributes; its debug log reports this as "or the file was added".
        storeProperty(path, "svn:eol-style", null);
        storeProperty(path, "svn:mime-type", null);
    }

    public void leaveTree(NodeHandler handler, String path)
    {
        // Lists the five attribute names that applyLinks writes, which the IgnoreMatcher for path
        // is built over.
        Collection names = new ArrayList(2);
        names.add("text");
        names.add("eol");
        names.add("svneol");
        names.add("diff");
        names.add("merge");
        IgnoreMatcher matcher = new IgnoreMatcher(path, names);
        attributeStack.addFile(matcher);
    }

    public void visitEntry(NodeHandler handler, String path)
    {
        // Takes the rule file for path off the stack.
        attributeStack.removeFile(path);
    }

    public void setDryRun(boolean enable)
    {
        // Selects the reset behaviour of collectLinks.
        resetMode = enable;
    }

    private boolean shouldTreatAsBinary(String path, TreeEntry entry, AttributeValue diff, AttributeValue merge)
    {
        // Explicit diff and merge settings decide the result; the blob content is sniffed only
        // when getTextMode returns null.
        return resolveBinary(path, entry, combineTextAttributes(diff, merge));
    }

    private boolean resolveBinary(String path, TreeEntry entry, Boolean resolved)
    {
        return resolved == null ? isBinaryFile(path, entry) : resolved.booleanValue();
    }

    private Boolean combineTextAttributes(AttributeValue diff, AttributeValue merge)
    {
        return EolAttributes.getTextMode(diff, merge);
    }

    private boolean isBinaryFile(String path, TreeEntry entry)
    {
        try
        {
            // The cache hit comes first, so each path's blob is opened at most once until
            // applyLinks clears its entry.
            Boolean cached = (Boolean)binaryCache.get(path);
            if(cached != null)
                return cached.booleanValue();
            InputStream stream = context.openBlobStream(entry.getObjectId());
            boolean binary;
            try
            {
                binary = RawText.isBinary(stream);
                binaryCache.put(path, Boolean.valueOf(binary));
            }
            catch(IOException ex)
            {
                // An IOException from sniffing is wrapped by AppException; the stream is still
                // closed, and any failure on close is ignored.
                throw AppException.wrap(ex);
            }
            finally
            {
                try
                {
                    stream.close();
                }
                catch(IOException ignore) { }
            }
            return binary;
        }
        catch(Throwable throwable)
        {
            // Every other Throwable, checked ones included, is rethrown as it is.
            throw rethrow(throwable);
        }
    }

    private void warnOnOverwrite(String path, AttributeValue text, AttributeValue eol)
    {
        if(rootAttributes == null)
            return;
        // The root file is pushed, then a reader for path walks the stack. The reader is a visitor
        // and is not stored, so the last stack element, the root file, is removed again afterwards.
        attributeStack.addFile(rootAttributes);
        AttributeCollector attrs2 = new AttributeCollector(path);
        attributeStack.addFile(attrs2);
        List files = attributeStack.getFiles();
        files.remove(files.size() - 1);
        // nullSafeEquals treats two nulls as equal, so an attribute undefined on both sides gives
        // no warning.
        if(!CompareUtils.nullSafeEquals(attrs2.getText(), text))
            SvnDiagnostics.getLogger().warn((new StringBuilder()).append(context.getLayout().getAttributesFile()).append(" overwrites text attribute setting for ").append(path).toString());
        if(!CompareUtils.nullSafeEquals(attrs2.getEol(), eol))
            SvnDiagnostics.getLogger().warn((new StringBuilder()).append(context.getLayout().getAttributesFile()).append(" overwrites eol attribute setting for ").append(path).toString());
    }

    private CommitHash storeRuleFile(RuleFile ruleFile, Codec pathEncoder)
    {
        // The rule file is serialised with the given path encoder and stored as a new blob, whose
        // id is returned.
        byte content[] = ruleFile.toBytes(pathEncoder);
        CommitHash blob = context.writeBlob(content);
        return blob;
    }

    private void storeProperty(String path, String name, String value)
    {
        // Any other name leaves both maps unchanged.
        if("svn:eol-style".equals(name))
            eolStyles.put(path, value);
        else
        if("svn:mime-type".equals(name))
            mimeTypes.put(path, value);
    }

    /**
     * Casting to the inferred type T lets checked exceptions pass without a throws clause; the
     * RuntimeException return type lets callers write "throw rethrow(x)", so the compiler sees a
     * throw. It never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable x)
        throws T
    {
        throw (T)x;
    }
}
