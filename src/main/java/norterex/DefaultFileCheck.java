/*
 * Answers canMerge with a boolean read from the SVN config under the section and key, with no
 * subsection and a default of false.
 */
package norterex;

final class DefaultFileCheck implements FileCheck {

    public boolean canMerge(GitSvnRepository repo, String section, String key) {
        return repo.getSvnConfig().getBoolean(section, null, key, false);
    }
}
