/*
 * Battery-change receiver for ElectActivity. It converts the broadcast's extras, stores them
 * through the activity's static setters and writes them into its views.
 */
package app.ui.click;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import base.util.AppUtils;

import com.velnero.cleaner.activity.ElectActivity;

/** The battery broadcast: shows level, temperature, health and voltage on the battery screen. */
public class ElectReceiver extends BroadcastReceiver {
    public final ElectActivity activity;

    public ElectReceiver(ElectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The level is scaled to a percentage: level 45 of scale 50 gives 90, and integer division
        // drops any fraction.
        int level = ElectActivity.setBatteryLevel(activity, intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
                / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100));
        ElectActivity.getElecNum(activity).setText(level + "%");
        // Temperature arrives in tenths of a degree, so 312 becomes 31.2.
        double temp = ElectActivity.setBatteryTemp(activity, intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0);
        ElectActivity.getTemperature(activity).setText(temp + "°C");
        // The health code falls back to BATTERY_HEALTH_GOOD when the intent lacks the extra, and
        // healthText turns the stored code into the text shown.
        String stateText = ElectActivity.healthText(ElectActivity.setBatteryState(activity, intent.getIntExtra(AppUtils.decode(""), BatteryManager.BATTERY_HEALTH_GOOD)));
        ElectActivity.setStatusText(activity, stateText);
        ElectActivity.getStatus(activity).setText(ElectActivity.getStatusText(activity));
        ElectActivity.getVoltage(activity).setText(intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) + "mV");
    }
}
