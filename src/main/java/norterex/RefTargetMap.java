package norterex;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The push requests of one push, one per repository, in the order they were added.
 */
public final class RefTargetMap {
	private final Map requests = new LinkedHashMap();

	/**
	 * A later request for the same repository replaces the earlier one.
	 */
	public void addTarget(@NotNull PushRequest request) {
		requests.put(request.getRepository(), request);
	}

	/**
	 * The repositories (RootedFileLocator) to push.
	 */
	@NotNull
	public Set getRefs() {
		return Collections.unmodifiableSet(requests.keySet());
	}

	@Nullable
	public PushRequest getTarget(@NotNull RootedFileLocator repository) {
		return (PushRequest) requests.get(repository);
	}
}
