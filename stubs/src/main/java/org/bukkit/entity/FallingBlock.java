// Part of the stand-in for Paper's API: a falling block entity.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.block.data.BlockData;

/**
 * Its flags are only stored, since this block never falls or lands.
 */
public class FallingBlock extends Entity {

    private final BlockData data;
    private boolean dropItem = true;
    private boolean hurtEntities;

    public FallingBlock(Location location, BlockData data) {
        super(EntityType.FALLING_BLOCK, location);
        this.data = data;
    }

    public BlockData getBlockData() {
        return data.clone();
    }

    public void setDropItem(boolean dropItem) {
        this.dropItem = dropItem;
    }

    public void setHurtEntities(boolean hurtEntities) {
        this.hurtEntities = hurtEntities;
    }
}
