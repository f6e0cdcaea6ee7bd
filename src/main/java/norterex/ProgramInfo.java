/*
 * Describes the running program to the update check: its product name and id, release date,
 * version strings, and whether it is an evaluation copy.
 */
package norterex;

import java.util.Date;

public interface ProgramInfo {
    String getProductName();

    String getProductId();

    Date getReleaseDate();

    String getVersion();

    String getMajorVersion();

    boolean isEvaluation();
}
