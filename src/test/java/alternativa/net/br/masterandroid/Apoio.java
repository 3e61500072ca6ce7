package alternativa.net.br.masterandroid;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import dao.ConfigDAO;
import dao.VendaDAO;
import dao.VendaItemDAO;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import mobileservice.MobileServiceStub;

import model.Cliente;
import model.Config;
import model.FormaPgto;
import model.Venda;
import model.VendaItem;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Test helper: the MobileService stand-in on a free port of 127.0.0.1, waiting for tasks, and
 * moving from screen to screen as the app does.
 */
final class Apoio {

    private Apoio() {
    }

    /** Starts the stand-in and points Configurações at it. */
    static MobileServiceStub iniciaServico() throws IOException {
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

    /** Answers "Sim" (or OK) on the latest dialog. */
    static void clicaSim() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen that the activity started last, with the intent it was given. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T segue(Activity origem) throws ClassNotFoundException {
        Intent intent = shadowOf(origem).getNextStartedActivity();
        Class<T> tela = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(tela, intent).setup().get();
    }

    /** The barcode scanner app, as the phone would have it installed. */
    static void instalaLeitor(Activity activity) {
        ComponentName scanner = new ComponentName("com.google.zxing.client.android", "CaptureActivity");
        IntentFilter filtro = new IntentFilter("com.google.zxing.client.android.SCAN");
        filtro.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(scanner);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(scanner, filtro);
    }

    /** Has the scanner opened by the activity answer with this code, as the scanner app does. */
    static void le(Activity activity, String codigo) {
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", codigo));
    }

    /** Runs Sincronizar against the stand-in, as the home screen's entry does. */
    static void sincroniza() {
        IntegrarActivity activity = Robolectric.setupActivity(IntegrarActivity.class);
        esperaMensagem();
        clicaSim();
        shadowOf(activity).getNextStartedActivity();
    }

    static String texto(Activity tela, int id) {
        return texto(tela.getWindow().getDecorView(), id);
    }

    static String texto(View tela, int id) {
        return ((TextView) tela.findViewById(id)).getText().toString();
    }

    /** The row that a list shows at this position. */
    static View linha(ListView lista, int posicao) {
        return lista.getAdapter().getView(posicao, null, lista);
    }

    static void toca(ListView lista, int posicao) {
        lista.performItemClick(linha(lista, posicao), posicao, lista.getAdapter().getItemId(posicao));
    }

    /** A long press on the row, then "Sim" on the dialog it opens. */
    static void removeComSim(ListView lista, int posicao) {
        lista.getOnItemLongClickListener().onItemLongClick(lista, linha(lista, posicao), posicao, 0);
        clicaSim();
    }

    /** The activity's options menu, as its onCreateOptionsMenu fills it. */
    static Menu menu(Activity activity) {
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    /** The SearchView that the action bar shows for the screen's search item. */
    static SearchView pesquisa(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return procura(activity.getWindow().getDecorView());
    }

    private static SearchView procura(View view) {
        if (view instanceof SearchView) {
            return (SearchView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SearchView searchView = procura(((ViewGroup) view).getChildAt(i));
                if (searchView != null) {
                    return searchView;
                }
            }
        }
        return null;
    }

    /** A stored sale of the client with one item of product 102 at 12.50, its items stored too. */
    static int gravaVenda(Cliente cliente, Integer vd_codigo, double qtde) {
        ArrayList<VendaItem> itens = new ArrayList<>();
        itens.add(new VendaItem(null, 102, qtde, 12.5));
        long vd_id = new VendaDAO(RuntimeEnvironment.getApplication()).gravarVenda(new Venda(null, vd_codigo, itens,
                cliente, null, new FormaPgto(1), 1, 1700000000000L, qtde * 12.5, ""));
        new VendaItemDAO(RuntimeEnvironment.getApplication()).gravarVendaItem(itens.get(0), vd_id);
        return (int) vd_id;
    }
}
