package norterex;

import java.io.File;

public interface RepositoryFactory2 extends CodecFactory {
    /**
     * The three TextFileCodec arguments share a type, so passing them in the wrong order still
     * compiles.
     */
    Job2 createRepository(RepoItem repoItem, File repoDir, File workingDir, File gitDir, TextFileCodec textFileCodec, TextFileCodec codec2, TextFileCodec codec3, SaveRunner saveRunner) throws BaseException;
}
