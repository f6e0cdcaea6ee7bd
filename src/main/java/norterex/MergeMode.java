/*
 * Three named merge modes compared by identity; the private constructor means these are the only
 * instances.
 */
package norterex;

public final class MergeMode extends StringEnum {

    public static final MergeMode merge = new MergeMode("merge");
    public static final MergeMode cherryPick = new MergeMode("cherry-pick");
    public static final MergeMode reverseMerge = new MergeMode("reverse-merge");

    private MergeMode(String name) {
        super(name);
    }
}
