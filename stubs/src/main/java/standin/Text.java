// Part of the stand-in for Paper's API: how the stand-in host turns what a player gets into plain text.
package standin;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class Text {

    private Text() {
    }

    public static String plain(Component component) {
        return component == null ? "" : PlainTextComponentSerializer.plainText().serialize(component);
    }

    /** Material, name in quotes, and a star where the item glows with an enchantment. */
    public static String describe(ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        return item.getType() + " \"" + plain(meta.displayName()) + "\"" + (meta.hasEnchants() ? " *" : "");
    }
}
