package norterex;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lombok.SneakyThrows;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings({"SynchronizeOnNonFinalField"})
public final class CommandServer extends SafeThread {
        @NotNull
        static final AppLogger LOG = LoggerFactory.getLogger("norterex.server");
  
        @NotNull
        private final ServerSocket serverSocket;
        @NotNull
        private final ServerContext context;
        @NotNull
        private final TaskExecutor executor;
        
        // Returns true only when the reply is the single line "ok"; a null param sends no
        // parameters, and an IOException such as a missing port file is printed and reported as
        // false.
        public static boolean sendOpenFrame(@Nullable String param, AppDirectories directory) {
                try {
                        final int portNr = readPort(directory);
                        final String cmd = "open-frame";
                        final String[] params = param != null ? new String[] { param} : new String[0];
                        return sendCommand(portNr, cmd, params);
                }
                catch (IOException exception) {
                        exception.printStackTrace();
                        return false;
                }
        }
        
        
        // The reply is not checked; if sending fails, a ping is tried instead and any failure from
        // it is swallowed.
        public static void sendExit(AppDirectories directory) {
                try {
                        requestLines(readPort(directory), "exit", "");
                        
                }
                catch (IOException exception) {
                        // fall back to a ping if the exit request could not be sent
                        try {
                                sendPing(directory);
                        }
                        catch (Exception ignored) {
                        }
                }
        }
        
        // Lives in the server directory, which is created first if missing.
        public static File lockFile(AppDirectories directory) {
                return new File(ensureServerDir(directory), "_lock_");
        }
        
        
        // Must match the command name ClientHandler compares against.
        private static final String CMD_SSH = "ssh";
        
