/*
 * Stored flag that the remove dialog loads into its delete-local-files checkbox.
 */
package norterex;

public interface DeleteLocalOption
{
  public boolean isKeepLocalFiles();

  public void setKeepLocalFiles(boolean flag);
}
