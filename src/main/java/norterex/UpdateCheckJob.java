/*
 * A background job that downloads an XML version feed, keeps the version entries for this
 * product's id, and turns each valid one into a VersionInfo. If any were found, it hands the list
 * to VersionsProcessor through EdtGuard.runOnEdt, and that processor decides what to show. The
 * request URL is built once in the constructor from the base URL, the check parameter, and either
 * manual or the interval id. Static helpers pick the newest release, collect new info entries and
 * decide whether a reminder is still held back. An I/O failure is logged and reported in a dialog
 * only for a manual check that has a parent.
 */
package norterex;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

final class UpdateCheckJob implements Job {
    static final AppLogger LOG = LoggerFactory.getLogger("sc.application.autoupdate");
    /**
     * Feed dates are parsed as a four-digit year, month and day separated by hyphens; any other
     * form makes parseVersion drop that entry.
     */
    private static final DateFormat DATE_FORMAT = DatePatterns.wrap(new SimpleDateFormat("yyyy-MM-dd"));
    private final URL url;
    final ProgramInfo program;
    /**
     * Holds whatever date the caller passes; UpdateChecker passes its upgradeEndDate. It is only
     * forwarded to UpdateDialogPanel.
     */
    private final Date lastCheck;
    final boolean manual;
    final ParentWindow parent;
    /**
     * Forwarded to UpdateDialogPanel as that class's edition argument.
     */
    private final String referrer;
    final UpdateSettings settings;

    public UpdateCheckJob(URL baseUrl, ProgramInfo programInfo, Date date, String referrer, boolean manual, ParentWindow parent, UpdateSettings settings, String checkParameter) {
        this.referrer = referrer;
        // Because the URL is fixed here, a later change to the interval in the settings does not
        // affect this job.
        this.url = buildUrl(baseUrl, settings, manual, checkParameter);
        this.program = programInfo;
        this.lastCheck = date;
        this.manual = manual;
        this.parent = parent;
        this.settings = settings;
    }

