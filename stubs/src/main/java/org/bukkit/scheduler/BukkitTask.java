// Part of the stand-in for Paper's API: a scheduled task; the scheduler runs it when its tick comes.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public class BukkitTask {

    private final int id;
    private final Plugin owner;
    private final Runnable work;
    final long period;
    long nextRun;
    private boolean cancelled;

    BukkitTask(int id, Plugin owner, Runnable work, long nextRun, long period) {
        this.id = id;
        this.owner = owner;
        this.work = work;
        this.nextRun = nextRun;
        this.period = period;
    }

    public int getTaskId() {
        return id;
    }

    public Plugin getOwner() {
        return owner;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        cancelled = true;
    }

    void run() {
        work.run();
    }
}
