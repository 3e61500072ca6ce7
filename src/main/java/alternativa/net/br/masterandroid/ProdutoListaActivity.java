/*
 * Lists active products for the sale being built and sends the chosen product to
 * ProdutoDetailActivity. The sale comes from the extras: a new one holding the chosen client when
 * the origin is cliente, otherwise the sale passed in. A product is picked either by tapping a
 * row, whose shown code is looked up again through ProdutoDAO, or by scanning a barcode through
 * ZXing, whose result arrives in onActivityResult. The search box reloads the list from the
 * database on every text change.
 */
package alternativa.net.br.masterandroid;

import adapter.ProdutoAdapter;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import dao.ProdutoDAO;

import java.util.List;

import model.Cliente;
import model.Produto;
import model.Venda;

public class ProdutoListaActivity extends ActionBarActivity {

    private List<Produto> produtoLista;
    private ProdutoAdapter produtoAdapter;
    private ProdutoDAO produtoDAO;
    private ListView lista;
    private Context context;
    private Venda venda;
    private String origem;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_produto_lista);

        context = this;

        produtoDAO = new ProdutoDAO(this);
        produtoLista = produtoDAO.listarProdutoAtivo();

        produtoAdapter = new ProdutoAdapter(this,produtoLista);
        lista = (ListView)findViewById(R.id.lstProduto);
        lista.setAdapter(produtoAdapter);

        Bundle extras = getIntent().getExtras();
        // The new sale is kept only when the origin is cliente; for any other origin it is
        // replaced by the serialized sale from the extras.
        venda = new Venda();
        origem = extras.getString("origem");
        if (origem.equals("cliente")) {
            Cliente cliente = (Cliente)extras.getSerializable("cliente");
            venda.setCliente(cliente);
        }
        else {
            venda = (Venda)extras.getSerializable("venda");
        }

        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The row's code text is parsed as an integer, and the product is read again from
                // the database rather than taken from the adapter list.
                String clicado = ((TextView)view.findViewById(R.id.txtproduto_lista_codigo)).getText().toString();

                Produto produto = produtoDAO.listarProduto(Integer.parseInt(clicado));
                chamaProximaTela(produto, venda);
            }
        });
    }

    public void chamaProximaTela(Produto prod,Venda vd) {
        Intent intent = new Intent(context, ProdutoDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("venda",vd);
        bundle.putSerializable("produto",prod);
        // Tells the detail screen whether to start a new item list (primeiravez) or to append to
        // the sale's items (vendaItem).
        if(origem.equals("cliente")) {
            bundle.putString("origem", "primeiravez");
        } else
        {
            bundle.putString("origem", "vendaItem");
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_produto_lista, menu);

        MenuItem searchItem = menu.findItem(R.id.menu_item_produto_search);
        // Keeps the search field always visible in the action bar.
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        searchView.setSearchableInfo(searchManager.getSearchableInfo(new ComponentName(getApplicationContext(), ProdutoListaActivity.class)));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning true consumes the submit, since filtering already happens as the text
                // changes.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // An empty query reloads every active product; any other text goes to the filtered
                // DAO query. Returning false leaves the change to the view's default handling.
                if(TextUtils.isEmpty(newText)) {
                    lista.clearTextFilter();
                    carregaLista("");
                } else {
                    carregaLista(newText);
                }
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the barcode scanner.
        if (item.getItemId() == R.id.menu_item_produto_lista_barras) {
            // The scan result arrives later in onActivityResult, and the item still falls through
            // to the default handling below.
            IntentIntegrator scanIntegrator = new IntentIntegrator(this);
            scanIntegrator.initiateScan();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {
            // parseActivityResult returns null for results that did not come from the scanner,
            // which leads to the cannot-identify toast.
            IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
            if (scanningResult != null) {

                String scanContent = scanningResult.getContents();
                // The scanned text is looked up as a barcode, and a product with a null code means
                // no match. Any exception during parsing or lookup is reported as a cancelled
                // scan.
                Produto produtoBusca = produtoDAO.listarProduto(scanContent);
                if(produtoBusca.getPro_codigo() != null)
                {
                    chamaProximaTela(produtoBusca,venda);
                } else
                {
                    Toast toast = Toast.makeText(getApplicationContext(),
                            "Produto não localizado: " + scanContent, Toast.LENGTH_LONG);
                    toast.show();
                }
            } else {
                Toast toast = Toast.makeText(getApplicationContext(),
                        "Não foi possível indentificar o Código de Barras", Toast.LENGTH_LONG);
                toast.show();
            }
        } catch (Exception e) {
            Toast toast = Toast.makeText(getApplicationContext(),
                    "Leitura cancelada", Toast.LENGTH_LONG);
            toast.show();
        }
    }

    /**
     * An empty search lists every active product. Each call builds a new adapter over the fresh
     * list and also stores that list in produtoLista.
     */
    public void carregaLista(String busca) {
        List<Produto>produtoList;
        if(TextUtils.isEmpty(busca)) {
            produtoList = produtoDAO.listarProdutoAtivo();
        }else {
            produtoList = produtoDAO.listarProdutoAtivo(busca);
        }
        this.produtoLista = produtoList;
        ListAdapter adapterLocal = new ProdutoAdapter(this,produtoList);
        lista.setAdapter(adapterLocal);
    }
}
