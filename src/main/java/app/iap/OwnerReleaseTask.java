/*
 * TimerTask that, when it fires, releases its Owner, marks it released and no longer active, then
 * drops its own reference to it.
 */
package app.iap;

import java.util.Timer;
import java.util.TimerTask;

public class OwnerReleaseTask extends TimerTask
{
    public Timer timer;

    public Owner owner;

    public OwnerReleaseTask(Owner owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        this.owner.release();
        this.owner.released = true;
        this.owner.active = false;
        this.owner = null;
    }
}
