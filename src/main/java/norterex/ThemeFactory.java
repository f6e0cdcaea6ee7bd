package norterex;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalTheme;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Creates the Metal themes of the Q look and feel.
 */
public final class ThemeFactory {
  private ThemeFactory() {
  }

  /**
   * A theme with the given primary (selection, focus) and secondary (controls) base colors; null
   * keeps Metal's default for that color.
   */
  @NotNull
  public static MetalTheme createTheme(@Nullable ColorUIResource primary, @Nullable ColorUIResource secondary) {
    return new QMetalTheme(primary, secondary);
  }

  private static final class QMetalTheme extends DefaultMetalTheme {
    private final ColorUIResource primary;
    private final ColorUIResource secondary;

    QMetalTheme(ColorUIResource primary, ColorUIResource secondary) {
      this.primary = primary;
      this.secondary = secondary;
    }

    @Override
    public String getName() {
      return "Q";
    }

    @Override
    protected ColorUIResource getPrimary2() {
      return primary != null ? primary : super.getPrimary2();
    }

    @Override
    protected ColorUIResource getSecondary3() {
      return secondary != null ? secondary : super.getSecondary3();
    }
  }
}
