/*
 * Creates blank ARGB images whose pixels start fully transparent.
 */
package norterex;

import java.awt.image.BufferedImage;

public class ImageFactory {
	public static BufferedImage createImage( int w, int h ) {
		return new BufferedImage( w, h, BufferedImage.TYPE_INT_ARGB );
	}
}
