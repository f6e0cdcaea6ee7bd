package norterex;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Owns every settings file under the settings directory. It loads them all in the constructor and
 * writes them back in save() or saveQuietly().
 */
public final class SettingsManager implements ListenerRegistry
{
	private static final AppLogger LOG = LoggerFactory.getLogger( "norterex.settings" );

	/**
	 * Gets the settings xml file as <code>File</code> object.
	 *
	 * @param context       the context to use
	 * @return a <code>File</code> object
	 */
	@NotNull public static File getSettingsFile( AppDirectories context ) {
		return new File( context.getSettingsDir(), "settings.xml" );
	}

	private final Collection listeners;
	private final File settingsDir;

	private final Preferences settings;
	private final AcceleratorSettings accelerators;
	private final PreferencesStore projects;
	private final UiSettings uiSettings;
	private final PasswordStore passwords;
	private final CredentialStore credentials;
	private final HostingProviders hostingProviders;

	private final MapHolder acceleratorReplacements;
	private final MapHolder projectReplacements;

	/**
	 * Every loader gets recoveredFiles so it can record files it could not read. For the password
	 * store, loadPasswords adds the file and starts with an empty store.
	 */
	public SettingsManager( Set recoveredFiles, ProjectActions acceleratorActions, AppDirectories context, RefreshOptions refreshOptions ) {
		listeners = new LinkedList();
		settingsDir = context.getSettingsDir();
		acceleratorReplacements = Preferences.createRegistry( createAcceleratorVariables( context ) );
		projectReplacements = PreferencesStore.createRegistry( createProjectVariables( context ), PreferencesStore.create() );
		// The settings must be opened before the hosting providers are registered, because those
		// providers read its HTTP settings.
		settings = Preferences.open( getSettingsXmlFile(), recoveredFiles, acceleratorReplacements );
		settings.applyActionSettings( refreshOptions );
		accelerators = AcceleratorSettings.load( getAcceleratorsFile(), recoveredFiles, acceleratorActions );
		projects = PreferencesStore.load( getProjectsFile(), recoveredFiles, projectReplacements );
		uiSettings = UiSettings.load( getUiSettingsFile(), recoveredFiles );
		// Passwords must load before the credential store and the hosting providers, because both
		// take the password store.
		passwords = loadPasswords( getPasswordsFile(), recoveredFiles );
		credentials = CredentialStore.load( getCredentialsFile(), passwords, recoveredFiles );

		// The providers depend on both passwords and settings, so they are registered only after
		// both are loaded. Keep these calls ahead of HostingProviders.load.
		HostingProviders.register( new GithubService( passwords, settings ) );
		HostingProviders.register( BeanstalkProvider.create( passwords, settings.getUpdateCheckSettings().getHttpSettings() ) );
		HostingProviders.register( CodebaseProvider.create( passwords, settings.getUpdateCheckSettings().getHttpSettings() ) );
		HostingProviders.register( UnfuddleProvider.create( passwords, settings.getUpdateCheckSettings().getHttpSettings() ) );

		hostingProviders = HostingProviders.load( getHostingProvidersFile(), passwords, recoveredFiles );
	}

	/**
	 * The same listener must not be added twice.
	 */
	public void addListener( @NotNull Notifiable listener ) {
		Assert.isTrue( !listeners.contains( listener ) );
		listeners.add( listener );
	}

	/**
	 * Only a listener that is currently registered may be removed.
	 */
	public void removeListener( @NotNull Notifiable listener ) {
		Assert.isTrue( listeners.contains( listener ) );
		listeners.remove( listener );
	}

	/**
	 * Gets the general application settings.
	 *
	 * @return the application <tt>Preferences</tt>
	 */
	@NotNull public Preferences getSettings() {
		return settings;
	}

	/**
	 * Gets the accelerator settings.
	 *
	 * @return the accelerator <tt>AcceleratorSettings</tt>
	 */
	@NotNull public AcceleratorSettings getAccelerators() {
		return accelerators;
	}

	/**
	 * Gets the project settings.
	 *
	 * @return the project <tt>PreferencesStore</tt>
	 */
	@NotNull public PreferencesStore getProjects() {
		return projects;
	}

	/**
	 * Gets the UI settings.
	 *
	 * @return the <tt>UiSettings</tt>
	 */
	@NotNull public UiSettings getUiSettings() {
		return uiSettings;
	}

	/**
	 * Gets the password store.
	 *
	 * @return the password <tt>PasswordStore</tt>
	 */
	@NotNull public PasswordStore getPasswords() {
		return passwords;
	}

	/**
	 * Gets the credential store.
	 *
	 * @return the <tt>CredentialStore</tt>
	 */
	@NotNull public CredentialStore getCredentials() {
		return credentials;
	}

