/*
 * Makes greyed-out disabled icons and sets them on buttons alongside the normal icon. createIcon
 * runs an image through a grayscale filter, using the dimmed variant where
 * Platform.prefersDimmedIcons says so. setButtonIcon applies this to ImageIcon instances through a
 * cache that is locked on each access.
 */
package norterex;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.jetbrains.annotations.NotNull;

public final class DisabledIcons{
	private static final Map cache = new HashMap();

	public static Icon createIcon(Image image){
		if(image == null){
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		return createFilteredIcon(image, Platform.prefersDimmedIcons() ? DimmedGrayscaleFilter.getInstance() : GrayscaleFilter.getInstance());
	}

	/**
	 * Sets icon for button which also takes into account platform-dependent rendering of disabled icons.
	 *
	 * @param icon   icon to set.
	 * @param button button to apply icon to.
	 */
	public static void setButtonIcon(Icon icon, @NotNull AbstractButton button){
		if(button == null){
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		// Only an ImageIcon exposes an image to filter. Any other icon, null included, is reused
		// unchanged as the disabled icon.
		if(icon instanceof ImageIcon){
			button.setDisabledIcon(createDisabledIcon((ImageIcon)icon));
			button.setIcon(icon);
		}else{
			button.setIcon(icon);
			button.setDisabledIcon(icon);
		}
	}

	private static Icon createFilteredIcon(Image image, ImageFilter filter){
		// Toolkit builds the image from a producer chain over the source image rather than from a
		// copied pixel array.
		Image newImage = Toolkit.getDefaultToolkit().createImage(new FilteredImageSource(image.getSource(), filter));
		return new ImageIcon(newImage);
	}

	private static Icon createDisabledIcon(ImageIcon icon){
		synchronized(cache){
			Icon disabledIcon = (Icon)cache.get(icon);
			if(disabledIcon == null){
				disabledIcon = createIcon(icon.getImage());
				cache.put(icon, disabledIcon);
			}
			return disabledIcon;
		}
	}
}
