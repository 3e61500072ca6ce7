/*
 * Tests the sync screen, which starts its work as soon as it is created and reports through a
 * dialog. With MobileServiceStub answering, a pending sale is sent and numbered, and products,
 * clients, payment forms and parcelamentos are refreshed. With the service unreachable, the
 * message names each part that failed and the sale stays unsent. With no network, only a warning
 * shows.
 */
package alternativa.net.br.masterandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import dao.ClienteDAO;
import dao.FormaPgtoDAO;
import dao.ParcelamentoDAO;
import dao.ProdutoDAO;
import dao.VendaDAO;

import java.util.List;

import mobileservice.MobileServiceStub;

import model.Cliente;
import model.Produto;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IntegrarActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private MobileServiceStub stub;

    @After
    public void para() {
        if (stub != null) {
            stub.stop();
        }
    }

    /** A sale of client code 201 with one item, stored without vd_codigo. */
    private int gravaVendaPendente() {
        ClienteDAO clienteDAO = new ClienteDAO(context);
        clienteDAO.gravarCliente(new Cliente(201, "Ana", "12345678901", "", "S"));
        Cliente cliente = clienteDAO.listarClienteAtivos("Ana").get(0);
        return Apoio.gravaVenda(cliente, null, 2);
    }

    @Test
    public void sincronizaCatalogoEEnviaVendasPendentes() throws Exception {
        stub = Apoio.iniciaServico();
        ProdutoDAO produtoDAO = new ProdutoDAO(context);
        produtoDAO.gravarProduto(new Produto(101, "Arroz", 1.0, 20.0, "S", ""));
        produtoDAO.gravarProduto(new Produto(999, "Fora de linha", 1.0, 5.0, "S", ""));
        new ClienteDAO(context).gravarCliente(new Cliente(299, "Antigo", "", "", "S"));
        int vd_id = gravaVendaPendente();
        // Every stored client is made inactive first, so the three active clients checked below
        // are the ones the sync leaves active.
        new ClienteDAO(context).inativaClientes();

        Robolectric.setupActivity(IntegrarActivity.class);

        assertEquals("Sincronização realizada com sucesso", Apoio.esperaMensagem());
        // The result dialog can show before the sale upload ends, so the test waits until no sale
        // is pending.
        Apoio.espera(() -> new VendaDAO(context).listarVendaNaoIntegrada().isEmpty());
        assertEquals(Integer.valueOf(1), new VendaDAO(context).listarVenda(vd_id).getVd_codigo());
        // The service saw the sale as strings: client code 201 and an item count of 1.
        assertEquals("201", stub.vendas.get(0).get("CLI_CODIGO"));
        assertEquals("1", stub.vendas.get(0).get("ITENS"));

        // The catalogue price replaces the 20.0 stored before the sync.
        assertEquals(24.90, produtoDAO.listarProduto(101).getPro_preco(), 0.001);
        assertEquals("S", produtoDAO.listarProduto(101).getPro_ativo());
        // Product 999 is still found after the sync, now with flag N.
        assertEquals("N", produtoDAO.listarProduto(999).getPro_ativo());
        assertEquals(4, produtoDAO.listarProdutoAtivo().size());
        List<Cliente> ativos = new ClienteDAO(context).listarClienteAtivos();
        assertEquals(3, ativos.size());
        assertEquals("Ana", ativos.get(0).getCli_nome());
        assertEquals(2, new FormaPgtoDAO(context).listarFormaPgtos("P").size());
        assertEquals(2, new ParcelamentoDAO(context).listarParcelamento().size());
    }

    @Test
    public void servicoForaDoArNomeiaCadaParte() throws Exception {
        Apoio.configuraForaDoAr();
        int vd_id = gravaVendaPendente();

        Robolectric.setupActivity(IntegrarActivity.class);

        // One line for each failing part follows the heading, in this order.
        assertEquals("Sincronização encontrou problemas ao sincronizar:"
                + "\nClientes\nVendas\nParcelamentos\nFormas de Pagamento\nProdutos", Apoio.esperaMensagem());
        // The unsent sale, stored with a null code, reads back with code 0.
        assertEquals(Integer.valueOf(0), new VendaDAO(context).listarVenda(vd_id).getVd_codigo());
    }

    @Test
    public void semConexaoAvisa() {
        // With no active network info, the connection check reports no connection.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);

        Robolectric.setupActivity(IntegrarActivity.class);

        assertEquals("Sem conexão para realizar a sincronização", Apoio.esperaMensagem());
    }
}