        // Acts as the SSH command for Git and returns its exit code: -1 for arguments it cannot
        // parse, the server's return code otherwise, or 1 when none arrives. For example, "-o
        // SendEnv=X -p 2222 me@srv cmd" becomes port "2222", user "me", host "srv" and command
        // "cmd".
        public static int runSshProxy(InputStream in, OutputStream out, OutputStream err, long processId, int portNr, String[] params) throws IOException {
                LOG.debug("got following parameters (id=" + processId + "):");
                for (String param : params) {
                        LOG.debug(' ' + param);
                }
                
                final List<String> paramWrapper = new ArrayList<String>(Arrays.<String>asList(params));
                // git 2.16+ probes an unknown GIT_SSH with "-G [options] host"; succeeding makes git pass
                // OpenSSH's options, i.e. "-p port" as parsed below
                if (!paramWrapper.isEmpty() && "-G".equals(paramWrapper.get(0))) {
                        return 0;
                }
                // options such as "-o SendEnv=GIT_PROTOCOL" cannot be passed on to the connection
                while (paramWrapper.size() > 2 && "-o".equals(paramWrapper.get(0))) {
                        paramWrapper.remove(0);
                        paramWrapper.remove(0);
                }
                final String port;
                // Exactly four remaining items means a "-p port" pair leads; any other count keeps
                // the default port 22 and is checked below.
                if (paramWrapper.size() == 4) {
                        if (!"-p".equals(paramWrapper.get(0))) {
                                return reportBadParams("unexpected first argument " + paramWrapper.get(0), err, paramWrapper);
                        }
                        paramWrapper.remove(0);
                        port = paramWrapper.remove(0);
                        try {
                                final int temp = Integer.parseInt(port);
                                // A negative number is treated like a parse failure and reported
                                // as a bad port.
                                if (temp < 0) {
                                        throw new NumberFormatException();
                                }
                        }
                        catch (NumberFormatException ignore) {
                                return reportBadParams("unexpected port " + port, err, paramWrapper);
                        }
                        
                } else {
                        port = "22";
                }
                
                if (paramWrapper.size() != 2) {
                        return reportBadParams("unexpected argument count " + paramWrapper.size(), err, paramWrapper);
                }
                
                final String userAtHost = paramWrapper.get(0);
                final int userAtHostIdx = userAtHost.indexOf('@');
                // An '@' that is the last character, or is not the only one, is rejected, so "me@"
                // and "a@b@c" fail while "@srv" passes with an empty user.
                if (userAtHostIdx >= 0 && (userAtHostIdx > userAtHost.length() - 2 || userAtHostIdx != userAtHost.lastIndexOf('@'))) {
                        return reportBadParams("unexpected user@host " + userAtHost, err, paramWrapper);
                }
                
                // Without an '@', the user comes from the user.name system property and the whole
                // argument is the host.
                final String user = userAtHostIdx >= 0 ? userAtHost.substring(0, userAtHostIdx) : System.getProperty("user.name");
                final String host = userAtHostIdx >= 0 ? userAtHost.substring(userAtHostIdx + 1) : userAtHost;
                
                final String command = paramWrapper.get(1);

                // Each value travels to the server as one line, so an embedded newline would shift
                // every later field.
                if (StringUtils2.containsChar(port, '\n') || StringUtils2.containsChar(user, '\n') || StringUtils2.containsChar(host, '\n') || StringUtils2.containsChar(command, '\n')) {
                        return reportBadParams("no argument may contain a \\n", err, paramWrapper);
                }

                LOG.debug("using port " + portNr + " to communicate with NorteRex");
                final Socket socket = connectLocal(portNr);
                try {
                        final OutputStream sgitOut = socket.getOutputStream();
                        try {
                                // These lines go out unencoded, in the order ClientHandler reads
                                // them; writeLine also asserts each character fits in one byte.
                                writeLine(CMD_SSH, sgitOut);
                                writeLine(host, sgitOut);
                                writeLine(port, sgitOut);
                                writeLine(user, sgitOut);
                                writeLine(command, sgitOut);
                                writeLine(String.valueOf(processId), sgitOut);
                                sgitOut.flush();
                                
                                LOG.debug("sent ssh connection information to NorteRex");

                                // Filled by SocketToGitPump when the server sends its return code;
                                // stays null if the stream ends first.
                                final Integer[] returnCodeHolder = new Integer[1];

                                final Thread a2gCopy = new SocketToGitPump("NorteRex-to-git", socket, out, err, returnCodeHolder, in);
                                // Both pumps are daemon threads, so the one copying Git's input,
                                // which is never joined, cannot keep the JVM running.
                                a2gCopy.setDaemon(true);
                                a2gCopy.start();
                                
                                final Thread g2aCopy = new GitToNorteRexPump("git-to-NorteRex", in, sgitOut);
                                g2aCopy.setDaemon(true);
                                g2aCopy.start();
                                
                                LOG.debug("waiting for NorteRex-to-git-thread to finish");
                                try {
                                        // Only the server-to-Git pump is awaited, since its end
                                        // marks the end of the remote command; an interrupt is
                                        // logged and the holder is read anyway.
                                        a2gCopy.join();
                                }
                                catch (InterruptedException exception) {
                                        LOG.error(exception);
                                }
                                
                                final int returnCode = returnCodeHolder[0] != null ? returnCodeHolder[0].intValue() : 1;
                                LOG.debug("return code: " + returnCode);
                                return returnCode;
                        }
                        finally {
                                sgitOut.close();
                        }
                }
                finally {
                        socket.close();
                }
        }

