/*
 * Loads every application image once, when the class initializes, from /images/norterex/ on the
 * classpath, and hands them out through static getters. Field icons load in declaration order. The
 * static block then runs three bootstrap init calls and loads the application icon at 32 and 64
 * points. It picks a themed variant for the current platform and builds an unmodifiable set of the
 * application icon at five sizes, each rendered on white. An image that fails to load stops the
 * program through loadIcon.
 */
package norterex;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.MissingResourceException;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class AppIcons {
  /**
   * Field initializers and the static block run in textual order, so every icon from here to
   * tagIcon is loaded before Icons, UiBootstrap and ThemeBootstrap are initialized below.
   */
  private static final ImageIcon filesIcon = loadIcon("files.png");
  private static final ImageIcon directoriesIcon = loadIcon("directories.png");
  private static final ImageIcon directoryChangesIcon = loadIcon("directory-changes.png");
  private static final ImageIcon projectStatesIcon = loadIcon("project-states.png");
  /**
   * Chosen in the static block: the plain 32-point icon when isPlainAppIcon holds, otherwise that
   * icon composed onto a white background.
   */
  private static final ImageIcon themedAppIcon;
  private static final ImageIcon appIcon;
  private static final Icon appIcon64;
  private static final Icon symbolIcon = loadIcon("symbol-48.png");
  private static final Icon branchIcon = loadIcon("branch.png");
  private static final Icon localBranchIcon = loadIcon("branch-local.png");
  private static final Icon currentBranchIcon = loadIcon("branch-local-current.png");
  private static final Icon remoteBranchIcon = loadIcon("branch-remote.png");
  private static final Icon commitIcon = loadIcon("commit.png");
  private static final Icon compareIcon = loadIcon("compare.png");
  private static final Icon deleteIcon = loadIcon("delete.png");
  private static final Icon logIcon = loadIcon("log.png");
  private static final Icon indexEditorIcon = loadIcon("index-editor.png");
  private static final Icon mergeIcon = loadIcon("merge.png");
  private static final Icon successIcon = loadIcon("output-success.png");
  private static final Icon warningIcon = loadIcon("output-warning.png");
  private static final Icon failureIcon = loadIcon("output-failure.png");
  private static final Icon mainPerspectiveIcon = loadIcon("perspective-main.png");
  private static final Icon reviewPerspectiveIcon = loadIcon("perspective-review.png");
  private static final Icon pullIcon = loadIcon("pull.png");
  private static final Icon pushIcon = loadIcon("push.png");
  private static final Icon refreshIcon = loadIcon("refresh.png");
  private static final Icon removeIcon = loadIcon("remove.png");
  private static final Icon discardIcon = loadIcon("discard.png");
  private static final Icon splashIcon = loadIcon("splash.png");
  private static final Icon stageIcon = loadIcon("stage.png");
  private static final Icon switchIcon = loadIcon("switch.png");
  private static final Icon smallClearIcon = loadIcon("small-clear.png");
  private static final Icon smallLogDefaultIcon = loadIcon("small-log-defaultColor.png");
  private static final Icon smallLogMergeIcon = loadIcon("small-log-mergeColor.png");
  private static final Icon smallStopIcon = loadIcon("small-stop.png");
  private static final Icon smallViewIgnoredIcon = loadIcon("small-view-ignored.png");
  private static final Icon smallViewRecursiveIcon = loadIcon("small-view-recursive.png");
  private static final Icon smallViewUnchangedIcon = loadIcon("small-view-unchanged.png");
  private static final Icon smallViewUnversionedIcon = loadIcon("small-view-unversioned.png");
  private static final Icon syncIcon = loadIcon("sync.png");
  private static final Icon unstageIcon = loadIcon("unstage.png");
  private static final Icon tagIcon = loadIcon("tag-tag.png");
  /**
   * Assigned once at the end of the static block, and it only ever holds an unmodifiable set.
   */
  private static Set iconSet;

  static {
    // These run after all the field icons above but before any sized application icon loads, so
    // only loadSizedIcon's calls, including its Platform.usesGlassIcons check, come after them.
    Icons.init();
    UiBootstrap.init();
    ThemeBootstrap.init();
    // appIcon and appIcon64 are kept as fields and reused for the icon set below, so the 32 and 64
    // point files load once each.
    appIcon = loadSizedIcon(32);
    appIcon64 = loadSizedIcon(64);
    themedAppIcon = isPlainAppIcon() ? appIcon : ColorUtil.composeOnBackground(appIcon, Color.WHITE);
    // Collects five white-backed copies, at 16, 24, 32, 64 and 128 points; the 16, 24 and 128
    // point icons are loaded only for this set.
    Set baseSet = new HashSet();
    addWhiteBackedIcon(loadSizedIcon(16), baseSet);
    addWhiteBackedIcon(loadSizedIcon(24), baseSet);
    addWhiteBackedIcon(appIcon, baseSet);
    addWhiteBackedIcon(appIcon64, baseSet);
    addWhiteBackedIcon(loadSizedIcon(128), baseSet);
    // The dot is drawn only while DebugSupport is not set; otherwise the white-backed icons are
    // published unchanged.
    if (!DebugSupport.isSet()) {
      // mark every application icon with a small black dot in the top-left corner
      Set taggedSet = new HashSet();
      // Each copy is redrawn into a new ARGB image of its own width and height, so the dot never
      // alters the images in baseSet.
      Iterator iterator = baseSet.iterator();

      while (iterator.hasNext()) {
        ImageIcon icon = (ImageIcon) iterator.next();
        Image image = icon.getImage();
        int width = image.getWidth(null);
        int height = image.getHeight(null);
        BufferedImage buffered = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = buffered.createGraphics();
        graphics.drawImage(image, 0, 0, null);
        graphics.setColor(Color.black);
        // The 5 by 5 oval sits one pixel in from the left and top edges.
        graphics.fillOval(1, 1, 5, 5);
        taggedSet.add(new ImageIcon(buffered));
      }

      iconSet = Collections.unmodifiableSet(taggedSet);
    } else {
      iconSet = Collections.unmodifiableSet(baseSet);
    }
  }

  /**
   * This is the same object as getAppIcon when isPlainAppIcon held during initialization, and a
   * separate white-backed image otherwise.
   */
  public static ImageIcon getThemedAppIcon() {
    return themedAppIcon;
  }

  public static Icon getAppIcon() {
    return appIcon;
  }

  public static Icon getAppIcon64() {
    return appIcon64;
  }

  public static Icon getSymbolIcon() {
    return symbolIcon;
  }

  public static Icon getBranchIcon() {
    return branchIcon;
  }

  public static Icon getLocalBranchIcon() {
    return localBranchIcon;
  }

  public static Icon getCurrentBranchIcon() {
    return currentBranchIcon;
  }

  public static Icon getRemoteBranchIcon() {
    return remoteBranchIcon;
  }

  public static Icon getCommitIcon() {
    return commitIcon;
  }

  public static Icon getCompareIcon() {
    return compareIcon;
  }

  public static Icon getDeleteIcon() {
    return deleteIcon;
  }

  public static Icon getLogIcon() {
    return logIcon;
  }

  public static Icon getMergeIcon() {
    return mergeIcon;
  }

  public static ImageIcon getFilesIcon() {
    return filesIcon;
  }

  public static ImageIcon getDirectoriesIcon() {
    return directoriesIcon;
  }

  public static ImageIcon getDirectoryChangesIcon() {
    return directoryChangesIcon;
  }

  public static Icon getIndexEditorIcon() {
    return indexEditorIcon;
  }

  public static Icon getFailureIcon() {
    return failureIcon;
  }

  public static Icon getSuccessIcon() {
    return successIcon;
  }

  public static Icon getWarningIcon() {
    return warningIcon;
  }

  public static ImageIcon getProjectStatesIcon() {
    return projectStatesIcon;
  }

  public static Icon getMainPerspectiveIcon() {
    return mainPerspectiveIcon;
  }

  public static Icon getReviewPerspectiveIcon() {
    return reviewPerspectiveIcon;
  }

  public static Icon getPullIcon() {
    return pullIcon;
  }

  public static Icon getPushIcon() {
    return pushIcon;
  }

  public static Icon getRefreshIcon() {
    return refreshIcon;
  }

  public static Icon getRemoveIcon() {
    return removeIcon;
  }

  public static Icon getDiscardIcon() {
    return discardIcon;
  }

  public static Icon getSmallClearIcon() {
    return smallClearIcon;
  }

  public static Icon getSmallLogDefaultIcon() {
    return smallLogDefaultIcon;
  }

  public static Icon getSmallLogMergeIcon() {
    return smallLogMergeIcon;
  }

  public static Icon getSmallStopIcon() {
    return smallStopIcon;
  }

  public static Icon getSmallViewRecursiveIcon() {
    return smallViewRecursiveIcon;
  }

  public static Icon getSmallViewIgnoredIcon() {
    return smallViewIgnoredIcon;
  }

  public static Icon getSmallViewUnchangedIcon() {
    return smallViewUnchangedIcon;
  }

  public static Icon getSmallViewUnversionedIcon() {
    return smallViewUnversionedIcon;
  }

  public static Icon getSplashIcon() {
    return splashIcon;
  }

  public static Icon getStageIcon() {
    return stageIcon;
  }

  public static Icon getSwitchIcon() {
    return switchIcon;
  }

  public static Icon getSyncIcon() {
    return syncIcon;
  }

  public static Icon getTagIcon() {
    return tagIcon;
  }

  /**
   * Raw Set of ImageIcon values, with or without the dot depending on DebugSupport; any attempt to
   * modify it throws UnsupportedOperationException.
   */
  public static Set getIconSet() {
    return iconSet;
  }

  public static Icon getUnstageIcon() {
    return unstageIcon;
  }

  /**
   * Builds the name "icon-<size>.png", or "icon-<size>-glass.png" when Platform.usesGlassIcons()
   * holds. For example, 24 gives "icon-24.png" or "icon-24-glass.png", which loadIcon then looks
   * up.
   */
  private static ImageIcon loadSizedIcon(int sizeInPoints) {
    StringBuilder filename = new StringBuilder();
    filename.append("icon");
    filename.append('-');
    filename.append(String.valueOf(sizeInPoints));
    if (Platform.usesGlassIcons()) {
      filename.append("-glass");
    }

    filename.append(".png");
    return loadIcon(filename.toString());
  }

  /**
   * Resolves the name under /images/norterex/ through UiUtils.loadIcon. A MissingResourceException
   * is passed to Assert.handleException, and the process then exits with status 1.
   */
  private static ImageIcon loadIcon(String filename) {
    try {
      return UiUtils.loadIcon("/images/norterex/" + filename);
    } catch (MissingResourceException exception) {
      Assert.handleException(exception);
      System.exit(1);
      return null;
    }
  }

  /**
   * Decides whether the raw icon is used as is. It is false when JavaVersion.isJava16OrLater() is
   * false. On Windows it is true only when neither Platform.isLegacyWindows() nor
   * Platform.isClassicTheme() holds, and it is true on every other platform.
   */
  private static boolean isPlainAppIcon() {
    if (!JavaVersion.isJava16OrLater()) {
      return false;
    } else if (Platform.isWindows()) {
      return !Platform.isLegacyWindows() && !Platform.isClassicTheme();
    } else {
      return true;
    }
  }

  /**
   * Renders the icon onto a white background with ColorUtil and adds a new ImageIcon wrapping the
   * result; the source icon itself is not added.
   */
  private static void addWhiteBackedIcon(Icon icon, Set set) {
    set.add(new ImageIcon(ColorUtil.renderOnBackground(icon, Color.WHITE)));
  }
}
