/*
 * Predicate that decides whether a commit is accepted; the check may throw BaseException.
 */
package norterex;

public interface CommitFilter {
    boolean accept(CommitInfo commit) throws BaseException;
}
