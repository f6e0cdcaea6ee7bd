/*
 * Drives NorteRex from the command line. The constructor registers the options and parses the
 * arguments; run() then prepares the settings directory and logging before choosing one mode.
 * --list-index prints the Git index through JGit. --status runs status scans and also scans the
 * submodules that StatusPrinter finds. Otherwise startGui runs an ordered startup: single-instance
 * lock, system and library setup, license check, shared context, Mac and tray integration, command
 * server, and finally the initial project opened on the event thread.
 */
package norterex;

import com.miratra.q.core.log.util.QGlobalExceptionHandler;
import com.miratra.sc.application.macosx.ScMacOsXApplicationEventHandler;
import com.miratra.sc.application.macosx.ScMacOsXApplicationEventManager;

import java.awt.Toolkit;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JCheckBox;

import joptsimple.ArgumentAcceptingOptionSpec;
import joptsimple.OptionException;
import joptsimple.OptionParser;
import joptsimple.OptionSet;
import joptsimple.OptionSpec;

import lombok.SneakyThrows;

import org.eclipse.jgit.dircache.DirCache;
import org.eclipse.jgit.dircache.DirCacheEntry;
import org.eclipse.jgit.lib.FileMode;
import org.eclipse.jgit.lib.ObjectDatabase;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.ObjectLoader;
import org.eclipse.jgit.lib.Repository;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Entry point for NorteRex. The constructor parses the command line; run() then prints help, lists
 * the Git index, prints a status scan, or starts the GUI.
 */
