/*
 * Runnable that switches the given SMSModel to the layout_demo_ended layout resource when run,
 * holding nothing but that model.
 */
package app.iap;

import com.solsatra.android.GloftANPH.R;
import com.solsatra.android.GloftANPH.SMSModel;

public class DemoEndedTask implements Runnable
{
    public final SMSModel model;

    public DemoEndedTask(SMSModel model)
    {
        this.model = model;
    }

    @Override
    public void run()
    {
        this.model.setLayout(R.layout.layout_demo_ended);
    }
}