    public void execute(StatusSink context, JobOptions options) throws JobFailedException {
        if (context == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (options == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            try {
                // The download and parse block the calling thread. An empty list, whether from a
                // missing product or from having no valid entry, ends the job with no dialog and
                // without recording a check date.
                List versions = parseVersions(download(this.url, this.program.getProductName(), this.settings.getHttpSettings(), this.parent), this.program.getProductId());
                if (!versions.isEmpty()) {
                    EdtGuard.runOnEdt(new VersionsProcessor(this, versions));
                }
            } catch (IOException e) {
                LOG.error(e.getMessage(), e);
                if (this.manual && this.parent != null) {
                    String message = e.getMessage();
                    // For an unknown host, the exception's message is quoted as the host name in
                    // the text shown to the user.
                    if (e instanceof UnknownHostException) {
                        message = "Unknown host '" + e.getMessage() + "'.";
                    }
                    Dialogs.showMessage(UpdateTexts.getTitle(), "Checking for new versions has failed.", "Details: " + message, this.parent);
                }
            } catch (CancelledException e) {
                // the user cancelled the connection dialog
                LOG.debug("Checking for new versions cancelled.");
            }
        }
    }

    void showUpdateDialog(VersionInfo version, boolean offerAutoCheck) {
        // The auto-check box appears only when the check is automatic and offerAutoCheck is true;
        // manual checks never get it.
        UpdateDialogPanel dialog = new UpdateDialogPanel(this.program, !this.manual && offerAutoCheck, version, this.lastCheck, this.referrer, this.parent);
        Dialogs.showDialog(dialog, this.parent);
        if (!this.manual && offerAutoCheck) {
            // The box's state is read back after showDialog returns, so unticking it turns off
            // automatic checks in the settings.
            this.settings.setAutoCheckEnabled(dialog.isAutoCheckSelected());
        }
    }

    /**
     * Returns true when a reminder for an already notified release should still be held back.
     * Without both a notified date and a reminder date, nothing is suppressed. A release dated
     * after the notified date is never suppressed, and one with a different major version is
     * always suppressed. Otherwise the release stays suppressed until the current time passes the
     * reminder date.
     */
    static boolean isSuppressed(VersionInfo version, UpdateSettings settings, ProgramInfo programInfo) {
        if (settings.getNotifiedVersionDate() != null && settings.getNextReminderDate() != null) {
            if (version.getDate().after(settings.getNotifiedVersionDate())) {
                return false;
            }
            if (!Comparisons.equal((Object) version.getMajor(), (Object) programInfo.getMajorVersion())) {
                return true;
            }
            return !new Date().after(settings.getNextReminderDate());
        }
        return false;
    }

    /**
     * A release counts as current when its name equals the program's version, or when its date is
     * not after the program's release date, so a release from the same moment is also treated as
     * current.
     */
    static boolean isCurrentOrOlder(ProgramInfo programInfo, VersionInfo version) {
        if (Comparisons.equal((Object) version.getName(), (Object) programInfo.getVersion())) {
            return true;
        }
        return !version.getDate().after(programInfo.getReleaseDate());
    }

    /**
     * Only NORMAL entries dated after the program's release date qualify, and among them the
     * latest date wins. On equal dates the earlier entry in the list is kept, because a tie fails
     * the strict after test. Returns null when nothing qualifies.
     */
    static VersionInfo findNewestRelease(List versions, ProgramInfo programInfo) {
        VersionInfo newest = null;
        for (VersionInfo version : (List<VersionInfo>) versions) {
            if (version.getType() != VersionType.NORMAL || !version.getDate().after(programInfo.getReleaseDate()) || newest != null && !version.getDate().after(newest.getDate())) {
                continue;
            }
            newest = version;
        }
        return newest;
    }

    /**
     * Collects INFO and MAJOR_RELEASE entries, in feed order, that are strictly after both the
     * cutoff and lastInfoDate; a null lastInfoDate lets every entry past the cutoff through. For
     * example, with a release at midnight on day 10, an info on day 7 is kept, while one at
     * midnight on day 6 is not.
     */
    static List findNewInfos(List versions, Date lastInfoDate, ProgramInfo programInfo) {
        List infos = new ArrayList<>();
        for (VersionInfo version : (List<VersionInfo>) versions) {
            // infos count from four days before the program's release date on
            if (version.getType() != VersionType.INFO && version.getType() != VersionType.MAJOR_RELEASE || !version.getDate().after(new Date(programInfo.getReleaseDate().getTime() - 345600000L))
                    || lastInfoDate != null && !version.getDate().after(lastInfoDate)) {
                continue;
            }
            infos.add(version);
        }
        return infos;
    }

    private static XmlDocument download(URL url, String productName, ProxySettings connectionSettings, ParentWindow parent) throws IOException, JobFailedException, CancelledException {
        LOG.debug("Connecting to " + url);
        InputStream stream = HttpConnector.openStreamWithRetry(productName, url, connectionSettings, parent);
        try {
            return new XmlParser(stream).parse();
        } catch (SettingsParseException e) {
            // A parse failure becomes an IOException that names only the protocol and host, so
            // execute logs and reports it like a network error. The finally block closes the
            // stream in both the success and failure cases.
            throw new IOException("Problem while reading from " + url.getProtocol() + "://" + url.getHost());
        } finally {
            stream.close();
        }
    }

    /**
     * Returns the first product child whose id attribute equals productId. A product whose id
     * cannot be read is skipped, and null means there was no match.
     */
    private static XmlElement findProduct(XmlElement root, String productId) {
        for (XmlElement product : (List<XmlElement>) XmlUtil.getChildren(root, "product")) {
            try {
                if (Comparisons.equal((Object) productId, (Object) XmlUtil.getAttribute(product, "id"))) {
                    return product;
                }
            } catch (SettingsParseException e) {
            }
        }
        return null;
    }

    /**
     * Invalid version elements are dropped one by one, so a single bad entry does not hide the
     * others; the list keeps feed order.
     */
    private static List parseVersions(XmlDocument document, String productId) {
        XmlElement product = findProduct(document.getRoot(), productId);
        if (product == null) {
            LOG.info("No product information for '" + productId + "' found.");
            return Collections.emptyList();
        }
        ArrayList versions = new ArrayList();
        for (XmlElement element : (List<XmlElement>) XmlUtil.getChildren(product, "version")) {
            VersionInfo version = parseVersion(element);
            if (version != null) {
                versions.add(version);
            }
        }
        return versions;
    }

    /**
     * The name, date and location children are required. If one is missing, the date cannot be
     * parsed or the URL is malformed, the method logs at debug level and returns null. The type is
     * matched case-insensitively against info and major-release; when it is absent or not
     * recognised, the entry is NORMAL. The message, note and major children may each be absent and
     * are then null.
     */
    private static VersionInfo parseVersion(XmlElement element) {
        VersionType type;
        Date majorDate;
        Date date;
        VersionType versionType;
        // The precondition is that callers pass only elements named version, as parseVersions
        // does.
        Assert.isTrue(element.getName().equals("version"));
        try {
            String name = XmlUtil.getRequiredChild(element, "name").getText();
            XmlElement typeElement = element.getChild("type");
            if (typeElement == null) {
                type = VersionType.NORMAL;
            } else if ("info".equalsIgnoreCase(typeElement.getText())) {
                type = VersionType.INFO;
            } else if ("major-release".equalsIgnoreCase(typeElement.getText())) {
                type = VersionType.MAJOR_RELEASE;
            } else {
                type = VersionType.NORMAL;
            }
            Date releaseDate = DATE_FORMAT.parse(XmlUtil.getRequiredChild(element, "date").getText());
            URL location = new URL(XmlUtil.getRequiredChild(element, "location").getText());
            XmlElement messageElement = element.getChild("message");
            String message = messageElement != null ? messageElement.getText() : null;
            XmlElement noteElement = element.getChild("note");
            String note = noteElement != null ? noteElement.getText() : null;
            XmlElement majorElement = element.getChild("major");
            String major = majorElement != null ? majorElement.getText() : null;
            XmlElement majorDateElement = element.getChild("major-date");
            // Without a major-date element, the major date falls back to the release date.
            if (majorDateElement != null) {
                date = releaseDate;
                versionType = type;
                majorDate = DATE_FORMAT.parse(majorDateElement.getText());
            } else {
                date = releaseDate;
                versionType = type;
                majorDate = date;
            }
            return new VersionInfo(name, major, versionType, date, majorDate, location, message, note);
        } catch (SettingsParseException e) {
            LOG.debug(e.getMessage(), e);
            return null;
        } catch (ParseException e) {
            LOG.debug(e.getMessage(), e);
            return null;
        } catch (MalformedURLException e) {
            LOG.debug(e.getMessage(), e);
            return null;
        }
    }

    private static URL buildUrl(URL baseUrl, UpdateSettings settings, boolean manual, String checkParameter) {
        String base = baseUrl.toString();
        // The value is manual for manual checks and the interval id otherwise. For example, with a
        // check parameter named p, a weekly automatic check adds p=weekly.
        String parameter = (checkParameter + "=" + (manual ? "manual" : settings.getInterval().getId())) + "";
        // Appends with an ampersand when the base URL already has a query string, and starts one
        // with a question mark otherwise.
        String fullUrl = base.contains("?") ? base + "&" + parameter : base + "?" + parameter;
        try {
            // The whole URL, including the base and the parameter name, is lowercased and its
            // spaces become hyphens before encoding. A MalformedURLException is rethrown unchecked
            // as UnexpectedStateException.
            return new URL(UrlEncoder.encode(fullUrl.toLowerCase().replace(' ', '-'), true));
        } catch (MalformedURLException e) {
            throw new UnexpectedStateException(e);
        }
    }
}
