/*
 * Contract for validating and repairing branch names; the void methods signal a rejected name by
 * throwing ValidationException.
 */
package norterex;

public interface BranchNameChecker {
    String makeValidName(String str);

    void reportError(String str) throws ValidationException;

    void checkNotCurrent(String str) throws ValidationException;

    boolean hasLocalBranch(String str);

    String getNameError(String str);

    void checkNameAvailable(String str) throws ValidationException;
}
