// Stand-in for NeoForge 21.1, not its code: only what the mod calls, and what the stand-in host needs.
package net.neoforged.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.neoforged.api.distmarker.Dist;

/** The loader registers the class's static @SubscribeEvent methods on the bus named, on the sides named. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EventBusSubscriber {
    Dist[] value() default {Dist.CLIENT, Dist.DEDICATED_SERVER};

    Bus bus() default Bus.GAME;

    enum Bus {
        GAME,
        MOD
    }
}
