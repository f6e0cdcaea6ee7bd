package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * The directories the application works with: the installation, the folder holding the settings
 * of every version, and the settings directory of this version.
 */
public final class AppDirectories {

	/**
	 * The settings of all versions live below a per-user folder: %APPDATA%\NorteRex on Windows,
	 * ~/Library/Preferences/NorteRex on Mac OS X and ~/.norterex elsewhere.
	 */
	@NotNull
	public static AppDirectories create( @NotNull String name, @NotNull String productName, @NotNull String settingsDirectoryName ) {
		final File userHome = new File( System.getProperty( "user.home" ) );
		final File versionsDir;
		if ( Platform.isWindows() && System.getenv( "APPDATA" ) != null ) {
			versionsDir = new File( System.getenv( "APPDATA" ), productName );
		} else if ( Platform.isMac() ) {
			versionsDir = new File( userHome, "Library/Preferences/" + productName );
		} else {
			versionsDir = new File( userHome, "." + name );
		}
		return new AppDirectories( null, versionsDir, new File( versionsDir, settingsDirectoryName ) );
	}

	/**
	 * Found on first use: finding it logs, and logging is set up only once the settings directory is
	 * known.
	 */
	private File installDir;
	private final File versionsDir;
	private final File settingsDir;

	private AppDirectories( File installDir, @NotNull File versionsDir, @NotNull File settingsDir ) {
		this.installDir = installDir;
		this.versionsDir = versionsDir;
		this.settingsDir = settingsDir;
	}

	@NotNull
	public AppDirectories withInstallDir( @NotNull File installDir ) {
		return new AppDirectories( installDir, versionsDir, settingsDir );
	}

	@NotNull
	public AppDirectories withSettingsDir( @NotNull File settingsDir ) {
		return new AppDirectories( installDir, versionsDir, settingsDir );
	}

	@NotNull
	public File getInstallDir() {
		if ( installDir == null ) {
			installDir = findInstallDir();
		}
		return installDir;
	}

	/**
	 * The installation directory; the documentation is found below it.
	 */
	@NotNull
	public File getBaseDir() {
		return getInstallDir();
	}

	/**
	 * A license file put next to the installation is picked up on the first run.
	 */
	@NotNull
	public File getLicenseDir() {
		return getInstallDir();
	}

	@NotNull
	public File getVersionsDir() {
		return versionsDir;
	}

	@NotNull
	public File getSettingsDir() {
		return settingsDir;
	}

	@NotNull
	public File getCacheDir() {
		return new File( settingsDir, "cache" );
	}

	/**
	 * Holds the port and lock files of the command server.
	 */
	@NotNull
	public File getServerDir() {
		return new File( settingsDir, "server" );
	}

	/**
	 * The folder of the running jar (its parent when the jar sits in a "lib" folder), or the
	 * working directory when the classes are not loaded from a file.
	 */
	@NotNull
	private static File findInstallDir() {
		final File location = ClassResources.classLocation( AppDirectories.class );
		if ( location == null ) {
			return new File( System.getProperty( "user.dir" ) ).getAbsoluteFile();
		}
		File dir = location.isFile() ? location.getParentFile() : location;
		if ( location.isFile() && "lib".equals( dir.getName() ) && dir.getParentFile() != null ) {
			dir = dir.getParentFile();
		}
		return dir.getAbsoluteFile();
	}
}
