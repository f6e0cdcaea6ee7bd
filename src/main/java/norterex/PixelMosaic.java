/*
 * Draws icon cells onto a large ARGB canvas where each cell is cellsize pixels square, then
 * shrinks the canvas to one pixel per cell. drawCell gives a CellDrawer a canvas whose origin is
 * the centre of the cell and whose unit is one cell. toImage averages each cell's pixels,
 * weighting colours by alpha, into a width-by-height image. save writes the full-size canvas as a
 * PNG.
 */
package norterex;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Assembles icon-like images from small colored cells -
 * on top of transparent background.
 */
public final class PixelMosaic {
	/**
	 * Creates 'PixelMosaic'.
	 * @param w number of columns
	 * @param h number of rows
	 * @param cellsize size of a cell
	 */
	public static PixelMosaic create( int w, int h, int cellsize ) {
		return new PixelMosaic( w, h, cellsize );
	}

	private PixelMosaic( int w, int h, int cellsize ) {
		width = w;
		height = h;
		this.cellsize = cellsize;
		image = ImageFactory.createImage( w * cellsize, h * cellsize );
	}

	public void save( File f ) throws IOException {
		ImageIO.write( image, "png", f );
	}

	public void drawCell( CellDrawer drawer, int x, int y ) {
		// Centre of the cell in canvas pixels; for cellsize 8 and cell (2,1) it is (20,12).
		int centerX = x * cellsize + cellsize / 2;
		int centerY = y * cellsize + cellsize / 2;
		Graphics2D canvas = image.createGraphics();
		canvas.translate( centerX, centerY );
		try {
			// One drawing unit is one cell, so the drawer works in output pixels.
			canvas.scale( cellsize, cellsize );
			drawer.draw( new IconCanvas( canvas ) );
		}
		finally {
			canvas.translate( -centerX, -centerY );
			canvas.dispose();
		}
	}

	public BufferedImage toImage() {
		BufferedImage resizedImage = ImageFactory.createImage( width, height );
		// The names are swapped: mx walks the rows (y) and my walks the columns (x).
		for ( int mx = 0; mx < height; ++mx ) {
			for ( int my = 0; my < width; ++my ) {
				int color = averageColor( my, mx );
				resizedImage.setRGB( my, mx, color );
			}
		}
		return resizedImage;
	}

	private int averageColor( int x, int y ) {
		long a = 0;
		long r = 0;
		long g = 0;
		long b = 0;
		int pixelCount = 0;
		for ( int my = 0; my < cellsize; ++my ) {
			for ( int mx = 0; mx < cellsize; ++mx ) {
				int pixelARGB = image.getRGB( x * cellsize + mx , y * cellsize + my );
				int pr = (pixelARGB >> 16) & 0xff;
				int pg = (pixelARGB >> 8) & 0xff;
				int pb = pixelARGB & 0xff;
				int pa = (pixelARGB >> 24) & 0xff;
				a += pa;
				// Weighting by alpha keeps the RGB of transparent pixels out of the average; a 2x2
				// cell with one opaque red pixel and three transparent ones gives avgA 63 and red
				// 255.
				r += (pr * pa);
				g += (pg * pa);
				b += (pb * pa);
				pixelCount++;
			}
		}
		int avgA = (int) (a / pixelCount);
		// avgA is 0 whenever the alpha sum is below the pixel count, which includes a sum of 0, so
		// the divisions below never divide by zero.
		if ( avgA == 0 ) {
			return 0;
		}
		b /= a;
		g /= a;
		r /= a;
		return ((avgA << 24) | ((int)r << 16)) | (((int)g << 8) | (int) b);
	}

	private final BufferedImage image;
	private final int width;
	private final int height;
	private final int cellsize;
}
