package alternativa.net.br.masterandroid;

import adapter.ClienteAdapter;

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
import android.widget.ListView;
import android.widget.SearchView;

import dao.ClienteDAO;

import java.util.List;

import model.Cliente;

/**
 * Lists active clients with live search. When opened with origem "venda", tapping a client
 * continues the sale in ProdutoListaActivity.
 */
public class ClienteListaActivity extends ActionBarActivity {

    private Context context;
    private ListView lista;
    private ClienteDAO clienteDAO;
    private ClienteAdapter clienteAdapter;
    private List<Cliente> clienteLista;
    private SearchView searchView;
    private String origem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cliente_lista);
        handleIntent(getIntent());

        context = this;

        //Instancia a classe DAO para poder listar os clientes ativos
        clienteDAO = new ClienteDAO(this);
        clienteLista = clienteDAO.listarClienteAtivos();

        //Seleciona a lista
        clienteAdapter = new ClienteAdapter(this, clienteLista);
        lista = ((ListView) findViewById(R.id.lstCliente));

        //Popula a lista
        lista.setAdapter(clienteAdapter);

        // Every caller must pass an "origem" extra. getExtras() is null for an intent without
        // extras, and a null origem makes the click handler throw.
        origem = this.getIntent().getExtras().getString("origem");

        //Para criar o evento de click na lista
        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Only the "venda" origin reacts to taps. From any other origin a click does
                // nothing.
                if (origem.equals("venda")) {
                    // The position indexes clienteLista, which carregaLista replaces together with
                    // the adapter, so the tapped row and the client stay aligned.
                    Cliente cliente = clienteLista.get(position); // Cliente selecionado
                    // This local shadows the field. It tells ProdutoListaActivity that the client
                    // list is the caller.
                    String origem = "cliente";
                    Intent intent = new Intent(context, ProdutoListaActivity.class);
                    // Passing Cliente as an extra requires it to be Serializable or Parcelable.
                    intent.putExtra("cliente", cliente);
                    intent.putExtra("origem", origem);
                    startActivity(intent);
                }
            }
        });
    }

/*
    Este método será invocado quando um activity já foi criado e o sistema pede para lançar um novo
    Esta implementação é útil para iniciar uma pesquisa fora da ActionBar
    */
    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent is not called, so getIntent() keeps returning the intent that created the
        // activity.
        handleIntent(intent);
    }

    // Caso a Action seja do tipo SEARCH a partir do searchView podemos pegar a query
    /**
     * @param intent Camada de comunicação entre componentes (activities e services) usando componentes de mensagens assíncronas
     */
    private void handleIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
        }

    }

    /**
     * Criar o menu e configura o SearchView
     * @param menu
     * @return boolean
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cliente_lista, menu);

        MenuItem searchItem = menu.findItem(R.id.menu_item_cliente_search);
        searchItem.setShowAsAction(MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

        // Pega o SearchView e configura o seachable
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(new ComponentName(getApplicationContext(), ClienteListaActivity.class)));

        // Trabalha com o SearchView
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String busca) {
                // Returning true marks the submit as handled, so the SearchView does not launch a
                // search intent. Filtering already happens as the text changes.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String busca) {
                // An empty query drops any ListView text filter and reloads all active clients.
                if (TextUtils.isEmpty(busca)) {
                    lista.clearTextFilter();
                    carregaLista("");
                } else {
                    carregaLista(busca);
                }
                // Returning false lets the SearchView also run its default behaviour, such as
                // showing suggestions.
                return false;
            }
        });

        return true;
    }

    /**
     * Método que efetua a pesquisa na ListView
     *
     * @param busca
     */
    public void carregaLista(String busca) {
        // Runs a DAO query on every text change and installs a fresh adapter. The clienteAdapter
        // field keeps pointing to the one built in onCreate.
        List<Cliente> clienteList;

        // Verifica se a persquisa está vazia ou não e chama o método com ou sem argumentos e busca
        if (TextUtils.isEmpty(busca)) {
            clienteList = clienteDAO.listarClienteAtivos();
        } else {
            clienteList = clienteDAO.listarClienteAtivos(busca);
        }

        // Carrega o clienteLista com o conteúdo do Cliente List
        clienteLista = clienteList;

        // Instancia o clienteAdapter
        ClienteAdapter clienteAdapterLocal = new ClienteAdapter(this, clienteList);

        // Define o adapter da lista com o adaptador criado com a lista de cliente retornada da pesquisa do ClienteDAO
        lista.setAdapter(clienteAdapterLocal);
    }

    /**
     * @param item Emite o evento e informa o ID do item que disparou o evento
     * @return boolean
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
