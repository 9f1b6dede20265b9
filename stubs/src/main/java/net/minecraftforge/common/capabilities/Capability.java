// Stand-in for Forge's Capability: a key for one kind of data an entity may carry (Forge is not available here).
package net.minecraftforge.common.capabilities;

public final class Capability<T> {
    private final String name;

    Capability(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "Capability[" + name + "]";
    }
}
