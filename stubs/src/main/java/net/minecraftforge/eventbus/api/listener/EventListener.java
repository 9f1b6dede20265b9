// Stand-in for Forge's EventListener: the handle of one listener on a bus, to remove it again (Forge is not available here).
package net.minecraftforge.eventbus.api.listener;

public interface EventListener {
}
