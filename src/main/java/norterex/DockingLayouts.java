/*
 * Keeps named docking layouts and the key of the current one, and persists both. The layouts map
 * holds DockingLayout objects, which getLayout creates on demand and which save and load
 * round-trip. The layoutBytes map holds raw data read from classpath resources, and save does not
 * write it. findLayoutKey maps a layout object back to its name by identity.
 */
package norterex;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class DockingLayouts implements Persistable {

    private static final AppLogger log = LoggerFactory.getLogger("sc.dockingManager");

    /**
     * Also includes the DockingLayout registration, since save writes each stored layout as a
     * nested object.
     */
    public static MapHolder create() {
        SettingsBuilder holder = new SettingsBuilder();
        holder.register("DockingLayouts", DockingLayouts.class, new DockingLayoutsFactory());
        holder.include(DockingLayout.create());
        return holder;
    }

    private final Map layoutBytes = new HashMap();
    private final Map layouts = new HashMap();
    private String currentLayout;

    public String getCurrentLayout() {
        return currentLayout;
    }

    public void setCurrentLayout(@NotNull String key) {
        this.currentLayout = key;
    }

    @NotNull
    public DockingLayout getLayout(String key) {
        DockingLayout layout = (DockingLayout)layouts.get(key);
        // An unknown key gets a new empty layout that is stored at once, so repeated calls return
        // the same object and save writes it.
        if (layout == null) {
            layout = new DockingLayout();
            layouts.put(key, layout);
        }
        return layout;
    }

    public void addLayoutFromResource(@NotNull String key, @NotNull String resourcePath) {
        // Class.getResource treats a path starting with / as absolute from the classpath root;
        // relative paths fail this assertion.
        Assert.isTrue(resourcePath.startsWith("/"));
        URL url = getClass().getResource(resourcePath);
        // A missing resource only logs a warning and leaves any earlier bytes for the key as they
        // were.
        if (url == null) {
            log.warn("Layout " + resourcePath + " not found.");
            return;
        }
        try {
            InputStream inputStream = url.openStream();
            try {
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                StreamUtils.copyStream(inputStream, outputStream);
                layoutBytes.put(key, outputStream.toByteArray());
            } finally {
                inputStream.close();
            }
        } catch (IOException e) {
            log.error(e.getMessage(), e);
        }
    }

    public byte[] getLayoutBytes(String key) {
        return (byte[])layoutBytes.get(key);
    }

    @NotNull
    public String findLayoutKey(DockingLayout layout) {
        Iterator iterator = layouts.keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String)iterator.next();
            // Identity comparison: an equal but different DockingLayout instance is not matched,
            // and the exception below follows.
            if (layouts.get(key) == layout)
                return key;
        }
        throw new UnexpectedStateException();
    }

    public void save(@NotNull SettingsWriter propertiesWriter) throws SettingsLoadException {
        List keys = new ArrayList(layouts.keySet());
        Collections.sort(keys);
        propertiesWriter.writeList("layoutKeys", keys);
        Iterator iterator = keys.iterator();
        while (iterator.hasNext()) {
            String key = (String)iterator.next();
            DockingLayout layout = (DockingLayout)layouts.get(key);
            propertiesWriter.writeObject("layout-" + key, layout);
        }
        propertiesWriter.writeString("currentLayout", currentLayout);
    }

    public void load(@NotNull SettingsReader propertiesReader) throws SettingsLoadException {
        List keys = new ArrayList();
        propertiesReader.readList("layoutKeys", keys);
        Map loadedLayouts = new HashMap();
        Iterator iterator = keys.iterator();
        while (iterator.hasNext()) {
            String key = (String)iterator.next();
            DockingLayout layout = (DockingLayout)layouts.get(key);
            // The existing layout for the key is passed as the fallback value; entries that read
            // as null are dropped.
            layout = (DockingLayout)propertiesReader.readObject("layout-" + key, layout);
            if (layout != null)
                loadedLayouts.put(key, layout);
        }
        // The map is replaced only after every listed key has been read, so keys missing from the
        // list are discarded.
        layouts.clear();
        layouts.putAll(loadedLayouts);
        currentLayout = propertiesReader.readString("currentLayout", currentLayout);
        // A current key that is not in the loaded list is cleared: a stored current of x with keys
        // [a, b] becomes null.
        if (!keys.contains(currentLayout))
            currentLayout = null;
    }
}
