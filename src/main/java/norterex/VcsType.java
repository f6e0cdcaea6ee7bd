/*
 * Value object wrapping a version-control type string, with SVN and DEFAULT constants compared by
 * value.
 */
package norterex;

public class VcsType {

    public final static VcsType SVN = new VcsType("svn");
    public final static VcsType DEFAULT = new VcsType("");

    private final String value;

    public VcsType(final String value) {
        this.value = value;
    }

    public String toString() {
        return value;
    }

    /**
     * Equal only for exactly the same class and an equal value; a null value makes equals and
     * hashCode throw.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final VcsType vcsType = (VcsType) o;

        if (!value.equals(vcsType.value)) return false;

        return true;
    }

    public int hashCode() {
        return value.hashCode();
    }
}
