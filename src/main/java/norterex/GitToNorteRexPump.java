/*
 * Copies what Git writes to the SSH proxy's input onto the socket toward the NorteRex server, on
 * its own thread, until end of stream, flushing after every write through StreamUtils.copyStream;
 * an IOException is logged and ends the copy.
 */
package norterex;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.jetbrains.annotations.NotNull;

final class GitToNorteRexPump extends Thread {
        @NotNull
        final InputStream gitIn;
        @NotNull
        final OutputStream norteRexOut;
        
        GitToNorteRexPump(String name, InputStream gitIn, OutputStream norteRexOut) {
                super(name);
                this.gitIn = gitIn;
                this.norteRexOut = norteRexOut;
        }
        
        
        @Override
        public void run() {
                try {
                        StreamUtils.copyStream(gitIn, norteRexOut);
                }
                catch (IOException exception) {
                        CommandServer.LOG.error("error copying from git to NorteRex", exception);
                }
                
        }
}
