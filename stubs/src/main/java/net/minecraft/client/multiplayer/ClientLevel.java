// Stand-in for the game's ClientLevel: the client's copy of the level, holding a copy of each entity the
// player tracks under the same entity id (the game is not available here).
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel() {
        super(true);
    }

    /** Makes the client's copy of a server entity, with its id, position and the state clients see. */
    public void addCopy(Entity original) {
        if (getEntity(original.getId()) != null) return;
        Entity copy = original.getType().create(this, net.minecraft.world.entity.EntitySpawnReason.LOAD);
        if (copy == null) return;
        copy.setId(original.getId());
        copy.setUUID(original.getUUID());
        copy.setPos(original.position());
        original.copySyncedData(copy);
        addEntity(copy, false);
    }

    public void removeCopy(int id) {
        Entity copy = getEntity(id);
        if (copy != null) copy.discard();
    }
}
