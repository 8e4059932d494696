// Stand-in for NeoForge 21.1, not its code: only what the mod calls, and what the stand-in host needs.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.Event;

public abstract class PlayerEvent extends Event {
    private final Entity player;

    protected PlayerEvent(Entity player) {
        this.player = player;
    }

    public Entity getEntity() {
        return player;
    }

    public static class TabListNameFormat extends PlayerEvent {
        private Component displayName;

        public TabListNameFormat(Entity player) {
            super(player);
        }

        public Component getDisplayName() {
            return displayName;
        }

        public void setDisplayName(Component displayName) {
            this.displayName = displayName;
        }
    }
}
