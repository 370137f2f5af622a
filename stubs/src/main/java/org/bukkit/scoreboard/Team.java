// Part of the stand-in for Paper's API: a team with entries and options.
package org.bukkit.scoreboard;

import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class Team {

    public enum Option { COLLISION_RULE, NAME_TAG_VISIBILITY, DEATH_MESSAGE_VISIBILITY }

    public enum OptionStatus { ALWAYS, NEVER, FOR_OTHER_TEAMS, FOR_OWN_TEAM }

    private final String name;
    private final Scoreboard scoreboard;
    private final Set<String> entries = new LinkedHashSet<>();
    private final Map<Option, OptionStatus> options = new EnumMap<>(Option.class);
    private boolean registered = true;

    Team(String name, Scoreboard scoreboard) {
        this.name = name;
        this.scoreboard = scoreboard;
    }

    public String getName() {
        return name;
    }

    public void setOption(Option option, OptionStatus status) {
        checkRegistered();
        options.put(option, status);
    }

    public OptionStatus getOption(Option option) {
        checkRegistered();
        return options.getOrDefault(option, OptionStatus.ALWAYS);
    }

    public void addEntry(String entry) {
        checkRegistered();
        // On a server an entry belongs to at most one team of a scoreboard, so adding it here
        // takes it off its old team; this stub leaves it on both.
        entries.add(entry);
    }

    public boolean removeEntry(String entry) {
        checkRegistered();
        return entries.remove(entry);
    }

    public boolean hasEntry(String entry) {
        checkRegistered();
        return entries.contains(entry);
    }

    public void unregister() {
        checkRegistered();
        registered = false;
        scoreboard.remove(this);
    }

    private void checkRegistered() {
        if (!registered) {
            throw new IllegalStateException("Team " + name + " was unregistered");
        }
    }
}
