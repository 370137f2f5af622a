package dev.beltano.vanishium.utils;

import dev.beltano.vanishium.VanishIUM;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.entity.Player;

public class PermissionUtils {

    private static final Pattern LEVEL_PATTERN = Pattern
            .compile("vium\\.(use|see)\\.level(\\d{1,3})");

    public static int getUseLevel(Player player) {
        return getHighestPermissionLevel(player, "vium.use.level", getDefault("default-use-level"));
    }

    public static int getSeeLevel(Player player) {
        return getHighestPermissionLevel(player, "vium.see.level", getDefault("default-see-level"));
    }

    public static boolean canSee(Player target, Player viewer) {
        int targetUse = getUseLevel(target);
        int viewerSee = getSeeLevel(viewer);
        // A viewer sees a target only when the viewer's see level is at least the target's use
        // level; equal levels are visible.
        return viewerSee >= targetUse;
    }

    // Highest level among the player's matching permission nodes, never below the fallback
    private static int getHighestPermissionLevel(Player player, String prefix, int fallback) {
        int highest = fallback;

        // Copies the names of the granted nodes into a list before iterating; a node set to
        // false by a permission plugin grants no level.
        for (String perm : player.getEffectivePermissions().stream()
                .filter(p -> p.getValue())
                .map(p -> p.getPermission())
                .toList()) {
            // The prefix check filters out the other kind (use vs see) before the regex, which
            // alone would accept both.
            if (!perm.startsWith(prefix))
                continue;

            Matcher matcher = LEVEL_PATTERN.matcher(perm);
            // Only one to three digits are accepted, so levels range 0 to 999 and longer numbers
            // never match.
            if (matcher.matches()) {
                try {
                    int level = Integer.parseInt(matcher.group(2));
                    highest = Math.max(highest, level);
                } catch (NumberFormatException ignored) {
                }
            }
        }

        return highest;
    }

    private static int getDefault(String key) {
        // A missing key falls back to level 1 for both use and see.
        return VanishIUM.getInstance().getConfig().getInt("permissions." + key, 1);
    }
}
