/*
 * On the client, replaces the rendered name tag of any entity that is a ServerPlayer with its
 * LuckPerms prefix, a space, the original tag content, a space and its suffix. The prefix and
 * suffix come from expanding the %lpprefix% and %lpsuffix% placeholders and then parsing
 * gradients. This is the same order TabListUpdater uses for tab-list names, and other entities
 * keep their tag unchanged.
 */
package xox.labvorty.stopwatchserverutils;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderNameTagEvent;

@EventBusSubscriber(value = Dist.CLIENT)
public class PlayerNameFormatter {
    @SubscribeEvent
    public static void formatNameTag(RenderNameTagEvent event) {
        Entity baseentity = event.getEntity();
        if (baseentity instanceof ServerPlayer player) {
            Component originalName = event.getOriginalContent();
            MutableComponent resultName = Component.empty();
            Component prefix = PlaceholderHandler.parseGradient(PlaceholderHandler.parsePlayerPlaceholders("%lpprefix%", player));
            Component suffix = PlaceholderHandler.parseGradient(PlaceholderHandler.parsePlayerPlaceholders("%lpsuffix%", player));
            resultName.append(prefix);
            // Both separating spaces are added even when the prefix or suffix expands to nothing.
            resultName.append(Component.literal(" "));
            resultName.append(originalName);
            resultName.append(Component.literal(" "));
            resultName.append(suffix);
            event.setContent(resultName);
        }
    }
}
