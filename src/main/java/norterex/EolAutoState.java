/*
 * Lists the three auto attribute states, each with its lowercase keyword.
 */
package norterex;

enum EolAutoState {
  SET("set"),
  UNSET("unset"),
  AUTO("auto");

  final String keyword;

  EolAutoState(final String keyword) {
    this.keyword = keyword;
  }

  public String getKeyword() {
    return keyword;
  }
}
