package norterex;

/**
 * Fixed set of instances compared by identity. The label is used only for toString.
 */
public final class RepoStatus2 {
    public static final RepoStatus2 VALID = new RepoStatus2("valid");
    
    /**
     * The repository exists but is bare.
     */
    public static final RepoStatus2 BARE = new RepoStatus2("bare");
    
    /**
     * The repository was present but could not be detected as valid.
     */
    public static final RepoStatus2 PRESENT_DEFECT = new RepoStatus2("present but defect");
    
    /**
     * The repository directory is missing.
     */
    public static final RepoStatus2 MISSING = new RepoStatus2("missing");
    
    /**
     * Given to nested roots and to placeholder nodes for repositories not yet loaded.
     */
    public static final RepoStatus2 FOREIGN = new RepoStatus2("foreign");
    
    private final String label;
    
    private RepoStatus2(final String label) {
        this.label = label;
    }
 
    @Override
    public String toString() {
        return label;
    }
}
