/*
 * Handles property callbacks by forwarding recordProperty to a ChangeRecorder and serving
 * getAttributes from a PropertyMap keyed by encoded path. The tree and link callbacks and
 * setDryRun do nothing. A fixed list of five svn entry and working-copy properties is treated as
 * not storable.
 */
package norterex;

import java.util.Collection;
import java.util.LinkedList;
import java.util.Map;

public class SvnPropertyFilter implements PropertyHandler
{
    private final PropertyMap propertyStore;
    /**
     * The list is shared by all instances and filled once in the static block. contains does a
     * linear scan of this short list.
     */
    private static final Collection ignoredProperties = new LinkedList();
    private ChangeRecorder listener;

    static
    {
        ignoredProperties.add("svn:wc:ra_dav:version-url");
        ignoredProperties.add("svn:entry:committed-rev");
        ignoredProperties.add("svn:entry:last-author");
        ignoredProperties.add("svn:entry:uuid");
        ignoredProperties.add("svn:entry:committed-date");
    }

    public static boolean isStorable(String property)
    {
        return !ignoredProperties.contains(property);
    }

    public SvnPropertyFilter(ChangeRecorder listener, PropertyMap propertyStore)
    {
        this.listener = listener;
        this.propertyStore = propertyStore;
    }

    public void collectLinks(NodeHandler nodeHandler, String name)
    {

    }

    public void applyLinks(NodeHandler nodeHandler, String name)
    {

    }

    public void onTreeId(CommitHash treeId)
    {

    }

    public void enterTree(NodeHandler nodeHandler, String name)
    {

    }

    public void leaveTree(NodeHandler nodeHandler, String name)
    {

    }

    public void visitEntry(NodeHandler nodeHandler, String name)
    {

    }

    public void recordProperty(NodeHandler nodeHandler, String path, String name, String value)
    {
        // The change counts as recursive when the node's current revision is a file.
        boolean recursive = nodeHandler.getRevision().isFile();
        listener.recordChange(recursive, path, name, value);
    }

    public void setDryRun(boolean dryRun)
    {

    }

    public boolean isSpecialProperty(String name)
    {
        // Any name outside the five ignored properties counts as special here.
        return isStorable(name);
    }

    public Map getAttributes(NodeHandler nodeHandler, String encodedPath)
    {
        return propertyStore.getOrCreate(encodedPath);
    }

}
