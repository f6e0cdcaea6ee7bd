/*
 * Replays the NorteRex server's framed output to Git on its own thread for runSshProxy. Each frame
 * starts with a two-byte char: 'o' or 'e' is followed by a signed 16-bit length and that many
 * bytes, copied to Git's output or error stream, and '=' is followed by a four-byte int stored in
 * the shared returnCode slot, which ends the loop. runSshProxy joins this thread and then reads
 * that slot. After the return code, an EOF or an IOException, the socket input is closed and then
 * Git's input stream.
 */
package norterex;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import org.jetbrains.annotations.NotNull;

final class SocketToGitPump extends Thread {
        @NotNull
        final Socket socket;
        @NotNull
        final OutputStream gitOut;
        @NotNull
        final OutputStream errOut;
        /**
         * One-element slot shared with runSshProxy; it stays null when the stream ends before a
         * '=' frame.
         */
        @NotNull
        final Integer[] returnCode;
        @NotNull
        final InputStream gitIn;
        
        SocketToGitPump(String name, Socket socket, OutputStream gitOut, 
                        OutputStream errOut, Integer[] returnCode, InputStream gitIn) {
                super (name);
                this.socket = socket;
                this.gitOut = gitOut;
                this.errOut = errOut;
                this.returnCode = returnCode;
                this.gitIn = gitIn;
        }

        @Override
        public void run() {
                try {
                        final InputStream in = socket.getInputStream();
                        try {
                                final DataInputStream dataIn = new DataInputStream(in);
                                final byte[] buf = new byte[1024];
                                // each block starts with a mode char: 'o' stdout, 'e' stderr, '=' return code
                                while(true) {
                                        // Reads two bytes as a big-endian char; an end of stream
                                        // here surfaces as EOFException, logged at debug level.
                                        final char mode = dataIn.readChar();
                                        final OutputStream out;
                                        if (mode == 'o') {
                                                out = gitOut;
                                        }
                                        else {
                                                if (mode == 'e') {
                                                        out = errOut;
                                                }
                                                else {
                                                        if (mode == '=') {
                                                                CommandServer.LOG.debug("reading return code");
                                                                returnCode[0] = new Integer( dataIn.readInt());
                                                                return;
                                                        }
                                                        // Any other mode ends the copy with an IOException,
                                                        // logged as an error.
                                                        throw new IOException("unexpected mode " + (int)mode);
                                                }
                                        }

                                        // Signed, so one frame carries at most 32767 bytes, and a
                                        // zero or negative length copies nothing. A length of 1500
                                        // is read as 1024 and then 476 bytes.
                                        short len = dataIn.readShort();
                                        CommandServer.LOG.debug(len + " bytes waiting for " + mode);

                                        while(len > 0) {
                                                final int maxCopy = Math.min(buf.length, len);
                                                // read may return fewer bytes than asked; the loop
                                                // continues until the frame's length is used up.
                                                final int cnt = dataIn.read(buf, 0, maxCopy);
                                                CommandServer.LOG.debug("got " + cnt + " bytes (from " + maxCopy + ")");
                                                if (cnt < 0) {
                                                        throw new EOFException("unexpected end of stream from NorteRex");
                                                }
                                                if (cnt > 0) {
                                                        out.write(buf, 0, cnt);
                                                        // Flushing after each chunk passes data to Git as
                                                        // soon as it arrives.
                                                        out.flush();
                                                        CommandServer.LOG.debug("sent to git");
                                                        len -= cnt;
                                                }
                                        }
                                }
                        }
                        finally {
                                CommandServer.LOG.debug("closing input stream from NorteRex");
                                in.close();
                        }
                }
                catch (EOFException exception) {
                        CommandServer.LOG.debug("eof while reading from NorteRex" + exception);
                }
                catch (IOException ex) {
                        CommandServer.LOG.error("error reading input stream from NorteRex", ex);
                }
                // Closes the stream GitToNorteRexPump copies from, once the server side has
                // finished.
                try {
                        gitIn.close();
                }
                catch(IOException ex) {
                        CommandServer.LOG.error("could not close git-input stream");
                }
        }
}
