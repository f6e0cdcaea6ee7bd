/*
 * Decides per repository, key and path whether merging is allowed; defaultCheck reads config.
 */
package norterex;

public interface FileCheck {

	public boolean canMerge(GitSvnRepository repo, String key, String filePath);
	
    public static final FileCheck defaultCheck = new DefaultFileCheck();
}
