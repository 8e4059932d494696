package xox.labvorty.stopwatchserverutils;

import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.cacheddata.CachedDataManager;
import net.luckperms.api.model.user.User;
import net.minecraft.server.level.ServerPlayer;

/**
 * Reads a player's prefix, suffix and permissions from the data that LuckPerms caches for its
 * user.
 */
public class LuckPermsDataAccess {
    /**
     * The player's prefix, or "" when there is none.
     */
    public static String getPrefix(ServerPlayer player) {
        CachedDataManager data = getCachedData(player);
        String prefix = data == null ? null : data.getMetaData().getPrefix();
        return prefix == null ? "" : prefix;
    }

    public static String getSuffix(ServerPlayer player) {
        CachedDataManager data = getCachedData(player);
        String suffix = data == null ? null : data.getMetaData().getSuffix();
        return suffix == null ? "" : suffix;
    }

    /**
     * A node that is not set counts as not granted.
     */
    public static boolean doesPlayerHavePermission(ServerPlayer player, String permission) {
        CachedDataManager data = getCachedData(player);
        return data != null && data.getPermissionData().checkPermission(permission).asBoolean();
    }

    private static CachedDataManager getCachedData(ServerPlayer player) {
        User user = LuckPermsProvider.get().getUserManager().getUser(player.getUUID());
        return user == null ? null : user.getCachedData();
    }
}