	/**
	 * Gets the variables registry of preferences module.
	 *
	 * @return the variable registry
	 */
	@NotNull public MapHolder getReplacements() {
		return acceleratorReplacements;
	}

	/**
	 * Gets the registry of all hosting providers
	 *
	 * @return the hosting provider registry
	 */
	@NotNull public HostingProviders getHostingProviders() {
		return hostingProviders;
	}

	/**
	 * Listeners are notified before anything is written, so they can push their state into the
	 * settings first. Only accelerators, settings.xml and UI settings are written here. An
	 * IOException ends the remaining writes without any report.
	 */
	public void saveQuietly() {
		for ( Iterator i = listeners.iterator(); i.hasNext(); ) {
			Notifiable notifiable = (Notifiable)i.next();
			notifiable.notifyChanged();
		}
		try {
			accelerators.save( getAcceleratorsFile() );
			settings.saveToFile( getSettingsXmlFile(), acceleratorReplacements );
			uiSettings.save( getUiSettingsFile() );
		}
		catch ( IOException ignored ) {
		}
	}

	/**
	 * Ends the session once the last window has closed: the listeners push their state, every
	 * settings file is written, and the application exits.
	 */
	public void close() {
		for ( Iterator i = new LinkedList( listeners ).iterator(); i.hasNext(); ) {
			((Notifiable)i.next()).notifyChanged();
		}
		save();
		LOG.info( "session closed" );
		System.exit( 0 );
	}

	/**
	 * Saves the settings and accelerators.
	 */
	public void save() {
		passwords.flushPending();

		try {
			accelerators.save( getAcceleratorsFile() );
			settings.saveToFile( getSettingsXmlFile(), acceleratorReplacements );
			projects.save( getProjectsFile(), projectReplacements );
			credentials.save( getCredentialsFile() );
			hostingProviders.save( getHostingProvidersFile() );
			uiSettings.save( getUiSettingsFile() );
			try {
				passwords.save();
			}
			catch ( Exception ex ) {
				LOG.error( "error writing the password store", ex );
			}
		}
		catch ( IOException ex ) {
			LOG.error( "error writing settings", ex );
		}
	}

	private SettingsContext createAcceleratorVariables( AppDirectories context ) {
		SettingsContext variables = new SettingsContext();
		variables.put( "~", System.getProperty( "user.home" ) );
		variables.put( "${norterex.install}", context.getInstallDir() );
		variables.put( "${norterex.settings}", context.getSettingsDir() );
		return variables;
	}

	/**
	 * The ${drive.root} variable is added only on Windows, and only when the system property is
	 * true. For example, an install dir of "C:\Apps\NorteRex" maps to "\Apps\NorteRex". A path of
	 * 4 characters or fewer, such as "C:\a", is not mapped.
	 */
	private SettingsContext createProjectVariables( AppDirectories context ) {
		SettingsContext variables = new SettingsContext();
		variables.put( "~", System.getProperty( "user.home" ) );
		if ( Platform.isWindows() && Boolean.getBoolean( "norterex.storeProjectPathRelativeToApplicationRoot" ) ) {
			String filename = context.getInstallDir().getAbsolutePath();
			if ( filename.length() > 4 &&
					Ranges.inRange( 'a', Character.toLowerCase( filename.charAt( 0 ) ), 'z' ) &&
					filename.charAt( 1 ) == ':' ) {
				variables.put( "${drive.root}", filename.substring( 2 ) );
			}
		}
		return variables;
	}

	/**
	 * An unreadable password file is recorded as recovered, and an empty store for the same file
	 * takes its place. The constructor therefore never fails on it.
	 */
	private PasswordStore loadPasswords( File passwordsFile, Set recoveredFiles ) {
		try {
			return PasswordStore.load( passwordsFile );
		}
		catch ( IOException ignored ) {
			recoveredFiles.add( passwordsFile );
			return PasswordStore.createEmpty( passwordsFile );
		}
	}

	@NotNull private File getAcceleratorsFile() {
		return resolveFile( "accelerators.xml" );
	}

	@NotNull private File getSettingsXmlFile() {
		return resolveFile( "settings.xml" );
	}

	@NotNull private File getProjectsFile() {
		return resolveFile( "projects.xml" );
	}

	@NotNull private File getUiSettingsFile() {
		return resolveFile( "uiSettings.xml" );
	}

	private File getPasswordsFile() {
		return resolveFile( "passwords" );
	}

	@NotNull private File getCredentialsFile() {
		return resolveFile( "credentials.xml" );
	}

	@NotNull private File getHostingProvidersFile() {
		return resolveFile( "hostingProviders.xml" );
	}

	@NotNull private File resolveFile( String name ) {
		return new File( settingsDir, name );
	}
}
