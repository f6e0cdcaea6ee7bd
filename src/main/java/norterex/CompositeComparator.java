package norterex;

import java.util.Comparator;

import org.jetbrains.annotations.NotNull;

/**
 * applies multiple comparators in the given order, stopping after the first nonzero comparison.
 *
 * <p>
 * The given comparators must support comparing <code>instanceof</code> the given arguments.
 * </p>
 */
public final class CompositeComparator implements Comparator
{
  private final Comparator[] comparators;

  /**
   * creates a composite comparator
   *
   * @param comparator1 first comparator to apply
   * @param comparator2 second comparator to apply
   * @param more        more comparators to apply
   */
  public CompositeComparator(@NotNull Comparator comparator1, @NotNull Comparator comparator2, Comparator... more)
  {
    // The two required comparators come first, then the varargs in the given order. An empty
    // varargs array leaves exactly two.
    comparators = new Comparator[2 + more.length];
    comparators[0] = comparator1;
    comparators[1] = comparator2;
    System.arraycopy(more, 0, comparators, 2, more.length);
  }

  /**
   * compares the arguments as specified by the comparators
   *
   * @param object1 first object to compare
   * @param object2 second object to compare
   * @return first nonzero result of the comparators or 0 if all of them consider the arguments equal
   */
  public int compare(Object object1, Object object2)
  {
    // Earlier comparators take precedence; later ones only break ties.
    for(Comparator comparator : comparators)
    {
      int result = comparator.compare(object1, object2);
      if(result != 0)
      {
        return result;
      }
    }

    return 0;
  }
}
