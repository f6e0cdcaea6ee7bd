/*
 * Names the three kinds of path operation an entry reports.
 */
package norterex;

public enum ReportAction {

  SET_PATH, LINK_PATH, DELETE_PATH
}