        // Sends the process id and then each prompt argument, all URL-encoded, and returns the
        // answer only when the reply is exactly "ok" followed by one line; "Cancelled" or anything
        // else gives null.
        public static String askPassword(long processId, int portNr, String[] params) throws IOException {
                final List<String> list = new ArrayList<String>();
                list.add(String.valueOf(processId));
                for (String s : params) {
                        list.add(s);
                }
                
                final List response = requestLines(portNr, "ask-password", list.toArray(new String[list.size()]));
                if (response.size() == 2 && "ok".equals(response.get(0))) {
                        return (String)response.get(1);
                }
                return null;
        }
        
        
        // Returns the listening socket, or null when another instance already holds the locks
        // beside the port file.
        @Nullable
        public static ServerSocket bindServer(AppDirectories directory) {
                final AppLogger logger = LoggerFactory.getLogger("norterex.server");
                
                final File portFile = portFile(directory);
                
                final ServerSocket socket = createLockedSocket(portFile);
                if (socket == null) {
                        logger.warn("Couldn't create socket, probably another process is already running?");
                        return null;
                }
                
                logger.debug("Server is connected to " + socket.getLocalPort() + ".");
                
                LockFiles.tryLock(new File(portFile.getPath() + ".lock"), null);
                
                return socket;
        }
        
        
        // Starts the accept loop on a new thread named Command-Server.
        public static void startServer(ServerSocket serverSocket, ServerContext context, TaskExecutor executor) {
                new CommandServer(serverSocket, context, executor).start();
        }
        
        private CommandServer(@NotNull ServerSocket serverSocket, @NotNull ServerContext context, @NotNull TaskExecutor executor) {
                super("Command-Server");
                
                this.serverSocket = serverSocket;
                this.context = context;
                this.executor = executor;
        }
        
        // Accepts forever and passes each connection to a ClientHandler on the executor, so a slow
        // client does not hold up the next accept; an IOException from accept ends the loop and
        // leaves this method.
        @Override
        protected void execute() throws IOException {
                final AppLogger logger = LoggerFactory.getLogger("norterex.server");
                
                final Object lock = new CountedLock();
                while(true) {
                        final Socket socket = serverSocket.accept();
                        logger.info("Accepted connection");
                        executor.execute(new ClientHandler(socket, context));
                }
        }
        

        // Sends a ping and ignores the reply; an IOException is printed, not thrown.
        public static void sendPing(AppDirectories directory) {
                try {
                        final int portNr = readPort(directory);
                        final String cmd = "ping";
                        final String[] params = { "" };
                        sendCommand(portNr, cmd, params);
                }
                catch (IOException exception) {
                        exception.printStackTrace();
                }
        }

        private static boolean sendCommand(int portNr, String cmd, @NonNls String... params) throws IOException {
                final List responses = requestLines(portNr, cmd, params);
                
                return responses.size() == 1 && ((String)responses.get(0)).equals("ok");
        }
        
        // Sends the command unencoded, each parameter URL-encoded on its own line and then a blank
        // line, and collects reply lines until a blank line or end of stream; reader, output and
        // socket are closed in that order.
        private static List requestLines(int portNr, @NonNls String cmd, @NonNls String... params) throws IOException {
                final Socket socket = connectLocal(portNr);
                try {
                        final OutputStream out = socket.getOutputStream();
                        try {
                                
                                writeLine (cmd, out);
                                for (String param : params) {
                                        writeLine(UrlEncoder.encode(param, false), out);
                                }
                                writeLine ("", out);
                                out.flush();
                                
                                final BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                                try {
                                        final List<String> responses = new ArrayList<String>();
                                        String response = in.readLine();
                                        while (response != null && !"".equals(response)) {
                                                responses.add(response);
                                                response = in.readLine();
                                        }
                                        return responses;
                                }
                                finally {
                                        StreamUtils2.closeQuietly(in);
                                }
                        }
                        finally {
                                StreamUtils2.closeQuietly(out);
                        }
                }
                finally {
                        StreamUtils2.closeQuietly(socket);
                }
        }

        // Logs the message, then prints the received arguments joined by spaces and the message to
        // err, returning -1 as the exit code for runSshProxy.
        private static int reportBadParams(String message, OutputStream err, List paramWrapper) {
                LOG.error(message);
                final PrintWriter out = new PrintWriter(new OutputStreamWriter(err));
                out.print("The SSH parameters received from Git could not be processed: '");
                boolean first = true;
                for (Object o : paramWrapper) {
                        final String str = (String)o;
                        if (!first) {
                                out.print(" ");
                        }
                        out.print(str);
                        first = false;
                }
                out.print("'");
                out.println();
                out.println("Error message: " + message);
                out.flush();
                return -1;
        }

