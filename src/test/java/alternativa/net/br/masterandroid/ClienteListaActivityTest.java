/*
 * Checks the client list opened for browsing after a sync against MobileServiceStub. It covers the
 * row count and order, the masked CPF, CNPJ and phone, and the search filter narrowing and then
 * restoring the rows. It also checks that tapping a row starts no other screen.
 */
package alternativa.net.br.masterandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.SearchView;

import dao.ClienteDAO;

import mobileservice.MobileServiceStub;

import model.Cliente;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClienteListaActivityTest {

    @Test
    public void listaAtivosPorNomeComMascaraEPesquisa() throws Exception {
        MobileServiceStub stub = Apoio.iniciaServico();
        // Stored before the sync, so the three rows checked below are what the list shows with
        // this extra client in the database.
        new ClienteDAO(RuntimeEnvironment.getApplication()).gravarCliente(new Cliente(299, "Antigo", "", "", "S"));
        Apoio.sincroniza();
        // Stopped before the list opens, so the screen can show only what the sync stored locally.
        stub.stop();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClienteListaActivity.class)
                .putExtra("origem", "principal");
        ClienteListaActivity activity = Robolectric.buildActivity(ClienteListaActivity.class, intent).setup().get();
        ListView lista = (ListView) activity.findViewById(R.id.lstCliente);

        assertEquals(3, lista.getAdapter().getCount());
        assertEquals("Ana Souza", Apoio.texto(Apoio.linha(lista, 0), R.id.txtcliente_lista_nome));
        assertEquals("123.456.789-01", Apoio.texto(Apoio.linha(lista, 0), R.id.txtcliente_lista_cpf_cnpj));
        assertEquals("(11) 3333-1111", Apoio.texto(Apoio.linha(lista, 0), R.id.txtcliente_lista_telefone));
        // The third row holds a 14-digit CNPJ, masked differently from the 11-digit CPF of the
        // first.
        assertEquals("12.345.678/0001-95", Apoio.texto(Apoio.linha(lista, 2), R.id.txtcliente_lista_cpf_cnpj));

        SearchView busca = Apoio.pesquisa(activity);
        // The query is not submitted; the list follows the typed text, and Br matches one client.
        busca.setQuery("Br", false);
        assertEquals(1, lista.getAdapter().getCount());
        assertEquals("Bruno Lima", Apoio.texto(Apoio.linha(lista, 0), R.id.txtcliente_lista_nome));
        // An empty query brings back all three rows.
        busca.setQuery("", false);
        assertEquals(3, lista.getAdapter().getCount());

        Apoio.toca(lista, 0);
        // With origem principal a tap opens nothing, unlike the sale flow, which moves on to the
        // product list.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
