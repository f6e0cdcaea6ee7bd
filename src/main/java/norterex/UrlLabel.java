/*
 * Labels a remote by the full text of its ParsedUrl.
 */
package norterex;

public class UrlLabel implements RemoteLabeled {
  private final ParsedUrl url;

  public UrlLabel(ParsedUrl url) {
    this.url = url;
  }

  public String label() {
    return this.url.toString();
  }
}
