// Part of the stand-in for Paper's API: the kinds of entity the plugin and its tests spawn.
package org.bukkit.entity;

public enum EntityType { PLAYER, BAT, ZOMBIE, FALLING_BLOCK, ITEM }
