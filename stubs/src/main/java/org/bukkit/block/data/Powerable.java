// Part of the stand-in for Paper's API: block data that can be powered, such as pressure plates.
package org.bukkit.block.data;

public interface Powerable extends BlockData {

    boolean isPowered();

    void setPowered(boolean powered);
}
