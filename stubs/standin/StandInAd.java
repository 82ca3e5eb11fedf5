/*
 * Shared by the plain stand-ins for the HMS Ads kit and the AnyThink SDK (neither SDK's code): a
 * load is answered later on the main looper and fills only while the ConnectivityManager reports a
 * connected network; a shown ad is a Dialog of one solid colour with the word "Ad".
 */
package standin;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import java.util.function.IntConsumer;

public final class StandInAd {
    public static final int NETWORK_ERROR = 2;

    private StandInAd() {
    }

    public static void load(Context context, Runnable filled, IntConsumer failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
            NetworkInfo network = manager.getActiveNetworkInfo();
            if (network != null && network.isConnected()) {
                filled.run();
            } else {
                failed.accept(NETWORK_ERROR);
            }
        });
    }

    /** Paints a view as the ad: one solid colour with the word "Ad" in white. */
    public static TextView paint(TextView view, int colour) {
        view.setBackgroundColor(colour);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setText("Ad");
        return view;
    }

    public static Dialog show(Context context, int colour, Runnable closed) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(paint(new TextView(context), colour));
        dialog.setOnDismissListener(d -> closed.run());
        dialog.show();
        return dialog;
    }
}
