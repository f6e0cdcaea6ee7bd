/*
 * Splits a line at every single space, keeping an empty token between adjacent spaces; tokens are
 * read in order through nextToken.
 */
package norterex;

import java.util.ArrayList;

class SpaceTokenizer {
  private final ArrayList spaceOffsets;
  private final String line;

  private int index;

  SpaceTokenizer(String line) {
    this.line = line;
    spaceOffsets = new ArrayList();
    index = -1;
    indexSpaces();
  }

  /**
   * Offsets hold each token's start. For example, "a b" gives [0,2], so tokenCount is 2 and the
   * last token runs to the end of the line.
   */
  private void indexSpaces() {
    spaceOffsets.add(0);
    for (int i = 0; i < line.length(); ++i) {
      if (line.charAt(i) == ' ') {
        spaceOffsets.add(i + 1);
      }
    }
  }

  public String nextToken() {
    ++index;
    if (index == spaceOffsets.size() - 1) {
      return line.substring((Integer) spaceOffsets.get(index));
    } else {
      return line.substring(
          (Integer) spaceOffsets.get(index),
          (Integer) spaceOffsets.get(index + 1) - 1);
    }
  }

  public int tokenCount() {
    return spaceOffsets.size();
  }
}
