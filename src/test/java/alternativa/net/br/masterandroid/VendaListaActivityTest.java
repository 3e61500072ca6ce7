/*
 * Drives the sale list screen: one sale with code 77 and one without are saved and their rows
 * checked. A tap must open that sale's items with adding and saving hidden, and a long press
 * confirmed with Yes must clear the code. The long press goes in as raw motion events so that the
 * list's own long-click detection runs.
 */
package alternativa.net.br.masterandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import dao.ClienteDAO;
import dao.ProdutoDAO;
import dao.VendaDAO;

import java.util.concurrent.TimeUnit;

import model.Cliente;
import model.Produto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VendaListaActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** A finger held on the row past the long-press time, then lifted, as the screen gets it. */
    private static void pressionaLonga(ListView lista, int posicao) {
        // getChildAt counts only rows on screen, so the list position is made relative to the
        // first visible one, and the row must be visible.
        View linha = lista.getChildAt(posicao - lista.getFirstVisiblePosition());
        float x = linha.getLeft() + linha.getWidth() / 2f;
        float y = linha.getTop() + linha.getHeight() / 2f;
        long inicio = SystemClock.uptimeMillis();
        lista.dispatchTouchEvent(MotionEvent.obtain(inicio, inicio, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the main looper past the long-press timeout, doubled for margin, while the
        // finger is still down lets the list's pending long press fire before ACTION_UP arrives.
        ShadowLooper.idleMainLooper(2 * ViewConfiguration.getLongPressTimeout(), TimeUnit.MILLISECONDS);
        lista.dispatchTouchEvent(MotionEvent.obtain(inicio, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void listaAbreItensSomenteLeituraEZeraIntegracao() throws Exception {
        new ProdutoDAO(context).gravarProduto(new Produto(102, "Café 500g", 25.0, 12.5, "S", ""));
        ClienteDAO clienteDAO = new ClienteDAO(context);
        clienteDAO.gravarCliente(new Cliente(201, "Ana Souza", "12345678901", "", "S"));
        Cliente cliente = clienteDAO.listarClienteAtivos().get(0);
        // The value gravaVenda returns is passed to VendaDAO.listarVenda at the end to reread this
        // same sale.
        int integrada = Apoio.gravaVenda(cliente, 77, 2);
        Apoio.gravaVenda(cliente, null, 1);

        VendaListaActivity activity = Robolectric.setupActivity(VendaListaActivity.class);
        ListView lista = (ListView) activity.findViewById(R.id.lstVenda);

        // The sale saved second, with no code, is expected at row 0 with an empty code, and the
        // sale with 77 at row 1.
        assertEquals(2, lista.getAdapter().getCount());
        assertEquals("", Apoio.texto(Apoio.linha(lista, 0), R.id.txtvenda_lista_vd_id));
        assertEquals("77", Apoio.texto(Apoio.linha(lista, 1), R.id.txtvenda_lista_vd_id));
        assertEquals("Ana Souza", Apoio.texto(Apoio.linha(lista, 1), R.id.txtvenda_lista_cli_nome));
        assertEquals(String.format("R$: %.2f", 25.0), Apoio.texto(Apoio.linha(lista, 1), R.id.txtvenda_lista_vd_total));
        // The expected date is a fixed instant formatted with Android's DateFormat, so it follows
        // the run's default time zone.
        assertEquals(DateFormat.format("dd/MM/yyyy", 1700000000000L).toString(),
                Apoio.texto(Apoio.linha(lista, 1), R.id.txtvenda_lista_vd_data));

        Apoio.toca(lista, 1);
        VendaItemListaActivity itens = Apoio.segue(activity);
        assertEquals("Itens: 1", Apoio.texto(itens, R.id.txt_venda_item_total_itens));
        assertEquals("Café 500g", Apoio.texto(Apoio.linha((ListView) itens.findViewById(R.id.lstVendaItem), 0),
                R.id.txtvenda_item_lista_pro_nome));
        Menu menu = Apoio.menu(itens);
        // Opened from the list, the items screen must be read-only, with its add and save menu
        // items hidden.
        assertFalse(menu.findItem(R.id.menu_venda_item_add).isVisible());
        assertFalse(menu.findItem(R.id.menu_venda_item_save).isVisible());

        pressionaLonga(lista, 1);
        assertNull(shadowOf(activity).getNextStartedActivity());
        Apoio.clicaSim();
        assertEquals("", Apoio.texto(Apoio.linha(lista, 1), R.id.txtvenda_lista_vd_id));
        // After Yes the code is 0 rather than null, yet the row shows it empty, and both sales now
        // count as not integrated.
        assertEquals(2, new VendaDAO(context).listarVendaNaoIntegrada().size());
        assertEquals(Integer.valueOf(0), new VendaDAO(context).listarVenda(integrada).getVd_codigo());
    }
}
