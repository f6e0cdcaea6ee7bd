/*
 * Drives the AWT system tray through reflection, holding the java.awt.TrayIcon as a plain Object.
 * The factory method builds the images, turns the Swing popup into an AWT menu with the platform
 * menu font, attaches it and adds the icon to the tray. The images are the best supplied icon
 * scaled to the tray size, an alert variant and eight overlay frames of dots. A Swing Timer calls
 * updateIcon through TimerTickListener to recompose the shown image from these parts and from
 * state read under the instance lock.
 */
package norterex;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.PopupMenu;
import java.awt.RenderingHints;
import java.awt.TexturePaint;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.Timer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class ReflectiveTrayIcon implements TrayIcon {
    private static final AppLogger log = LoggerFactory.getLogger("sc.systemtray.impl.default");
    /**
     * Number of overlay frames built; frame i shifts the dot strip i pixels to the right.
     */
    private static final int FRAME_COUNT = 8;

    /**
     * Pixel gap between dots in a frame; with eight frames the dots move exactly one gap per
     * cycle, so the loop repeats smoothly.
     */
    private static final int FRAME_WIDTH = 8;

    /**
     * Timer period in milliseconds, the same 100 ms step that updateIcon uses to pick a frame.
     */
    private static final int ANIMATION_DELAY = 100;

    private static final String CLASS_NAME = "java.awt.SystemTray";

    private static final String TRAY_CLASS_NAME = "java.awt.TrayIcon";

    private final Dimension iconSize;

    private final Image normalIcon;
    private final Image alertIcon;
    private final List frames;
    private final Timer animationTimer;
    private final Object trayIcon;
    private boolean blinking;
    private int pendingCount;

    /**
     * When set, updateIcon stops the timer after it has drawn its current image.
     */
    private boolean timerStopPending;


    /**
     * Returns null when a reflective call to attach the popup or add the icon throws, as
     * SystemTray.add does when no tray is available. Missing classes or methods, or access errors,
     * become UnexpectedStateException. The icon is fully built before the menu is attached and
     * before it enters the tray.
     */
    public static @Nullable ReflectiveTrayIcon create(Set icons, @Nullable Set alertIcons, JPopupMenu menu) {
        ReflectiveTrayIcon icon = new ReflectiveTrayIcon(icons, alertIcons);
        PopupMenu menu1 = TrayIconFactory.toAwtPopupMenu(menu);
        Font menuFont = getMenuFont();
        menu1.setFont(menuFont);
        try {
            setPopup(icon.trayIcon, menu1);
            Object systemTray = getSystemTray();
            addToTray(systemTray, icon.trayIcon);
            return icon;
        } catch (InvocationTargetException e) {
            log.error(e.getMessage());
            if (log.isDebugEnabled()) {
                log.debug(e.getMessage(), e);
            }
            return null;
        } catch (ClassNotFoundException e) {
            throw new UnexpectedStateException(e);
        } catch (NoSuchMethodException e) {
            throw new UnexpectedStateException(e);
        } catch (IllegalAccessException e) {
            throw new UnexpectedStateException(e);
        }
    }

    private ReflectiveTrayIcon(Set set, @Nullable Set alertSet) {
        // A null or empty icon set is rejected before the tray is queried.
        Assert.isTrue(set != null && set.size() > 0);
        Object systemTray = getSystemTray();
        this.iconSize = getTrayIconSize(systemTray);
        log.debug("Tray icon size: " + iconSize.width + "x" + iconSize.height);
        this.normalIcon = createIcon(set, null, iconSize);
        // Without alert icons the alert image is built from the normal set, so blinking shows the
        // same picture.
        this.alertIcon = createIcon(alertSet != null ? alertSet : set, null, iconSize);
        this.frames = new ArrayList<>();
        for (int i = 0; i < FRAME_COUNT; i++) {
            Image frame = createFrame(i, iconSize);
            frames.add(frame);
        }
        // The timer is created here but not started.
        this.animationTimer = new Timer(ANIMATION_DELAY, new TimerTickListener(this));
        this.trayIcon = newTrayIcon(normalIcon);
    }

    public void addActionListener(ActionListener listener) {
        addListener(this.trayIcon, listener);
    }

    /**
     * Unlike create, any reflective failure here, including one thrown by setPopupMenu itself,
     * becomes UnexpectedStateException.
     */
    public void setPopupMenu(JPopupMenu menu) {
        try {
            setPopup(this.trayIcon, TrayIconFactory.toAwtPopupMenu(menu));
        } catch (InvocationTargetException e) {
            throw new UnexpectedStateException(e);
        } catch (ClassNotFoundException e) {
            throw new UnexpectedStateException(e);
        } catch (NoSuchMethodException e) {
            throw new UnexpectedStateException(e);
        } catch (IllegalAccessException e) {
            throw new UnexpectedStateException(e);
        }
    }

    public void setToolTip(String text) {
        setTooltipText(this.trayIcon, text);
    }

    /**
     * Draws a transparent image with black 2 by 2 squares on the row three pixels above the
     * bottom. There is one square every FRAME_WIDTH pixels, starting at offset minus one. For a
     * 16-pixel-wide icon and offset 3, squares start at x 2, 10 and 18, and the last is clipped.
     */
    private Image createFrame(int offset, Dimension iconSize) {
        int width = iconSize.width;
        int height = iconSize.height;
        BufferedImage bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = bufferedImage.createGraphics();
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        try {
            g2d.setColor(new Color(0, 0, 0, 0));
            g2d.fillRect(0, 0, width, height);
            g2d.setColor(Color.BLACK);
            g2d.setStroke(new BasicStroke(2.0F, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER));
            for (int i = 0; i < width + 4; i += FRAME_WIDTH) {
                g2d.fillRect(i + offset - 1, height - 3, 2, 2);
            }
        } finally {
            g2d.dispose();
        }
        return bufferedImage;
    }

    final void updateIcon() {
        EdtGuard.checkEdt();
        int blinkFlag;
        // pendingCount is read once under the lock, so the rest of the method works from one
        // consistent value.
        synchronized (this) {
            blinkFlag = pendingCount > 0 ? 1 : 0;
        }
        BufferedImage image = new BufferedImage(iconSize.width, iconSize.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        try {
            long millis = System.currentTimeMillis();
            boolean on;
            // While blinking, the alert image shows in every odd half-second. At 1250 ms, 1250 /
            // 500 is 2, which is even, so the normal icon shows; at 1750 ms it is 3, so the alert
            // icon shows.
            if ((blinking) && millis / 500 % 2 > 0) {
                on = true;
            } else {
                on = false;
            }
            Image icon = on ? this.alertIcon : this.normalIcon;
            g.drawImage(icon, 0, 0, null);
            if (blinkFlag != 0) {
                // The frame index advances every 100 ms and wraps at the frame count: at 1250 ms,
                // 12 % 8 gives frame 4.
                int frameIndex = (int) (millis / 100 % this.frames.size());
                g.drawImage((Image) this.frames.get(frameIndex), 0, 0, null);
            }
        } finally {
            g.dispose();
        }
        setIconImage(this.trayIcon, image);
        // The stop flag is checked only after the new image is set, so the last tick still
        // repaints.
        synchronized (this) {
            if (timerStopPending) {
                animationTimer.stop();
            }
        }
    }

    private static Font getMenuFont() {
        Font desktopProperty;
        if (Platform.isWindows()) {
            desktopProperty = (Font) Toolkit.getDefaultToolkit().getDesktopProperty("win.menu.font");
        } else {
            desktopProperty = new JPopupMenu().getFont();
        }
        return desktopProperty;
    }

    /**
     * Paints the chosen icon as a texture anchored to the full icon rectangle, which scales one
     * copy to exactly the tray size, for example 32 by 32 down to 16 by 16. Antialiasing is turned
     * off before any overlay is stretched on top; every call in this class passes null.
     */
    private static Image createIcon(Set set, @Nullable Image overlay, Dimension iconSize) {
        BufferedImage result = new BufferedImage(iconSize.width, iconSize.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = result.createGraphics();
        try {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            BufferedImage bufferedImage = selectIcon(set, iconSize);
            TexturePaint fill = new TexturePaint(bufferedImage, new Rectangle2D.Float(0f, 0f, (float) iconSize.width, (float) iconSize.height));
            g.setPaint(fill);
            g.fillRect(0, 0, iconSize.width, iconSize.height);
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
            if (overlay != null) {
                g.drawImage(overlay, 0, 0, iconSize.width, iconSize.height, null);
            }
        } finally {
            g.dispose();
        }
        return result;
    }

    // Prefers an icon of exactly the tray size, otherwise the largest one.
    private static BufferedImage selectIcon(Set set, Dimension iconSize) {
        // Elements must be ImageIcon. A wrong-sized candidate replaces the best when there is none
        // yet or it is wider or taller in either dimension, and an exact match ends the loop. With
        // a 16 by 16 tray, 32x32 then 16x16 yields 16x16, and 24x16 then 16x24 yields 16x24.
        ImageIcon best = null;
        for (Iterator<ImageIcon> iterator = set.iterator(); iterator.hasNext(); ) {
            ImageIcon candidate = iterator.next();
            int width = candidate.getIconWidth();
            int height = candidate.getIconHeight();
            if (width != iconSize.width || height != iconSize.height) {
                if (best != null) {
                    if (best.getIconWidth() < width || best.getIconHeight() < height) {
                    } else {
                        continue;
                    }
                }
                best = candidate;
                continue;
            }
            best = candidate;
            break;
        }
        BufferedImage buf = new BufferedImage(best.getIconWidth(), best.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = buf.createGraphics();
        try {
            g.drawImage(best.getImage(), 0, 0, best.getIconWidth(), best.getIconHeight(), null);
        } finally {
            g.dispose();
        }
        return buf;
    }

    private static Object newTrayIcon(Image image) {
        try {
            Class clazz = Class.forName(TRAY_CLASS_NAME);
            Constructor ctor = clazz.getConstructor(Image.class);
            return ctor.newInstance(image);
        } catch (ClassNotFoundException e) {
            throw new UnexpectedStateException(e);
        } catch (NoSuchMethodException e) {
            throw new UnexpectedStateException(e);
        } catch (InvocationTargetException e) {
            throw new UnexpectedStateException(e);
        } catch (IllegalAccessException e) {
            throw new UnexpectedStateException(e);
        } catch (InstantiationException e) {
            throw new UnexpectedStateException(e);
        }
    }

    /**
     * These wrappers use invokeStatic only for its unchecked exceptions; the tray icon object is
     * the receiver of an instance method.
     */
    private static void addListener(Object trayIcon, ActionListener listener) {
        invokeStatic(TRAY_CLASS_NAME, "addActionListener", trayIcon, ActionListener.class, listener);
    }

    private static void setPopup(Object trayIcon, PopupMenu popupMenu) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        invokeMethod(TRAY_CLASS_NAME, "setPopupMenu", trayIcon, PopupMenu.class, popupMenu);
    }

    private static void setIconImage(Object trayIcon, Image image) {
        invokeStatic(TRAY_CLASS_NAME, "setImage", trayIcon, Image.class, image);
    }

    private static void setTooltipText(Object trayIcon, String text) {
        invokeStatic(TRAY_CLASS_NAME, "setToolTip", trayIcon, String.class, text);
    }

    private static Object getSystemTray() {
        // A null receiver and no parameter type call the static, no-argument
        // SystemTray.getSystemTray.
        return invokeStatic(CLASS_NAME, "getSystemTray", null, null, null);
    }

    private static void addToTray(Object systemTray, Object trayIcon) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The icon's runtime class is java.awt.TrayIcon, so getMethod finds
        // SystemTray.add(TrayIcon) exactly.
        invokeMethod(CLASS_NAME, "add", systemTray, trayIcon.getClass(), trayIcon);
    }

    private static Dimension getTrayIconSize(Object systemTray) {
        return (Dimension) invokeStatic(CLASS_NAME, "getTrayIconSize", systemTray, null, null);
    }

    /**
     * Calls instance or static methods alike and turns the four checked reflection exceptions into
     * UnexpectedStateException.
     */
    private static Object invokeStatic(@NotNull String className, @NotNull String methodName, Object param, @Nullable Class paramType, Object arg) {
        try {
            return invokeMethod(className, methodName, param, paramType, arg);
        } catch (ClassNotFoundException e) {
            throw new UnexpectedStateException(e);
        } catch (NoSuchMethodException e) {
            throw new UnexpectedStateException(e);
        } catch (InvocationTargetException e) {
            throw new UnexpectedStateException(e);
        } catch (IllegalAccessException e) {
            throw new UnexpectedStateException(e);
        }
    }

    /**
     * Supports zero or one argument: a null parameter type means a no-argument method, and the
     * argument is then ignored. getMethod finds only public methods, and a null receiver works
     * only for static ones.
     */
    private static Object invokeMethod(String className, String methodName, Object param, Class paramType, Object arg) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class clazz = Class.forName(className);
        List paramTypes = new ArrayList<>();
        List args = new ArrayList<>();
        if (paramType != null) {
            paramTypes.add(paramType);
            args.add(arg);
        }
        Class[] types = (Class[]) paramTypes.toArray(new Class[paramTypes.size()]);
        Method method = clazz.getMethod(methodName, types);
        Object[] argArray = args.toArray(new Object[args.size()]);
        return method.invoke(param, argArray);
    }
}
