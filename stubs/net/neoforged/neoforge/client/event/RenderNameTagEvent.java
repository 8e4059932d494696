// Stand-in for NeoForge 21.1, not its code: only what the mod calls, and what the stand-in host needs.
package net.neoforged.neoforge.client.event;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.Event;

/** Fired on the client before an entity's name tag is rendered. */
public class RenderNameTagEvent extends Event {
    private final Entity entity;
    private final Component originalContent;
    private Component content;

    public RenderNameTagEvent(Entity entity, Component content) {
        this.entity = entity;
        this.originalContent = content;
        this.content = content;
    }

    public Entity getEntity() {
        return entity;
    }

    public Component getOriginalContent() {
        return originalContent;
    }

    public Component getContent() {
        return content;
    }

    public void setContent(Component content) {
        this.content = content;
    }
}
