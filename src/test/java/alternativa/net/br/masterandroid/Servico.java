package alternativa.net.br.masterandroid;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;

import dao.ConfigDAO;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import mobileservice.MobileServiceStub;

import model.Config;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Test helper: the MobileService stand-in on a free port of 127.0.0.1, and waiting for tasks. */
final class Servico {

    private Servico() {
    }

    /** Starts the stand-in and points Configurações at it. */
    static MobileServiceStub inicia() throws IOException {
        MobileServiceStub stub = new MobileServiceStub(0, Paths.get("stubs/server/mobileservice/catalogo.txt"));
        configura(stub.getPort());
        return stub;
    }

    /** Points Configurações at a port of 127.0.0.1 where nothing listens. */
    static void configuraForaDoAr() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            configura(socket.getLocalPort());
        }
    }

    private static void configura(int port) {
        String base = "http://127.0.0.1:" + port;
        new ConfigDAO(RuntimeEnvironment.getApplication())
                .updateConfig(new Config(base + "/MobileService/", "urn:servicos", 1, 5, base + "/root/"));
    }

    /** Runs the main looper until the condition holds, while the background tasks work. */
    static void espera(BooleanSupplier condicao) {
        long fim = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < fim) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condicao.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("tempo esgotado");
    }

    /** The message of the latest dialog that is not a progress dialog, once one shows. */
    static String esperaMensagem() {
        espera(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && !(dialog instanceof ProgressDialog);
        });
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
