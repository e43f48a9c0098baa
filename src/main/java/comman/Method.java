/*
 * Connectivity helper that the screens call before starting a request.
 */
package comman;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Method {

	/** True when an active network is connected. */
	public static boolean isNetworkAvaliable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network yields null, which counts as offline.
		return info != null && info.isConnected();
	}
}
