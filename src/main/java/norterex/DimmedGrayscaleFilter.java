/*
 * A shared image filter that fades each pixel. Each channel is blended halfway with a lightened
 * luminance, and alpha is cut to five ninths.
 */
package norterex;

import java.awt.image.ImageFilter;
import java.awt.image.RGBImageFilter;

class DimmedGrayscaleFilter extends RGBImageFilter {
  private static final ImageFilter instance = new DimmedGrayscaleFilter();

  public static ImageFilter getInstance() {
    return instance;
  }

  private DimmedGrayscaleFilter() {
    this.canFilterIndexColorModel = true;
  }

  @Override
  public int filterRGB(int x, int y, int rgb) {
    int a = rgb >> 24 & 255;
    int r = rgb >> 16 & 255;
    int g = rgb >> 8 & 255;
    int b = rgb & 255;
    // The weighted sum is truncated and then divided by 3. Opaque black gives 0 here, 255 -
    // 255*40/100 = 153 after lightening, channels of (0+153)/2 = 76, and alpha 255*5/9 = 141.
    int avg = (int) ((double) r * 0.3D + (double) g * 0.59D + (double) b * 0.11D) / 3;
    avg = Ranges.clamp(0, 255 - (255 - avg) * 40 / 100, 255);
    return Ranges.clamp(0, a * 5 / 9, 255) << 24 | average(r, avg) << 16 | average(g, avg) << 8 | average(b, avg);
  }

  private int average(int a, int b) {
    return (a + b) / 2;
  }
}
