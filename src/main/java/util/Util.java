package util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money rounding and the network check shared by the screens and the sale upload.
 */
public class Util {

    private Context context;

    public Util() {
    }

    public Util(Context context) {
        this.context = context;
    }

    /**
     * Rounds to centavos by ABNT NBR 5891: a discarded part above half goes up, below half goes
     * down, and exactly half leaves the last kept digit even. For example 2.675 gives 2.68 and
     * 2.665 gives 2.66.
     */
    public Double RoundToBrasil(Double valor) {
        return BigDecimal.valueOf(valor).setScale(2, RoundingMode.HALF_EVEN).doubleValue();
    }

    /**
     * True when the device has a network that is connected.
     */
    public Boolean verificaConexao() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
