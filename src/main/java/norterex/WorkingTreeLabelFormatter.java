/*
 * Formats a root path for display by shortening its absolute path with the given PathShortener.
 * Project uses it to build its working-trees text.
 */
package norterex;

import java.io.File;

class WorkingTreeLabelFormatter implements LabelFormatter<File> {

    final PathShortener formatter;
    final Project project;

    WorkingTreeLabelFormatter(Project project, PathShortener formatter) {
        this.project = project;
        this.formatter = formatter;
    }

    public String format(File file) {
        return formatter.shorten(file.getAbsolutePath());
    }
}
