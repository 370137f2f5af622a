// Part of the stand-in for Paper's API: a big dripleaf's tilt.
package org.bukkit.block.data.type;

import org.bukkit.block.data.BlockData;

public interface BigDripleaf extends BlockData {

    enum Tilt { NONE, UNSTABLE, PARTIAL, FULL }

    Tilt getTilt();

    void setTilt(Tilt tilt);
}
