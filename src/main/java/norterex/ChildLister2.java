package norterex;

import java.util.List;

public interface ChildLister2
{
    /**
     * TreeUtils.findSelectedAncestor tests these direct children against the selection.
     */
    List getChildren(Object parent);
}
