// Stand-in for an ad network (not a real ad service), written for this app.
package adnetwork;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for an ad network's banner view, not a real ad service: it answers every request, on
 * the main thread, with no ad.
 */
public class BannerView extends View {

    public interface Listener {
        void onAdLoaded();

        void onAdFailedToLoad();

        void onAdClicked();
    }

    private final String placement;
    private Listener listener;

    public BannerView(Context context, String placement) {
        super(context);
        this.placement = placement;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** With no ad to show, the banner takes no height. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.i("AdNetwork", "no ad for " + placement);
                if (listener != null) {
                    listener.onAdFailedToLoad();
                }
            }
        });
    }
}
