/*
 * Declares the calls that build a tree edit. Directories and files are started, content arrives as
 * byte ranges or streams, metadata and properties are set, and the edit is finished, aborted or
 * ended. Further calls select or set target commits, update a ref for a branch binding at a
 * revision and time, and finish a batch.
 */
package norterex;

import java.io.InputStream;

import org.eclipse.jgit.lib.ObjectId;

public interface DeltaEditor {
    public void startDirectory(String dirName, boolean implicitChange, boolean parentImplicitChange);

    public void finish();

    public void startFile(String fileName, boolean expectsExisting, boolean implicitChange);

    public void abort();

    public void deleteEntry2(String s);

    public void setTargetCommit(CommitHash hash);

    public void setMetadata(TreeEntry entry);

    public ObjectId getObjectId();

    public void endEdit();

    public void writeBytes(byte[] bytes, int start, int length);

    public void writeStream(InputStream in, int length);

    public boolean isDone();

    public void selectCommit(CommitHash id);

    public void updateRef(BranchBinding basePath, long revision, String serialCommit, long time);

    public void setProperty(String property, String value);

    public void setEntryProperty(String name, String value);

    public void setOverwrite(boolean overwrite);

    public void finishBatch();
}
