package dev.beltano.vanishium.utils;

import dev.beltano.vanishium.VanishIUM;

import java.util.List;
import java.util.regex.Pattern;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextDecoration;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Texts from messages.yml, with '&' colour codes turned into the section codes that
 * sendMessage(String) reads. A key missing from the file comes back as the key itself, so the gap
 * is seen where the text should be.
 */
public final class MessageUtils {

    /**
     * An '&' followed by a colour digit or letter (0-9, a-f), a format letter (k-o) or the reset
     * code r, in either case. Anything else, such as "&z" or a lone '&', is left as it is.
     */
    private static final Pattern AMPERSAND_CODE = Pattern.compile("&([0-9a-fk-orA-FK-OR])");

    private MessageUtils() {
    }

    private static FileConfiguration messages() {
        return VanishIUM.getInstance().getConfigManager().getMessages();
    }

    private static String colorize(String text) {
        // For example "&aHi &Lthere" becomes "§aHi §Lthere"; the letter keeps its case.
        return AMPERSAND_CODE.matcher(text).replaceAll("\u00a7$1");
    }

    public static String get(String key) {
        String text = messages().getString(key);
        // A missing key is coloured too, so a key that happens to contain an '&' code still
        // changes.
        return colorize(text != null ? text : key);
    }

    /**
     * A single text where a list is expected, or a missing key, gives one line.
     */
    public static List<String> getList(String key) {
        // Checked first, because getStringList gives an empty list for a single text, which would
        // send no lines at all.
        if (messages().get(key) instanceof List<?>) {
            return messages().getStringList(key).stream().map(MessageUtils::colorize).toList();
        }
        return List.of(get(key));
    }

    public static Component getComponent(String key) {
        return toComponent(get(key));
    }

    /**
     * Accepts both '&' codes and the section codes that get() returns.
     */
    public static Component toComponent(String text) {
        // Colourised again so '&' codes convert; section codes already in the text pass through
        // unchanged.
        return LegacyComponentSerializer.legacySection().deserialize(colorize(text));
    }

    public static List<Component> toComponentList(List<String> lines) {
        return lines.stream().map(MessageUtils::toComponent).toList();
    }

    /**
     * For item names and lore, which the client shows in italics unless told otherwise.
     */
    public static Component colorizeComponent(String text) {
        // ITALIC is set to false rather than left unset, because unset falls back to the client's
        // italics.
        return toComponent(text).decoration(TextDecoration.ITALIC, false);
    }

    public static List<Component> colorizeComponents(List<String> lines) {
        return lines.stream().map(MessageUtils::colorizeComponent).toList();
    }
}
