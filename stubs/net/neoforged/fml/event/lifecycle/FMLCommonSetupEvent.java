// Stand-in for NeoForge 21.1, not its code: only what the mod calls, and what the stand-in host needs.
package net.neoforged.fml.event.lifecycle;

import java.util.List;

import net.neoforged.bus.api.Event;

public class FMLCommonSetupEvent extends Event {
    private final List<Runnable> mainThreadWork;

    /** mainThreadWork: where the loader collects the work to run on its main thread once the event is done. */
    public FMLCommonSetupEvent(List<Runnable> mainThreadWork) {
        this.mainThreadWork = mainThreadWork;
    }

    public void enqueueWork(Runnable work) {
        mainThreadWork.add(work);
    }
}
