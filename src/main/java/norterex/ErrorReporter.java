package norterex;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Set;

/**
 * Contains routines for error handling.
 */
public final class ErrorReporter {
    /**
     * Renames a corrupted file by appending ".corrupt" and logs the error. Additionally,
     * the corrupted file is added to the given set.
     *
     * @param e The exception that occurred while parsing the file.
     * @param file The file that was parsed.
     * @param logger The {@linkplain AppLogger} used.
     * @param corruptedFiles The set receiving the corrupted file.
     */
    public static void handleFileError(Exception e, File file, AppLogger logger, Set corruptedFiles) {
        // All four arguments are required. A null throws IllegalArgumentException before any file
        // is renamed.
        if (e == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (file == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (logger == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (corruptedFiles == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }

        // The set receives the original File, not the ".corrupt" one. It is added after the rename
        // and the log entry.
        quarantineCorruptFile(e, file, logger);
        corruptedFiles.add(file);
    }

    /**
     * Logs a user-friendly message for a missing, but required, file.
     *
     * @param e The thrown exception.
     * @param file The required file.
     * @param logger The {@linkplain AppLogger} to use.
     */
    public static void logMissingFile(FileNotFoundException e, File file, AppLogger logger) {
        // Logged at info level only, since the file is expected to be recreated.
        logger.info("File '" + file + "' not found. It will be created automatically. Details: " + e.getMessage());
    }

    /**
     * Presents the error message of an {@link IOException} to the user. In addition, the
     * {@link IOException} will be logged.
     *
     * @param e The {@link IOException} that caused the error.
     * @param parent The parent of the dialog presenting the issue to the user.
     * @param logger The {@linkplain AppLogger} to use.
     */
    public static void reportIoError(IOException e, ParentWindow parent, AppLogger logger) {
        // Every I/O error reported here carries the title "Processing Command".
        logIoError(e, parent, logger, "Processing Command");
    }

    /**
     * Presents the error message of an {@link BaseException} to the user.
     *
     * @param e The {@link BaseException} that caused the error.
     * @param parent The parent of the dialog presenting the issue to the user.
     */
    public static void reportGitError(BaseException e, ParentWindow parent) {
        showGitError("Git operation failed", e, parent);
    }

    /**
     * Presents the error message of an {@link BaseException} to the user.
     *
     * @param title The title of the error message.
     * @param e The {@link BaseException} that caused the error.
     * @param parent The parent of the dialog presenting the issue to the user.
     */
    public static void showGitError(String title, BaseException e, ParentWindow parent) {
        // With details, the exception message is the main text and the details go below it.
        // Without details, a generic line leads and the message goes below it.
        String details = e instanceof LoadException ? ((LoadException) e).getDetails() : null;
        if (details != null)
            Dialogs.showWarning(title, e.getMessage(), details, parent);
        else
            Dialogs.showWarning(title, "Executing Git operation has failed:", e.getMessage(), parent);
    }

    /**
     * Presents the error message of an {@link IOException} to the user. In addition, the
     * {@link IOException} will be logged.
     *
     * @param e The {@link IOException} that caused the error.
     * @param parent The parent of the dialog presenting the issue to the user.
     * @param logger The {@linkplain AppLogger} to use.
     * @param title The title of the error message.
     */
    private static void logIoError(IOException e, ParentWindow parent, AppLogger logger, final String title) {
        // The error is logged with its stack trace before the dialog. The message is embedded in
        // the text and no details are passed.
        logger.error(e.getMessage(), e);
        Dialogs.showWarning(title, "An I/O-error occurred.\n\nDetails:\n" + e.getMessage(), null, parent);
    }

    /**
     * Renames a corrupted file by appending ".corrupt" and logs the error.
     *
     * @param e The exception that occurred while parsing the file.
     * @param file The file that was parsed.
     * @param logger The {@linkplain AppLogger} to use.
     */
    private static void quarantineCorruptFile(Exception e, File file, AppLogger logger) {
        if (e == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (file == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (logger == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }

        final String p = file.getAbsolutePath();
        // "/data/x.xml" becomes "/data/x.xml.corrupt". A second failure on the same path targets
        // the same name.
        final File corrupt = new File(p + ".corrupt");
        final File orig = new File(p);
        orig.renameTo(corrupt);

        // The error is logged whether or not the rename succeeded, with the absolute path of the
        // original.
        logger.error("Error reading file " + p, e);
    }
}