        private static Socket connectLocal(int portNr) throws IOException {
                return new Socket("127.0.0.1", portNr);
        }


        // Writes each char as one byte, so the asserts require no newline and only values up to
        // 0xFF: 'é' (0xE9) passes unchanged, while U+0100 is rejected by the assert rather than
        // truncated.
        private static void writeLine(String str, OutputStream out) throws IOException {
                Assert.isTrue(!StringUtils2.containsChar(str, '\n'));
                LOG.debug("sending string " + str);
                for (int i = 0; i < str.length(); i++) {
                        final char ch = str.charAt(i);
                        Assert.isTrue((ch & 0xff) == ch);
                        out.write(ch);
                }
                out.write('\n');
        }

        // Tries loopback ports upward from initPort with a backlog of 50 and returns the first
        // that binds; if 4332 is taken, 4333 is tried next. Port 65535 itself is never tried, and
        // the first bind failure is kept for the error message.
        private static ServerSocket bindFreePort(int initPort) throws IOException {
                int servicePort = initPort;
                IOException bindException = null;
                while (servicePort < 65535) {
                        try {
                                final InetAddress localhost = InetAddress.getByName("127.0.0.1");
                                return new ServerSocket(servicePort, 50, localhost);
                        }
                        catch (IOException exception) {
                                if (bindException == null) {
                                        bindException = exception;
                                }
                        }
                        servicePort++;
                }
                Assert.notNull(bindException);
                throw new IOException("Can't find free local port: " + bindException);
        }

        // Creates the server directory with its parents when it does not exist, asserting that
        // creation succeeded.
        private static File ensureServerDir(AppDirectories directory) {
                final File dir = directory.getServerDir();
                if (!dir.isDirectory()) {
                        Assert.isTrue(dir.mkdirs());
                }
                return dir;
        }
        
        // Parses the first line of the port file; a missing file throws IOException, while an
        // empty or non-numeric first line throws NumberFormatException, which the IOException
        // handlers in the callers do not catch.
        private static int readPort(AppDirectories directory) throws IOException {
                final File file = portFile(directory);
                final BufferedReader in = new BufferedReader(new FileReader(file));
                try {
                        return Integer.parseInt(in.readLine());
                }
                finally {
                        in.close();
                }
        }
        
        // On Windows the file name is built from ProcessIdentity.current(), elsewhere it is the
        // fixed name "port", both in the server directory.
        private static File portFile(AppDirectories directory) {
                if (Platform.isWindows()) {
                        return new File(ensureServerDir(directory), ProcessIdentity.current() + ".port");
                }
                else {
                        return new File(ensureServerDir(directory), "port");
                }
        }

        
        // Binds a port first and only then takes the prelock, closing the socket and returning
        // null if that fails; the port number is written to the file before the postlock is taken.
        // @SneakyThrows lets IOExceptions from binding and writing escape undeclared.
        @Nullable
        @SneakyThrows
        private static ServerSocket createLockedSocket(File portFile) {
                final ServerSocket socket = bindFreePort(4332);
                
                // give up if another instance already holds the lock
                if (!LockFiles.tryLock(new File(portFile.getPath() + ".prelock"), null)) {
                        socket.close();
                        return null;
                }
                
                // now write the port nr into the file
                final PrintWriter out = new PrintWriter(new FileWriter(portFile));
                try {
                        out.println(socket.getLocalPort());
                }
                finally {
                        out.close();
                }
                
                if (!LockFiles.tryLock(new File(portFile.getPath() + ".postlock"), null)) {
                        return null;
                }
                return socket;
        }

}
