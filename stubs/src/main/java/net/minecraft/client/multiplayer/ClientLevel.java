// Stand-in for the game's ClientLevel: the client's copy of the level, holding a copy of each entity the
// player tracks under the same entity id and seeing the integrated server's blocks (the game is not available here).
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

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

    /** The blocks the server sent: those of the integrated server's level. */
    @Override
    public BlockState getBlockState(BlockPos pos) {
        var server = Minecraft.getInstance().getSingleplayerServer();
        return server == null ? super.getBlockState(pos) : server.overworld().getBlockState(pos);
    }

    public void removeCopy(int id) {
        Entity copy = getEntity(id);
        if (copy != null) copy.discard();
    }
}
