// Part of the stand-in for Paper's API: a scheduled task; the scheduler runs it when its tick comes.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public class BukkitTask {

    private final int id;
    private final Plugin owner;
    private final Runnable work;
    private final boolean sync;
    final long period;
    long nextRun;
    private boolean cancelled;

    BukkitTask(int id, Plugin owner, Runnable work, boolean sync, long nextRun, long period) {
        this.id = id;
        this.owner = owner;
        this.work = work;
        this.sync = sync;
        this.nextRun = nextRun;
        this.period = period;
    }

    public int getTaskId() {
        return id;
    }

    public Plugin getOwner() {
        return owner;
    }

    public boolean isSync() {
        return sync;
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
