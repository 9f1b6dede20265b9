// Stand-in for the game's Horse (the game is not available here).
package net.minecraft.world.entity.animal.equine;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Markings sit in their own field here; the game packs them with coat colour.
 */
public class Horse extends AbstractHorse {
    private Markings markings = Markings.NONE;

    public Horse(EntityType<? extends Horse> type, Level level) {
        super(type, level);
    }

    public Markings getMarkings() {
        return markings;
    }

    public void setMarkings(Markings markings) {
        this.markings = markings;
        syncToClient();
    }

    @Override
    public void copySyncedData(net.minecraft.world.entity.Entity copy) {
        super.copySyncedData(copy);
        if (copy instanceof Horse horse) horse.markings = markings;
    }
}
