/*
 * Shows one product with an editable quantity and a live subtotal, then adds the product to the
 * sale in progress. onCreate reads the sale, the product and the origin from the intent extras,
 * fills the views, and attaches a watcher that recomputes the subtotal after every edit. The plus
 * and minus buttons only rewrite the quantity text and rely on that watcher for the subtotal. The
 * save menu item validates the quantity, appends a new VendaItem to the sale, and opens
 * VendaItemListaActivity with the updated sale.
 */
package alternativa.net.br.masterandroid;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import model.Produto;
import model.Venda;
import model.VendaItem;
import model.VendaItemProduto;

import util.Util;

public class ProdutoDetailActivity extends ActionBarActivity {
    private TextView txtPro_codigo;
    private TextView txtPro_nome;
    private TextView txtPro_preco;
    private TextView txtSubtotal;
    private TextView txtpro_barras;

    private EditText edtPro_qtde;

    private Produto produto;
    private Venda venda;
    private String origem;

    private Button btnMais;
    private Button btnMenos;

    private Context context;

    private ArrayList<VendaItemProduto> vendaItemLista;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_produto_detail);

        context = this;

        txtPro_codigo = (TextView)findViewById(R.id.txtproduto_detail_pro_codigo);
        txtPro_nome = (TextView)findViewById(R.id.txtproduto_detail_pro_nome);
        txtPro_preco = (TextView)findViewById(R.id.txtproduto_detail_pro_preco);
        txtpro_barras = (TextView)findViewById(R.id.txtproduto_detail_pro_barras);
        edtPro_qtde = (EditText)findViewById(R.id.edtproduto_detail_pro_quantidade);
        txtSubtotal = (TextView)findViewById(R.id.txtproduto_detail_subtotal);
        btnMais = (Button)findViewById(R.id.btn_produto_detail_mais);
        btnMenos = (Button)findViewById(R.id.btn_produto_detail_menos);

        Bundle extras = getIntent().getExtras();
        // The extras must carry venda, produto and origem; the product's code, name, price and
        // barcode are read at once.
        venda = (Venda)extras.getSerializable("venda");
        produto = (Produto)extras.getSerializable("produto");
        origem = extras.getString("origem");

        txtPro_codigo.setText(produto.getPro_codigo().toString());
        txtPro_nome.setText(produto.getPro_nome());
        txtPro_preco.setText(String.format("R$ %.2f",produto.getPro_preco()));
        txtpro_barras.setText(produto.getPro_barras());
        // The quantity starts at 1, so the subtotal can start as a copy of the formatted price.
        edtPro_qtde.setText("1");
        txtSubtotal.setText(txtPro_preco.getText());
        edtPro_qtde.requestFocus();

        edtPro_qtde.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text or a lone dot cannot be parsed as a number, so both show a zero
                // subtotal instead of calling CalculaSubtotal.
                String qtde = edtPro_qtde.getText().toString().trim();
                if((qtde.equals(""))||(qtde.equals("."))) {
                    txtSubtotal.setText("R$ 0.00");
                } else
                {
                    txtSubtotal.setText(String.format("R$ %.2f", CalculaSubtotal()));
                }
            }
        });
    }

    /**
     * Multiplies the typed quantity by the product price and rounds the result through
     * Util.RoundToBrasil; for example, 2.5 at 4.00 gives 10.00 before formatting. Callers must
     * make sure the text parses as a number.
     */
    public Double CalculaSubtotal()
    {
        Util util = new Util();
        Double pro_qtde = Double.valueOf(edtPro_qtde.getText().toString());
        Double pro_preco = produto.getPro_preco();
        Double subtotal = util.RoundToBrasil(pro_qtde * pro_preco);
        return subtotal;
    }

    public void SomaQuantidade(View view) {
        Double pro_qtde = 0.0;
        if (!edtPro_qtde.getText().toString().isEmpty() && !edtPro_qtde.getText().toString().equalsIgnoreCase(".")) {
            pro_qtde = Double.valueOf(edtPro_qtde.getText().toString());
        }
        else
        {
            pro_qtde = 0.0;
        }
        // An empty field or a lone dot counts as 0, so one press shows 1.0, because
        // Double.toString keeps the decimal part. The setText call fires the watcher, which
        // refreshes the subtotal.
        pro_qtde++;
        edtPro_qtde.setText(pro_qtde.toString());
        CalculaSubtotal();
    }

    public void DiminuiQuantidade(View view) {
        Double pro_qtde = 0.0;
        if (!edtPro_qtde.getText().toString().isEmpty() && !edtPro_qtde.getText().toString().equalsIgnoreCase(".")) {
            pro_qtde = Double.valueOf(edtPro_qtde.getText().toString());
        }
        else
        {
            pro_qtde = 0.0;
        }
        pro_qtde--;
        // The quantity never drops below 1: from 1 it would reach 0, from an empty field -1, and
        // from 1.5 it would reach 0.5, and each of these becomes 1.0.
        if (pro_qtde < 1) {
            pro_qtde = 1.0;
        }
        edtPro_qtde.setText(pro_qtde.toString());
        CalculaSubtotal();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_produto_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_produto_detail_gravar) {
            // Rejects empty text, a lone dot and any value not above zero, so a quantity of 0, a
            // negative quantity or NaN never becomes an item.
            if ((edtPro_qtde.getText().toString().isEmpty()) || (edtPro_qtde.getText().toString().equalsIgnoreCase(".")) || !(Double.parseDouble(edtPro_qtde.getText().toString()) > 0)) {
                edtPro_qtde.setError("Quantidade inválida");
            } else {
                Double pro_qtde = Double.parseDouble(edtPro_qtde.getText().toString());
                ArrayList<VendaItem> lstvendaItemLista;
                // The product list sends primeiravez when the sale was just started for a client,
                // so a fresh item list is created; any other origin appends to the sale's existing
                // items.
                if (origem.equals("primeiravez")) {
                    lstvendaItemLista = new ArrayList<VendaItem>();
                } else {
                    lstvendaItemLista = venda.getVendaItem();
                }
                // The first argument is left null; the item carries the product code, the quantity
                // and the product's current price.
                VendaItem vendaItem = new VendaItem(null, produto.getPro_codigo(), pro_qtde, produto.getPro_preco());
                lstvendaItemLista.add(vendaItem);
                venda.setVendaItem(lstvendaItemLista);

                Intent intent = new Intent(context, VendaItemListaActivity.class);
                intent.putExtra("venda", venda);
                intent.putExtra("origem", "produto");
                startActivity(intent);
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
