/*
 * A shared image filter that replaces each pixel with one lightened gray level and lowers its
 * alpha to five ninths.
 */
package norterex;

import java.awt.image.ImageFilter;
import java.awt.image.RGBImageFilter;

class GrayscaleFilter extends RGBImageFilter {
  private static final ImageFilter instance = new GrayscaleFilter();

  public static ImageFilter getInstance() {
    return instance;
  }

  private GrayscaleFilter() {
    this.canFilterIndexColorModel = true;
  }

  @Override
  public int filterRGB(int x, int y, int rgb) {
    int a = rgb >> 24 & 255;
    int r = rgb >> 16 & 255;
    int g = rgb >> 8 & 255;
    int b = rgb & 255;
    int avg = (int) ((double) r * 0.3D + (double) g * 0.59D + (double) b * 0.11D) / 3;
    // Opaque black gives a gray of 255 - 255*60/100 = 102 and an alpha of 255*5/9 = 141.
    avg = Ranges.clamp(0, 255 - (255 - avg) * 60 / 100, 255);
    return Ranges.clamp(0, a * 5 / 9, 255) << 24 | (avg << 16 | avg << 8 | avg);
  }
}
