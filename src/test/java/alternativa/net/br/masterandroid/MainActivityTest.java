/*
 * Checks that each home-screen button starts its own screen, with the client list receiving origem
 * principal. It also checks that a barcode read through the scanner reaches the leitor address set
 * in Configurações on MobileServiceStub.
 */
package alternativa.net.br.masterandroid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import mobileservice.MobileServiceStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Intent abre(int botao) {
        // A fresh activity is built for each call, so the next started intent is the one this
        // click caused.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(botao).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void cadaEntradaAbreSuaTela() {
        assertEquals(VendaListaActivity.class.getName(), abre(R.id.btn_main_vendas).getComponent().getClassName());
        Intent clientes = abre(R.id.btn_main_clientes);
        assertEquals(ClienteListaActivity.class.getName(), clientes.getComponent().getClassName());
        assertEquals("principal", clientes.getStringExtra("origem"));
        assertEquals(IntegrarActivity.class.getName(), abre(R.id.btn_main_sincronizar).getComponent().getClassName());
        assertEquals(ConfigActivity.class.getName(), abre(R.id.btn_main_config).getComponent().getClassName());
    }

    @Test
    public void leitorEnviaOCodigoLidoAoEnderecoConfigurado() throws Exception {
        MobileServiceStub stub = Apoio.iniciaServico();
        try {
            MainActivity activity = Robolectric.setupActivity(MainActivity.class);
            // Registers a scanner, so the scan intent resolves to an activity.
            Apoio.instalaLeitor(activity);

            activity.findViewById(R.id.btn_main_leitor).performClick();
            Apoio.le(activity, "7891000100028");

            // The send finishes later, so the test waits until the service records a read.
            Apoio.espera(() -> !stub.leituras.isEmpty());
            // The service received the code followed by {ENTER}.
            assertEquals("7891000100028{ENTER}", stub.leituras.get(0));
        } finally {
            // Stops the service even when an assertion fails.
            stub.stop();
        }
    }
}
