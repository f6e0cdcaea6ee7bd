package norterex;

import java.util.Set;

/**
 * Provides labels for a graph model.
 */
public interface LabelProvider {

  boolean isActive();

  Set getLabels(RepoGraphModel model);

}
