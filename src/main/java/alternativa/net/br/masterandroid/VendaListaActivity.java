/*
 * Lists stored sales from VendaListaDAO, read once in onCreate. A tap loads the full sale by its
 * vd_id and opens its items with origin "lista". A confirmed long press clears the sale's
 * integration in the database and zeroes vd_codigo on the in-memory copy so the row redraws. The
 * menu's new-sale item opens the client list with origin "venda".
 */
package alternativa.net.br.masterandroid;

import adapter.VendaAdapter;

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

import dao.VendaDAO;
import dao.VendaListaDAO;

import java.util.List;

import model.Venda;
import model.VendaLista;

public class VendaListaActivity extends ActionBarActivity {
    private Context context;
    private ListView lista;
    private VendaListaDAO vendaListaDAO;
    private VendaAdapter vendaAdapter;
    private List<VendaLista> vendaLista;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_venda_lista);

        context = this;
        vendaListaDAO = new VendaListaDAO(this);
        // Read only in onCreate; nothing here reloads it when the user returns from other screens.
        vendaLista = vendaListaDAO.listarVenda();
        vendaAdapter = new VendaAdapter(this, vendaLista);
        lista = (ListView) findViewById(R.id.lstVenda);
        lista.setAdapter(vendaAdapter);

        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Venda venda;
                VendaDAO vendaDAO = new VendaDAO(context);

                // The row holds a VendaLista, so the Venda with its items is loaded again from
                // VendaDAO by id, because the item screen reads getVendaItem.
                venda = vendaDAO.listarVenda(vendaLista.get(position).getVenda().getVd_id());
                Intent intent = new Intent(context, VendaItemListaActivity.class);
                intent.putExtra("venda", venda);
                // Origin "lista" makes the item screen hide its add and finalize actions.
                intent.putExtra("origem", "lista");
                startActivity(intent);
            }
        });

        lista.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                DialogInterface.OnClickListener dialogExcluiVendaIntegracao = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                VendaDAO vendaDAO = new VendaDAO(context);
                                // Updates both the database and the in-memory row: vd_codigo is
                                // set to 0 so the list reflects the cleared integration without
                                // re-querying, and setting the same adapter again redraws the
                                // rows.
                                vendaDAO.removeIntegracao(vendaLista.get(position).getVenda().getVd_id());
                                vendaLista.get(position).getVenda().setVd_codigo(0);
                                lista.setAdapter(vendaAdapter);
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Deseja realmente zerar a integração da venda ? \nApós Sincronizar será gerado uma nova venda!!!")
                        .setPositiveButton("Sim", dialogExcluiVendaIntegracao)
                        .setNegativeButton("Não", dialogExcluiVendaIntegracao)
                        .setCancelable(false)
                        .show();
                // The long press is consumed, so the row's tap does not also open its items.
                return true;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_venda_lista, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.menu_item_venda_novo) {
            // A new sale begins at the client list, which receives origin "venda"; this screen
            // stays open underneath.
            Intent intent = new Intent(this, ClienteListaActivity.class);
            intent.putExtra("origem", "venda");
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }
}
