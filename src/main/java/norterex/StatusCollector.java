/*
 * Records each submodule update outcome into a caller-supplied map, keyed by external definition
 * and paired with its resolved root URL.
 */
package norterex;

import java.util.Map;

final class StatusCollector implements SvnSubmoduleCallback {
  final Map/*<SvnExternalDef, ResolvedPair>*/ collected;
  
  StatusCollector(Map collected) {
    this.collected = collected;
  }
  
  public void onChange(UpdateResult status, SvnExternalDef external,
      SvnUrl resolvedRoot) {
    SvnDiagnostics.requireNonNull(status);
    collected.put(external, new ResolvedPair(status, resolvedRoot));
  }
}
