/*
 * Immutable pair of an svn URL and its layout bindings, passed through the submodule resolver
 * before a repository is created.
 */
package norterex;

public class SvnUrlAndRefs {

    private final SvnUrl url;
    private final SvnLayout refs;

    public SvnUrlAndRefs(final SvnUrl url, final SvnLayout refs) {
        this.url = url;
        this.refs = refs;
    }

    public SvnUrl getUrl() {
        return url;
    }

    public SvnLayout getRefs() {
        return refs;
    }
}
