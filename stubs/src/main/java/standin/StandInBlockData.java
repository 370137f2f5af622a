// Part of the stand-in for Paper's API: the block data classes behind Material.createBlockData.
package standin;

import org.bukkit.Material;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Powerable;
import org.bukkit.block.data.type.BigDripleaf;

public class StandInBlockData implements BlockData {

    private final Material material;

    protected StandInBlockData(Material material) {
        this.material = material;
    }

    public static BlockData of(Material material) {
        return switch (material.getForm()) {
            case POWERABLE -> new PowerableData(material);
            case DRIPLEAF -> new DripleafData(material);
            default -> new StandInBlockData(material);
        };
    }

    @Override
    public Material getMaterial() {
        return material;
    }

    /**
     * Paper's block data compare equal when their states match, but these classes keep Object's
     * identity equality, so a clone never equals its original.
     */
    @Override
    public StandInBlockData clone() {
        try {
            return (StandInBlockData) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    static class PowerableData extends StandInBlockData implements Powerable {
        private boolean powered;

        PowerableData(Material material) {
            super(material);
        }

        @Override
        public boolean isPowered() {
            return powered;
        }

        @Override
        public void setPowered(boolean powered) {
            this.powered = powered;
        }
    }

    static class DripleafData extends StandInBlockData implements BigDripleaf {
        private Tilt tilt = Tilt.NONE;

        DripleafData(Material material) {
            super(material);
        }

        @Override
        public Tilt getTilt() {
            return tilt;
        }

        @Override
        public void setTilt(Tilt tilt) {
            this.tilt = tilt;
        }
    }
}
