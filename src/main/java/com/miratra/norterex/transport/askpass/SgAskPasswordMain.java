/*
 * Entry point of the helper process that Git runs to get a credential: it reads the temp dir, port
 * and id from InjectorConfig and sends its arguments to CommandServer.askPassword. A returned
 * answer is printed to standard output and the process exits with 0; a null answer, or any
 * exception, exits with -1.
 */
package com.miratra.norterex.transport.askpass;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;

import norterex.CommandServer;
import norterex.InjectorConfig;
import norterex.AppLogger;
import norterex.LoggerFactory;

public final class SgAskPasswordMain extends InjectorConfig {

    public static void main(String[] args) throws IOException {
        File tempDir = InjectorConfig.getTempDir();
        int port = InjectorConfig.getPort();
        long id = InjectorConfig.getId();
        InjectorConfig.initLogging(tempDir);

        AppLogger logger = LoggerFactory.getLogger("ask-password");
        logger.info("Asking for password " + id + " (args=" + Arrays.asList(args) + ")");

        try {
            // The arguments are the prompt text, and the id tells the service which UI should
            // answer.
            String response = CommandServer.askPassword(id, port, args);
            if (response == null) {
                System.exit(-1);
                return;
            }
            // Git reads the credential from this process's standard output.
            System.out.println(response);
            System.exit(0);
        } catch (Exception e) {
            // The stack trace goes to a file in the temp dir, because standard output carries only
            // the answer.
            File exceptionFile = new File(tempDir, "norterex-askpass-exception.txt");
            PrintStream output = new PrintStream(new FileOutputStream(exceptionFile));
            e.printStackTrace(output);
            output.close();

            LoggerFactory.getLogger("ask-password").error(e);
            System.exit(-1);
        }
    }
}
