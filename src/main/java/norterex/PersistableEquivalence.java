package norterex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * compares data objects using detailed analysis.
 */
public final class PersistableEquivalence
{
  /**
   * compares two objects field-wise using <code>equals()</code>
   *
   * @param argument0 first object to compare
   * @param argument1 second object to compare
   * @return <code>true</code> if the objects are equivalent (in a recursive way for persistable properties)
   */
  public static boolean isEquivalent(@NotNull Persistable argument0,
                                     @NotNull Persistable argument1
  )
  {
    boolean result;
    // Shared across the whole recursion. A node enters the map only after all its fields matched.
    Map map = new HashMap(); // matched objects of argument0 -> objects of argument1
    List pendingMatches = new ArrayList(); // deferred matches to verify against the map
    // Deferred pairs are checked after the full traversal, so references to nodes matched later in
    // the walk can be resolved.
    result = matchNodes(argument0, argument1, pendingMatches, map);

    if(result)
    {
      for(Iterator iterator = pendingMatches.iterator(); iterator.hasNext();)
      {
        PendingMatch match = (PendingMatch)iterator.next();
        // Identity test: the deferred right object must be exactly the one matched to left. A left
        // node that was never matched yields null and fails.
        if(map.get(match.left) != match.right)
        {
          result = false;
          break;
        }
      }
    }
    return result;
  }

  /**
   * compares two objects property-wise using <code>equals()</code>
   *
   * @param argument0      first object to compare
   * @param argument1      second object to compare
   * @param pendingMatches list of deferred {<code>Persistable</code>,<code>Persistable</code>} pairs
   * @param matchedNodes   map from {<code>Persistable</code> of argument0} -> {<code>Persistable</code>
   *                       of argument1}
   * @return <code>true</code> if the objects are equivalent (in a recursive way for persistable properties)
   */
  private static boolean matchNodes(@NotNull Persistable argument0,
                                    @NotNull Persistable argument1, List pendingMatches,
                                    Map matchedNodes
  )
  {
    boolean result;
    try
    {
      FieldCollector collector0 = new FieldCollector();
      FieldCollector collector1 = new FieldCollector();

      // Each object writes its fields into its own collector, keyed by field name.
      collector0.collect(argument0);
      collector1.collect(argument1);

      // Differing sets of field names fail without comparing any values.
      if(!collector0.fields.keySet().equals(collector1.fields.keySet()))
      {
        result = false;
      }
      else
      {
        result = true;
        for(Iterator iterator = collector0.fields.keySet().iterator(); iterator.hasNext();)
        {
          String name = (String)iterator.next();
          Object this_ = collector0.fields.get(name);
          Object that = collector1.fields.get(name);
          if(this_ == null && that == null)
          {
            // fair match
          }
          else if(this_ == null || that == null)
          {
            result = false;
            break;
          }
          else if(this_.getClass() != that.getClass())
          {
            // Different runtime classes never match, even where equals() would accept them.
            result = false;
            break;
          }
          else if(this_ instanceof DeepComparable)
          {
            //handle persistable objects
            DeepComparable this_2 = (DeepComparable)this_;
            DeepComparable that_2 = (DeepComparable)that;
            if(!this_2.matchAgainst(that_2, pendingMatches, matchedNodes))
            {
              result = false;
              break;
            }
          }
          else if(that instanceof DeepCollection)
          {
            //handle collections
            DeepCollection this_2 = (DeepCollection)this_;
            // Both values share one class, so testing either of them for DeepCollection gives the
            // same answer.
            DeepCollection that_2 = (DeepCollection)that;
            if(!this_2.matchAgainst(that_2, pendingMatches, matchedNodes))
            {
              result = false;
              break;
            }
          }
          else if(!this_.equals(that))
          {
            result = false;
            break;
          }
        }

        if(result)
        {
          // Recorded only on success, so deferred checks resolve only to fully matched nodes.
          matchedNodes.put(argument0, argument1);
        }
      }
    }
    catch(SettingsLoadException e)
    {
      // match failed due exception thrown by an object
      result = false;
    }
    return result;
  }

  /**
   * applies a matching rule to two values
   *
   * @param left           first object
   * @param right          second object
   * @param strategy       mode to compare
   * @param pendingMatches list of deferred {<code>Persistable</code>,<code>Persistable</code>} pairs
   * @param matchedNodes   map from {<code>Persistable</code> of argument0} -> {<code>Persistable</code>
   *                       of argument1}
   * @return <code>true</code> if the objects are considered equal
   */
  static boolean matchValues(Object left, Object right, MatchStrategy strategy,
                             List pendingMatches,
                             Map matchedNodes
  )
  {
    boolean matching;
    if(left == null && right == null)
    {
      // match by nullity
      matching = true;
    }
    else if(left == null || right == null)
    {
      // reject one without other
      matching = false;
    }
    else
    {
      // Strategies are compared by identity. Deferred pairs are accepted now and verified at the
      // end of isEquivalent(); both values must be Persistable.
      if(strategy == MatchStrategy.DEFERRED)
      {
        pendingMatches.add(new PendingMatch(((Persistable)left), ((Persistable)right)));
        matching = true;
      }
      else if(strategy == MatchStrategy.RECURSIVE)
      {
        // Compared now; on success the pair is recorded in matchedNodes.
        matching = matchNodes(((Persistable)left), ((Persistable)right), pendingMatches, matchedNodes);
      }
      else
      {
        // Other strategies are for plain values only; a Persistable here fails the assertion.
        Assert.isTrue(!(left instanceof Persistable));
        matching = left.equals(right);
      }
    }
    return matching;
  }

}
