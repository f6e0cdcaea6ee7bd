package norterex;

/**
 * Labels tree nodes by their own getName, throwing IllegalStateException if a node returns null;
 * getLabel casts its argument to RepoTreeNode.
 */
public final class NameProvider implements Labeler {

    public String nameOf(RepoTreeNode node) {
        String result = node.getName();
        if (result == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return result;
    }

    public String getLabel(Object node) {
        return this.nameOf((RepoTreeNode) node);
    }
}
