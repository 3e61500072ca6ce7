/*
 * Shows the items of a sale received as the "venda" extra, each paired with its product name
 * looked up locally, with a footer showing item count and total. Positions in the displayed list
 * and in the sale's item list match, so a confirmed long press removes the same index from both
 * and then refreshes the list and footer. The menu opens the product list to add items, passing
 * the sale and origin "vendaItem", or, after confirmation, opens the closing screen. When the
 * origin extra is "lista", both of those menu items are hidden.
 */
package alternativa.net.br.masterandroid;

import adapter.VendaItemAdapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import dao.ProdutoDAO;

import java.util.ArrayList;

import model.Produto;
import model.Venda;
import model.VendaItem;
import model.VendaItemProduto;

import util.Util;

public class VendaItemListaActivity extends ActionBarActivity {
    private Context context;
    private VendaItemAdapter vendaItemAdapter;
    private Venda venda;
    private ListView lista;
    private ArrayList<VendaItemProduto> vendaItemProdutoLista;
    private TextView txtTotalVenda, txtTotalItens;
    private MenuItem menuItemAdicionar, menuItemFinalizar;
    private String origem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_venda_item_lista);

        context = this;
        txtTotalItens = (TextView) findViewById(R.id.txt_venda_item_total_itens);
        txtTotalVenda = (TextView) findViewById(R.id.txt_venda_item_vd_total);
        lista = (ListView) findViewById(R.id.lstVendaItem);
        menuItemAdicionar = (MenuItem) findViewById(R.id.menu_venda_item_add);
        menuItemFinalizar = (MenuItem) findViewById(R.id.menu_venda_item_save);

        lista.setLongClickable(true);

        Bundle bundle = getIntent().getExtras();
        this.venda = (Venda) bundle.getSerializable("venda");
        // origem must be present, because onCreateOptionsMenu calls equals on it.
        origem = bundle.getString("origem");
        // Built in the same order as the sale's items; the long-press handler relies on the two
        // lists staying index-aligned.
        vendaItemProdutoLista = criaVendaItemProdutoLista(venda);
        setaAdapter();
        setaRodape();

        lista.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                DialogInterface.OnClickListener dialogExcluiVendaItem = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // Both removals use the same position to keep the lists aligned;
                                // the footer is then recomputed from the remaining items.
                                vendaItemProdutoLista.remove(position);
                                venda.getVendaItem().remove(position);
                                setaAdapter();
                                setaRodape();
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("Deseja realmente excluir o item ?")
                        .setPositiveButton("Sim", dialogExcluiVendaItem)
                        .setNegativeButton("Não", dialogExcluiVendaItem)
                        .setCancelable(false)
                        .show();
                // Returning false leaves the long press unconsumed; no item click listener is set
                // on this list, so nothing else acts on it.
                return false;
            }
        });
    }

    private void setaRodape() {
        Integer totalItens = venda.getVendaItem().size();
        Double vd_total = calculaVdTotal(venda);
        txtTotalItens.setText(String.format("Itens: %d", totalItens));
        txtTotalVenda.setText(String.format("R$ %.2f", vd_total));
    }

    /**
     * Uses the same per-item rounded sum as the closing screen, so both screens show the same
     * total.
     */
    private Double calculaVdTotal(Venda venda) {
        Double vd_total = 0D;
        Util util = new Util();
        ArrayList<VendaItem> vendaItems;

        vendaItems = venda.getVendaItem();

        for (int i = 0; i < vendaItems.size(); i++) {
            vd_total += util.RoundToBrasil(vendaItems.get(i).getVi_qtde() * vendaItems.get(i).getVi_vl_unit());
        }
        return vd_total;
    }

    /**
     * A new adapter is built over the current list each time, rather than notifying the old one.
     */
    private void setaAdapter() {
        vendaItemAdapter = new VendaItemAdapter(context, vendaItemProdutoLista);
        lista.setAdapter(vendaItemAdapter);
    }

    /**
     * Does one product lookup per item by pro_codigo and pairs the item with that product's name.
     */
    private ArrayList<VendaItemProduto> criaVendaItemProdutoLista(Venda venda) {
        ProdutoDAO produtoDAO = new ProdutoDAO(this);

        ArrayList<VendaItemProduto> vendaItemProdutos = new ArrayList<>();
        ArrayList<VendaItem> vendaItems = venda.getVendaItem();

        for (int i = 0; i < vendaItems.size(); i++) {
            Integer pro_codigo = vendaItems.get(i).getPro_codigo();
            Produto produto = produtoDAO.listarProduto(pro_codigo);
            String pro_nome = produto.getPro_nome();
            VendaItemProduto vendaItemProduto = new VendaItemProduto(vendaItems.get(i), pro_nome);
            vendaItemProdutos.add(vendaItemProduto);
        }
        return vendaItemProdutos;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_venda_item_lista, menu);
        // Hides the first two items of the inflated menu by position, so add and finalize are
        // unavailable when this screen is opened from the sales list.
        if (origem.equals("lista")) {
            MenuItem itemAdd = menu.getItem(0);
            itemAdd.setVisible(false);
            MenuItem itemFinaliza = menu.getItem(1);
            itemFinaliza.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_venda_item_add) {
            Intent intent = new Intent(context, ProdutoListaActivity.class);
            Bundle bundle = new Bundle();
            // The sale travels in the bundle with origin "vendaItem"; ProdutoListaActivity is
            // started without finishing this screen.
            bundle.putSerializable("venda", venda);
            bundle.putString("origem", "vendaItem");
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (id == R.id.menu_venda_item_save) {
            // Finalizing a sale with no items does nothing, and no dialog is shown.
            if (venda.getVendaItem().size() > 0) {
                new AlertDialog.Builder(context).setMessage("Deseja realmente Finalizar a Venda ?")
                        .setPositiveButton("Sim", dialogFinalizaVenda)
                        .setNegativeButton("Não", dialogFinalizaVenda)
                        .show();
            }
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * On "Sim", the current sale, including any removals made here, is handed to
     * VendaFechamentoActivity. This screen is not finished, but the closing screen clears the
     * stack when it leaves.
     */
    DialogInterface.OnClickListener dialogFinalizaVenda = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which){
                case DialogInterface.BUTTON_POSITIVE:
                    Intent intent = new Intent(context, VendaFechamentoActivity.class);
                    intent.putExtra("venda", venda);
                    startActivity(intent);
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    break;
            }
        }
    };

}
