/*
 * A fixed set of three refresh policies, each with a key passed to the superclass and a
 * description shown to users; ActivationRefresher compares them by identity.
 */
package norterex;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class RefreshType extends NamedConstant implements DescriptionProvider {

    @NotNull
    public static final RefreshType NEVER = new RefreshType("never", "Never");

    @NotNull
    public static final RefreshType IMMEDIATELY = new RefreshType("immediately", "Immediately");

    @NotNull
    public static final RefreshType AFTER_SECONDS = new RefreshType("after seconds", "After more than 5 seconds of deactivation");

    /**
     * Unmodifiable, in the order NEVER, IMMEDIATELY, AFTER_SECONDS.
     */
    @NotNull
    public static final List VALUES = Collections.unmodifiableList(Arrays.asList(NEVER, IMMEDIATELY, AFTER_SECONDS));

    private final String description;

    /**
     * Private, so the three constants are the only instances and identity comparison works.
     */
    private RefreshType(String key, String description) {
        super(key);
        this.description = description;
    }

    @Override
    public String getDescription() {
        return description;
    }

}
