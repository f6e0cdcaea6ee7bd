package norterex;

/**
 * Fixed set of instances compared by identity. The label is used only for toString.
 */
public final class RepositoryStatus {
    public static final RepositoryStatus VALID = new RepositoryStatus("valid");
    
    /**
     * The repository exists but is bare.
     */
    public static final RepositoryStatus BARE = new RepositoryStatus("bare");
    
    /**
     * The repository was present but could not be detected as valid.
     */
    public static final RepositoryStatus PRESENT_DEFECT = new RepositoryStatus("present but defect");
    
    /**
     * The repository directory is missing.
     */
    public static final RepositoryStatus MISSING = new RepositoryStatus("missing");
    
    /**
     * Given to nested roots and to placeholder nodes for repositories not yet loaded.
     */
    public static final RepositoryStatus FOREIGN = new RepositoryStatus("foreign");
    
    private final String label;
    
    private RepositoryStatus(final String label) {
        this.label = label;
    }
 
    @Override
    public String toString() {
        return label;
    }
}
