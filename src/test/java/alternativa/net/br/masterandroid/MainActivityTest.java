package alternativa.net.br.masterandroid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import mobileservice.MobileServiceStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Intent abre(int botao) {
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
        MobileServiceStub stub = Servico.inicia();
        try {
            // the scanner app, as the phone would have it installed
            ComponentName scanner = new ComponentName("com.google.zxing.client.android", "CaptureActivity");
            IntentFilter filtro = new IntentFilter("com.google.zxing.client.android.SCAN");
            filtro.addCategory(Intent.CATEGORY_DEFAULT);
            MainActivity activity = Robolectric.setupActivity(MainActivity.class);
            shadowOf(activity.getPackageManager()).addActivityIfNotPresent(scanner);
            shadowOf(activity.getPackageManager()).addIntentFilterForActivity(scanner, filtro);

            activity.findViewById(R.id.btn_main_leitor).performClick();
            ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());
            shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK,
                    new Intent().putExtra("SCAN_RESULT", "7891000100028"));

            Servico.espera(() -> !stub.leituras.isEmpty());
            assertEquals("7891000100028{ENTER}", stub.leituras.get(0));
        } finally {
            stub.stop();
        }
    }
}
