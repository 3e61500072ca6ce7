/*
 * Follows a sale through the app's screens as a user would, against MobileServiceStub loaded by a
 * sync. The steps are: new sale, choose a client, find a product by search, set its quantity, add
 * a second product by barcode, remove one item, pick payment terms and save. Each step opens the
 * next screen with Apoio.segue, built from the intent the previous screen started. The other tests
 * start at the closing screen directly. They check that a sale is kept unsent when the service is
 * down or there is no network, and that saving is refused while payment forms or parcelamentos are
 * missing.
 */
package alternativa.net.br.masterandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import dao.ClienteDAO;
import dao.FormaPgtoDAO;
import dao.VendaDAO;

import java.util.ArrayList;

import mobileservice.MobileServiceStub;

import model.Cliente;
import model.FormaPgto;
import model.Venda;
import model.VendaItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NovaVendaTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by a test that starts the service and stopped in the After method. A test that stops it
     * early sets it to null.
     */
    private MobileServiceStub stub;

    @After
    public void para() {
        if (stub != null) {
            stub.stop();
        }
    }

    private static ListView lista(Activity activity, int id) {
        return (ListView) activity.findViewById(id);
    }

    /**
     * Spinner labels taken from each item's toString in adapter order, for comparing with
     * Arrays.toString.
     */
    private static String[] opcoes(Spinner spinner) {
        String[] opcoes = new String[spinner.getAdapter().getCount()];
        for (int i = 0; i < opcoes.length; i++) {
            opcoes[i] = spinner.getAdapter().getItem(i).toString();
        }
        return opcoes;
    }

    /** The closing screen after Finalizar, for a sale of one Arroz 5kg to the first client. */
    private VendaFechamentoActivity fechamento() {
        ArrayList<VendaItem> itens = new ArrayList<>();
        itens.add(new VendaItem(null, 101, 1.0, 24.90));
        Venda venda = new Venda();
        venda.setCliente(new ClienteDAO(context).listarClienteAtivos().get(0));
        venda.setVendaItem(itens);
        Intent intent = new Intent(context, VendaFechamentoActivity.class).putExtra("venda", venda);
        return Robolectric.buildActivity(VendaFechamentoActivity.class, intent).setup().get();
    }

    /** Gravar and "Sim", then the dialog's message once the send ends, and its OK. */
    private static String grava(VendaFechamentoActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.menu_venda_fechamento_save);
        Apoio.clicaSim();
        String mensagem = Apoio.esperaMensagem();
        Apoio.clicaSim();
        return mensagem;
    }

    @Test
    public void vendaDoClienteAoEnvio() throws Exception {
        stub = Apoio.iniciaServico();
        // Loads clients, products, payment forms and parcelamentos into the database before the
        // screens read them.
        Apoio.sincroniza();
        VendaListaActivity vendas = Robolectric.setupActivity(VendaListaActivity.class);

        shadowOf(vendas).clickMenuItem(R.id.menu_item_venda_novo);
        ClienteListaActivity clientes = Apoio.segue(vendas);
        // Row 1 is the second active client, the one the stored sale names at the end.
        Apoio.toca(lista(clientes, R.id.lstCliente), 1);

        ProdutoListaActivity produtos = Apoio.segue(clientes);
        // Ca narrows the product list to a single match, the product opened next.
        Apoio.pesquisa(produtos).setQuery("Ca", false);
        assertEquals(1, lista(produtos, R.id.lstProduto).getAdapter().getCount());
        Apoio.toca(lista(produtos, R.id.lstProduto), 0);

        ProdutoDetailActivity detalhe = Apoio.segue(produtos);
        assertEquals("102", Apoio.texto(detalhe, R.id.txtproduto_detail_pro_codigo));
        assertEquals("Café 500g", Apoio.texto(detalhe, R.id.txtproduto_detail_pro_nome));
        assertEquals("7891000100028", Apoio.texto(detalhe, R.id.txtproduto_detail_pro_barras));
        assertEquals("1", Apoio.texto(detalhe, R.id.edtproduto_detail_pro_quantidade));
        // One tap on mais takes the quantity from 1 to 2, and the subtotal of 25.00 is 2 × 12.50.
        detalhe.findViewById(R.id.btn_produto_detail_mais).performClick();
        assertEquals(String.format("R$ %.2f", 25.0), Apoio.texto(detalhe, R.id.txtproduto_detail_subtotal));
        detalhe.findViewById(R.id.btn_produto_detail_mais).performClick();
        detalhe.findViewById(R.id.btn_produto_detail_menos).performClick();
        // Mais then menos leaves 2, now shown with a decimal point.
        assertEquals("2.0", Apoio.texto(detalhe, R.id.edtproduto_detail_pro_quantidade));
        shadowOf(detalhe).clickMenuItem(R.id.menu_produto_detail_gravar);

        VendaItemListaActivity itens = Apoio.segue(detalhe);
        assertEquals("Itens: 1", Apoio.texto(itens, R.id.txt_venda_item_total_itens));
        shadowOf(itens).clickMenuItem(R.id.menu_venda_item_add);

        produtos = Apoio.segue(itens);
        Apoio.instalaLeitor(produtos);
        shadowOf(produtos).clickMenuItem(R.id.menu_item_produto_lista_barras);
        // An unknown barcode shows a toast and opens no screen, so the scan is repeated with a
        // known one.
        Apoio.le(produtos, "0000");
        assertEquals("Produto não localizado: 0000", ShadowToast.getTextOfLatestToast());
        shadowOf(produtos).clickMenuItem(R.id.menu_item_produto_lista_barras);
        Apoio.le(produtos, "7891000100011");

        detalhe = Apoio.segue(produtos);
        assertEquals("Arroz 5kg", Apoio.texto(detalhe, R.id.txtproduto_detail_pro_nome));
        shadowOf(detalhe).clickMenuItem(R.id.menu_produto_detail_gravar);

        itens = Apoio.segue(detalhe);
        ListView linhas = lista(itens, R.id.lstVendaItem);
        assertEquals("Itens: 2", Apoio.texto(itens, R.id.txt_venda_item_total_itens));
        // The total of both items: 25.00 for the two Café plus 24.90 for one Arroz.
        assertEquals(String.format("R$ %.2f", 49.90), Apoio.texto(itens, R.id.txt_venda_item_vd_total));
        // Row 0 is the Café item: quantity 2, unit 12.50, line total 25.00.
        assertEquals("2", Apoio.texto(Apoio.linha(linhas, 0), R.id.txtvenda_item_lista_vi_qtde));
        assertEquals(String.format("R$: %.2f", 12.5), Apoio.texto(Apoio.linha(linhas, 0), R.id.txtvenda_item_lista_vi_vl_unit));
        assertEquals(String.format("R$: %.2f", 25.0), Apoio.texto(Apoio.linha(linhas, 0), R.id.txtvenda_item_lista_vi_vl_total));
        // Removing row 0 drops the Café item, leaving the Arroz item that the stored sale holds.
        Apoio.removeComSim(linhas, 0);
        assertEquals("Itens: 1", Apoio.texto(itens, R.id.txt_venda_item_total_itens));
        shadowOf(itens).clickMenuItem(R.id.menu_venda_item_save);
        // Sim confirms closing the item list, which then opens the closing screen.
        Apoio.clicaSim();

        VendaFechamentoActivity fechamento = Apoio.segue(itens);
        Spinner formas = (Spinner) fechamento.findViewById(R.id.spn_venda_fechamento_forma_pgto);
        Spinner planos = (Spinner) fechamento.findViewById(R.id.spn_venda_fechamento_parcelamento);
        assertEquals("[Dinheiro, Cartão]", java.util.Arrays.toString(opcoes(formas)));
        // À vista starts with two forms and the plan spinner hidden. Choosing a prazo swaps the
        // forms and shows the plans.
        assertEquals(View.INVISIBLE, planos.getVisibility());
        fechamento.findViewById(R.id.rbvenda_fechamento_aprazo).performClick();
        assertEquals("[Boleto, Cartão]", java.util.Arrays.toString(opcoes(formas)));
        assertEquals("[30/60 dias, 30/60/90 dias]", java.util.Arrays.toString(opcoes(planos)));
        // The second plan, stored below as parcelamento code 2.
        planos.setSelection(1);
        ((EditText) fechamento.findViewById(R.id.txt_venda_fechamento_vd_observacao)).setText("entregar cedo");
        shadowOf(fechamento).clickMenuItem(R.id.menu_venda_fechamento_save);
        Apoio.clicaSim();

        // The save and send end later, so the test waits for the home screen to be started.
        Apoio.espera(() -> shadowOf(fechamento).peekNextStartedActivity() != null);
        Intent inicio = shadowOf(fechamento).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), inicio.getComponent().getClassName());
        assertTrue(fechamento.isFinishing());
        Venda gravada = new VendaDAO(context).listarVenda().get(0);
        // Code 1 is the number the service returned for the sale, saved on the local row.
        assertEquals(Integer.valueOf(1), gravada.getVd_codigo());
        assertEquals(Integer.valueOf(2), gravada.getParcelamento().getPar_codigo());
        assertEquals(Integer.valueOf(2), gravada.getFormaPgto().getFp_codigo());
        assertEquals("entregar cedo", gravada.getVd_observacao());
        assertEquals(1, gravada.getVendaItem().size());
        assertEquals(Integer.valueOf(101), gravada.getVendaItem().get(0).getPro_codigo());
        assertEquals("Bruno Lima", gravada.getCliente().getCli_nome());
        // The service received client code 202, the Bruno Lima chosen earlier, along with the
        // observation text.
        assertEquals("202", stub.vendas.get(0).get("CLI_CODIGO"));
        assertEquals("entregar cedo", stub.vendas.get(0).get("VD_OBSERVACAO"));
    }

    @Test
    public void servicoForaDoArGuardaAVendaSemCodigo() throws Exception {
        // Syncs first so payment forms and plans exist, then points the config at a port where
        // nothing listens.
        stub = Apoio.iniciaServico();
        Apoio.sincroniza();
        stub.stop();
        stub = null;
        Apoio.configuraForaDoAr();

        VendaFechamentoActivity activity = fechamento();
        assertEquals("Erro ao enviar/receber dados do servidor.", grava(activity));

        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, new VendaDAO(context).listarVendaNaoIntegrada().size());
    }

    @Test
    public void semConexaoGuardaAVendaSemCodigo() throws Exception {
        stub = Apoio.iniciaServico();
        Apoio.sincroniza();
        // The network is removed after the sync, so the local data is ready but the service never
        // sees the sale.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);

        VendaFechamentoActivity activity = fechamento();
        assertEquals("Sem conexão para transmitir a venda.", grava(activity));

        assertEquals(1, new VendaDAO(context).listarVendaNaoIntegrada().size());
        assertEquals(0, stub.vendas.size());
    }

    @Test
    public void semFormaOuPlanoArmazenadoNaoFinaliza() {
        // No sync here: only a client exists, with no payment forms or parcelamentos stored.
        new ClienteDAO(context).gravarCliente(new Cliente(201, "Ana Souza", "12345678901", "", "S"));
        VendaFechamentoActivity activity = fechamento();
        shadowOf(activity).clickMenuItem(R.id.menu_venda_fechamento_save);
        Apoio.clicaSim();
        assertEquals("Sincronize as formas de pagamento e os parcelamentos.", ShadowToast.getTextOfLatestToast());

        // A stored form alone is not enough; with no parcelamento, a prazo still refuses to save.
        new FormaPgtoDAO(context).gravarFormaPgto(new FormaPgto(3, "Boleto", "B", "A"));
        activity.findViewById(R.id.rbvenda_fechamento_aprazo).performClick();
        // Cleared so the next assertion reads a toast from this second attempt.
        ShadowToast.reset();
        shadowOf(activity).clickMenuItem(R.id.menu_venda_fechamento_save);
        Apoio.clicaSim();
        assertEquals("Sincronize as formas de pagamento e os parcelamentos.", ShadowToast.getTextOfLatestToast());
        // Neither attempt stored a sale.
        assertEquals(0, new VendaDAO(context).listarVenda().size());
    }
}
