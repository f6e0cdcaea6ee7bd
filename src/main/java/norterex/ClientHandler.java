/*
 * Serves one connection accepted by CommandServer: it reads a newline-terminated command name,
 * then the lines that command needs, acts, replies and closes the socket in the finally block.
 * "ssh" hands the socket streams to the SSH transport, and "ask-password" collects URL-decoded
 * prompt lines up to a blank one and replies with the answer or "Cancelled". "ping" and "exit"
 * reply "ok", and exit also queues an ExitTask. Any other command first reads URL-decoded
 * parameter lines, and "open-frame" resolves the first one to a Project and queues an
 * OpenFrameTask. Replies are lines closed by a blank line, the framing CommandServer.requestLines
 * reads.
 */
package norterex;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings({"UseOfSystemOutOrSystemErr"})
final class ClientHandler extends SafeRunnable {
        private static final AppLogger LOG = LoggerFactory.getLogger("norterex.server");
        
        @NotNull
        private final Socket socket;
        // Package-visible so ExitTask and OpenFrameTask can reach the services through the
        // handler.
        @NotNull
        final ServerContext context;
        
        public ClientHandler(@NotNull Socket socket, @NotNull ServerContext context) {
                this.socket = socket;
                this.context = context;
        }
        
        @Override
        protected void execute() {
                try {
                        final InputStream in = socket.getInputStream();
                        try {
                                // Lines are read byte by byte from the raw stream, so nothing past
                                // each line is consumed; the ssh branch hands that same stream to
                                // the transport.
                                final String command = StreamUtils.readLine(in);
                                
                                LOG.debug("received command: " + command);
                                
                                if ("ssh".equals(command)) {
                            	    // The field order must match what CommandServer.runSshProxy
                            	    // writes: host, port, user, command, process id.
                            	    final String hostName = StreamUtils.readLine(in);
                            	    final int port = StreamUtils.readIntLine(in);
                            	    final String user = StreamUtils.readLine(in);
                            	    final String cmd = StreamUtils.readLine(in);
                            	    final long processId = StreamUtils.readLongLine(in);
                            		
                                    context.sshTransport().execute(processId, hostName, port, user, cmd, in,
                                                    socket.getOutputStream());
                                    // Runs only after the transport returns, and waits for the
                                    // client to send a byte or close before the finally block
                                    // closes the socket.
                                    drain(in);
                                    return;
                                }
                                else if ("ask-password".equals(command)) {
                                    final long processId = StreamUtils.readLongLine(in);
                                    
                                    final List<String> list = new ArrayList<String>();
                                    while (true) {
                                        final String arg = StreamUtils.readLine(in);
                                        // A blank line ends the prompt arguments, matching the
                                        // terminator requestLines writes.
                                        if (arg.length() == 0) {
                                            break;
                                        }
                                        list.add(UrlEncoder.decode(arg));
                                    } 
                                    
                                    final String response = context.askPassTransport().askPassword(processId, list);
                                    // A null answer is sent as "Cancelled", which
                                    // CommandServer.askPassword turns into null because it expects
                                    // exactly "ok" followed by the answer.
                                    if (response == null) {
                                        sendLines(Arrays.asList("Cancelled"));
                                    }
                                    else {
                                        sendLines(Arrays.asList("ok", response));
                                    }
                                    
                                    drain(in);
                                    
                                    return;
                                }
                                else if ("ping".equals(command)) {
                                        sendLines(Collections.singletonList("ok"));
                                        drain(in);
                                        return;
                                }
                                else if ("exit".equals(command)) {
                                        // The reply goes out before the exit request is queued
                                        // through EdtGuard.invokeLater.
                                        sendLines(Collections.singletonList("ok"));
                                        EdtGuard.invokeLater(new ExitTask(this));
                                        drain(in);
                                        return;
                                }

                                final List<Object> paramWrapper = new ArrayList<Object>();
                                try {
                                        final BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                                        String s = reader.readLine();
                                        // Parameters end at a blank line or at end of stream, and
                                        // each one is URL-decoded.
                                        while (s != null && s.length() > 0) {
                                                if (LOG.isTraceEnabled()) {
                                                        LOG.trace("In: " + s);
                                                }
                                                
                                                final String arg = UrlEncoder.decode(s);
                                                paramWrapper.add(arg);
                                                
                                                s = reader.readLine();
                                        }
                                }
                                catch (IOException exception) {
                                        // A failure while reading parameters ends the request
                                        // without any reply.
                                        LOG.debug("Unexpected end of socket input during params reading.");
                                        drain(in);
                                        return;
                                }
                                
                                
                                if ("open-frame".equals(command)) {
                                        sendLines(Collections.singletonList("ok"));

                                        // The directory is resolved after the reply is sent, so
                                        // the client is not kept waiting on it.
                                        final Project project = buildFrameTarget(paramWrapper);
                                        EdtGuard.invokeLater(new OpenFrameTask(this, project));
                                        drain(in);
                                        return;
                                }
                                
                                // Unknown commands get no reply; the socket is simply closed.
                                LOG.warn("Ignoring unknown command '" + command + "'.");
                        }
                        finally {
                                StreamUtils2.closeQuietly(socket);
                        }
                }
                catch(IOException exception) {
                        LOG.warn("error processing command", exception);
                }
        }
        
        // Blocks for one byte or end of stream and ignores both the result and any IOException, so
        // each request waits for the client to finish before its socket is closed.
        private void drain(InputStream in) {
                try {
                        in.read();
                }
                catch (IOException ignore) {
                }
        }

        // Writes each line with a trailing newline and then one more newline as end marker, so
        // ["ok", "abc"] becomes "ok\nabc\n\n" and a null list sends only the marker; the writer is
        // flushed but not closed, which leaves the socket open.
        private void sendLines(@Nullable List lines) throws IOException {
                final OutputStreamWriter writer = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
                try {
                        if (lines != null) {
                                for (Object line1 : lines) {
                                        final String line = (String)line1;
                                        if (LOG.isTraceEnabled()) {
                                                LOG.trace("Out: " + line);
                                        }
                                        writer.write(line);
                                        writer.write("\n");
                                }
                        }
                        writer.write("\n");
                }
                finally {
                        writer.flush();
                }
        }

        // Only the first parameter is used, as a directory resolved against the preferences store;
        // no parameters yield null, which makes OpenFrameTask refresh instead.
        @Nullable 
        private Project buildFrameTarget(List paramWrapper) {
                if (paramWrapper.isEmpty()) {
                        return null;
                }
                else {
                        final File directory = new File((String)paramWrapper.get(0));
                        return SourceRootLocator.findOrCreateRoot(context.store(), directory);
                }
        }

}
