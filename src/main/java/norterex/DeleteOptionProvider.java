/*
 * Supplies the stored delete-local-files flag, never null, to the remove action.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public abstract interface DeleteOptionProvider
{
  @NotNull
  public abstract DeleteLocalOption getDeleteOption();
}
