/*
 * Runs TesteWS against the MobileServiceStub server that Apoio.iniciaServico returns, waiting at
 * most 20 seconds each time. With the server up, 2 and 3 must give 5. After stop() in the finally
 * block, the same call must give -1111, the failure value.
 */
package alternativa.net.br.masterandroid;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.TimeUnit;

import mobileservice.MobileServiceStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ws.TesteWS;

@RunWith(RobolectricTestRunner.class)
public class TesteWSTest {

    @Test
    public void somaPeloServicoOuMenos1111QuandoFalha() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        MobileServiceStub stub = Apoio.iniciaServico();
        try {
            assertEquals(Integer.valueOf(5), new TesteWS(activity).execute(2, 3).get(20, TimeUnit.SECONDS));
        } finally {
            stub.stop();
        }
        assertEquals(Integer.valueOf(-1111), new TesteWS(activity).execute(2, 3).get(20, TimeUnit.SECONDS));
    }
}
