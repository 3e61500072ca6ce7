/*
 * Checks the rules the sales code must keep: cent rounding, CPF/CNPJ masks, the active and search
 * filters of the product, client and payment-method DAOs, a sale read back with its client and
 * date, and the totals and quantity checks on the sale screens. Rows go in through DAOs or raw SQL
 * and come back through other classes.
 */
package alternativa.net.br.masterandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adapter.ClienteAdapter;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import dao.ClienteDAO;
import dao.DatabaseHelper;
import dao.FormaPgtoDAO;
import dao.ProdutoDAO;
import dao.VendaDAO;
import dao.VendaListaDAO;

import java.util.ArrayList;
import java.util.List;

import model.Cliente;
import model.FormaPgto;
import model.Produto;
import model.Venda;
import model.VendaItem;
import model.VendaLista;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import util.Util;

/** The rules that the sales screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class RegrasTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void arredondaCentavosPelaNormaBrasileira() {
        Util util = new Util();
        // A 5 with nothing after it goes to the even cent: 2.675 goes up to 2.68 because 7 is odd,
        // and 2.665 stays 2.66 because 6 is even. A digit past the 5 rounds up, so 2.6651 gives
        // 2.67. The delta of 0 demands the exact double.
        assertEquals(2.68, util.RoundToBrasil(2.675), 0);
        assertEquals(2.66, util.RoundToBrasil(2.665), 0);
        assertEquals(2.67, util.RoundToBrasil(2.6651), 0);
        assertEquals(2.66, util.RoundToBrasil(2.6649), 0);
    }

    @Test
    public void mascaraCpfECnpjPeloTamanho() {
        ClienteAdapter adapter = new ClienteAdapter(context, new ArrayList<Cliente>());
        // The mask follows the digit count: 11 digits give the CPF form, 14 give the CNPJ form,
        // and another length, here 7, comes back unchanged.
        assertEquals("123.456.789-01", adapter.formataCPF_CNPJ("12345678901"));
        assertEquals("12.345.678/0001-95", adapter.formataCPF_CNPJ("12345678000195"));
        assertEquals("1234567", adapter.formataCPF_CNPJ("1234567"));
    }

    @Test
    public void filtrosDosDaos() {
        ProdutoDAO produtoDAO = new ProdutoDAO(context);
        produtoDAO.gravarProduto(new Produto(1, "Café", 1.0, 12.5, "S", "789001"));
        produtoDAO.gravarProduto(new Produto(2, "Cacau", 1.0, 9.0, "S", "789002"));
        // After inativaProdutos, atualizaProduto on code 1 is expected to make Café active again.
        // With Arroz added later, the active list is Café and Arroz. The search "ca" must match
        // Café despite its capital and skip the inactive Cacau.
        produtoDAO.inativaProdutos();
        produtoDAO.atualizaProduto(new Produto(1, "Café", 1.0, 12.5, "S", "789001"));
        produtoDAO.gravarProduto(new Produto(3, "Arroz", 1.0, 20.0, "S", "789003"));
        assertEquals(2, produtoDAO.listarProdutoAtivo().size());
        assertEquals("Café", produtoDAO.listarProdutoAtivo("ca").get(0).getPro_nome());
        assertEquals(1, produtoDAO.listarProdutoAtivo("ca").size());
        // Barcode lookup ignores the active flag, since the inactive Cacau is found. An unknown
        // barcode gives a Produto with a null code, not null.
        assertEquals(Integer.valueOf(2), produtoDAO.listarProduto("789002").getPro_codigo());
        assertNull(produtoDAO.listarProduto("000").getPro_codigo());

        ClienteDAO clienteDAO = new ClienteDAO(context);
        clienteDAO.gravarCliente(new Cliente(10, "Bruno", "", "", "S"));
        clienteDAO.gravarCliente(new Cliente(11, "Beatriz", "", "", "S"));
        clienteDAO.inativaClientes();
        clienteDAO.ativaCliente(11);
        clienteDAO.gravarCliente(new Cliente(12, "Ana", "", "", "S"));
        // Only Beatriz, reactivated, and Ana are active. Ana must come first although she was
        // saved later, and "B" must skip the inactive Bruno.
        assertEquals("Ana", clienteDAO.listarClienteAtivos().get(0).getCli_nome());
        assertEquals(2, clienteDAO.listarClienteAtivos().size());
        assertEquals("Beatriz", clienteDAO.listarClienteAtivos("B").get(0).getCli_nome());
        assertEquals(1, clienteDAO.listarClienteAtivos("B").size());

        FormaPgtoDAO formaPgtoDAO = new FormaPgtoDAO(context);
        formaPgtoDAO.gravarFormaPgto(new FormaPgto(1, "Dinheiro", "D", "V"));
        formaPgtoDAO.gravarFormaPgto(new FormaPgto(2, "Boleto", "B", "P"));
        formaPgtoDAO.gravarFormaPgto(new FormaPgto(3, "Cartão", "C", "A"));
        // Use "A" counts for both lists: "V" gives Dinheiro then Cartão, and "P" gives Boleto and
        // Cartão.
        assertEquals("Dinheiro", formaPgtoDAO.listarFormaPgtos("V").get(0).getFp_nome());
        assertEquals("Cartão", formaPgtoDAO.listarFormaPgtos("V").get(1).getFp_nome());
        assertEquals("Boleto", formaPgtoDAO.listarFormaPgtos("P").get(0).getFp_nome());
        assertEquals(2, formaPgtoDAO.listarFormaPgtos("P").size());
    }

    @Test
    public void vendaLidaTrazDataClienteENaoDeixaConexoesAbertas() {
        ClienteDAO clienteDAO = new ClienteDAO(context);
        clienteDAO.gravarCliente(new Cliente(201, "Ana", "", "", "S"));
        Cliente cliente = clienteDAO.listarClienteAtivos().get(0);
        // Cut to whole seconds so that a date kept only to the second still passes: a start at
        // 1700000000123 ms gives 1700000000000, which is no later than a date saved in that same
        // second.
        long antes = System.currentTimeMillis() / 1000 * 1000;
        // No vd_data is given, so the table itself is expected to fill in the date that the DAO
        // reads back.
        new DatabaseHelper(context).getWritableDatabase().execSQL(
                "insert into venda (cli_id, fp_codigo, vd_total) values (?, 1, 10)", new Object[]{cliente.getCli_id()});

        VendaLista vendaLista = new VendaListaDAO(context).listarVenda().get(0);
        assertEquals(cliente.getCli_id(), vendaLista.getVenda().getCliente().getCli_id());
        long vd_data = vendaLista.getVenda().getVd_data();
        assertTrue(vd_data >= antes && vd_data <= System.currentTimeMillis());

        VendaDAO vendaDAO = new VendaDAO(context);
        vendaDAO.listarVenda();
        // The first listarVenda puts anything opened once into the baseline. The second must not
        // add to the open databases, so a listing that leaves its connection open fails.
        // getActiveDatabases is a hidden SQLiteDatabase static, reached by reflection.
        int abertas = ReflectionHelpers.<List<?>>callStaticMethod(SQLiteDatabase.class, "getActiveDatabases").size();
        vendaDAO.listarVenda();
        assertTrue(ReflectionHelpers.<List<?>>callStaticMethod(SQLiteDatabase.class, "getActiveDatabases").size() <= abertas);
    }

    @Test
    public void totalESomaDasLinhasArredondadas() {
        new ProdutoDAO(context).gravarProduto(new Produto(1, "Bala", 1.0, 0.125, "S", ""));
        ArrayList<VendaItem> itens = new ArrayList<>();
        itens.add(new VendaItem(null, 1, 1.0, 0.125));
        itens.add(new VendaItem(null, 1, 1.0, 0.125));
        Venda venda = new Venda();
        venda.setVendaItem(itens);
        Intent intent = new Intent().putExtra("venda", venda).putExtra("origem", "produto");

        // Lines round before they are added: 1 × 0.125 rounds to 0.12 because 2 is even, so two
        // lines give 0.24, where rounding their 0.25 sum would show 0.25.
        String total = String.format("R$ %.2f", 0.24);
        assertEquals(total, Apoio.texto(Robolectric.buildActivity(VendaItemListaActivity.class,
                intent.setClass(context, VendaItemListaActivity.class)).setup().get(), R.id.txt_venda_item_vd_total));
        assertEquals(total, Apoio.texto(Robolectric.buildActivity(VendaFechamentoActivity.class,
                intent.setClass(context, VendaFechamentoActivity.class)).setup().get(), R.id.txt_venda_fechamento_vd_total));
    }

    @Test
    public void quantidadeEmBrancoPontoOuZeroEInvalida() {
        Venda venda = new Venda();
        Intent intent = new Intent(context, ProdutoDetailActivity.class).putExtra("venda", venda)
                .putExtra("produto", new Produto(1, "Café", 1.0, 12.5, "S", "")).putExtra("origem", "primeiravez");
        ProdutoDetailActivity activity = Robolectric.buildActivity(ProdutoDetailActivity.class, intent).setup().get();
        EditText quantidade = (EditText) activity.findViewById(R.id.edtproduto_detail_pro_quantidade);

        // Empty text, a lone point and zero must each raise the error and start no screen.
        // Clearing the error first keeps one pass from seeing the error left by the pass before.
        for (String invalida : new String[]{"", ".", "0"}) {
            quantidade.setText(invalida);
            quantidade.setError(null);
            shadowOf(activity).clickMenuItem(R.id.menu_produto_detail_gravar);
            assertEquals("Quantidade inválida", quantidade.getError().toString());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
        assertEquals(String.format("R$ %.2f", 0.0), Apoio.texto(activity, R.id.txtproduto_detail_subtotal));
    }
}