public final class NorteRexApplication
	extends Application {

	/**
	 * Used only by listIndexEntries, which runs on the single command-line thread, so the shared
	 * SimpleDateFormat instance is not used concurrently here.
	 */
	private static final DateFormat LOG_DATE_FORMAT =
			new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss.SSS" );

	private final OptionParser parser = new OptionParser();

	private final OptionSpec statusOption;
	private final OptionSpec listIndexOption;
	private final OptionSpec openOption;

	/**
	 * Parsed once in the constructor; run() and the resolve helpers read every option from it.
	 */
	private final OptionSet options;

	/**
	 * Non-null only when --pwd was given with an absolute path; relative option paths and project
	 * arguments are resolved against it.
	 */
	@Nullable
	private final File pwdDirectory;

	public static void main( String[] args ) throws IOException {
		new NorteRexApplication( args ).run();
	}

	/**
	 * A parse failure prints the error and the help, then rethrows the OptionException, so main
	 * ends with that exception and run() never executes.
	 */
	public NorteRexApplication( String[] args ) {
		super( "norterex", "NorteRex" );

		// --pwd requires an argument converted to File; it is stored in a local because it is read
		// only in this constructor.
		final ArgumentAcceptingOptionSpec<File> pwdOption =
				parser	.accepts(
						"pwd",
						"relative paths are given relative to this absolute path")
						.withRequiredArg()
						.ofType( File.class );

		// Both aliases are registered, and run() checks either name, so "-?" and "--help" behave
		// the same.
		parser	.acceptsAll(
				Arrays.asList( "?", "help" ),
				"show this help" );

		// The argument is optional; when it is omitted, resolveOptionDirectory falls back to --pwd
		// or fails.
		listIndexOption =
				parser	.accepts(
						"list-index",
						"list the files of the Git index of the given directory" )
						.withOptionalArg()
						.describedAs( "repository-root" );

		statusOption =
				parser	.accepts(
						"status",
						"shows the Git status of the given directory" )
						.withOptionalArg()
						.describedAs( "repository-root" );

		openOption =
				parser	.accepts(
						"open",
						"open the given Git directory in the GUI" )
						.withOptionalArg()
						.describedAs( "directory" );

		try {
			this.options = parser.parse( args );
		} catch ( OptionException ex ) {
			System.err.println( "error parsing command line arguments: " + ex.getMessage() );
			try {
				parser.printHelpOn( System.out );
			} catch ( IOException e ) {
				// ignore if we were unable to print the help
			}
			throw ex;
		}

		File pwdDirectory = null;
		// A relative --pwd is rejected with a warning and leaves pwdDirectory null, e.g. "--pwd
		// work" is ignored but "--pwd /home/u" is kept.
		if ( options.has( pwdOption ) ) {
			final File _pwdDirectory = (File)options.valueOf( pwdOption );
			if ( _pwdDirectory.isAbsolute() ) {
				pwdDirectory = _pwdDirectory;
			} else {
				System.err.println(
						"Warning: path '" + _pwdDirectory.getPath() + "' given as argument for option --pwd is not absolute - will be ignored" );
			}
		}
		this.pwdDirectory = pwdDirectory;
	}

	/**
	 * Settings and logging are prepared before any mode is chosen, so even --help creates the
	 * settings directory. The order of precedence is help, then list-index, then status, then
	 * open, then plain arguments; e.g. "--status a --open b" runs only the status scan.
	 */
	@Override
	public void run() throws IOException {
		checkVersion( "1.5" );

		// These directories only locate norterex.properties. From here on, the AppDirectories
		// returned by bootstrap.load are used.
		final AppDirectories bootAppDirectories = AppDirectories.create( getName(), NorteRexVersion.getInstance().getProductName(), NorteRexVersion.getInstance().getSettingsDirectoryName() );
		// norterex.properties in the boot settings directory can change where the real directories
		// are, which is why bootstrap.load returns a second AppDirectories.
		final SettingsBootstrap bootstrap = new SettingsBootstrap( new File( bootAppDirectories.getSettingsDir(), "norterex.properties" ), getName() + ".home" );
		final AppDirectories appDirectories = bootstrap.load( bootAppDirectories );
		final LicenseContext licenseContext = new LicenseContext();

		// This must precede setupLogging, which writes log4j.properties into the settings
		// directory that prepareSettings creates.
		prepareSettings( appDirectories, bootstrap, licenseContext );
		setupLogging( appDirectories.getSettingsDir() );

		if ( (options.has( "?" )) || (options.has( "help" )) ) {
			parser.printHelpOn( System.out );
			return;
		}

		if ( options.has( listIndexOption ) ) {
			final File gitRepositoryRoot = resolveOptionDirectory( listIndexOption );
			NorteRexApplication.listIndexEntries( gitRepositoryRoot );
			return;
		}

		if ( options.has( statusOption ) ) {
			scanDirectories( resolveOptionDirectory( statusOption ), appDirectories );
			return;
		} else if ( options.has( openOption ) ) {
			startGui( resolveOptionDirectory( openOption ).getAbsolutePath(), appDirectories, licenseContext );
			return;
		} else {
			String projectPath;
			final List nonOptionArguments = options.nonOptionArguments();
			// Only exactly one plain argument names the initial project; none or several open the
			// GUI without one.
			if ( nonOptionArguments.size() == 1 ) {
				projectPath = resolveDirectory( (String)nonOptionArguments.get( 0 ) ).getAbsolutePath();
			} else {
				projectPath = null;
			}

			startGui( projectPath, appDirectories, licenseContext );
			return;
		}
	}

	@NotNull
	@SneakyThrows
	private File resolveOptionDirectory( @NotNull OptionSpec optionSpec ) {
		final String optionPath = (String)options.valueOf( optionSpec );
		if ( optionPath == null ) {
			if ( pwdDirectory == null ) {
				throw new Exception( "no directory provided after the " + optionSpec.toString() + " command" );
			} else {
				return pwdDirectory;
			}
		} else {
			return resolveDirectory( optionPath );
		}
	}

	/**
	 * For example, with --pwd /home/u, "repo" becomes /home/u/repo, while "/tmp/x" stays
	 * unchanged; without --pwd a relative path stays relative to the process working directory.
	 */
	@NotNull
	private File resolveDirectory( @NotNull String path ) {
		final File fileFound = new File( path );
		if ( (fileFound.isAbsolute()) || (pwdDirectory == null) ) {
			return fileFound;
		} else {
			return new File( pwdDirectory, fileFound.getPath() );
		}
	}

	/**
	 * The order of steps matters. The app lock is checked before the splash and before any system
	 * setup, so a second instance exits early. The context is built only after the license
	 * initialization, and the initial project is posted last.
	 */
	private void startGui(
			@Nullable String initialRepository,
			@NotNull AppDirectories appDirectories,
			@NotNull LicenseContext licenseContext ) {
		final PurchaseLinkBuilder purchaseLinkBuilder =
				new PurchaseLinkBuilder( licenseContext );

		// The hooks stay installed until HooksShutdownCallback, registered next, uninstalls them
		// at window-registry shutdown.
		ApplicationHooks.install();
		WindowRegistry.INSTANCE.addListener(
				new HooksShutdownCallback( this ) );

		initializeSettingsDirectory( appDirectories.getSettingsDir() );
		com.jidesoft.utils.Lm.verifyLicense( "Example Company", "NorteRex", "LICENSE-KEY-PLACEHOLDER" );
		checkLookAndFeel();
		Dialogs.setAppIcon( AppIcons.getThemedAppIcon().getImage() );
		Dialogs.setLargeIcon( AppIcons.getAppIcon64() );
		Dialogs.setSmallIcon( AppIcons.getAppIcon() );
		Toolkit.getDefaultToolkit().setDynamicLayout( true );
		// May terminate the process, either with status 0 after handing the project to a running
		// instance or with -1.
		checkAppLock( initialRepository, appDirectories );
		// Shown only once this is the running instance; the first project window hides it.
		SplashScreen.showSplash();

		initSystem( appDirectories.getSettingsDir() );
		setupLibraries( appDirectories );

		onReady();
		// This comes after initSystem, so the logging configuration and crash reporting are
		// already in place when the connection log is set up.
		configureConnectionLog( appDirectories );

		com.miratra.git.core.util.jna.JnaSupport.initialize();
		final ThreadPool threadPool = new ThreadPool();
		final RefreshOptions refreshOptions = new RefreshOptions( appDirectories.getCacheDir() );
		final GitApplication gitApplication = new GitApplication();
		// The same set is shared by SettingsManager and InitialProjectOpener, so the projects
		// loaded by settings are the ones startup sees.
		final Set projectSet = new HashSet();
		final SettingsManager settingsManager =
				new SettingsManager( projectSet, gitApplication.getConfig(), appDirectories, refreshOptions );
		// The settings manager is created from gitApplication's config and then becomes
		// gitApplication's session, so the two objects refer to each other.
		gitApplication.setSession( settingsManager );

		// Returns null on an initial license run; that null reaches ProjectManager.startup through
		// InitialProjectOpener.
		final SettingsLoader settingsLoader = initialize( appDirectories, new ValueHolder(), licenseContext, purchaseLinkBuilder, settingsManager );
		final LicenseInfo licenseInfo = licenseContext.getLicenseInfo();
		final AppLogger startupLog = Logging.getLogger( "norterex.startup" );
		startupLog.info( "License type is '" + Evaluation.describe( settingsManager.getSettings().getListSettings(), licenseInfo ) + "'." );

		// Null is handled below: without a bound socket, no command server is started.
		final ServerSocket serverSocket = CommandServer.bindServer( appDirectories );
		final NorteRexContext context = new NorteRexContext( appDirectories, licenseContext, purchaseLinkBuilder, gitApplication, settingsManager, serverSocket, threadPool, refreshOptions );

		// Defaults are set before convertRootSettings opens RepoConfig for each root.
		RepoConfig.setDefaults( context.getSession().getSettings().getProjectSettings().getConfigDefaults() );

		convertRootSettings( context.getSession().getProjects(), startupLog );

		// Null except on a successful Mac registration; the value is only handed to the tray icon
		// factory.
		final Object dockObject = registerMacOsHandler( context );

		final TrayIcon trayIcon = createDockMenu( context, dockObject );
		attachMenu( trayIcon, context );
		configureLayouts( settingsManager.getSettings() );

		if ( serverSocket != null ) {
			final ServerContext serverContext = new ServerContext( context.getWindowManager(), settingsManager.getProjects(), context.getProjectManager(), context.getSshTransport(), context.getAskPassProvider() );
			CommandServer.startServer( serverSocket, serverContext, context.getFileSystem() );
		}

		EdtGuard.invokeLater(
				new InitialProjectOpener( this, context, initialRepository, settingsLoader, projectSet ) );
	}

	/**
	 * On the first start the settings directory is created and older settings are copied in; if
	 * mkdirs fails, the process exits with -1. The bootstrap properties are saved on every run,
	 * and the license context is pointed at the directory.
	 */
	private void prepareSettings(
			final AppDirectories appDirectories,
			final SettingsBootstrap bootstrap,
			final LicenseContext licenseContext ) {
		final File settingsDir = appDirectories.getSettingsDir();
		if ( !settingsDir.isDirectory() ) {
			if ( !settingsDir.mkdirs() ) {
				System.err.println( "Could not find/create directory \"" + settingsDir.getAbsolutePath() + "\"!" );
				System.exit( -1 );
			}
			copySettingsFiles( appDirectories, settingsDir, licenseContext );
		}
		bootstrap.addResource( "/norterex.properties" );
		bootstrap.save();
		licenseContext.setDirectory( settingsDir );
	}

	/**
	 * If the lock is free, returns at once. Otherwise the behaviour depends on
	 * DebugSupport.isEnabled().
	 */
	private void checkAppLock( @Nullable String projectDir, AppDirectories appDirectories ) {
		// If the lock is free, startup continues. With debug support enabled, the project
		// directory is first offered to the running instance; if that instance takes it, this
		// process exits with 0. Otherwise a dialog names the lock file and the process exits with
		// -1.
		final File lockFile = CommandServer.lockFile( appDirectories );
		if ( LockFiles.tryLock( lockFile, "norterex.applock" ) ) {
			return;
		}

		if ( !DebugSupport.isEnabled() ) {
			CommandServer.sendPing( appDirectories );
			Threads.sleepSeconds( 1.0 );
			if ( LockFiles.tryLock( lockFile, "norterex.applock" ) ) {
				return;
			}
			return;
		} else {
			if ( CommandServer.sendOpenFrame( projectDir, appDirectories ) ) {
				System.out.println( "Switched to running instance" );
				System.exit( 0 );
				return;
			}

			Presenter.showMessage(
					Dialogs.createSimpleDialog(
							"NorteRex",
							"It seems that NorteRex is already running.",
							"Instead of running separate instances you can open multiple project windows in NorteRex.\n\n" +
									"If you are sure that no NorteRex instance is running any more you should delete the lock file\n" + lockFile.getAbsolutePath() ) );
		}

		System.err.println( "NorteRex instance already running." );
		System.exit( -1 );
	}

	/**
	 * The default configuration is copied from the resource "/norterex.log4j.properties" only when
	 * the file is missing, so an edited copy in the settings directory is kept.
	 */
	private void setupLogging( final File settingsDir ) {
		final String filename = "log4j.properties";
		final File logProperties = new File( settingsDir, filename );
		if ( !logProperties.isFile() ) {
			StreamUtils2.copyResource( getClass().getResource( "/norterex." + filename ), logProperties );
		}
		Logging.configure( LogConfigurator.load( logProperties ) );
	}

	/**
	 * The crash reporter is installed first so that later failures are reported. The version is
	 * then logged to "norterex.system" before the global exception handler and SSH logging are
	 * installed.
	 */
	private void initSystem( final File settingsDir ) {
		CrashReporter.install(
				settingsDir,
				"NorteRex",
				NorteRexVersion.getInstance().getVersion(),
				"support@vendor.example",
				Logging.getRootLogger() );

		BaseAction.setErrorHandler( ErrorHandler.DEFAULT );

		final AppLogger logger = Logging.getLogger( "norterex.system" );
		logVersionInfo( logger );
		QGlobalExceptionHandler.install();

		enableSshLogging();
	}

	/**
	 * Replaces the SSH library's global logger; TrileadDebugLogger maps its levels onto
	 * "norterex.trilead".
	 */
	private void enableSshLogging() {
		// Both fields are static, so this affects every SSH connection in the process.
		com.trilead.ssh2.log.Logger.enabled = true;
		com.trilead.ssh2.log.Logger.logger =
				new TrileadDebugLogger( this );
	}

	/**
	 * Nothing is added on Mac. Elsewhere the install directory, then its lib and bin
	 * subdirectories are added; the extra component directory is added only when debug support is
	 * off.
	 */
	private void setupLibraries( AppDirectories appDirectories ) {
		if ( Platform.isMac() ) {
			return;
		}

		// Directories searched for native libraries
		final File installDir = appDirectories.getInstallDir();

		final LibraryLoader helper = LibraryLoader.getInstance();
		helper.addDirectory( installDir );
		helper.addDirectory( new File( installDir,  "lib" ) );
		helper.addDirectory( new File( installDir,  "bin" ) );
		if ( !DebugSupport.isEnabled() ) {
			helper.addDirectory( new File( installDir, "src/base/components/file/lib" ) );
		}
	}

	/**
	 * Exits at once if the build has expired. On an initial run or a pending registration, the
	 * license is installed first, and an initial run then returns null without fetching a loader.
	 * A pending registration sets firstRun to true.
	 */
	@Nullable
	private SettingsLoader initialize(
			AppDirectories appDirectories,
			ValueHolder firstRun,
			LicenseContext licenseContext,
			PurchaseLinkBuilder purchaseLinkBuilder,
			SettingsManager settingsManager ) {
		exitIfExpired();

		if ( (licenseContext.isInitialRun()) || (settingsManager.getSettings().getListSettings().isRegistrationPending()) ) {
			installLicenseFile( appDirectories, licenseContext, settingsManager.getSettings(), purchaseLinkBuilder );

			if ( licenseContext.isInitialRun() ) {
				return null;
			}
			firstRun.setValue( Boolean.TRUE );
		}

		final SettingsLoader settingsLoader = licenseContext.getSettingsLoader();
		purchaseLinkBuilder.setEnterprise( licenseContext.getLicenseInfo().isEnterpriseLicense() );

		return settingsLoader;
	}

	/**
	 * A license file found in the license directory is copied into place, and the method then
	 * returns. If none is found, or the copy fails with an IOException, the startup dialog runs;
	 * if that task does not succeed, the process exits with 1.
	 */
	private void installLicenseFile(
			AppDirectories appDirectories,
			LicenseContext licenseContext,
			Preferences settings,
			PurchaseLinkBuilder purchaseLinks ) {
		final File licenseFile = licenseContext.findLicenseFile( appDirectories.getLicenseDir() );
		if ( licenseFile != null ) {
			try {
				StreamUtils2.copyFile( licenseFile, licenseContext.getLicenseFile() );
				return;
			} catch ( IOException ex ) {
				// fall through to the startup dialog
			}
		}

		final ValueHolder taskResult = new ValueHolder();
		// The task is created on the event thread by StartupDialogProvider, which chooses the
		// first-run or normal variant; taskResult is passed both to that provider and to runTask.
		if ( !Presenter.runTask(
				(StartupTask)EdtGuard.invokeAndGet(
						new StartupDialogProvider( this, settings, licenseContext, appDirectories, purchaseLinks, taskResult ) ),
				taskResult ) ) {
			System.exit( 1 );
		}
	}

	/**
	 * Registers the Mac OS X application event handler (About, Preferences, Quit, Re-open).
	 *
	 * @return the registration, or null if not running on Mac OS X or if the registration failed
	 */
	@Nullable
	private Object registerMacOsHandler( final NorteRexContext context ) {
		if ( !Platform.isMac() ) {
			return null;
		}
		try {
			final ScMacOsXApplicationEventHandler handler = new MacOsXEventHandler( this, context );

			return ScMacOsXApplicationEventManager.registerMacOsXApplication( handler );
		} catch ( Exception e ) {
			final AppLogger logger = Logging.getLogger( "norterex.macosx" );
			logger.error( "Error registering Mac OS X application listener", e );
			return null;
		}
	}

	/**
	 * Blocks until DockIconProvider has produced the icon on the event thread.
	 */
	@NotNull
	private TrayIcon createDockMenu( final NorteRexContext context, @Nullable final Object registration ) {
		final ContextViewModel viewModel = context.getWindowManager().getViewModel();
		final TrayIcon icon = (TrayIcon)EdtGuard.invokeAndGet(
				new DockIconProvider( this, context, viewModel, registration ) );
		return icon;
	}

	private void attachMenu( final TrayIcon trayIcon, final NorteRexContext context ) {
		final SystemTrayMenu exitAction = context.getExitAction();

		// The tray menu gets its own RepositoryContext built from the session's projects and
		// settings, the file system and the context itself.
		final RepositoryContext applicationContext =
				new RepositoryContext(
						context.getSession().getProjects(),
						context.getSession().getSettings(),
						context.getFileSystem(),
						context );

		TrayMenus.attach(
				applicationContext,
				trayIcon,
				exitAction );
	}

	/**
	 * Returns at once for an unexpired build; otherwise it shows the expiration dialog without a
	 * checkbox and exits with -1.
	 */
	private void exitIfExpired() {
		if ( !NorteRexVersion.getInstance().isExpired() ) {
			return;
		}

		Presenter.showMessage(
				Dialogs.createCheckBoxDialog(
						ExpirationMessages.getTitle(),
						ExpirationMessages.getMessage(),
						ExpirationMessages.getDetails(),
						(JCheckBox)null ) );
		System.exit( -1 );
	}

	private void onReady() {
	}

	@SneakyThrows
	private void configureConnectionLog( final AppDirectories appDirectories ) {
		final boolean isConnectionLoggingEnabled = !"false".equals( System.getProperty( "norterex.default-connection-logging", "true" ) );
		final AppLogger connectionLog = Logging.getLogger( "norterex.svn" );
		final PrintStream printStream =
				isConnectionLoggingEnabled ?
						new PrintStream(
								new FileOutputStream( new File( appDirectories.getSettingsDir(), "connection.log" ) ) ) :
						null;

		SvnDiagnostics.installLogger(
				new ConnectionLogListener( this, connectionLog ),
				printStream );

		// The version header is written into the connection log and flushed at once, so it is
		// present even if nothing else is logged.
		if ( printStream != null ) {
			logVersionInfo( new PrintStreamLogger( printStream, ErrorHandler.DEFAULT ).getLogger() );
			printStream.flush();
		}
	}

	/**
	 * The "1.5" settings version is preferred; "1" is copied only when "1.5" is not a directory.
	 */
	private void copySettingsFiles(
			AppDirectories appDirectories,
			File settingsDir,
			LicenseContext licenseContext ) {
		copySettingFile( "accelerators.xml", appDirectories );
		copySettingFile( "credentials.xml", appDirectories );
		copySettingFile( "projects.xml", appDirectories );
		copySettingFile( "settings.xml", appDirectories );
		copySettingFile( "uiSettings.xml", appDirectories );

		final File versionsDir = appDirectories.getVersionsDir();
		if ( !copySettingsDir( new File( versionsDir, "1.5" ), settingsDir, licenseContext ) ) {
			copySettingsDir( new File( versionsDir, "1" ), settingsDir, licenseContext );
		}
	}

	private boolean copySettingsDir(
			final File sourceDir,
			final File targetDir,
			final LicenseContext licenseContext ) {
		// Returns false only when the source is not a directory; the individual file copies do not
		// affect the result.
		if ( !sourceDir.isDirectory() ) {
			return false;
		}

		copySettingFile( "passwords", sourceDir, targetDir );
		copySettingFile( "norterex.properties", sourceDir, targetDir );
		copySettingFile( "accelerators.xml", sourceDir, targetDir );
		copySettingFile( "credentials.xml", sourceDir, targetDir );
		copySettingFile( "projects.xml", sourceDir, targetDir );
		copySettingFile( "settings.xml", sourceDir, targetDir );
		copyLicenseFile( sourceDir, targetDir, licenseContext );

		return true;
	}

	private void copyLicenseFile(
			final File sourceDir,
			final File targetDir,
			final LicenseContext licenseContext ) {
		// The license is copied only if it loads and is usable. An IOException or a
		// LicenseFormatException skips the copy silently, so a bad old license does not stop
		// startup.
		try {
			final SettingsLoader loader =
					licenseContext.loadLicense(
							new File( sourceDir, "license" ) );
			if ( (loader != null) && (loader.isUsable()) ) {
				copySettingFile( "license", sourceDir, targetDir );
			}
		} catch ( IOException ignored ) {
		} catch ( LicenseFormatException ignored ) {
		}
	}

	private void configureLayouts( Preferences settings ) {
		final DockingLayouts layouts = settings.getUiSettings().getLayouts();
		layouts.addLayoutFromResource( "main", "/layouts/main.ilayout" );
		layouts.addLayoutFromResource( "review", "/layouts/review.ilayout" );
	}

	/**
	 * For each project root that has stored configuration defaults, the defaults are written into
	 * the repository's own config. A failed save is logged as a warning and the loop goes on with
	 * the next root.
	 */
	private static void convertRootSettings( final PreferencesStore projectStore, AppLogger logger ) {
		for ( final Iterator iterator = projectStore.getProjects().iterator(); iterator.hasNext(); ) {
			final Project projectSettings = (Project)iterator.next();
			for ( final Object each : projectSettings.getSettings().getRootPaths().getPaths() ) {
				final File repository = (File)each;
				final ProjectSettings rootSettings = projectStore.getRootSettings().forRoot( repository ).getConfigDefaults();
				if ( rootSettings != null ) {
					final RepoConfig config = RepoConfig.open( repository );
					config.setMergeType( rootSettings.getMergeType() );
					config.setEncoding( rootSettings.getTextEncoding() );
					config.setPruneDuringFetch( rootSettings.isPruneObsolete() );
					config.setFetchAlwaysSubmodules( rootSettings.isSubmoduleFetchAlways() );

					try {
						logger.info( "Converting root settings for " + repository + " to .git/norterex.config" );
						config.save( false );
					} catch ( BaseException ex ) {
						logger.warn( ex.getMessage() );
					}
				}
			}
		}
	}

	/**
	 * Shared by the "norterex.system" logger and the connection log, so both start with the same
	 * product, version and basic system details.
	 */
	private static void logVersionInfo( AppLogger logger ) {
		logger.info( NorteRexVersion.getInstance().getProductName() + " version " + NorteRexVersion.getInstance().getVersion() );

		SystemInfoLogger.log( logger, LogDetail.BASIC );
		SystemInfoLogger.log( NorteRexApplication.class.getClassLoader(), logger, LogDetail.BASIC );
	}

	/**
	 * Prints one line per index entry: mode, object id, object size ("-" for a submodule, whose
	 * commit lies in the submodule, as git ls-tree -l shows it), stage, file length,
	 * modification time, then flags V/A/S/!/U (assume-valid, intent-to-add, skip-worktree,
	 * smudged, update-needed), then the path.
	 */
	private static void listIndexEntries( File gitRepositoryRoot ) throws IOException {
		// The index is read directly with JGit's DirCache from the repository's index file, so the
		// printed entries come from the file on disk.
		final NativeRepositoryManager repositoryManager = new NativeRepositoryManager( false );
		final GitRepository repository = repositoryManager.open( gitRepositoryRoot );

		final Repository repositoryProxy = repository.getRepository();
		final DirCache index = new DirCache( repositoryProxy.getIndexFile(), repositoryProxy.getFS() );
		index.read();

		for ( int i = 0, n = index.getEntryCount(); i < n; i++ ) {
			final DirCacheEntry entry = index.getEntry( i );
			final StringBuffer buffer = new StringBuffer();
			buffer.append( entry.getFileMode() ).append( "  " );
			buffer.append( entry.getObjectId().getName() ).append( "  " );
			// Sizes are right-aligned in 12 characters; e.g. a 345-byte blob prints as nine spaces
			// followed by 345.
			buffer.append( StringUtils2.align(
					entry.getFileMode() == FileMode.GITLINK ? "-" : String.valueOf( objectSize( repository, entry.getObjectId() ) ), 12, 0, ' ' ) ).append( "  " );
			buffer.append( entry.getStage() ).append( "  " );
			buffer.append( StringUtils2.align(
					String.valueOf( entry.getLength() ), 12, 0, ' ' ) ).append( "  " );
			buffer.append( LOG_DATE_FORMAT.format( Long.valueOf( entry.getLastModified() ) ) ).append( "  " );
			buffer.append( entry.isAssumeValid() ? "V" : " " );
			buffer.append( entry.isIntentToAdd() ? "A" : " " );
			buffer.append( entry.isSkipWorkTree() ? "S" : " " );
			buffer.append( entry.isSmudged() ? "!" : " " );
			buffer.append( entry.isUpdateNeeded() ? "U" : " " );
			buffer.append( "  " );
			buffer.append( entry.getPathString() );

			System.out.println( buffer.toString() );
		}
	}

	/**
	 * Loads the whole object into memory through getBytes and returns its byte count.
	 */
	private static int objectSize( GitRepository repository, ObjectId id ) throws IOException {
		final Repository repositoryProxy = repository.getRepository();
		final ObjectDatabase database = repositoryProxy.getObjectDatabase();
		final ObjectLoader loader = database.open( id );
		final byte[] bytes = loader.getBytes();
		return bytes.length;
	}

	private static void scanDirectories(
			File rootSuggestion,
			AppDirectories appDirectories ) {
		final NativeRepositoryManager repositoryManager = new NativeRepositoryManager( false );
		// The settings are opened only to read the configured Git executable path for the runner.
		final Preferences settings =
				Preferences.open(
						SettingsManager.getSettingsFile( appDirectories ),
						new HashSet(),
						Preferences.createRegistry(
								new SettingsContext() ) );

		final TaskExecutor executor = ThreadPerTaskExecutor.INSTANCE;
		final GitRunner directoryScanner =
				new GitRunner(
						settings.getGitSettings().getExecutablePath(),
						executor,
						AuthSupports.NONE );

		// A work queue: scanning starts with the given root, and StatusPrinter appends each
		// initialized submodule, so nested submodules are scanned in breadth-first order.
		final List directories = new ArrayList();
		directories.add( rootSuggestion );

		long totalTime = 0;
		int totalCount = 0;
		boolean showTotal = false;
		while ( !directories.isEmpty() ) {
			final File root = (File)directories.remove( 0 );
			final long t0 = System.currentTimeMillis();

			final GitRepository repository = repositoryManager.open( root );
			final RepoContext context =
					new RepoContext(
							repository,
							directoryScanner,
							ScanFlags.NONE,
							ConfigStore.createConfig( directoryScanner.getFileSystem() ) );
			final StatusScanner scanner = StatusScanner.create( context );

			final String scanString = "Scanning " + root;
			// The dash rule has the same length as the heading below it; e.g. "Scanning /r" gets
			// 11 dashes.
			System.out.println( StringUtils2.fill( "", scanString.length(), '-' ) );
			System.out.println( scanString );

			// A one-element array so that StatusPrinter can increment the count this loop reads
			// afterwards.
			final int[] count = { 0 };
			scanner.scan(
					RepoPath.ROOT, ScanDepth.INFINITY, new StatusPrinter( count, directories ) );

			final long time = System.currentTimeMillis() - t0;
			totalTime += time;
			System.out.println( "Scanning of " + count[0] + " files took " + (time) + "ms." );

			totalCount += count[0];
			// Becomes true once any scan leaves the queue non-empty, so the overall total is
			// printed only when more than one repository was scanned.
			showTotal |= !directories.isEmpty();
		}
		if ( showTotal ) {
			System.out.println( "Overall scanning of " + totalCount + " files took " + totalTime + "ms." );
		}
	}
}
