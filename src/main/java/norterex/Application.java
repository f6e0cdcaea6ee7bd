package norterex;

import java.io.File;
import java.io.IOException;

import javax.swing.UIManager;

import org.jetbrains.annotations.NotNull;

/**
 * Base of a desktop application: its name (used for settings and system properties), its title,
 * and the start-up steps shared by every application.
 */
public abstract class Application {
	private final String name;
	private final String title;

	protected Application( @NotNull String name, @NotNull String title ) {
		this.name = name;
		this.title = title;
	}

	public abstract void run() throws IOException;

	@NotNull
	public final String getName() {
		return name;
	}

	/**
	 * Exits with -1 when the running Java is older than the given version, e.g. "1.5".
	 */
	protected final void checkVersion( @NotNull String minimumJavaVersion ) {
		if ( JavaVersion.isVersionAtLeast( minimumJavaVersion ) ) {
			return;
		}
		System.err.println( title + " requires Java " + minimumJavaVersion + " or newer, but runs on " + JavaVersion.javaVersion() + "." );
		System.exit( -1 );
	}

	/**
	 * Publishes the settings directory as the system property "&lt;name&gt;.settings", creating it
	 * when missing.
	 */
	protected final void initializeSettingsDirectory( @NotNull File settingsDir ) {
		if ( !settingsDir.isDirectory() && !settingsDir.mkdirs() ) {
			LoggerFactory.getLogger( "norterex.startup" ).warn( "Could not create " + settingsDir );
		}
		System.setProperty( name + ".settings", settingsDir.getAbsolutePath() );
	}

	/**
	 * Uses the platform's look and feel unless one was chosen by the swing.defaultlaf property.
	 */
	protected final void checkLookAndFeel() {
		if ( System.getProperty( "swing.defaultlaf" ) != null ) {
			return;
		}
		try {
			UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName() );
		} catch ( Exception ex ) {
			LoggerFactory.getLogger( "norterex.startup" ).warn( "Could not set the system look and feel", ex );
		}
	}

	/**
	 * Takes a settings file from the folder where versions without their own settings directory
	 * kept it.
	 */
	protected final void copySettingFile( @NotNull String fileName, @NotNull AppDirectories appDirectories ) {
		copySettingFile( fileName, appDirectories.getVersionsDir(), appDirectories.getSettingsDir() );
	}

	/**
	 * A missing source is skipped; a failed copy is reported on stderr, as logging may not be set
	 * up yet.
	 */
	protected final void copySettingFile( @NotNull String fileName, @NotNull File sourceDir, @NotNull File targetDir ) {
		final File source = new File( sourceDir, fileName );
		if ( !source.isFile() ) {
			return;
		}
		try {
			StreamUtils2.copyFile( source, new File( targetDir, fileName ) );
		} catch ( IOException ex ) {
			System.err.println( "Could not copy " + source + ": " + ex.getMessage() );
		}
	}
}
