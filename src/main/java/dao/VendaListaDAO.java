/*
 * Builds a sale listing from the "venda_lista_view" view, with the newest vd_id first. Each row
 * becomes a lightweight Venda with no items, and payment and installment objects that hold only
 * their codes. The Cliente holds only its id, and the client name from the view is stored next to
 * the sale in VendaLista. The database is opened in read mode on first use and kept until fechar.
 */
package dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import model.Cliente;
import model.FormaPgto;
import model.Parcelamento;
import model.Venda;
import model.VendaLista;

public class VendaListaDAO {
    private DatabaseHelper databaseHelper;
    private SQLiteDatabase database;
    private Context context;

    public VendaListaDAO(Context context) {
        databaseHelper = new DatabaseHelper(context);
    }

    private SQLiteDatabase getDataBase() {
        if (database == null) {
            // Uses a readable database because this class only runs queries.
            database = databaseHelper.getReadableDatabase();
        }
        return database;
    }

    public void fechar() {
        databaseHelper.close();
        database = null;
    }

    private VendaLista criarVendaLista(Cursor cursor) {

        Integer cli_id = cursor.getInt(cursor.getColumnIndex("cli_id"));
        // The Cliente gets a null second argument, since only the id comes from this row. The
        // client name is passed to VendaLista instead.
        Cliente cliente = new Cliente(cli_id, null);

        Integer par_codigo = cursor.getInt(cursor.getColumnIndex("par_codigo"));
        Parcelamento parcelamento = new Parcelamento(par_codigo);

        Integer fp_codigo = cursor.getInt(cursor.getColumnIndex("fp_codigo"));
        FormaPgto formaPgto = new FormaPgto(fp_codigo);
        
        // A null item list is passed, so code that reads items from these Venda objects must not
        // expect a list.
        Venda venda = new Venda(
                cursor.getInt(cursor.getColumnIndex("vd_id")),
                cursor.getInt(cursor.getColumnIndex("vd_codigo")),
                null,
                cliente,
                parcelamento,
                formaPgto,
                cursor.getInt(cursor.getColumnIndex("usu_codigo")),
                cursor.getLong(cursor.getColumnIndex("vd_data")),
                cursor.getDouble(cursor.getColumnIndex("vd_total")),
                cursor.getString(cursor.getColumnIndex("vd_observacao"))
        );

        VendaLista vendaLista = new VendaLista(
                venda,
                cursor.getString(cursor.getColumnIndex("cli_nome"))
        );

        return vendaLista;
    }

    public List<VendaLista> listarVenda() {
        // "VD_ID DESC" orders the sales so the largest id comes first. For ids 3, 7 and 5, the
        // list is 7, 5, 3.
        Cursor cursor = getDataBase().query("venda_lista_view",
                DatabaseHelper.Venda_Lista.COLUNAS, null, null,
                null, null, "VD_ID DESC");

        List<VendaLista> vendaListas = new ArrayList<>();

        while (cursor.moveToNext()) {
            VendaLista model = criarVendaLista(cursor);
            vendaListas.add(model);
        }
        cursor.close();
        return vendaListas;
    }
}
