package norterex;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Cuts icons out of an image of equally sized tiles: variants run down in rows, kinds across in
 * columns, with gap pixels between neighbouring tiles.
 */
public final class IconSheet {
    private final ImageIcon image;
    private final int width;
    private final int height;
    private final int gap;

    public IconSheet(ImageIcon image, int width, int height, int gap) {
        this.image = image;
        this.width = width;
        this.height = height;
        this.gap = gap;
    }

    /**
     * Returns the tile in the given row and column.
     */
    public Icon createIcon(int row, int column) {
        return new TileIcon(image.getImage(), column * (width + gap), row * (height + gap), width, height);
    }

    private static final class TileIcon implements Icon {
        private final Image image;
        private final int x;
        private final int y;
        private final int width;
        private final int height;

        TileIcon(Image image, int x, int y, int width, int height) {
            this.image = image;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        public void paintIcon(Component c, Graphics g, int px, int py) {
            g.drawImage(image, px, py, px + width, py + height, x, y, x + width, y + height, c);
        }

        public int getIconWidth() {
            return width;
        }

        public int getIconHeight() {
            return height;
        }
    }
}
