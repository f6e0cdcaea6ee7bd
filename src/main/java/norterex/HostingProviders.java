/*
 * Keeps the settings record of each hosting provider and persists them to a settings file.
 * Providers register into a static list shared by all instances; createSettings builds its
 * registry from that list, so a provider must be registered before load or save for its records to
 * be readable. Records are created on demand through create and cached by provider id, and the two
 * persistence methods write and read them as an id list plus one child entry per id.
 */
package norterex;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class HostingProviders implements ComponentFactory, Persistable {
    private static final AppLogger LOGGER = LoggerFactory.getLogger("norterex.hostingprovider");
    private static final List<NodeFactory> providers = new ArrayList<NodeFactory>();

    public static void register(@NotNull NodeFactory provider) {
        // Registering the same provider twice fails the assertion, so each provider appears once
        // in the list.
        Assert.isTrue(!providers.contains(provider));
        providers.add(provider);
    }

    public static HostingProviders load(@NotNull File file, @NotNull PasswordStore settings, @NotNull Set resourceReader) {
        HostingProviders result = new HostingProviders(settings);
        // If reading fails or the file is missing, the error is reported and the fresh empty
        // instance built above is returned instead.
        try {
            result = (HostingProviders)SettingsIO.read(SettingsIO.readFile(file), createSettings(settings), DefaultOptions.create());
        } catch (SettingsLoadException ex) {
            ErrorReporter.handleFileError(ex, file, LOGGER, resourceReader);
        } catch (SettingsParseException ex) {
            ErrorReporter.handleFileError(ex, file, LOGGER, resourceReader);
        } catch (FileNotFoundException ex) {
            ErrorReporter.logMissingFile(ex, file, LOGGER);
        }

        return result;
    }

    public static SettingsRegistry createSettings(PasswordStore settings) {
        SettingsBuilder builder = new SettingsBuilder();
        builder.register("HostingProviderSettings", HostingProviders.class,
                new HostingProvidersFactory(settings));
        for (NodeFactory eachProvider : providers) {
            builder.addAll(eachProvider.getIcon());
        }
        return builder;
    }

    @NotNull
    private final Map<String,Persistable> providerCache = new HashMap<String, Persistable>();

    HostingProviders(PasswordStore settings) {
        this.settings = settings;
    }

    @NotNull
    public Persistable create(@NotNull String key, @NotNull Factory factory) {
        // One record per key: the first call for an id runs the factory, later calls return the
        // cached object, so two getSettings calls for the same provider id yield the same
        // instance.
        Persistable result = providerCache.get(key);
        if (result == null) {
            result = (Persistable) factory.create();
            providerCache.put(key, result);
        }
        return result;
    }

    public List<NodeFactory> getProviders() {
        return Collections.unmodifiableList(providers);
    }

    public void save(@NotNull File file) throws IOException {
        try {
            SettingsIO.writeFile(SettingsIO.toSettings(this, "HostingProviderSettings", createSettings(settings)), file, "UTF-8");
        } catch (SettingsLoadException e) {
            // Only SettingsLoadException from serialising reaches this assertion; an IOException
            // from writing the file still propagates to the caller.
            Assert.fail(e);
        }
    }

    @Override
    public void save(@NotNull SettingsWriter output) throws SettingsLoadException {
        List<String> names = new ArrayList<String>(providerCache.keySet());
        // Sorting keeps output stable: cache keys b and a are written as ids [a, b], then children
        // provider-a and provider-b.
        Collections.sort(names);
        output.writeStringList("ids", names);
        for (String name : names) {
            Persistable each = providerCache.get(name);
            output.writeChild("provider-" + name, each);
        }
    }

    @Override
    public void load(@NotNull SettingsReader input) throws SettingsLoadException {
        List<String> names = new ArrayList<String>();
        input.readStringList("ids", names);

        // entries read for known ids reuse the previously cached instances
        Map<String,Persistable> previous = new HashMap<String, Persistable>(providerCache);
        // Ids absent from the file are dropped from the cache; ids present in the file but not
        // cached pass null as the existing object to readChild.
        providerCache.clear();
        for (String name : names) {
            Persistable each = input.readChild("provider-" + name, previous.get(name));
            providerCache.put(name, each);
        }
    }

    private final PasswordStore settings;

}
