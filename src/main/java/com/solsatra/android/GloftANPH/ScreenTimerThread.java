/*
 * Timer callback that cancels SMSModel.screenTimerTask and switches the model to the task's target
 * layout. It skips both when the target is the default layout and SMSModel.screenReady is still
 * false.
 */
package com.solsatra.android.GloftANPH;

class ScreenTimerThread extends Thread
{
    final SMSScreenTimerTask task;

    ScreenTimerThread(final SMSScreenTimerTask a)
    {
        super();
        this.task = a;
    }

    @Override
    public void run()
    {
        // This check only logs; it does not stop the layout switch below.
        if ((task.taskId == 2130968662 || task.taskId == 2130968664) && SMSUtils.getPreferenceBoolean("PREFERENCES_GAME_UNLOCKED")) {
            SMSUtils.log("runOnUiThread(): Game was unlocked!");
        }
        if (task.taskId != task.model.getDefaultLayout() || SMSModel.screenReady) {
            SMSUtils.log("runOnUiThread(): ***** run()");
            SMSModel.screenTimerTask.cancel();
            task.model.setLayout(task.taskId);
        }
    }
}
