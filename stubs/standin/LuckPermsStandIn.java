// Stand-in for the LuckPerms mod, not its code: behind the real LuckPerms API, it answers only the
// calls that the mod makes, from per-player data that the stand-in host's console sets.
package standin;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.cacheddata.CachedDataManager;
import net.luckperms.api.cacheddata.CachedMetaData;
import net.luckperms.api.cacheddata.CachedPermissionData;
import net.luckperms.api.model.user.User;
import net.luckperms.api.model.user.UserManager;
import net.luckperms.api.util.Tristate;

public class LuckPermsStandIn {
    private final Map<UUID, String> prefixes = new HashMap<>();
    private final Map<UUID, String> suffixes = new HashMap<>();
    private final Map<UUID, Set<String>> permissions = new HashMap<>();

    /** Registers a new stand-in as the API's instance, the way the LuckPerms mod registers itself. */
    public static LuckPermsStandIn install() throws ReflectiveOperationException {
        LuckPermsStandIn standIn = new LuckPermsStandIn();
        Method register = LuckPermsProvider.class.getDeclaredMethod("register", LuckPerms.class);
        register.setAccessible(true);
        register.invoke(null, standIn.implement(LuckPerms.class, null));
        return standIn;
    }

    public void setPrefix(UUID user, String prefix) {
        prefixes.put(user, prefix);
    }

    public void setSuffix(UUID user, String suffix) {
        suffixes.put(user, suffix);
    }

    public void grant(UUID user, String node) {
        permissions.computeIfAbsent(user, key -> new HashSet<>()).add(node);
    }

    private <T> T implement(Class<T> api, UUID user) {
        return api.cast(Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[] {api},
                (proxy, method, args) -> answer(method.getName(), user, args)));
    }

    private Object answer(String method, UUID user, Object[] args) {
        switch (method) {
            case "getUserManager":
                return implement(UserManager.class, null);
            case "getUser":
                // Every player who is online has a loaded user.
                return args[0] instanceof UUID id ? implement(User.class, id) : null;
            case "getCachedData":
                return implement(CachedDataManager.class, user);
            case "getMetaData":
                return implement(CachedMetaData.class, user);
            case "getPermissionData":
                return implement(CachedPermissionData.class, user);
            case "getPrefix":
                return prefixes.get(user);
            case "getSuffix":
                return suffixes.get(user);
            case "checkPermission":
                // Only exact nodes granted here count and the answer is never FALSE, unlike
                // LuckPerms, which also resolves groups, wildcards and negated nodes.
                return permissions.getOrDefault(user, Set.of()).contains((String) args[0]) ? Tristate.TRUE : Tristate.UNDEFINED;
            default:
                throw new UnsupportedOperationException(method + " is not in the LuckPerms stand-in");
        }
    }
}
