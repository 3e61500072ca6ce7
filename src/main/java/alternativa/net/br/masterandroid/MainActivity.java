/*
 * Home screen whose click handlers each start one screen, passing the client list an origin extra
 * that makes it browse-only. The scan entry starts the barcode scanner through IntentIntegrator.
 * Its answer comes back in onActivityResult, and any text read is handed to LeitorWS with this
 * activity as context.
 */
package alternativa.net.br.masterandroid;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import ws.LeitorWS;

/**
 * Home screen: opens sales, clients, synchronization and settings, and sends a scanned code to the
 * configured leitor.
 */
public class MainActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    public void abreVendas(View view) {
        startActivity(new Intent(this, VendaListaActivity.class));
    }

    public void abreClientes(View view) {
        Intent intent = new Intent(this, ClienteListaActivity.class);
        // Any origin other than "venda" opens the list for browsing only.
        intent.putExtra("origem", "principal");
        startActivity(intent);
    }

    public void abreSincronizar(View view) {
        startActivity(new Intent(this, IntegrarActivity.class));
    }

    public void abreConfig(View view) {
        startActivity(new Intent(this, ConfigActivity.class));
    }

    public void abreLeitor(View view) {
        new IntentIntegrator(this).initiateScan();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // parseActivityResult yields null for a result that is not a scan answer, so other
        // requests pass through untouched.
        IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        // The contents stay null when the scan is cancelled, so nothing is sent.
        if (scanningResult != null && scanningResult.getContents() != null) {
            new LeitorWS(this).execute(scanningResult.getContents());
        }
    }
}
