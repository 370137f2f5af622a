/*
 * Periodically asks Modrinth and/or Spigot for the newest release version, compares it numerically
 * with the plugin's own version, and records a pending update in volatile fields. checkAsync
 * schedules a repeating background task. Only its first run counts as the startup check, which may
 * print a console notice. Afterwards, onJoin reads the stored state on the main thread and sends a
 * delayed notice to players holding the configured permission.
 */
package dev.beltano.vanishium.update;

import dev.beltano.vanishium.VanishIUM;
import dev.beltano.vanishium.utils.MessageUtils;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * Checks for new plugin releases and notifies operators.
 *
 * <p><b>Console:</b> one-off notice after the first check (when there is an update).</p>
 *
 * <p><b>Admins</b> ({@code update-checker.permission}, default {@code vium.update}):</p>
 * <ul>
 *   <li>Notice on join if an update is pending</li>
 *   <li>The check repeats every 12 hours, so releases published while the server runs are picked up</li>
 * </ul>
 *
 * <p>Version can come from Modrinth ({@code update-checker.sources.modrinth}),
 * Spigot ({@code sources.spigot}), or both.</p>
 */
public class UpdateChecker implements Listener {

    /**
     * Extracts every version_number string from the raw JSON text without a JSON parser;
     * fetchModrinth keeps the highest match.
     */
    private static final Pattern MODRINTH_VERSION = Pattern.compile("\"version_number\"\\s*:\\s*\"([^\"]+)\"");
    /** Re-check interval (ticks). */
    private static final long CHECK_INTERVAL_TICKS = 12L * 60L * 60L * 20L;

