package norterex;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CredentialPromptHandler implements NameResolver {
    // A \u0000 in a prompt marks its variable part.
    public static final List PROMPTS = Collections.unmodifiableList(Arrays.asList("Username: ", "Password for '\u0000': ", "Client certificate filename: ", "Password: ", " - Fingerprint: \u0000\n", "(R)eject, accept (t)emporarily or accept (p)ermanently? ", "(R)eject or accept (t)emporarily? ", "\u0000's password: ", "Committing to \u0000 ..."));
    private final CredentialsProvider provider;
    private ParsedUrl remoteUrl;
    private String fingerprint;

    public CredentialPromptHandler(ParsedUrl remoteUrl, CredentialsProvider provider) {
        this.remoteUrl = remoteUrl;
        this.provider = provider;
    }

    public String resolve(String line) throws LineException {
        String template = "Committing to \u0000 ...";
        String regex = template.replace("\u0000", "(.*)");
        if (line.matches(regex)) {
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(line);
            matcher.matches();
            this.remoteUrl = ParsedUrl.parse(matcher.group(1).trim());
            return null;
        } else if ("Username: ".equals(line)) {
            return this.provider.getUsername(this.remoteUrl);
        } else {
            template = "Password for '\u0000': ";
            regex = template.replace("\u0000", "(.*)");
            if (line.matches(regex)) {
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(line);
                matcher.matches();
                String username = matcher.group(1);
                return this.provider.getPassword(this.remoteUrl, username);
            } else if ("Client certificate filename: ".equals(line)) {
                return this.provider.getCertificateFile(this.remoteUrl);
            } else if ("Password: ".equals(line)) {
                return this.provider.getCertificatePassword(this.remoteUrl);
            } else if (line.matches(regex = " - Fingerprint: \u0000\n".replace("\u0000", "(.*)"))) {
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(line);
                matcher.matches();
                this.fingerprint = matcher.group(1).trim();
                return null;
            } else if ("(R)eject, accept (t)emporarily or accept (p)ermanently? ".equals(line)) {
                return this.provider.confirmFingerprint(this.remoteUrl, this.fingerprint, true);
            } else if (line.matches(regex = "\u0000's password: ".replace("\u0000", "(.*)"))) {
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(line);
                matcher.matches();
                return this.provider.getPassword(this.remoteUrl, matcher.group(1));
            } else {
                return "(R)eject or accept (t)emporarily? ".equals(line) ? this.provider.confirmFingerprint(this.remoteUrl, this.fingerprint, false) : null;
            }
        }
    }
}