    private final VanishIUM plugin;
    private final HttpClient http = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(8))
            .build();

    /**
     * Volatile because the async check writes these while onJoin reads them on the main thread;
     * nothing ever resets updateAvailable to false.
     */
    private volatile boolean updateAvailable = false;
    private volatile String latestVersion = null;
    /**
     * getAndSet(false) returns true only on the first task run, so the console notice is limited
     * to the startup check.
     */
    private final AtomicBoolean startupCheckPending = new AtomicBoolean(true);

    public UpdateChecker(VanishIUM plugin) {
        this.plugin = plugin;
    }

    private boolean cfg(String path, boolean def) {
        return plugin.getConfig().getBoolean("update-checker." + path, def);
    }

    private String cfg(String path, String def) {
        return plugin.getConfig().getString("update-checker." + path, def);
    }

    /** Starts the repeating update check. */
    public void checkAsync() {
        if (!cfg("enabled", true))
            return;

        // The first run happens after 20 ticks, then every CHECK_INTERVAL_TICKS; running async
        // keeps the blocking HTTP calls off the server thread.
        Bukkit.getScheduler().runTaskTimerAsynchronously(plugin,
                () -> check(startupCheckPending.getAndSet(false)),
                20L, CHECK_INTERVAL_TICKS);
    }

    private void check(boolean startup) {
        String current = plugin.getDescription().getVersion();
        // Seeding best with the current version means a source reporting an equal or older version
        // never replaces it.
        String best = current;

        if (cfg("sources.modrinth", true)) {
            String slug = cfg("modrinth-project", "vanishium");
            String v = fetchModrinth(slug);
            if (v != null && isNewer(v, best))
                best = v;
        }
        if (cfg("sources.spigot", true)) {
            // A missing, zero or negative resource id skips the Spigot request entirely.
            int id = plugin.getConfig().getInt("update-checker.spigot-resource-id", 0);
            if (id > 0) {
                String v = fetchSpigot(id);
                if (v != null && isNewer(v, best))
                    best = v;
            }
        }

        if (isNewer(best, current)) {
            updateAvailable = true;
            latestVersion = best;
            if (startup && cfg("notify-console", true)) {
                final String finalBest = best;
                // Console output is scheduled back onto the main thread instead of being sent from
                // the async task.
                Bukkit.getScheduler().runTask(plugin, () -> notifyConsole(current, finalBest));
            }
        }
    }

    private String fetchModrinth(String project) {
        String body = httpGet("https://api.modrinth.com/v2/project/" + project + "/version");
        if (body == null)
            return null;
        String best = null;
        Matcher m = MODRINTH_VERSION.matcher(body);
        while (m.find()) {
            String v = m.group(1);
            // Example: the matches "1.3", "1.10", "1.9" yield "1.10", because isNewer compares 10
            // > 9 numerically rather than as text.
            if (best == null || isNewer(v, best))
                best = v;
        }
        return best;
    }

    private String fetchSpigot(int resourceId) {
        String body = httpGet("https://api.spigotmc.org/legacy/update.php?resource=" + resourceId);
        if (body == null)
            return null;
        body = body.trim();
        // A body that is blank, longer than 30 characters or contains "<" (for example an HTML
        // error page) is not treated as a version.
        if (body.isEmpty() || body.length() > 30 || body.contains("<"))
            return null;
        return body;
    }

    private String httpGet(String url) {
        try {
            HttpRequest request = HttpRequest.newBuilder(URI.create(url))
                    .header("User-Agent", "VanishIUM/" + plugin.getDescription().getVersion() + " (update-checker)")
                    .header("Accept", "application/json")
                    .timeout(Duration.ofSeconds(8))
                    .GET()
                    .build();
            HttpResponse<String> response = http.send(request, HttpResponse.BodyHandlers.ofString());
            // Any non-200 status is handled like a failed request, so that source is simply
            // skipped for this round.
            if (response.statusCode() != 200)
                return null;
            return response.body();
        } catch (Exception e) {
            // Logged at FINE, so failed checks stay silent at the default log level.
            plugin.getLogger().fine("Update check failed (" + url + "): " + e.getMessage());
            return null;
        }
    }

    /**
     * Missing components count as 0, so "1.2" vs "1.2.0" returns false, while "1.10" vs "1.9"
     * returns true; equal versions are never newer.
     */
    static boolean isNewer(String candidate, String base) {
        int[] a = parse(candidate);
        int[] b = parse(base);
        int len = Math.max(a.length, b.length);
        for (int i = 0; i < len; i++) {
            int av = i < a.length ? a[i] : 0;
            int bv = i < b.length ? b[i] : 0;
            if (av != bv)
                return av > bv;
        }
        return false;
    }

    private static int[] parse(String version) {
        if (version == null)
            return new int[0];
        // Every character other than a digit or dot becomes a separator. For example,
        // "v1.4.2-SNAPSHOT" becomes ".1.4.2.........", and after the empty pieces are skipped it
        // yields [1,4,2].
        String[] parts = version.replaceAll("[^0-9.]", ".").split("\\.");
        List<Integer> nums = new ArrayList<>();
        for (String p : parts) {
            if (p.isEmpty())
                continue;
            try {
                // A component too large for an int is dropped, which shifts the later components
                // left.
                nums.add(Integer.parseInt(p));
            } catch (NumberFormatException ignored) {
            }
        }
        return nums.stream().mapToInt(Integer::intValue).toArray();
    }

    private void notifyConsole(String current, String latest) {
        for (String line : MessageUtils.getList("update.console")) {
            Bukkit.getConsoleSender().sendMessage(
                    line.replace("{current}", current)
                            .replace("{latest}", latest)
                            .replace("{url}", cfg("download-url", "https://modrinth.com/plugin/vanishium/versions"))
                            .replace("{discord}", MessageUtils.get("general.discord")));
        }
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onJoin(PlayerJoinEvent event) {
        // Until a check has found an update, joins cost only this flag read.
        if (!updateAvailable || !cfg("notify-admins", true))
            return;

        // Check permission now, before scheduling the delayed notice
        Player player = event.getPlayer();
        String permission = cfg("permission", "vium.update");
        if (!player.hasPermission(permission))
            return;

        String current = plugin.getDescription().getVersion();
        // The notice is sent 40 ticks (2 seconds) after join; latestVersion is read when the task
        // runs, so a check that finishes in between is reflected.
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            for (String line : MessageUtils.getList("update.notify")) {
                player.sendMessage(MessageUtils.toComponent(
                        line.replace("{current}", current)
                                .replace("{latest}", latestVersion)
                                .replace("{url}", cfg("download-url", "https://modrinth.com/plugin/vanishium/versions"))
                                .replace("{discord}", MessageUtils.get("general.discord"))));
            }
        }, 40L);
    }
}
